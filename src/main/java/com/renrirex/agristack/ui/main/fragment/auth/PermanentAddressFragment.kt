/*
 * Collects the eight permanent address parts, stores them in the sign-up draft and moves to
 * BankDetailFragment. The fields list, built in onViewCreated, fixes the index order used
 * everywhere: 0 house number, 1 street, 2 landmark, 3 village, 4 sub-district, 5 district, 6
 * state, 7 pin code. Only indexes 3, 5, 6 and 7 are validated, through the shared check function,
 * both when they lose focus and again on Next. Every field gets a touch handler that empties it
 * when its end icon is tapped.
 */
package com.renrirex.agristack.ui.main.fragment.auth

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import com.renrirex.agristack.R
import com.renrirex.agristack.ui.base.BaseFragment

/** Sign-up step: the permanent address. */
class PermanentAddressFragment : BaseFragment() {

    /**
     * Set in onViewCreated. The companion handlers read it, so they can only run once the view
     * exists.
     */
    private lateinit var fields: List<EditText>

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_permanent_address, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        fields = listOf(R.id.houseNo, R.id.street, R.id.landmark, R.id.village, R.id.subDistrict, R.id.district, R.id.state, R.id.pinCode)
            .map { view.findViewById(it) }
        fields.forEachIndexed { i, field -> field.setOnTouchListener(PermanentAddressTouchListener(this, i)) }
        // n counts the validated fields 0 to 3, while i is their position in fields. So the fourth
        // focus listener (n = 3) sits on the pin code at index 7.
        listOf(3, 5, 6, 7).forEachIndexed { n, i -> fields[i].onFocusChangeListener = PermanentAddressFocusListener(this, n) }
        listOf(R.id.next, R.id.back, R.id.clear).forEachIndexed { i, id ->
            view.findViewById<View>(id).setOnClickListener(PermanentAddressClickListener(this, i))
        }
    }

    companion object {
        /** Next: village, district, state and pin code checked; the address into the draft, then the bank. */
        @JvmStatic
        fun onFirstButtonClick(fragment: PermanentAddressFragment, view: View) {
            val f = fragment.fields
            // map runs check on all four before all reads the results. Every bad field therefore
            // shows its error in one pass instead of stopping at the first.
            if (!listOf(3, 5, 6, 7).map { check(f[it]) }.all { it }) return
            // Each value is trimmed, and the unchecked fields may go into the draft as empty
            // strings.
            val t = f.map { it.text.toString().trim() }
            fragment.draft.apply {
                houseNo = t[0]; street = t[1]; landmark = t[2]; village = t[3]
                subDistrict = t[4]; district = t[5]; state = t[6]; pinCode = t[7]
            }
            fragment.navigate(BankDetailFragment())
        }

        /** Back. */
        @JvmStatic
        fun onSecondButtonClick(fragment: PermanentAddressFragment, view: View) {
            fragment.parentFragmentManager.popBackStack()
        }

        /** Clear: empties every field. */
        @JvmStatic
        fun onThirdButtonClick(fragment: PermanentAddressFragment, view: View) {
            fragment.fields.forEach { it.text.clear() }
        }

        /** Empty gives an error, and so does a pin code that is not 6 digits; true when fine. */
        private fun check(field: EditText): Boolean {
            val text = field.text.toString().trim()
            // The order of the cases matters: an empty pin code reports the required message, not
            // the digit one. " 560001 " passes after trimming, while "56001" gets the 6-digit
            // error. Setting null clears an earlier error.
            field.error = when {
                text.isEmpty() -> "This field is required"
                field.id == R.id.pinCode && !text.isDigits(6) -> "Enter the 6-digit pin code"
                else -> null
            }
            return field.error == null
        }

        /** Leaving the field checks it. */
        private fun onLeave(view: View, hasFocus: Boolean) {
            if (!hasFocus) check(view as EditText)
        }

        /** A touch released on the clear icon at the field's end empties it. */
        private fun clearOnIcon(view: View, event: MotionEvent): Boolean {
            val field = view as EditText
            // Only a release counts, and only to the right of the text area. With width 600 and
            // totalPaddingRight 80 (which includes a compound drawable), x of 520 or more clears
            // the field. Returning false leaves every other touch to the EditText's normal
            // handling.
            if (event.action != MotionEvent.ACTION_UP || event.x < field.width - field.totalPaddingRight) return false
            field.text.clear()
            return true
        }

        @JvmStatic
        fun onFirstFieldFocusChange(fragment: PermanentAddressFragment, view: View, hasFocus: Boolean) = onLeave(view, hasFocus)

        @JvmStatic
        fun onSecondFieldFocusChange(fragment: PermanentAddressFragment, view: View, hasFocus: Boolean) = onLeave(view, hasFocus)

        @JvmStatic
        fun onThirdFieldFocusChange(fragment: PermanentAddressFragment, view: View, hasFocus: Boolean) = onLeave(view, hasFocus)

        @JvmStatic
        fun onFourthFieldFocusChange(fragment: PermanentAddressFragment, view: View, hasFocus: Boolean) = onLeave(view, hasFocus)

        @JvmStatic
        fun onFirstFieldTouch(fragment: PermanentAddressFragment, view: View, event: MotionEvent) = clearOnIcon(view, event)

        @JvmStatic
        fun onSecondFieldTouch(fragment: PermanentAddressFragment, view: View, event: MotionEvent) = clearOnIcon(view, event)

        @JvmStatic
        fun onThirdFieldTouch(fragment: PermanentAddressFragment, view: View, event: MotionEvent) = clearOnIcon(view, event)

        @JvmStatic
        fun onFourthFieldTouch(fragment: PermanentAddressFragment, view: View, event: MotionEvent) = clearOnIcon(view, event)

        @JvmStatic
        fun onFifthFieldTouch(fragment: PermanentAddressFragment, view: View, event: MotionEvent) = clearOnIcon(view, event)

        @JvmStatic
        fun onSixthFieldTouch(fragment: PermanentAddressFragment, view: View, event: MotionEvent) = clearOnIcon(view, event)

        @JvmStatic
        fun onSeventhFieldTouch(fragment: PermanentAddressFragment, view: View, event: MotionEvent) = clearOnIcon(view, event)

        @JvmStatic
        fun onEighthFieldTouch(fragment: PermanentAddressFragment, view: View, event: MotionEvent) = clearOnIcon(view, event)
    }
}
