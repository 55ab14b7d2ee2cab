/*
 * Shows the second pending survey, index 1 in showSurvey's filtered list, with its agree or
 * disagree dialog. The dialog answers go to a DialogClickListener built with this fragment and 4.
 * onDialogClick hands the kept survey to answerSurvey, which opens VerifiedFragment or
 * RaisedObjectionFragment.
 */
package com.renrirex.agristack.ui.main.fragment.farmer

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.renrirex.agristack.R
import com.renrirex.agristack.data.apimodel.SurveyDetail
import com.renrirex.agristack.ui.base.BaseFragment
import com.renrirex.agristack.ui.main.fragment.auth.DialogClickListener

/** The farmer's second survey, to agree or object to. */
class SecondSurveyFragment : BaseFragment() {

    /** The survey shown, once getSurveyDetails has answered. */
    var survey: SurveyDetail? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_second_survey, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The count is ignored here; with fewer than two pending surveys, survey stays null and
        // the button stays disabled.
        showSurvey(this, view, 1, DialogClickListener(this, 4)) { found, _ -> survey = found }
    }

    companion object {
        @JvmStatic
        fun onDialogClick(fragment: SecondSurveyFragment, dialog: DialogInterface, which: Int) =
            answerSurvey(fragment, fragment.survey, dialog, which)
    }
}
