/*
 * Checks that AvailableRepository lists the three seeded seasons in order.
 */
package com.renrirex.agristack.repository

import com.renrirex.agristack.await
import com.renrirex.agristack.data.repository.AvailableRepository
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AvailableRepositoryTest {

    @Test
    fun seasonList() {
        assertEquals("Kharif, Rabi, Summer", AvailableRepository(session()).getSeasonList().await().names())
    }
}
