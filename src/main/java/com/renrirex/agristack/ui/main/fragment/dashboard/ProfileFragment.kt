package com.renrirex.agristack.ui.main.fragment.dashboard

import android.app.AlertDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.renrirex.agristack.R
import com.renrirex.agristack.application.mPrefs
import com.renrirex.agristack.data.apimodel.LoginData
import com.renrirex.agristack.data.apimodel.UpdateLanguageReqModel
import com.renrirex.agristack.data.repository.HomeDashboardFragmentRepository
import com.renrirex.agristack.data.repository.LanguageRepository
import com.renrirex.agristack.ui.base.BaseActivity
import com.renrirex.agristack.ui.base.BaseFragment
import com.renrirex.agristack.ui.main.fragment.auth.BaseFragmentTouchListener
import com.renrirex.agristack.ui.main.fragment.auth.CreatePasswordFragment

/** The user's details and language; ways to the personal details and to a new password. */
class ProfileFragment : BaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_profile, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val user = mPrefs.getObject("user", LoginData::class.java)
        val details = view.findViewById<TextView>(R.id.profileDetails)
        val language = view.findViewById<EditText>(R.id.language)
        details.text = user?.fullName
        HomeDashboardFragmentRepository(requireActivity()).getViewMyInfoDetails().observe(viewLifecycleOwner) {
            val info = it?.data ?: return@observe
            details.text = "${info.fullName}\n${info.userName}\n${info.userType}\n${info.mobileNumber}\n${info.email}"
            language.setText(info.language)
        }
        language.setOnTouchListener(BaseFragmentTouchListener(this, 1))
        view.findViewById<View>(R.id.personalDetails).setOnClickListener { navigate(PersonalDetailProfileFragment()) }
        view.findViewById<View>(R.id.changePassword).setOnClickListener {
            navigate(CreatePasswordFragment().apply {
                arguments = Bundle().apply {
                    putString("mode", "change")
                    putString("userName", user?.userName)
                }
            })
        }
    }

    companion object {
        /** The languages that the picker offers. */
        private val LANGUAGES = arrayOf("English", "Hindi", "Marathi")

        /** A tap on the language field opens the picker; the language picked is saved and shown. */
        @JvmStatic
        fun onFieldTouch(fragment: ProfileFragment, view: View, event: MotionEvent): Boolean {
            if (event.action != MotionEvent.ACTION_UP) return true
            AlertDialog.Builder(fragment.requireContext()).setTitle("Language").setItems(LANGUAGES) { _, i ->
                LanguageRepository(fragment.requireActivity()).updateLanguage(UpdateLanguageReqModel(LANGUAGES[i]))
                    .observe(fragment.viewLifecycleOwner) {
                        if (it?.code == 200) (view as EditText).setText(LANGUAGES[i])
                        (fragment.requireActivity() as BaseActivity).showToast(it?.message ?: "Language not saved")
                    }
            }.show()
            return true
        }
    }
}
