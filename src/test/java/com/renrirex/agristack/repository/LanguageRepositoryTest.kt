/*
 * Updates the user's language and reads it back from the profile.
 */
package com.renrirex.agristack.repository

import com.renrirex.agristack.await
import com.renrirex.agristack.data.apimodel.UpdateLanguageReqModel
import com.renrirex.agristack.data.repository.HomeDashboardFragmentRepository
import com.renrirex.agristack.data.repository.LanguageRepository
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LanguageRepositoryTest {

    @Test
    fun updateLanguage() {
        val a = session()
        assertEquals(200, LanguageRepository(a).updateLanguage(UpdateLanguageReqModel("mr")).await()!!.code)
        // The profile reflects the new code, so the update is stored on the server and not only
        // returned.
        assertEquals("mr", HomeDashboardFragmentRepository(a).getViewMyInfoDetails().await().data!!.language)
    }
}
