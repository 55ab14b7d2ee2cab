/*
 * Handles a forgotten password in two server calls. Submit checks that the trimmed field is
 * exactly ten digits, asks whether the number is registered, and only on a 200 answer requests the
 * new password. That answer is shown as a toast and, on 200, the screen pops back. Both calls send
 * a ForgotPaaswordModel built fresh from the field by request, and their observers carry index 0
 * or 1.
 */
package com.renrirex.agristack.ui.main.fragment.auth

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import com.renrirex.agristack.R
import com.renrirex.agristack.data.apimodel.CheckMobileExistResponse
import com.renrirex.agristack.data.apimodel.ForgotPasswordApiResponse
import com.renrirex.agristack.data.repository.ForgotPasswordRepository
import com.renrirex.agristack.ui.base.BaseActivity
import com.renrirex.agristack.ui.base.BaseFragment
import com.renrirex.agristack.ui.custom_model.ForgotPaaswordModel

/** A new password sent to the registered mobile number. */
class ForgotPasswordFragment : BaseFragment() {

    lateinit var mobile: EditText

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_forgot_password, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        mobile = view.findViewById(R.id.mobile)
        view.findViewById<View>(R.id.submit).setOnClickListener(ForgotPasswordClickListener(this, 0))
        view.findViewById<View>(R.id.back).setOnClickListener(ForgotPasswordClickListener(this, 1))
    }

    /**
     * Built from the trimmed text on every call, so mobileNumber is never null here and reflects
     * the field at that moment.
     */
    fun request() = ForgotPaaswordModel(mobile.text.toString().trim())

    companion object {
        /** Submit: checks the number, then asks whether it is registered. */
        @JvmStatic
        fun onFirstButtonClick(fragment: ForgotPasswordFragment, view: View) {
            // For example, " 9876543210 " passes after trimming, while "98765 43210" or a
            // nine-digit number gets the field error.
            if (!fragment.request().mobileNumber!!.matches(Regex("\\d{10}"))) {
                fragment.mobile.error = "Enter a 10-digit mobile number"
                return
            }
            ForgotPasswordRepository(fragment.requireActivity()).getCheckMobilleexistRepository(fragment.request())
                .observe(fragment.viewLifecycleOwner, ForgotPasswordObserver(fragment, 0))
        }

        /** Back to LogIn. */
        @JvmStatic
        fun onSecondButtonClick(fragment: ForgotPasswordFragment, view: View) {
            // Returns to the screen that opened this one.
            fragment.parentFragmentManager.popBackStack()
        }

        /** The new password was sent: says so and goes back to LogIn. */
        @JvmStatic
        fun onForgotPasswordApiResponse(fragment: ForgotPasswordFragment, response: ForgotPasswordApiResponse?) {
            (fragment.requireActivity() as BaseActivity).showToast(response?.message.orEmpty())
            // Any other code keeps the screen so the user can try again.
            if (response?.code == 200) fragment.parentFragmentManager.popBackStack()
        }

        /** An unknown number is an error on the field; a known one gets a new password. */
        @JvmStatic
        fun onCheckMobileExistResponse(fragment: ForgotPasswordFragment, response: CheckMobileExistResponse?) {
            if (response?.code != 200) {
                // The server's message is used when present; a null answer falls back to the fixed
                // text.
                fragment.mobile.error = response?.message ?: "Mobile number not registered"
                return
            }
            // The number is read from the field again for this second call.
            ForgotPasswordRepository(fragment.requireActivity()).getForgotPassword(fragment.request())
                .observe(fragment.viewLifecycleOwner, ForgotPasswordObserver(fragment, 1))
        }
    }
}
