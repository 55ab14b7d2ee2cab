/*
 * Tests the surveyor's task screens in MainActivity under Robolectric against StubBackend. These
 * cover the task list and availability, crop, disaster and unable-to-survey surveys, segment
 * search, owners, and back buttons. The setup logs surveyor1 in by putting a StubBackend token
 * into mPrefs. It then fetches plots, master lists and the surveyor config through the app's
 * repositories and caches them in mPrefs. show() passes a cached plot to each screen as JSON, and
 * the results are read back from views, toasts and fresh repository calls.
 */
package com.renrirex.agristack.ui

import android.app.ProgressDialog
import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.google.gson.Gson
import com.renrirex.agristack.R
import com.renrirex.agristack.application.mPrefs
import com.renrirex.agristack.await
import com.renrirex.agristack.data.apimodel.AllPlotDataResponse
import com.renrirex.agristack.data.apimodel.GetAllPlotDataRequestModel
import com.renrirex.agristack.data.apimodel.UpdateIOStatusRequest
import com.renrirex.agristack.data.repository.LoginFragmentRepository
import com.renrirex.agristack.data.repository.SplashFragmentRepository
import com.renrirex.agristack.idle
import com.renrirex.agristack.launch
import com.renrirex.agristack.ui.activity.MainActivity
import com.renrirex.agristack.ui.custom_model.CropSurveyConfigBySurveyorModel
import com.renrirex.agristack.ui.main.fragment.farmer.FirstSurveyFragment
import com.renrirex.agristack.ui.main.fragment.mytask.AddPointOnMapFragment
import com.renrirex.agristack.ui.main.fragment.mytask.MyTaskMapFragment
import com.renrirex.agristack.ui.main.fragment.performcropsurvey.CropSurveyMap
import com.renrirex.agristack.ui.main.fragment.performcropsurvey.DisasterSurveyConductFragment
import com.renrirex.agristack.ui.main.fragment.performcropsurvey.RejectRemarkFragment
import com.renrirex.agristack.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import stubs.StubBackend

@RunWith(RobolectricTestRunner::class)
class TaskScreensTest {

    private lateinit var a: MainActivity
    /**
     * A new repository is built on each access, bound to the current activity.
     */
    private val login get() = LoginFragmentRepository(a)

    /** surveyor1's saved session with the plots, masters and assignment, under an empty root screen. */
    @Before
    fun session() {
        a = launch()
        mPrefs.token = StubBackend.tokenFor("surveyor1")
        // Each result is awaited and stored as an object under its key. show() reads "plots" back
        // from here.
        mPrefs.putObject("plots", login.getAllPlotData(GetAllPlotDataRequestModel(null, null)).await())
        mPrefs.putObject("crops", login.getCropList().await())
        mPrefs.putObject("irrigationSources", login.getIrrigationSourceList().await())
        mPrefs.putObject("unableReasons", login.getUnableToSurveyReasonList().await())
        mPrefs.putObject("surveyorConfig", config())
        // commitNow swaps the launched screen for a blank Fragment at once, so every test starts
        // from an empty root screen.
        a.supportFragmentManager.beginTransaction().replace(R.id.container, Fragment()).commitNow()
    }

    /**
     * The config is fetched anew on each call, so the tests see values saved by the screens.
     */
    private fun config() = SplashFragmentRepository(a).getCropSurveyConfigBySurveyor(CropSurveyConfigBySurveyorModel(null)).await()!!

    /**
     * The default is plot 11. first() throws if no cached plot has the id.
     */
    private fun show(f: Fragment, plotId: Int = 11) {
        val plot = mPrefs.getObject("plots", AllPlotDataResponse::class.java).data!!.first { it.plotId == plotId }
        f.arguments = Bundle().apply { putString("plot", Gson().toJson(plot)) }
        a.supportFragmentManager.beginTransaction().replace(R.id.container, f).addToBackStack(null).commit()
        idle()
    }

    /**
     * Views are searched in the whole activity, not just the fragment in the container.
     */
    private fun v(id: Int): View = a.findViewById(id)
    private fun type(id: Int, text: String) = (v(id) as EditText).setText(text)
    private fun click(id: Int) = v(id).performClick().also { idle() }
    /**
     * Only a showing, non-progress dialog counts as a picker.
     */
    private fun picker() = ShadowAlertDialog.getLatestAlertDialog()?.takeIf { it !is ProgressDialog && it.isShowing }

    private fun pick(id: Int, item: Int) {
        click(id)
        waitUntil { picker() != null }
        shadowOf(picker()).clickOnItem(item)
        idle()
    }

    private fun err(id: Int) = (v(id) as TextView).error?.toString()
    private fun toast(text: String) = waitUntil { ShadowToast.getTextOfLatestToast() == text }
    /**
     * This gives each adapter item's toString, or an empty list while the ListView or its adapter
     * is missing.
     */
    private fun rows(id: Int) = a.findViewById<ListView>(id)?.adapter?.let { l -> (0 until l.count).map { l.getItem(it).toString() } }.orEmpty()
    private fun tap(id: Int, row: Int) = a.findViewById<ListView>(id).performItemClick(null, row, 0).also { idle() }
    /**
     * The status is read from the server, not from the cached plots.
     */
    private fun status(plotId: Int) = login.getUserPlotStatus(GetAllPlotDataRequestModel(null, null)).await().data!!.first { it.plotId == plotId }.status

    @Test
    fun myTasksListThePlotsAndSaveAvailabilityForAPickedSeason() {
        show(MyTaskMapFragment())
        waitUntil { rows(R.id.plots).size == 3 }
        assertEquals("14 Mohan Lal 2.0 PENDING", rows(R.id.plots)[2])
        for (available in listOf(true, false)) {
            // The toast is reset so that toast() waits for this round's message, not the last one.
            ShadowToast.reset()
            (v(R.id.available) as CheckBox).isChecked = available
            pick(R.id.availability, 0)
            toast("Availability saved")
            // The config value is a string, so true is compared as "true".
            assertEquals("$available", config().data!!.first { it.name == "available" }.value)
        }
        // The refreshed config is cached before reopening the screen. The checkbox then shows the
        // last saved value, false.
        mPrefs.putObject("surveyorConfig", config())
        show(MyTaskMapFragment())
        assertFalse((v(R.id.available) as CheckBox).isChecked)
    }

    @Test
    fun cropSurveyOfATappedPlotMarksItSurveyedForItsFarmer() {
        show(MyTaskMapFragment())
        waitUntil { rows(R.id.plots).size == 3 }
        // Tapping row 1 opens that plot's crop survey, here plot 12/2.
        tap(R.id.plots, 1)
        assertEquals("12/2 Sita Devi 0.8", (v(R.id.plot) as TextView).text.toString())
        click(R.id.submit)
        assertEquals("Select the crop", err(R.id.crop))
        pick(R.id.crop, 1)
        pick(R.id.irrigationSource, 2)
        // An area of 0 is refused just as an empty area is.
        type(R.id.area, "0")
        click(R.id.submit)
        assertEquals("Enter the area", err(R.id.area))
        type(R.id.area, "0.7")
        click(R.id.photo)
        click(R.id.submit)
        // After submitting, the list row for the plot shows SURVEYED.
        waitUntil { rows(R.id.plots).getOrNull(1) == "12/2 Sita Devi 0.8 SURVEYED" }
        // The test switches to farmer1 and marks surveys 1 and 2 agreed. The new survey 3 is then
        // the one expected on FirstSurveyFragment.
        mPrefs.token = StubBackend.tokenFor("farmer1")
        for (id in 1..2) login.updateIOStatus(UpdateIOStatusRequest(id, true, null)).await()
        show(FirstSurveyFragment())
        waitUntil { (v(R.id.surveyDetails) as TextView).text.startsWith("Survey 3, plot 12/2\nCrop Wheat, area 0.7") }
    }

    @Test
    fun disasterSurveyIsSavedForThePlot() {
        show(DisasterSurveyConductFragment(), 13)
        // Both errors appear together: 150 is above 100 and the remark is empty.
        type(R.id.damage, "150")
        click(R.id.submit)
        assertEquals("Enter the damage, 0 to 100 %", err(R.id.damage))
        assertEquals("Enter a remark", err(R.id.remark))
        type(R.id.damage, "40")
        type(R.id.remark, "Hail")
        click(R.id.photo)
        click(R.id.submit)
        // The toast carries the new survey's id, here 3.
        toast("Survey 3 saved")
        assertEquals("SURVEYED", status(13))
    }

    @Test
    fun unableToSurveyMarksThePlotWithThePickedReason() {
        show(RejectRemarkFragment(), 13)
        type(R.id.remark, "Water everywhere")
        click(R.id.submit)
        assertEquals("Select the reason", err(R.id.reason))
        // Picking reason index 2 lets the submit go through.
        pick(R.id.reason, 2)
        click(R.id.submit)
        toast("Plot marked unable to survey")
        assertEquals("UNABLE_TO_SURVEY", status(13))
    }

    @Test
    fun segmentsAreFoundByTypedLocationAndBySurveyNumber() {
        show(AddPointOnMapFragment())
        // A latitude of 95 is outside -90 to 90, so the search is refused on screen.
        type(R.id.latitude, "95")
        type(R.id.longitude, "73.8567")
        click(R.id.byLocation)
        assertEquals("Enter a latitude, -90 to 90", err(R.id.latitude))
        type(R.id.latitude, "18.5204")
        click(R.id.byLocation)
        // Only the part of each row before ':' is compared.
        waitUntil { rows(R.id.segments).map { it.substringBefore(':') } == listOf("1", "2") }
        type(R.id.villageCode, "101")
        click(R.id.bySurvey)
        // A village code alone is not enough, and the survey number is also required.
        assertEquals("Enter the survey number", err(R.id.surveyNumber))
        type(R.id.surveyNumber, "12/2")
        click(R.id.bySurvey)
        waitUntil { rows(R.id.segments).map { it.substringBefore(':') } == listOf("2") }
    }

    @Test
    fun ownerAddedToAPickedSegmentIsReadBackOnDownload() {
        show(AddPointOnMapFragment())
        click(R.id.download)
        waitUntil { rows(R.id.segments).size == 2 }
        // The owner is added to the second downloaded segment.
        tap(R.id.segments, 1)
        click(R.id.addOwner)
        assertEquals("Enter the owner name", err(R.id.owner))
        type(R.id.owner, "Ravi Kale")
        click(R.id.addOwner)
        toast("Owners added")
        click(R.id.download)
        // A fresh download must show the new owner at the end of that segment's row.
        waitUntil { rows(R.id.segments)[1].endsWith(") Ravi Kale") }
    }

    @Test
    fun backButtonsLeaveEachTaskScreen() {
        for (f in listOf(AddPointOnMapFragment(), MyTaskMapFragment(), CropSurveyMap(), DisasterSurveyConductFragment(), RejectRemarkFragment())) {
            show(f)
            click(R.id.back)
            // The fragment's class name is the failure message, to show which screen did not
            // close.
            assertFalse(f.javaClass.simpleName, f.isAdded)
        }
    }
}
