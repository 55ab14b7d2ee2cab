/*
 * Checks that saving eKYC again for an Aadhaar already stored replaces its record instead of
 * adding a second one.
 */
package com.renrirex.agristack.repository

import com.renrirex.agristack.await
import com.renrirex.agristack.data.repository.AadharDetailsFragmentRepository
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AddEkycRepositoryTest {

    @Test
    fun addEkycReplacesTheRecordOfThatAadhaar() {
        val a = session()
        assertEquals("eKYC saved", addEkyc(a, "345678901238", "Sita Devi", "9123456780").message)
        // Same Aadhaar with a new mobile, so the list still holds one entry, now with the new
        // mobile.
        addEkyc(a, "345678901238", "Sita Devi", "9000012345")
        val d = AadharDetailsFragmentRepository(a).getFarmerEkycDetails().await()!!.data!!
        assertEquals("345678901238 9000012345 Wadgaon", d.joinToString { "${it.aadhaarNumber} ${it.mobileNumber} ${it.address}" })
    }
}
