/*
 * Builds the home screen from two server calls and the saved user. One call fills the info text
 * and the other the photo, and each ignores an answer without data. Four buttons open their
 * screens, and logout calls the server before clearing preferences and starting over at
 * LogInFragment.
 */
package com.renrirex.agristack.ui.main.fragment.dashboard

import android.graphics.BitmapFactory
import android.os.Bundle
import android.util.Base64
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.renrirex.agristack.R
import com.renrirex.agristack.application.mPrefs
import com.renrirex.agristack.data.apimodel.LoginData
import com.renrirex.agristack.data.apimodel.RequestFarmerPhotoModel
import com.renrirex.agristack.data.repository.HomeDashboardFragmentRepository
import com.renrirex.agristack.data.repository.LogoutRepository
import com.renrirex.agristack.ui.base.BaseFragment
import com.renrirex.agristack.ui.custom_model.UserLogoutModel
import com.renrirex.agristack.ui.main.fragment.auth.LogInFragment
import com.renrirex.agristack.ui.main.fragment.farmer.AadharDetailsFragment
import com.renrirex.agristack.ui.main.fragment.farmer.FirstSurveyFragment
import com.renrirex.agristack.ui.main.fragment.mytask.MyTaskMapFragment

/** The home screen: the user's info and photo, the ways on, and logout. */
class HomeDashboardFragment : BaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_home_dashboard, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val repo = HomeDashboardFragmentRepository(requireActivity())
        val user = mPrefs.getObject("user", LoginData::class.java)
        repo.getViewMyInfoDetails().observe(viewLifecycleOwner) { response ->
            val info = response?.data ?: return@observe
            // Null parts are skipped, so a record with only a full name and a mobile number shows
            // two lines.
            view.findViewById<TextView>(R.id.info).text =
                listOfNotNull(info.fullName, info.userName, info.mobileNumber, info.email).joinToString("\n")
        }
        // The photo arrives as Base64 text. decodeByteArray returns null for bytes that are not an
        // image, which leaves the ImageView empty.
        repo.getViewFarmerPhoto(RequestFarmerPhotoModel(user?.userId)).observe(viewLifecycleOwner) { response ->
            val bytes = Base64.decode(response?.photo ?: return@observe, Base64.DEFAULT)
            view.findViewById<ImageView>(R.id.photo).setImageBitmap(BitmapFactory.decodeByteArray(bytes, 0, bytes.size))
        }
        // Constructor references build a new fragment on each click rather than reusing one.
        mapOf<Int, () -> Fragment>(
            R.id.myTask to ::MyTaskMapFragment, R.id.firstSurvey to ::FirstSurveyFragment,
            R.id.profile to ::ProfileFragment, R.id.aadharDetails to ::AadharDetailsFragment,
        ).forEach { (id, screen) -> view.findViewById<View>(id).setOnClickListener { navigate(screen()) } }
        view.findViewById<View>(R.id.logout).setOnClickListener {
            // The observer ignores the answer, so preferences are cleared as soon as any response
            // arrives.
            LogoutRepository(requireActivity()).getLogout(UserLogoutModel(user?.userName)).observe(viewLifecycleOwner) {
                mPrefs.clear()
                startOver(LogInFragment())
            }
        }
    }
}
