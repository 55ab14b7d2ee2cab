/*
 * Runs the plot's damage survey form, which takes a damage percentage, a remark and one photo. The
 * photo button stores the bytes from takePhoto in photo. On submit, both fields are validated
 * first and the photo is checked after that. The plot id, the survey type "DISASTER" and the two
 * values then go to submitSurvey along with those bytes. The static onViewClick and the back
 * listener both leave the form.
 */
package com.renrirex.agristack.ui.main.fragment.performcropsurvey

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import androidx.fragment.app.FragmentManager
import com.renrirex.agristack.R
import com.renrirex.agristack.ui.base.BaseActivity
import com.renrirex.agristack.ui.base.BaseFragment
import com.renrirex.agristack.ui.main.fragment.auth.MapSurveyClickListener

/** Damage survey of the plot: damage %, remark and a photo. */
class DisasterSurveyConductFragment : BaseFragment() {

    /**
     * Starts as null and is replaced on each photo press, so a later null from takePhoto clears an
     * earlier photo.
     */
    private var photo: ByteArray? = null

    /**
     * attachToRoot is false because the fragment manager adds the returned view to container
     * itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_disaster_survey_conduct, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<View>(R.id.back).setOnClickListener(MapSurveyClickListener(6))
        // The cast holds because the view was looked up as a Button.
        view.findViewById<Button>(R.id.photo).setOnClickListener { photo = takePhoto(it as Button) }
        view.findViewById<View>(R.id.submit).setOnClickListener {
            // Both fields are read before the when, so an invalid damage still lets the remark be
            // checked in the same press. The range is inclusive: 0 and 100 pass, 100.5 does not.
            val damage = numberIn(view.findViewById(R.id.damage), 0.0..100.0, "Enter the damage, 0 to 100 %")
            val remark = textOf(view.findViewById<EditText>(R.id.remark), "Enter a remark")
            when {
                // A null from either helper means that field was not accepted, so nothing else
                // happens on this press.
                damage == null || remark == null -> Unit
                // Reached only with valid fields. For example, damage 40 and a remark with no
                // photo gives the "Take a photo" toast and no submission.
                photo == null -> (requireActivity() as BaseActivity).showToast("Take a photo")
                else -> submitSurvey(mapOf("plotId" to plot().plotId, "surveyType" to "DISASTER",
                    "damagePercent" to damage, "remark" to remark), photo!!)
            }
        }
    }

    companion object {
        /** Back to the plot. */
        @JvmStatic
        fun onViewClick(view: View) {
            // findFragment throws IllegalStateException when the view is not inside a fragment.
            FragmentManager.findFragment<DisasterSurveyConductFragment>(view).parentFragmentManager.popBackStack()
        }
    }
}
