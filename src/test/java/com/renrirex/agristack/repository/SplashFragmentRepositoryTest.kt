/*
 * Exercises SplashFragmentRepository as surveyor1 through session(), reading the seeded config,
 * plots, flexible reasons and segments the splash screen loads. Every response is unwrapped with
 * !!, so a missing body or data list fails the test before any comparison. The last test chains
 * calls on one repository: a refused owner batch, an accepted one, then a read-back of the same
 * segment.
 */
package com.renrirex.agristack.repository

import com.renrirex.agristack.await
import com.renrirex.agristack.data.apimodel.*
import com.renrirex.agristack.data.repository.SplashFragmentRepository
import com.renrirex.agristack.ui.custom_model.CropSurveyConfigBySurveyorModel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class SplashFragmentRepositoryTest {

    private fun repo() = SplashFragmentRepository(session())

    @Test
    fun configBySurveyor() {
        val c = repo().getCropSurveyConfigBySurveyor(CropSurveyConfigBySurveyorModel(1)).await()!!.data!!
        assertEquals("seasonId=1, year=2026-2027, villageCode=101, available=true", c.joinToString { "${it.name}=${it.value}" })
    }

    @Test
    fun plotStatusWithoutFilters() {
        // Null season and year apply no filter, so all three seeded plots come back, each still
        // PENDING.
        val p = repo().getUserPlotStatus(GetAllPlotDataRequestModel(null, null)).await()!!.data!!
        assertEquals("11 PENDING, 12 PENDING, 13 PENDING", p.joinToString { "${it.plotId} ${it.status}" })
    }

    @Test
    fun plotData() {
        // Season 1 and this year string match the seasonId and year that configBySurveyor reads
        // back.
        val p = repo().getAllPlotData(GetAllPlotDataRequestModel(1, "2026-2027")).await()!!.data!!
        assertEquals("Sita Devi 1.2, Sita Devi 0.8, Mohan Lal 2.0", p.joinToString { "${it.ownerName} ${it.area}" })
    }

    @Test
    fun flexibleReasons() {
        assertEquals("Late sowing, Crop replaced", repo().getFlexibleSurveyReasons().await().names())
    }

    @Test
    fun segmentsOfTheUsersVillage() {
        val s = repo().getSegmentInformationData(0).await()!!.data!!
        assertEquals("12/1, 12/2", s.joinToString { it.surveyNumber!! })
        // The call also raises a toast, which ShadowToast captures during the Robolectric run.
        assertEquals("Successfully downloaded", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun segmentsBySurveyNumber() {
        val s = repo().getSegmentInformationBySurveyData(GetSegmentBySurveyRequestModel(102, "40"), true).await()!!.data!!
        assertEquals("3 [Mohan Lal]", s.joinToString { "${it.segmentId} ${it.owners}" })
    }

    @Test
    fun segmentsByLocationNearestFirst() {
        val s = repo().getSegmentInformationByLocation(GetSegmentDataByNearByModel(18.5211, 73.8571), true).await()!!.data!!
        // Ids must come sorted by distance from the given point, so segment 2 comes before segment
        // 1.
        assertEquals(listOf(2, 1), s.map { it.segmentId })
    }

    @Test
    fun addSegmentOwners() {
        val r = repo()
        // The batch holds one unknown segment, 99, so the whole call answers 404.
        assertEquals(404, r.addSegmentInformationData(listOf(SegmentOwnersRequest(2, "Anil"), SegmentOwnersRequest(99, "X"))).await()!!.code)
        val added = r.addSegmentInformationData(listOf(SegmentOwnersRequest(2, "Ramesh Patil"), SegmentOwnersRequest(2, "Sita Devi")))
        assertEquals(200, added.await()!!.code)
        val s = r.getSegmentInformationBySurveyData(GetSegmentBySurveyRequestModel(101, "12/2"), false).await()!!.data!!
        // Segment 2 is the single match for survey 12/2 in village 101, and its owners are exactly
        // the second batch, so "Anil" from the refused batch was never stored.
        assertEquals(listOf("Ramesh Patil", "Sita Devi"), s.single().owners)
    }
}
