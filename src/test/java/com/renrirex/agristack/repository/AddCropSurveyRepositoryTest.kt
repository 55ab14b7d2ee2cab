/*
 * Sends a crop survey as multipart parts: a JSON requestModel and image parts. It then checks the
 * effects on plot status and on the farmer's survey list.
 */
package com.renrirex.agristack.repository

import com.renrirex.agristack.application.mPrefs
import com.renrirex.agristack.await
import com.renrirex.agristack.data.apimodel.*
import com.renrirex.agristack.data.repository.AddCropSurveyRepository
import com.renrirex.agristack.data.repository.LoginFragmentRepository
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.StubBackend

@RunWith(RobolectricTestRunner::class)
class AddCropSurveyRepositoryTest {

    @Test
    fun addCropSurvey() {
        val a = session()
        val r = AddCropSurveyRepository(a)
        // Builds the requestModel part for a plot, with all other fields fixed.
        fun model(plot: Int) = part("requestModel", mapOf("plotId" to plot, "cropId" to 2, "irrigationSourceId" to 3, "area" to 0.8, "surveyType" to "CROP"))
        // Plot 99 does not exist, so the reply is 404.
        assertEquals(404, r.getAddCropSurveyData(model(99), arrayOf(part("images"))).await().code)
        // Several image parts under the same name are accepted in one request.
        assertEquals("Survey 3 saved", r.getAddCropSurveyData(model(12), arrayOf(part("images"), part("images"))).await().message)
        val plots = LoginFragmentRepository(a).getUserPlotStatus(GetAllPlotDataRequestModel(1, "2026-2027")).await().data!!
        // After saving, the surveyor's plot status for plot 12 reads SURVEYED.
        assertEquals("SURVEYED", plots.first { it.plotId == 12 }.status)
        mPrefs.token = StubBackend.tokenFor("farmer1")
        // Under the farmer's token the new survey is last in the list and still PENDING.
        val s = LoginFragmentRepository(a).getSurveyDetails(GetIOUploadePlotStatusRequest(1)).await().data!!.last()
        assertEquals("12/2 Wheat PENDING", "${s.surveyNumber} ${s.cropName} ${s.status}")
    }
}
