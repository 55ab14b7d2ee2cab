package com.renrirex.agristack.ui.main.fragment.auth

import android.app.AlertDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import com.renrirex.agristack.R
import com.renrirex.agristack.data.repository.BankRepository
import com.renrirex.agristack.ui.base.BaseFragment

/** Sign-up step: bank, account number and IFSC; then the password. */
class BankDetailFragment : BaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_bank_detail, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<View>(R.id.bank).setOnTouchListener(BaseFragmentTouchListener(this, 0))
        view.findViewById<View>(R.id.next).setOnClickListener { next() }
    }

    /** All three are needed; they go into the draft, then CreatePassword in sign-up mode. */
    private fun next() {
        if (!filled(R.id.bank, R.id.accountNumber, R.id.ifscCode)) return
        draft.accountNumber = text(R.id.accountNumber)
        draft.ifscCode = text(R.id.ifscCode)
        navigate(CreatePasswordFragment())
    }

    companion object {
        /** A touch on the bank field loads the banks and shows them in a picker; the pick goes into the draft. */
        @JvmStatic
        fun onFieldTouch(fragment: BankDetailFragment, view: View, event: MotionEvent): Boolean {
            if (event.action != MotionEvent.ACTION_UP) return false
            BankRepository(fragment.requireActivity()).getBankList().observe(fragment.viewLifecycleOwner) { response ->
                val banks = response?.data.orEmpty()
                AlertDialog.Builder(fragment.requireActivity())
                    .setItems(banks.map { it.name }.toTypedArray()) { _, i ->
                        fragment.draft.bankId = banks[i].id
                        (view as EditText).setText(banks[i].name)
                    }
                    .show()
            }
            return true
        }
    }
}
