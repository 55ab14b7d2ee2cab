package com.renrirex.agristack.ui.main.fragment.auth

import android.view.View
import android.widget.EditText
import androidx.lifecycle.Observer
import com.renrirex.agristack.R
import com.renrirex.agristack.data.apimodel.GetOTPModel
import com.renrirex.agristack.data.apimodel.GetOTPResponse
import com.renrirex.agristack.data.repository.OTPRepository
import com.renrirex.agristack.ui.activity.MainActivity
import com.renrirex.agristack.ui.base.BaseActivity
import com.renrirex.agristack.ui.base.BaseFragment

/** The sign-up draft that MainActivity holds. */
internal val BaseFragment.draft get() = (requireActivity() as MainActivity).addSurveyorReq

/** The text of the EditText with this id. */
internal fun BaseFragment.text(id: Int) = requireView().findViewById<EditText>(id).text.toString().trim()

/** Puts message as the error of the EditText with this id. */
internal fun BaseFragment.fieldError(id: Int, message: String) {
    requireView().findViewById<EditText>(id).error = message
}

/** Puts an error on each empty field of these ids; true when none is empty. */
internal fun BaseFragment.filled(vararg ids: Int): Boolean {
    val empty = ids.filter { text(it).isEmpty() }
    empty.forEach { fieldError(it, "This field is required") }
    return empty.isEmpty()
}

/** True when this is exactly n digits. */
internal fun String.isDigits(n: Int) = matches(Regex("\\d{$n}"))

/** Asks the server to send an OTP to value; observer gets the answer. */
internal fun BaseFragment.sendOtp(value: String, observer: Observer<Any?>) {
    OTPRepository(requireActivity()).getOTP(GetOTPModel(value, null)).observe(viewLifecycleOwner, observer)
}

/** Shows the OTP field once the code is sent. */
internal fun BaseFragment.onOtpSent(response: GetOTPResponse?) {
    if (response?.code == 200) requireView().findViewById<View>(R.id.otpGroup).visibility = View.VISIBLE
    else (requireActivity() as BaseActivity).showToast(response?.message ?: "OTP not sent")
}

/** Checks the typed OTP of value with the server; runs next when it is right. */
internal fun BaseFragment.verifyOtp(value: String, next: () -> Unit) {
    OTPRepository(requireActivity()).verifyOTP(GetOTPModel(value, text(R.id.otp))).observe(viewLifecycleOwner) {
        if (it?.code == 200) next() else fieldError(R.id.otp, it?.message ?: "Invalid OTP")
    }
}
