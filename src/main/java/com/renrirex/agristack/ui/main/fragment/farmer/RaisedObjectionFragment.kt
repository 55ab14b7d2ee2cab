/*
 * Lets the farmer object to the survey passed in the arguments by answerSurvey, whose text is
 * shown at the top. Submit opens a confirmation dialog whose buttons both go to a
 * DialogClickListener built with this fragment and 3. onDialogClick takes the fragment, dialog and
 * button; only OK with a non-blank remark calls updateSurveyStatus with agreed false.
 */
package com.renrirex.agristack.ui.main.fragment.farmer

import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.renrirex.agristack.R
import com.renrirex.agristack.ui.base.BaseFragment
import com.renrirex.agristack.ui.main.fragment.auth.DialogClickListener

/** The farmer's objection to the survey of the arguments, with a remark. */
class RaisedObjectionFragment : BaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_raised_objection, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Null when the fragment was opened without the "survey" argument.
        view.findViewById<TextView>(R.id.surveyDetails).text = arguments?.getString("survey")
        view.findViewById<View>(R.id.submit).setOnClickListener {
            AlertDialog.Builder(requireContext()).setMessage("Raise this objection?")
                .setPositiveButton("OK", DialogClickListener(this, 3))
                .setNegativeButton("Cancel", DialogClickListener(this, 3))
                .show()
        }
    }

    companion object {
        /** OK sends the objection with its remark (empty: error on the field); cancel closes the dialog. */
        @JvmStatic
        fun onDialogClick(fragment: RaisedObjectionFragment, dialog: DialogInterface, which: Int) {
            // The dialog closes before the checks. A blank remark therefore leaves only the field
            // error, and submit must be tapped again.
            dialog.dismiss()
            if (which != DialogInterface.BUTTON_POSITIVE) return
            val remark = fragment.requireView().findViewById<EditText>(R.id.remark)
            if (remark.text.isBlank()) {
                remark.error = "Please enter your objection"
                return
            }
            // The survey id comes from the fragment's arguments inside updateSurveyStatus, and
            // home opens only on code 200.
            updateSurveyStatus(fragment, false, remark.text.toString())
        }
    }
}
