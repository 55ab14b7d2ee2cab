/*
 * Runs a surveyor's eKYC of a farmer step by step against AadharDetailsFragmentRepository. Sending
 * an OTP first validates the Aadhaar number and then stores the returned transaction id. Verifying
 * by OTP or face, or looking up a stored record, passes the record to a shared show step, which
 * keeps it in the record field and prefills the mobile. Submit needs that record, a 10-digit
 * mobile and a passed duplication check. It then posts the record through AddEkycRepository and
 * reloads the list of stored records, which is also loaded when the view opens.
 */
package com.renrirex.agristack.ui.main.fragment.farmer

import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.Observer
import com.google.gson.Gson
import com.renrirex.agristack.R
import com.renrirex.agristack.data.apimodel.EkycData
import com.renrirex.agristack.data.apimodel.FaceAuthReq
import com.renrirex.agristack.data.apimodel.GetEKYCDataValidateOTPModel
import com.renrirex.agristack.data.apimodel.RequestCheckNumberDuplicationModel
import com.renrirex.agristack.data.apimodel.RequestGetESIGN
import com.renrirex.agristack.data.apimodel.ValidateOtpAndGetEkycDataRequestDAO
import com.renrirex.agristack.data.repository.AadharDetailsFragmentRepository
import com.renrirex.agristack.data.repository.AddEkycRepository
import com.renrirex.agristack.ui.base.BaseActivity
import com.renrirex.agristack.ui.base.BaseFragment
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody
import java.io.ByteArrayOutputStream

/** One eKYC record's text. */
internal fun ekycText(d: EkycData) =
    "${d.name}\nAadhaar ${d.aadhaarNumber}\nBorn ${d.dateOfBirth}, ${d.gender}\nMobile ${d.mobileNumber}\n${d.address}"

/** A farmer's eKYC by the surveyor: Aadhaar, OTP or face, the record, mobile, eSign, submit. */
class AadharDetailsFragment : BaseFragment() {

    /** The transaction of the OTP last requested. */
    private var txnId: String? = null

    /** The eKYC record last shown. */
    private var record: EkycData? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_aadhar_details, container, false)

    /**
     * Every button reads its fields when tapped, so the Aadhaar number sent is whatever the field
     * holds at that moment, not the one the OTP was sent for.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val repo = AadharDetailsFragmentRepository(requireActivity())
        val aadhaar = view.findViewById<EditText>(R.id.aadhaar)
        val otp = view.findViewById<EditText>(R.id.otp)
        val pid = view.findViewById<EditText>(R.id.pidData)
        val mobile = view.findViewById<EditText>(R.id.mobile)
        // Called with null, it clears the kept record, the record text and the mobile field, so
        // submit refuses until another record arrives.
        val show = { d: EkycData? ->
            record = d
            view.findViewById<TextView>(R.id.record).text = d?.let(::ekycText)
            mobile.setText(d?.mobileNumber)
        }
        // Builds the observer shared by OTP and face verification; a failure puts the server
        // message as the error on the field that was used.
        val result = { field: EditText ->
            Observer<GetEKYCDataValidateOTPModel?> { if (it?.code == 200) show(it.data) else field.error = it?.message }
        }
        loadList(view, repo)
        click(view, R.id.sendOtp) {
            val number = aadhaar.text.toString()
            // Only the length is checked here. For example, 11 characters stop at this error, and
            // 12 go on to the server's validation.
            if (number.length != 12) return@click run { aadhaar.error = "Enter the 12-digit Aadhaar number" }
            // The OTP is requested only after validation answers 200, so the two calls run in this
            // order.
            repo.getValidateAadharNumber(number).observe(viewLifecycleOwner) { valid ->
                if (valid?.code != 200) return@observe run { aadhaar.error = valid?.message }
                repo.requestEKycOtp(number).observe(viewLifecycleOwner) {
                    // Kept for verifyOtp. It is overwritten by each OTP request and stays null if
                    // none was made.
                    txnId = it?.txnId
                    toast("${it?.message}")
                }
            }
        }
        click(view, R.id.verifyOtp) {
            // A blank OTP stops here; txnId is sent as it stands, null when no OTP was requested.
            if (otp.text.isBlank()) return@click run { otp.error = "Enter the OTP" }
            repo.validateOtpAndGetEkycData(ValidateOtpAndGetEkycDataRequestDAO(aadhaar.text.toString(), txnId, otp.text.toString()))
                .observe(viewLifecycleOwner, result(otp))
        }
        click(view, R.id.verifyFace) {
            // The text of the PID field is sent as typed; errors appear on that field.
            repo.requestEkycDataByFace(FaceAuthReq(aadhaar.text.toString(), pid.text.toString()))
                .observe(viewLifecycleOwner, result(pid))
        }
        click(view, R.id.storedRecord) {
            repo.getDataByAadharNumber(aadhaar.text.toString()).observe(viewLifecycleOwner) {
                // Unlike the verify buttons, a failed lookup shows a toast, not a field error.
                if (it?.code == 200) show(it.data) else toast("${it?.message}")
            }
        }
        click(view, R.id.esign) {
            repo.getEsignRequestXml(RequestGetESIGN(aadhaar.text.toString())).observe(viewLifecycleOwner) {
                // Shows the XML when present, or else the message, or nothing when the response is
                // null.
                view.findViewById<TextView>(R.id.esignXml).text = it?.xml ?: it?.message
            }
        }
        click(view, R.id.submit) {
            // The record must come from show; a failed verification clears it to null.
            val r = record ?: return@click toast("Verify the Aadhaar number first")
            val number = mobile.text.toString()
            // The mobile may be the prefilled one or an edited one; only its length of 10 is
            // checked before the server check.
            if (number.length != 10) return@click run { mobile.error = "Enter a 10-digit mobile number" }
            repo.checkFarmerEkycMobileNumberDuplication(RequestCheckNumberDuplicationModel(r.aadhaarNumber, number))
                .observe(viewLifecycleOwner) { checked ->
                    if (checked?.code != 200) return@observe run { mobile.error = checked?.message }
                    // Reached only when the duplication check answers 200.
                    submit(view, repo, r, number)
                }
        }
    }

    /** Stores the record with the mobile number and the photos; the list then shows it. */
    private fun submit(view: View, repo: AadharDetailsFragmentRepository, r: EkycData, mobile: String) {
        // The typed mobile replaces the record's own mobile in the JSON. The other five fields
        // come from the record unchanged.
        val model = Gson().toJson(mapOf("aadhaarNumber" to r.aadhaarNumber, "name" to r.name, "mobileNumber" to mobile,
            "dateOfBirth" to r.dateOfBirth, "gender" to r.gender, "address" to r.address))
        // An 8 by 8 bitmap filled green, encoded as PNG at quality 100; the same bytes serve for
        // both photo parts.
        val png = ByteArrayOutputStream().also {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.GREEN) }
                .compress(Bitmap.CompressFormat.PNG, 100, it)
        }.toByteArray()
        // Each part is named by its argument and given that name plus ".png" as its file name.
        val photo = { name: String ->
            MultipartBody.Part.createFormData(name, "$name.png", png.toRequestBody("image/png".toMediaType()))
        }
        AddEkycRepository(requireActivity()).addEkyData(MultipartBody.Part.createFormData("requestModel", model),
            photo("aadhaarPhoto"), photo("capturePhoto")).observe(viewLifecycleOwner) {
            toast("${it?.message}")
            // The list is reloaded only on code 200; the toast appears either way.
            if (it?.code == 200) loadList(view, repo)
        }
    }

    /** Shows the records that this surveyor has stored. */
    private fun loadList(view: View, repo: AadharDetailsFragmentRepository) {
        // A null response or null data gives an empty list, one line per record.
        repo.getFarmerEkycDetails().observe(viewLifecycleOwner) {
            view.findViewById<TextView>(R.id.ekycList).text =
                it?.data.orEmpty().joinToString("\n") { d -> "${d.name}, ${d.aadhaarNumber}, ${d.mobileNumber}" }
        }
    }

    private fun click(view: View, id: Int, action: () -> Unit) = view.findViewById<View>(id).setOnClickListener { action() }

    private fun toast(message: String) = (requireActivity() as BaseActivity).showToast(message)
}
