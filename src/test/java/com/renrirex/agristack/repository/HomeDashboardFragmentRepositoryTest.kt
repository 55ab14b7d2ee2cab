/*
 * Reads the user's own profile, and the farmer photo, which exists only once an eKYC record with
 * photo bytes is stored.
 */
package com.renrirex.agristack.repository

import com.renrirex.agristack.await
import com.renrirex.agristack.data.apimodel.RequestFarmerPhotoModel
import com.renrirex.agristack.data.repository.HomeDashboardFragmentRepository
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Base64

@RunWith(RobolectricTestRunner::class)
class HomeDashboardFragmentRepositoryTest {

    @Test
    fun myInfo() {
        // Logged in as farmer1, the profile fields come from that farmer's record.
        val i = HomeDashboardFragmentRepository(session("farmer1")).getViewMyInfoDetails().await().data!!
        assertEquals("Sita Devi farmer1 9123456780 sita@example.com FARMER", "${i.fullName} ${i.userName} ${i.mobileNumber} ${i.email} ${i.userType}")
    }

    @Test
    fun farmerPhotoFromTheStoredEkyc() {
        val a = session()
        val r = HomeDashboardFragmentRepository(a)
        // No stored eKYC yet, so the reply is 404.
        assertEquals(404, r.getViewFarmerPhoto(RequestFarmerPhotoModel(2)).await().code)
        addEkyc(a, "345678901238", "Sita Devi", "9123456780", byteArrayOf(4, 5, 6))
        // The photo comes back as Base64, and decoding it returns exactly the bytes that were
        // stored.
        assertArrayEquals(byteArrayOf(4, 5, 6), Base64.getDecoder().decode(r.getViewFarmerPhoto(RequestFarmerPhotoModel(2)).await().photo))
    }
}
