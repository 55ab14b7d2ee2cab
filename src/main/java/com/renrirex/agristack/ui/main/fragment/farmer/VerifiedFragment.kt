/*
 * Shows the survey passed in the arguments, which the farmer chose to agree with, and asks for a
 * final confirmation. Both dialog buttons go to a DialogClickListener built with this fragment and
 * 5. onDialogClick sends the agreement through updateSurveyStatus with no remark only on OK, and
 * that call goes home on success.
 */
package com.renrirex.agristack.ui.main.fragment.farmer

import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.renrirex.agristack.R
import com.renrirex.agristack.ui.base.BaseFragment
import com.renrirex.agristack.ui.main.fragment.auth.DialogClickListener

/** The survey of the arguments that the farmer agrees to, to confirm. */
class VerifiedFragment : BaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_verified, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The text that answerSurvey stored under "survey"; empty when absent.
        view.findViewById<TextView>(R.id.surveyDetails).text = arguments?.getString("survey")
        view.findViewById<View>(R.id.confirm).setOnClickListener {
            AlertDialog.Builder(requireContext()).setMessage("Confirm that you agree with this survey?")
                .setPositiveButton("OK", DialogClickListener(this, 5))
                .setNegativeButton("Cancel", DialogClickListener(this, 5))
                .show()
        }
    }

    companion object {
        /** OK sends the agreement; cancel closes the dialog. */
        @JvmStatic
        fun onDialogClick(fragment: VerifiedFragment, dialog: DialogInterface, which: Int) {
            // The dialog closes for either button; cancel only closes it.
            dialog.dismiss()
            // Passes agreed true and a null remark; the survey id comes from the "surveyId"
            // argument.
            if (which == DialogInterface.BUTTON_POSITIVE) updateSurveyStatus(fragment, true, null)
        }
    }
}
