/*
 * Lists the surveyor's plots saved under "plots", first with their own statuses. getUserPlotStatus
 * then overrides each status by plot id for the season and year of the saved surveyor config.
 * Tapping a plot opens CropSurveyMap with that plot as JSON. The availability button loads the
 * seasons and sends the checkbox state for the season picked. The back button uses a
 * MapSurveyClickListener built with 4.
 */
package com.renrirex.agristack.ui.main.fragment.mytask

import android.app.AlertDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.CheckBox
import android.widget.ListView
import androidx.fragment.app.FragmentManager
import com.google.gson.Gson
import com.renrirex.agristack.R
import com.renrirex.agristack.application.mPrefs
import com.renrirex.agristack.data.apimodel.AllPlotDataResponse
import com.renrirex.agristack.data.apimodel.ConfigResponse
import com.renrirex.agristack.data.apimodel.GetAllPlotDataRequestModel
import com.renrirex.agristack.data.apimodel.SurveyAvailabilityModel
import com.renrirex.agristack.data.repository.AvailableRepository
import com.renrirex.agristack.data.repository.LoginFragmentRepository
import com.renrirex.agristack.ui.base.BaseActivity
import com.renrirex.agristack.ui.base.BaseFragment
import com.renrirex.agristack.ui.main.fragment.auth.MapSurveyClickListener
import com.renrirex.agristack.ui.main.fragment.performcropsurvey.CropSurveyMap

/** The surveyor's assigned plots with their statuses; availability for a season. */
class MyTaskMapFragment : BaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_my_task_map, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<View>(R.id.back).setOnClickListener(MapSurveyClickListener(4))
        val list = view.findViewById<ListView>(R.id.plots)
        // An empty list when nothing is saved, so the list shows no rows.
        val plots = mPrefs.getObject("plots", AllPlotDataResponse::class.java)?.data.orEmpty()
        // A plot without an entry in the map keeps its saved status; a plot id of 5 mapped to
        // "DONE" shows DONE.
        val show = { statuses: Map<Int?, String?> ->
            list.adapter = ArrayAdapter(requireContext(), android.R.layout.simple_list_item_1, plots.map {
                "${it.surveyNumber} ${it.ownerName} ${it.area} ${statuses[it.plotId] ?: it.status}"
            })
        }
        // The rows appear at once from saved data, before the status call answers.
        show(emptyMap())
        list.setOnItemClickListener { _, _, position, _ ->
            navigate(CropSurveyMap().also {
                // CropSurveyMap's plot() reads this JSON back under the same key.
                it.arguments = Bundle().apply { putString("plot", Gson().toJson(plots[position])) }
            })
        }
        LoginFragmentRepository(requireActivity())
            .getUserPlotStatus(GetAllPlotDataRequestModel(config("seasonId")?.toIntOrNull(), config("year")))
            .observe(viewLifecycleOwner) { status -> show(status?.data.orEmpty().associate { it.plotId to it.status }) }
        val available = view.findViewById<CheckBox>(R.id.available)
        // Checked only when the setting reads "true" in any case; a missing setting gives false.
        available.isChecked = config("available").toBoolean()
        view.findViewById<View>(R.id.availability).setOnClickListener {
            // The checkbox is read at tap time, so changes made after the view opened are sent.
            pickSeason(available.isChecked)
        }
    }

    /** The surveyor's assignment setting called name. */
    private fun config(name: String) =
        mPrefs.getObject("surveyorConfig", ConfigResponse::class.java)?.data?.firstOrNull { it.name == name }?.value

    /** Season list → picker → availability for the picked season. */
    private fun pickSeason(available: Boolean) {
        // A null answer gives an empty picker; the picked index points into the same list, so its
        // id matches the name shown.
        AvailableRepository(requireActivity()).getSeasonList().observe(viewLifecycleOwner) { seasons ->
            val items = seasons?.data.orEmpty()
            AlertDialog.Builder(requireContext()).setTitle("Season").setItems(items.map { it.name }.toTypedArray()) { _, i ->
                LoginFragmentRepository(requireActivity())
                    .getSurveyorAvailabilityData(SurveyAvailabilityModel(items[i].id, config("year"), available))
                    .observe(viewLifecycleOwner) { (requireActivity() as BaseActivity).showToast(it?.message.orEmpty()) }
            }.show()
        }
    }

    companion object {
        /** Back to the dashboard. */
        @JvmStatic
        fun onViewClick(view: View) {
            // Pops the back stack of the fragment that owns the view, returning to the previous
            // screen.
            FragmentManager.findFragment<MyTaskMapFragment>(view).parentFragmentManager.popBackStack()
        }
    }
}
