package com.renrirex.agristack.ui.main.fragment.farmer

import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.renrirex.agristack.R
import com.renrirex.agristack.data.apimodel.GetIOUploadePlotStatusRequest
import com.renrirex.agristack.data.apimodel.SurveyDetail
import com.renrirex.agristack.data.apimodel.UpdateIOStatusRequest
import com.renrirex.agristack.data.repository.LoginFragmentRepository
import com.renrirex.agristack.ui.base.BaseActivity
import com.renrirex.agristack.ui.base.BaseFragment
import com.renrirex.agristack.ui.main.fragment.auth.DialogClickListener
import com.renrirex.agristack.ui.main.fragment.dashboard.HomeDashboardFragment

/** The farmer's first survey, to agree or object to; the way to the second one if there is one. */
class FirstSurveyFragment : BaseFragment() {

    /** The survey shown, once getSurveyDetails has answered. */
    var survey: SurveyDetail? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_first_survey, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val second = view.findViewById<View>(R.id.secondSurvey)
        second.visibility = View.GONE
        second.setOnClickListener { navigate(SecondSurveyFragment()) }
        showSurvey(this, view, 0, DialogClickListener(this, 2)) { found, count ->
            survey = found
            if (count > 1) second.visibility = View.VISIBLE
        }
    }

    companion object {
        @JvmStatic
        fun onDialogClick(fragment: FirstSurveyFragment, dialog: DialogInterface, which: Int) =
            answerSurvey(fragment, fragment.survey, dialog, which)
    }
}

/** One survey's text as the farmer sees it. */
internal fun surveyText(s: SurveyDetail) =
    "Survey ${s.surveyId}, plot ${s.surveyNumber}\nCrop ${s.cropName}, area ${s.area}\nBy ${s.surveyorName}\nStatus ${s.status}"

/** Shows the farmer's survey at index among those still to answer; its button asks agree or disagree, answered through listener. */
internal fun showSurvey(fragment: BaseFragment, view: View, index: Int, listener: DialogClickListener, done: (SurveyDetail?, Int) -> Unit) {
    val text = view.findViewById<TextView>(R.id.surveyDetails)
    val respond = view.findViewById<View>(R.id.respond)
    respond.isEnabled = false
    respond.setOnClickListener {
        AlertDialog.Builder(fragment.requireContext()).setMessage("Do you agree with this survey?")
            .setPositiveButton("Agree", listener)
            .setNegativeButton("Disagree", listener)
            .show()
    }
    LoginFragmentRepository(fragment.requireActivity()).getSurveyDetails(GetIOUploadePlotStatusRequest(null))
        .observe(fragment.viewLifecycleOwner) {
            val list = it?.data.orEmpty().filter { s -> s.status == "PENDING" }
            val survey = list.getOrNull(index)
            text.text = survey?.let(::surveyText) ?: "No survey"
            respond.isEnabled = survey != null
            done(survey, list.size)
        }
}

/** Agree goes to VerifiedFragment, disagree to RaisedObjectionFragment, each given the survey. */
internal fun answerSurvey(fragment: BaseFragment, survey: SurveyDetail?, dialog: DialogInterface, which: Int) {
    dialog.dismiss()
    val next = if (which == DialogInterface.BUTTON_POSITIVE) VerifiedFragment() else RaisedObjectionFragment()
    next.arguments = Bundle().apply {
        putInt("surveyId", survey?.surveyId ?: 0)
        putString("survey", survey?.let(::surveyText))
    }
    fragment.navigate(next)
}

/** Sends the farmer's answer on the survey of the fragment's arguments; once taken, home. */
internal fun updateSurveyStatus(fragment: BaseFragment, agreed: Boolean, remark: String?) {
    val activity = fragment.requireActivity() as BaseActivity
    LoginFragmentRepository(activity).updateIOStatus(UpdateIOStatusRequest(fragment.arguments?.getInt("surveyId"), agreed, remark))
        .observe(fragment.viewLifecycleOwner) {
            activity.showToast("${it?.message}")
            if (it?.code == 200) fragment.startOver(HomeDashboardFragment())
        }
}
