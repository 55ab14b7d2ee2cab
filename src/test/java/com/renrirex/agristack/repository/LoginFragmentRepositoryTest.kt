/*
 * Exercises LoginFragmentRepository against the stub backend. It covers login with device binding,
 * tokens, the master lookup lists, config, season and year, plot data and status, surveyor
 * availability, farmer objections, exception logging, marking a plot unable to survey and
 * deactivation. repo() builds the repository either from launch(), with no session, or from
 * session(user). The master-download check also requires each call to close a progress dialog that
 * is already open.
 */
package com.renrirex.agristack.repository

import androidx.lifecycle.LiveData
import com.renrirex.agristack.*
import com.renrirex.agristack.application.mPrefs
import com.renrirex.agristack.data.apimodel.*
import com.renrirex.agristack.data.repository.LoginFragmentRepository
import com.renrirex.agristack.data.repository.SplashFragmentRepository
import com.renrirex.agristack.ui.custom_model.CropSurveyConfigBySurveyorModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.LocalDate

@RunWith(RobolectricTestRunner::class)
class LoginFragmentRepositoryTest {

    /**
     * A null user uses launch() with no login. Any other value uses session() for that user.
     */
    private fun repo(user: String? = "surveyor1") = LoginFragmentRepository(if (user == null) launch() else session(user))

    /**
     * The last argument is the device id that login binds to.
     */
    private fun login(imei: String?) = LoginRequestModel("surveyor1", "Survey@123", imei)

    @Test
    fun login() {
        val d = repo(null).getLogInData(login("dev-1")).await().data!!
        assertEquals("1 Ramesh Patil SURVEYOR 101 true", "${d.userId} ${d.fullName} ${d.userType} ${d.villageCode} ${d.isPasswordChanged}")
    }

    @Test
    fun tokenIdentifiesTheUser() {
        val repo = repo(null)
        mPrefs.token = repo.getTokenData(TokenRequestModel("farmer1", "Farmer@123"), true).await().token
        // Storing the token in mPrefs is enough for later calls to act as farmer1.
        assertEquals("Sita Devi", repo.getEkycData().await().data!!.name)
    }

    @Test
    fun newDeviceLogin() {
        val repo = repo(null)
        // The first login binds the user to dev-1.
        assertEquals(200, repo.getLogInData(login("dev-1")).await().code)
        val other = repo.getLogInData(login("dev-2")).await()
        // Another device gets code 201 with a message instead of a session.
        assertEquals("201 This user is registered on another device", "${other.code} ${other.message}")
        // This call moves the binding to dev-2, after which dev-1 gets the 201 reply.
        val moved = repo.getNewlogInIMEIData(NewIMEILoginRequestModel("surveyor1", "Survey@123", "dev-2")).await()
        assertEquals("Ramesh Patil", moved.data!!.fullName)
        assertEquals(201, repo.getLogInData(login("dev-1")).await().code)
    }

    @Test
    fun lookupLists() {
        val r = repo()
        // Each entry pairs a label, a list call and its expected names in order.
        val lists: List<Triple<String, () -> LiveData<out MasterListResponse>, String>> = listOf(
            Triple("seasons", r::getSeasonList, "Kharif, Rabi, Summer"),
            Triple("irrigation", r::getIrrigationList, "Irrigated, Rainfed"),
            Triple("irrigation sources", r::getIrrigationSourceList, "Well, Canal, Borewell"),
            Triple("crop types", r::getCropTypeList, "Food crop, Cash crop"),
            Triple("crops", r::getCropList, "Rice, Wheat, Maize"),
            Triple("crop categories", r::getCropCategoryList, "Cereal, Pulse"),
            Triple("crop statuses", r::getCropStatusList, "Sown, Harvested"),
            Triple("crop varieties", r::getCropVarietyList, "Basmati, Sharbati"),
            Triple("NA types", r::getNATypeList, "Residential, Commercial"),
            Triple("unit types", r::getUnitTypeList, "Hectare, Acre"),
            Triple("unable reasons", r::getUnableToSurveyReasonList, "Plot not accessible, Owner absent, Flooded"),
        )
        // The label is the assertion message, so a failure names the list that broke.
        lists.forEach { (name, call, expected) -> assertEquals(name, expected, call().await().names()) }
    }

    @Test
    fun masterDownloadsCloseTheDialogThatLoginLeftOpen() {
        val a = session()
        val r = LoginFragmentRepository(a)
        // Each call runs with the dialog already open, the same way login leaves it.
        listOf<() -> LiveData<*>>(
            r::getIrrigationSourceList, r::getCropCategoryList, r::getSeasonList, r::getCropStatusList, r::getIrrigationList,
            r::getConfigData, r::getUnitTypeList, r::getCurrentSeason, r::getCropTypeList, r::getNATypeList, r::getCropList,
            r::getCropVarietyList, { r.getUnitByVillage(101) }, r::getUnableToSurveyReasonList,
            { r.getAllPlotData(GetAllPlotDataRequestModel(null, null)) }, r::getYearList,
            SplashFragmentRepository(a)::getFlexibleSurveyReasons,
        ).forEach {
            // Reopens the dialog before every call, so each call must close it itself.
            a.showDialog()
            it().await()
            assertFalse(ShadowDialog.getLatestDialog().isShowing)
        }
    }

    @Test
    fun config() {
        val items = repo().getConfigData().await().data!!.associate { it.name to it.value }
        assertEquals(mapOf("maxPhotos" to "3", "plotRadiusMeters" to "50"), items)
    }

    @Test
    fun currentSeason() {
        // The expected season follows the current month: June to October gives Kharif, November to
        // February gives Rabi, and March to May gives Summer. For example, March gives Summer.
        val expected = when (LocalDate.now().monthValue) { in 6..10 -> "Kharif"; 11, 12, 1, 2 -> "Rabi"; else -> "Summer" }
        assertEquals(expected, repo().getCurrentSeason().await().data!!.name)
    }

    @Test
    fun years() {
        assertEquals("2025-2026, 2026-2027", repo().getYearList().await().names())
    }

    @Test
    fun ekycData() {
        val d = repo().getEkycData().await().data!!
        assertEquals("234567890124 Ramesh Patil 9876543210", "${d.aadhaarNumber} ${d.name} ${d.mobileNumber}")
    }

    @Test
    fun unitByVillage() {
        val r = repo()
        // Village 101 uses hectares and 102 uses acres. An unknown village gets 404.
        assertEquals("Hectare", r.getUnitByVillage(101).await().data!!.name)
        assertEquals("Acre", r.getUnitByVillage(102).await().data!!.name)
        assertEquals(404, r.getUnitByVillage(999).await().code)
    }

    @Test
    fun plotDataAndStatus() {
        val r = repo()
        val req = GetAllPlotDataRequestModel(1, "2026-2027")
        // Village 1 has three plots in survey-number order. Village 2 has none, which gives an
        // empty list and not an error.
        assertEquals(listOf("12/1", "12/2", "14"), r.getAllPlotData(req).await().data!!.map { it.surveyNumber })
        assertEquals(listOf("PENDING", "PENDING", "PENDING"), r.getUserPlotStatus(req).await().data!!.map { it.status })
        assertEquals(0, r.getAllPlotData(GetAllPlotDataRequestModel(2, "2026-2027")).await().data!!.size)
    }

    @Test
    fun surveyorAvailability() {
        val a = session()
        val saved = LoginFragmentRepository(a).getSurveyorAvailabilityData(SurveyAvailabilityModel(1, "2026-2027", false)).await()
        assertEquals(200, saved.code)
        val c = SplashFragmentRepository(a).getCropSurveyConfigBySurveyor(CropSurveyConfigBySurveyorModel(1)).await()!!
        // The saved availability is read back as a config item whose value is the string "false".
        assertEquals("false", c.data!!.first { it.name == "available" }.value)
    }

    @Test
    fun ioStatusUpdate() {
        val r = repo("farmer1")
        // An objection, which is false, with an empty remark is rejected with 400. With a remark
        // it is accepted.
        assertEquals(400, r.updateIOStatus(UpdateIOStatusRequest(1, false, "")).await().code)
        assertEquals(200, r.updateIOStatus(UpdateIOStatusRequest(1, false, "It is wheat")).await().code)
        // Agreeing, which is true, needs no remark. An unknown survey id gets 404.
        assertEquals(200, r.updateIOStatus(UpdateIOStatusRequest(2, true, null)).await().code)
        assertEquals(404, r.updateIOStatus(UpdateIOStatusRequest(9, true, null)).await().code)
        // The two surveys now read OBJECTED and AGREED, in list order.
        assertEquals(listOf("OBJECTED", "AGREED"), r.getSurveyDetails(GetIOUploadePlotStatusRequest(1)).await().data!!.map { it.status })
    }

    @Test
    fun surveyDetails() {
        val d = repo("farmer1").getSurveyDetails(GetIOUploadePlotStatusRequest(1)).await().data!!
        assertEquals(listOf("12/1 Rice Ramesh Patil", "12/1 Maize Ramesh Patil"), d.map { "${it.surveyNumber} ${it.cropName} ${it.surveyorName}" })
    }

    @Test
    fun exceptions() {
        assertEquals("Exception 1 stored", repo().getExceptions(ExceptionLogModel("NullPointerException")).await().message)
    }

    @Test
    fun markUnableToSurvey() {
        val r = repo()
        // Reason id 9 is unknown and gets 400. Reason 3 is accepted.
        assertEquals(400, r.getMarkUnableToSurvey(MarkUnableToSurveyRequestModel(12, 9, "Water")).await().code)
        assertEquals(200, r.getMarkUnableToSurvey(MarkUnableToSurveyRequestModel(12, 3, "Water logged")).await().code)
        val plots = r.getUserPlotStatus(GetAllPlotDataRequestModel(null, null)).await().data!!
        // Only plot 12, the second in the list, changes to UNABLE_TO_SURVEY. The null filters
        // return the same three plots.
        assertEquals(listOf("PENDING", "UNABLE_TO_SURVEY", "PENDING"), plots.map { it.status })
    }

    @Test
    fun deactivateUser() {
        val r = repo()
        assertEquals(200, r.getDeActiveUser().await().code)
        // The login is not awaited because a refused login delivers no value. The test waits for
        // the toast instead.
        r.getLogInData(login(null))
        waitUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("This user is inactive", ShadowToast.getTextOfLatestToast())
    }
}
