/*
 * Finds segments through SplashFragmentRepository by typed coordinates or by village code and
 * survey number, or downloads those of the saved user's village. All three answers pass through
 * one show step, which keeps the list in segments and fills the ListView. Tapping a row keeps that
 * segment in picked. Add owner sends the typed name for it. The back button uses a
 * MapSurveyClickListener built with 3, and onViewClick pops the back stack of the fragment that
 * owns the view.
 */
package com.renrirex.agristack.ui.main.fragment.mytask

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.ListView
import androidx.fragment.app.FragmentManager
import com.renrirex.agristack.R
import com.renrirex.agristack.application.mPrefs
import com.renrirex.agristack.data.apimodel.GetSegmentBySurveyRequestModel
import com.renrirex.agristack.data.apimodel.GetSegmentDataByNearByModel
import com.renrirex.agristack.data.apimodel.LoginData
import com.renrirex.agristack.data.apimodel.Segment
import com.renrirex.agristack.data.apimodel.SegmentBySurveyResponse
import com.renrirex.agristack.data.apimodel.SegmentOwnersRequest
import com.renrirex.agristack.data.repository.SplashFragmentRepository
import com.renrirex.agristack.ui.base.BaseActivity
import com.renrirex.agristack.ui.base.BaseFragment
import com.renrirex.agristack.ui.main.fragment.auth.MapSurveyClickListener
import com.renrirex.agristack.ui.main.fragment.performcropsurvey.numberIn
import com.renrirex.agristack.ui.main.fragment.performcropsurvey.textOf

/** Segments found by typed coordinates or survey number, or downloaded; owners added to one. */
class AddPointOnMapFragment : BaseFragment() {

    /**
     * Mirrors the rows shown, so a tapped position indexes straight into it.
     */
    private var segments: List<Segment> = emptyList()
    /**
     * Stays set until another row is tapped, even after a new search replaces the list.
     */
    private var picked: Segment? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_add_point_on_map, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<View>(R.id.back).setOnClickListener(MapSurveyClickListener(3))
        val repo = SplashFragmentRepository(requireActivity())
        val list = view.findViewById<ListView>(R.id.segments)
        val owner = view.findViewById<EditText>(R.id.owner)
        // A null answer counts as empty; it shows the segment_dialog toast and an empty list.
        val show = { found: List<Segment>? ->
            segments = found.orEmpty()
            if (segments.isEmpty()) toast(getString(R.string.segment_dialog))
            list.adapter = ArrayAdapter(requireContext(), android.R.layout.simple_list_item_1, segments.map {
                "${it.segmentId}: ${it.surveyNumber} (${it.latitude}, ${it.longitude}) ${it.owners.orEmpty().joinToString()}"
            })
        }
        val shown = { response: SegmentBySurveyResponse? -> show(response?.data) }
        view.findViewById<View>(R.id.byLocation).setOnClickListener {
            // Both fields are checked before the test, so each bad one shows its own error at the
            // same time.
            val lat = numberIn(view.findViewById(R.id.latitude), -90.0..90.0, "Enter a latitude, -90 to 90")
            val lon = numberIn(view.findViewById(R.id.longitude), -180.0..180.0, "Enter a longitude, -180 to 180")
            if (lat != null && lon != null) {
                repo.getSegmentInformationByLocation(GetSegmentDataByNearByModel(lat, lon), true).observe(viewLifecycleOwner, shown)
            }
        }
        view.findViewById<View>(R.id.bySurvey).setOnClickListener {
            // The value is truncated by toInt, so 12.7 passes the range and is sent as 12; 0 fails
            // the range.
            val village = numberIn(view.findViewById(R.id.villageCode), 1.0..Int.MAX_VALUE.toDouble(), "Enter the village code")
            val number = textOf(view.findViewById(R.id.surveyNumber), "Enter the survey number")
            if (village != null && number != null) {
                repo.getSegmentInformationBySurveyData(GetSegmentBySurveyRequestModel(village.toInt(), number), true)
                    .observe(viewLifecycleOwner, shown)
            }
        }
        view.findViewById<View>(R.id.download).setOnClickListener {
            // Falls back to 0 when no user is saved or it has no village code.
            val village = mPrefs.getObject("user", LoginData::class.java)?.villageCode ?: 0
            repo.getSegmentInformationData(village).observe(viewLifecycleOwner) { show(it?.data) }
        }
        list.setOnItemClickListener { _, _, position, _ ->
            picked = segments[position]
            owner.hint = "Owner name of segment ${picked?.segmentId}"
        }
        view.findViewById<View>(R.id.addOwner).setOnClickListener {
            // A missing name is reported before a missing segment.
            val name = textOf(owner, "Enter the owner name") ?: return@setOnClickListener
            val segment = picked ?: return@setOnClickListener toast("Pick a segment")
            // One owner is sent as a one-item list; the toast shows the message, or nothing when
            // there is none.
            repo.addSegmentInformationData(listOf(SegmentOwnersRequest(segment.segmentId, name)))
                .observe(viewLifecycleOwner) { toast(it?.message.orEmpty()) }
        }
    }

    private fun toast(message: String) = (requireActivity() as BaseActivity).showToast(message)

    companion object {
        /** Back to the plot. */
        @JvmStatic
        fun onViewClick(view: View) {
            // Works from any view inside this fragment, as findFragment walks up to it.
            FragmentManager.findFragment<AddPointOnMapFragment>(view).parentFragmentManager.popBackStack()
        }
    }
}
