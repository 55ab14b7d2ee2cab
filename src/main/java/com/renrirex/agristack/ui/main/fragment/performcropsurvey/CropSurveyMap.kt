package com.renrirex.agristack.ui.main.fragment.performcropsurvey

import android.app.AlertDialog
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.google.gson.Gson
import com.renrirex.agristack.R
import com.renrirex.agristack.application.mPrefs
import com.renrirex.agristack.data.apimodel.MasterListResponse
import com.renrirex.agristack.data.apimodel.Plot
import com.renrirex.agristack.data.repository.AddCropSurveyRepository
import com.renrirex.agristack.ui.base.BaseActivity
import com.renrirex.agristack.ui.base.BaseFragment
import com.renrirex.agristack.ui.main.fragment.auth.MapSurveyClickListener
import com.renrirex.agristack.ui.main.fragment.mytask.AddPointOnMapFragment
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody
import java.io.ByteArrayOutputStream

/** One plot: its crop survey form, and the ways to its disaster survey, unable-to-survey and segments. */
class CropSurveyMap : BaseFragment() {

    private var cropId: Int? = null
    private var sourceId: Int? = null
    private var photo: ByteArray? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_crop_survey_map, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val plot = plot()
        view.findViewById<TextView>(R.id.plot).text = "${plot.surveyNumber} ${plot.ownerName} ${plot.area}"
        view.findViewById<View>(R.id.back).setOnClickListener(MapSurveyClickListener(5))
        val crop = view.findViewById<TextView>(R.id.crop)
        val source = view.findViewById<TextView>(R.id.irrigationSource)
        val area = view.findViewById<EditText>(R.id.area)
        crop.setOnClickListener { pickMaster(crop, "crops") { cropId = it } }
        source.setOnClickListener { pickMaster(source, "irrigationSources") { sourceId = it } }
        view.findViewById<Button>(R.id.photo).setOnClickListener { photo = takePhoto(it as Button) }
        view.findViewById<View>(R.id.submit).setOnClickListener {
            val value = numberIn(area, Double.MIN_VALUE..Double.MAX_VALUE, "Enter the area")
            when {
                cropId == null -> crop.error = "Select the crop"
                sourceId == null -> source.error = "Select the irrigation source"
                value == null -> Unit
                photo == null -> (requireActivity() as BaseActivity).showToast("Take a photo")
                else -> submitSurvey(mapOf("plotId" to plot.plotId, "cropId" to cropId,
                    "irrigationSourceId" to sourceId, "area" to value, "surveyType" to "CROP"), photo!!)
            }
        }
        view.findViewById<View>(R.id.disaster).setOnClickListener { navigate(withPlot(DisasterSurveyConductFragment())) }
        view.findViewById<View>(R.id.reject).setOnClickListener { navigate(withPlot(RejectRemarkFragment())) }
        view.findViewById<View>(R.id.addPoint).setOnClickListener { navigate(withPlot(AddPointOnMapFragment())) }
    }

    companion object {
        /** Back to the task list. */
        @JvmStatic
        fun onViewClick(view: View) {
            FragmentManager.findFragment<CropSurveyMap>(view).parentFragmentManager.popBackStack()
        }
    }
}

/** The plot that this screen was opened with. */
internal fun Fragment.plot(): Plot = Gson().fromJson(requireArguments().getString("plot"), Plot::class.java)

/** fragment, given this screen's plot. */
internal fun Fragment.withPlot(fragment: Fragment) = fragment.also { it.arguments = Bundle(requireArguments()) }

/** Picker of the saved master list under key: the name goes into field, the id to picked. */
internal fun pickMaster(field: TextView, key: String, picked: (Int?) -> Unit) {
    val items = mPrefs.getObject(key, MasterListResponse::class.java)?.data.orEmpty()
    AlertDialog.Builder(field.context).setItems(items.map { it.name }.toTypedArray()) { _, i ->
        field.text = items[i].name
        field.error = null
        picked(items[i].id)
    }.show()
}

/** The field's number when it lies in range; else message as its error, and null. */
internal fun numberIn(field: EditText, range: ClosedRange<Double>, message: String): Double? =
    field.text.toString().toDoubleOrNull()?.takeIf { it in range } ?: null.also { field.error = message }

/** The field's trimmed text; when empty, message as its error, and null. */
internal fun textOf(field: EditText, message: String): String? =
    field.text.toString().trim().ifEmpty { null } ?: null.also { field.error = message }

/** Stands in for the camera: a PNG of a plain green bitmap; the button says it was taken. */
internal fun takePhoto(button: Button): ByteArray {
    val out = ByteArrayOutputStream()
    Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.GREEN) }
        .compress(Bitmap.CompressFormat.PNG, 100, out)
    button.text = "Photo taken"
    return out.toByteArray()
}

/** Sends the survey fields as part "requestModel" and the photo as "images"; back when saved. */
internal fun BaseFragment.submitSurvey(fields: Map<String, Any?>, photo: ByteArray) {
    val model = MultipartBody.Part.createFormData("requestModel", Gson().toJson(fields))
    val image = MultipartBody.Part.createFormData("images", "photo.png", photo.toRequestBody("image/png".toMediaType()))
    AddCropSurveyRepository(requireActivity()).getAddCropSurveyData(model, arrayOf(image)).observe(viewLifecycleOwner) {
        (requireActivity() as BaseActivity).showToast(it?.message.orEmpty())
        if (it?.code == 200) parentFragmentManager.popBackStack()
    }
}
