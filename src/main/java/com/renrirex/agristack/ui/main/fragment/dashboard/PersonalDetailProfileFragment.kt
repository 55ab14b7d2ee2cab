/*
 * Shows the user's eKYC record and lets them deactivate the account after a confirmation dialog.
 * The record comes from getEkycData and is passed through ekycText for display. The dialog's
 * answer goes to onDialogClick, the only place that calls getDeActiveUser. On success it clears
 * preferences and restarts at LogInFragment.
 */
package com.renrirex.agristack.ui.main.fragment.dashboard

import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.renrirex.agristack.R
import com.renrirex.agristack.application.mPrefs
import com.renrirex.agristack.data.repository.LoginFragmentRepository
import com.renrirex.agristack.ui.base.BaseActivity
import com.renrirex.agristack.ui.base.BaseFragment
import com.renrirex.agristack.ui.main.fragment.auth.DialogClickListener
import com.renrirex.agristack.ui.main.fragment.auth.LogInFragment
import com.renrirex.agristack.ui.main.fragment.farmer.ekycText

/** The user's own eKYC record; deactivation of the account. */
class PersonalDetailProfileFragment : BaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_personal_detail_profile, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val details = view.findViewById<TextView>(R.id.ekycDetails)
        LoginFragmentRepository(requireActivity()).getEkycData().observe(viewLifecycleOwner) {
            // Without data the server message is shown instead, and a null response leaves the
            // text null.
            details.text = it?.data?.let(::ekycText) ?: it?.message
        }
        view.findViewById<View>(R.id.deactivate).setOnClickListener {
            // Both buttons share one DialogClickListener, so onDialogClick tells them apart by its
            // which argument.
            AlertDialog.Builder(requireContext()).setMessage("Deactivate your account?")
                .setPositiveButton("OK", DialogClickListener(this, 1))
                .setNegativeButton("Cancel", DialogClickListener(this, 1))
                .show()
        }
    }

    companion object {
        /** OK deactivates the account, ends the session and shows the login; cancel closes the dialog. */
        @JvmStatic
        fun onDialogClick(fragment: PersonalDetailProfileFragment, dialog: DialogInterface, which: Int) {
            // The dialog closes first, whichever button was pressed.
            dialog.dismiss()
            if (which != DialogInterface.BUTTON_POSITIVE) return
            LoginFragmentRepository(fragment.requireActivity()).getDeActiveUser().observe(fragment.viewLifecycleOwner) {
                // Any code other than 200 keeps the session and toasts the message. The toast
                // reads "null" when the response has no message.
                if (it?.code != 200) return@observe (fragment.requireActivity() as BaseActivity).showToast("${it?.message}")
                mPrefs.clear()
                fragment.startOver(LogInFragment())
            }
        }
    }
}
