/*
 * Marks the plot as unable to survey, which needs a reason chosen through pickMaster from the
 * "unableReasons" list and a remark. On submit, missing input is flagged on both fields. A
 * complete form is sent once through LoginFragmentRepository.getMarkUnableToSurvey. The server's
 * message is always toasted, and the fragment leaves the back stack only when the reply code is
 * 200.
 */
package com.renrirex.agristack.ui.main.fragment.performcropsurvey

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.renrirex.agristack.R
import com.renrirex.agristack.data.apimodel.MarkUnableToSurveyRequestModel
import com.renrirex.agristack.data.repository.LoginFragmentRepository
import com.renrirex.agristack.ui.base.BaseActivity
import com.renrirex.agristack.ui.base.BaseFragment
import com.renrirex.agristack.ui.main.fragment.auth.MapSurveyClickListener

/** Marks the plot unable to survey, with a reason from the saved list and a remark. */
class RejectRemarkFragment : BaseFragment() {

    /**
     * Set only by the pickMaster callback and null until a reason is chosen.
     */
    private var reasonId: Int? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_reject_remark, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<View>(R.id.back).setOnClickListener(MapSurveyClickListener(7))
        val reason = view.findViewById<TextView>(R.id.reason)
        // The callback stores the picked id, and the TextView is passed in so pickMaster can work
        // on it.
        reason.setOnClickListener { pickMaster(reason, "unableReasons") { reasonId = it } }
        view.findViewById<View>(R.id.submit).setOnClickListener {
            // The remark is read before the reason check, so one press flags both fields when both
            // are missing.
            val remark = textOf(view.findViewById<EditText>(R.id.remark), "Enter a remark")
            if (reasonId == null) reason.error = "Select the reason"
            // return@setOnClickListener leaves only this click lambda. The request is sent only
            // when both values exist.
            if (reasonId == null || remark == null) return@setOnClickListener
            // A new repository is made for each submit. Observing with viewLifecycleOwner drops
            // the observer when the view is destroyed.
            LoginFragmentRepository(requireActivity())
                .getMarkUnableToSurvey(MarkUnableToSurveyRequestModel(plot().plotId, reasonId, remark))
                .observe(viewLifecycleOwner) {
                    (requireActivity() as BaseActivity).showToast(it?.message.orEmpty())
                    // Any other code, or a null reply, keeps the form open for another try. The
                    // stub backend answers 400 for an unknown reason id.
                    if (it?.code == 200) parentFragmentManager.popBackStack()
                }
        }
    }

    /**
     * Gives a static entry that pops this fragment from the view it owns, in the same way as in
     * the damage survey form.
     */
    companion object {
        /** Back to the plot. */
        @JvmStatic
        fun onViewClick(view: View) {
            FragmentManager.findFragment<RejectRemarkFragment>(view).parentFragmentManager.popBackStack()
        }
    }
}
