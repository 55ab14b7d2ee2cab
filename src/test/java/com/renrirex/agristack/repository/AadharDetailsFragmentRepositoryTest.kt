/*
 * Exercises the Aadhaar and eKYC calls of AadharDetailsFragmentRepository against the stub backend
 * and its seeded registry. The calls covered are number validation, OTP and face eKYC, reading and
 * listing stored eKYC records, mobile duplication checks and the eSign request XML. Each result
 * comes from await, which returns the first value the live data delivers.
 */
package com.renrirex.agristack.repository

import com.renrirex.agristack.application.mPrefs
import com.renrirex.agristack.await
import com.renrirex.agristack.data.apimodel.*
import com.renrirex.agristack.data.repository.AadharDetailsFragmentRepository
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.StubBackend

@RunWith(RobolectricTestRunner::class)
class AadharDetailsFragmentRepositoryTest {

    /**
     * Two Aadhaar numbers that the seeded registry knows.
     */
    private val sita = "345678901238"
    private val mohan = "456789012341"

    private fun repo() = AadharDetailsFragmentRepository(session())

    @Test
    fun validateAadharNumber() {
        val r = repo()
        assertEquals(200, r.getValidateAadharNumber(sita).await()!!.code)
        // A number the registry does not know gets code 400.
        assertEquals(400, r.getValidateAadharNumber("234567890125").await()!!.code)
    }

    @Test
    fun requestEkycOtpGoesToTheRegistryMobile() {
        assertTrue(repo().requestEKycOtp(sita).await()!!.txnId!!.startsWith("TXN"))
        // The OTP goes to the mobile registered for that Aadhaar, not to one the caller supplies.
        assertNotNull(StubBackend.lastOtp("9123456780"))
    }

    @Test
    fun validateOtpAndGetEkycData() {
        val r = repo()
        val txn = r.requestEKycOtp(sita).await()!!.txnId
        // A wrong OTP gives 400. The real one is then taken from the backend's last OTP for that
        // mobile.
        assertEquals(400, r.validateOtpAndGetEkycData(ValidateOtpAndGetEkycDataRequestDAO(sita, txn, "000000")).await()!!.code)
        val d = r.validateOtpAndGetEkycData(ValidateOtpAndGetEkycDataRequestDAO(sita, txn, StubBackend.lastOtp("9123456780"))).await()!!.data!!
        assertEquals("Sita Devi 1990-08-21 F", "${d.name} ${d.dateOfBirth} ${d.gender}")
    }

    @Test
    fun ekycDataByFace() {
        val r = repo()
        // Without PID data the face request is rejected, and with it the record's data comes back.
        assertEquals(400, r.requestEkycDataByFace(FaceAuthReq(mohan, null)).await()!!.code)
        assertEquals("Mohan Lal", r.requestEkycDataByFace(FaceAuthReq(mohan, "<PidData/>")).await()!!.data!!.name)
    }

    @Test
    fun dataByAadharNumber() {
        val a = session()
        val r = AadharDetailsFragmentRepository(a)
        // Returns 404 until an eKYC record for that number is stored.
        assertEquals(404, r.getDataByAadharNumber(sita).await()!!.code)
        addEkyc(a, sita, "Sita Devi", "9123456780")
        assertEquals("Sita Devi 9123456780", r.getDataByAadharNumber(sita).await()!!.data!!.let { "${it.name} ${it.mobileNumber}" })
    }

    @Test
    fun farmerEkycDetailsOfThisUser() {
        val a = session()
        addEkyc(a, sita, "Sita Devi", "9123456780")
        addEkyc(a, mohan, "Mohan Lal", "9555512345")
        // The third record is saved under another user's token. The token is then switched back,
        // so the list holds only this user's two records, in the order they were added.
        mPrefs.token = StubBackend.tokenFor("farmer1")
        addEkyc(a, "567890123458", "Kavita Shinde", "9444412345")
        mPrefs.token = StubBackend.tokenFor("surveyor1")
        val d = AadharDetailsFragmentRepository(a).getFarmerEkycDetails().await()!!.data!!
        assertEquals("Sita Devi, Mohan Lal", d.joinToString { it.name!! })
    }

    @Test
    fun ekycMobileNumberDuplication() {
        val a = session()
        addEkyc(a, sita, "Sita Devi", "9123456780")
        val r = AadharDetailsFragmentRepository(a)
        // A mobile already held by a different Aadhaar gives 409. The same pair given again gives
        // 200.
        assertEquals(409, r.checkFarmerEkycMobileNumberDuplication(RequestCheckNumberDuplicationModel(mohan, "9123456780")).await().code)
        assertEquals(200, r.checkFarmerEkycMobileNumberDuplication(RequestCheckNumberDuplicationModel(sita, "9123456780")).await().code)
    }

    @Test
    fun esignRequestXml() {
        val xml = repo().getEsignRequestXml(RequestGetESIGN(sita)).await()!!.xml!!
        // Passing the XML as the message shows it when the assertion fails.
        assertTrue(xml, xml.contains("aadhaarNumber=\"$sita\" name=\"Sita Devi\""))
    }
}
