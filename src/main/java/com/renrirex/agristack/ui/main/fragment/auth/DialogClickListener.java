/*
 * Shared dialog-button listener for several screens. The id picks which screen's static handler
 * receives the dialog and the pressed button, and the untyped target is cast to that screen's
 * class at click time.
 */
package com.renrirex.agristack.ui.main.fragment.auth;

import android.content.DialogInterface;

import androidx.appcompat.app.AppCompatActivity;

import com.renrirex.agristack.ui.main.fragment.dashboard.PersonalDetailProfileFragment;
import com.renrirex.agristack.ui.main.fragment.farmer.FirstSurveyFragment;
import com.renrirex.agristack.ui.main.fragment.farmer.RaisedObjectionFragment;
import com.renrirex.agristack.ui.main.fragment.farmer.SecondSurveyFragment;
import com.renrirex.agristack.ui.main.fragment.farmer.VerifiedFragment;
import com.renrirex.agristack.utils.Const;

public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final int actionId;
    /**
     * Held as Object because the targets are unrelated fragment classes and an activity; its real
     * type must agree with actionId or the cast in onClick throws ClassCastException.
     */
    public final Object target;

    public DialogClickListener(Object obj, int actionId) {
        this.actionId = actionId;
        this.target = obj;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (this.actionId) {
            case 0:
                LogInFragment.onDialogClick((LogInFragment) this.target, dialogInterface, which);
                return;
            case 1:
                PersonalDetailProfileFragment.onDialogClick((PersonalDetailProfileFragment) this.target, dialogInterface, which);
                return;
            case 2:
                FirstSurveyFragment.onDialogClick((FirstSurveyFragment) this.target, dialogInterface, which);
                return;
            case 3:
                RaisedObjectionFragment.onDialogClick((RaisedObjectionFragment) this.target, dialogInterface, which);
                return;
            case 4:
                SecondSurveyFragment.onDialogClick((SecondSurveyFragment) this.target, dialogInterface, which);
                return;
            case 5:
                VerifiedFragment.onDialogClick((VerifiedFragment) this.target, dialogInterface, which);
                return;
            // Ids other than 0 to 5 treat the target as an AppCompatActivity and call the
            // root-alert handler on Const's companion, for example an instance built with id 6 and
            // an activity.
            default:
                Const.Companion.onRootAlertOk((AppCompatActivity) this.target, dialogInterface, which);
                return;
        }
    }
}
