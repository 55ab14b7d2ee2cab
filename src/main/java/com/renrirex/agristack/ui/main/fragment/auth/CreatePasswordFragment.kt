/*
 * Serves two flows from one screen, chosen by its arguments. With none, it finishes sign-up: it
 * puts the password into the host MainActivity's addSurveyorReq draft and calls addSurveyor. With
 * mode "change", it sends a ChangePasswodModel for the stored userName. onViewCreated binds the
 * three fields and gives each of seven buttons a CreatePasswordClickListener carrying its list
 * position, while the companion's static handlers do the work. Both server calls end in done,
 * which shows the message and, only on code 200, returns to LogIn with the back stack emptied.
 */
package com.renrirex.agristack.ui.main.fragment.auth

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import com.renrirex.agristack.R
import com.renrirex.agristack.application.mPrefs
import com.renrirex.agristack.data.apimodel.BaseApiResponse
import com.renrirex.agristack.data.repository.BankRepository
import com.renrirex.agristack.data.repository.ChangePasswordRepository
import com.renrirex.agristack.ui.activity.MainActivity
import com.renrirex.agristack.ui.base.BaseActivity
import com.renrirex.agristack.ui.base.BaseFragment
import com.renrirex.agristack.ui.custom_model.ChangePasswodModel

/** Sign-up's password (no arguments), or a change of password (mode "change" for userName). */
class CreatePasswordFragment : BaseFragment() {

    lateinit var oldPassword: EditText
    lateinit var newPassword: EditText
    lateinit var confirmPassword: EditText

    /**
     * Read on every use; a fragment built without arguments, as in sign-up, gives false.
     */
    val changeMode get() = arguments?.getString("mode") == "change"

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_create_password, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        oldPassword = view.findViewById(R.id.oldPassword)
        newPassword = view.findViewById(R.id.newPassword)
        confirmPassword = view.findViewById(R.id.confirmPassword)
        // The old password passed by changeMode, such as the one just typed at LogIn, is prefilled
        // so the user need not retype it.
        oldPassword.setText(arguments?.getString("oldPassword"))
        // In sign-up the old password and its show toggle are hidden; Submit checks the old field
        // only in change mode, so the hidden empty field never blocks it.
        if (!changeMode) listOf<View>(oldPassword, view.findViewById(R.id.showOld)).forEach { it.visibility = View.GONE }
        // The list order sets the index each listener gets; reordering it changes which action a
        // button triggers.
        listOf(R.id.showOld, R.id.showNew, R.id.showConfirm, R.id.submit, R.id.back, R.id.cancel, R.id.clear)
            .forEachIndexed { i, id -> view.findViewById<View>(id).setOnClickListener(CreatePasswordClickListener(this, i)) }
    }

    /** Tells the server's answer; on success the user logs in anew, a changed password's session cleared. */
    fun done(response: BaseApiResponse?) {
        (requireActivity() as BaseActivity).showToast(response?.message.orEmpty())
        // A null answer or any code but 200 leaves the screen as it is, after the toast.
        if (response?.code != 200) return
        // After a change the saved preferences are wiped, so the next login starts with no stored
        // session.
        if (changeMode) mPrefs.clear()
        startOver(LogInFragment())
    }

    companion object {
        /** The change mode for userName, with the old password filled in when known. */
        @JvmStatic
        fun changeMode(userName: String?, oldPassword: String? = null) = CreatePasswordFragment().apply {
            // These keys are the ones read back by changeMode, onViewCreated and Submit.
            arguments = Bundle().apply {
                putString("mode", "change")
                putString("userName", userName)
                putString("oldPassword", oldPassword)
            }
        }

        @JvmStatic
        fun onFirstButtonClick(fragment: CreatePasswordFragment, view: View) {
            fragment.oldPassword.togglePassword()
        }

        @JvmStatic
        fun onSecondButtonClick(fragment: CreatePasswordFragment, view: View) {
            fragment.newPassword.togglePassword()
        }

        @JvmStatic
        fun onThirdButtonClick(fragment: CreatePasswordFragment, view: View) {
            fragment.confirmPassword.togglePassword()
        }

        /** Submit: checks the fields, then adds the surveyor or changes the password. */
        @JvmStatic
        fun onFourthButtonClick(fragment: CreatePasswordFragment, view: View) {
            val password = fragment.newPassword.text.toString()
            val activity = fragment.requireActivity()
            // Only the first failing check sets an error; for example, new "abc" with confirm
            // "abd" marks the confirm field and sends nothing.
            if (fragment.changeMode && fragment.oldPassword.text.isEmpty()) {
                fragment.oldPassword.error = "Enter the old password"
            } else if (password.isEmpty()) {
                fragment.newPassword.error = "Enter a password"
            } else if (password != fragment.confirmPassword.text.toString()) {
                fragment.confirmPassword.error = "Passwords do not match"
            } else if (fragment.changeMode) {
                val request = ChangePasswodModel(fragment.arguments?.getString("userName"), fragment.oldPassword.text.toString(), password)
                ChangePasswordRepository(activity).getChangePassword(request).observe(fragment.viewLifecycleOwner) { fragment.done(it) }
            } else {
                // The cast needs MainActivity as host; the draft already holds what the earlier
                // sign-up steps wrote, and only the password is added here.
                val draft = (activity as MainActivity).addSurveyorReq
                draft.password = password
                BankRepository(activity).addSurveyor(draft).observe(fragment.viewLifecycleOwner) { fragment.done(it) }
            }
        }

        /** Back to the previous step. */
        @JvmStatic
        fun onFifthButtonClick(fragment: CreatePasswordFragment, view: View) {
            // Pops one entry, returning to whichever screen navigated here.
            fragment.parentFragmentManager.popBackStack()
        }

        /** Cancel: back to LogIn. */
        @JvmStatic
        fun onSixthButtonClick(fragment: CreatePasswordFragment, view: View) {
            fragment.startOver(LogInFragment())
        }

        /** Empties the fields. */
        @JvmStatic
        fun onSeventhButtonClick(fragment: CreatePasswordFragment, view: View) {
            // Also clears the old-password field, even while it is hidden in sign-up.
            listOf(fragment.oldPassword, fragment.newPassword, fragment.confirmPassword).forEach { it.setText("") }
        }
    }
}
