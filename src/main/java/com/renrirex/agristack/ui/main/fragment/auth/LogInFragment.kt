/*
 * Drives login from the typed user name and password through to the dashboard. Login sends them
 * with the device's ANDROID_ID, and onLoginResponse then branches. Code 201 offers to move the
 * user to this device. A user whose password was never changed goes to CreatePasswordFragment in
 * change mode. Any other answer with data saves the user and asks for a token. onTokenResponse
 * stores the token and starts downloadMasters, which fires nineteen downloads; each handler passes
 * its response to save, which stores it under a fixed key and shows the dashboard after the last
 * one.
 */
package com.renrirex.agristack.ui.main.fragment.auth

import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Bundle
import android.provider.Settings
import android.text.method.PasswordTransformationMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.lifecycle.LiveData
import com.renrirex.agristack.R
import com.renrirex.agristack.application.mPrefs
import com.renrirex.agristack.data.apimodel.*
import com.renrirex.agristack.data.repository.BankRepository
import com.renrirex.agristack.data.repository.LoginFragmentRepository
import com.renrirex.agristack.data.repository.SplashFragmentRepository
import com.renrirex.agristack.ui.base.BaseActivity
import com.renrirex.agristack.ui.base.BaseFragment
import com.renrirex.agristack.ui.custom_model.CropSurveyConfigBySurveyorModel
import com.renrirex.agristack.ui.main.fragment.dashboard.HomeDashboardFragment

/** User name and password; the login, its token and the master downloads. */
class LogInFragment : BaseFragment() {

    /**
     * Bound in onViewCreated; handlers read these fields when each answer arrives, so the token
     * request uses the password text as it is at that moment.
     */
    lateinit var userName: EditText
    lateinit var password: EditText

    /** Master downloads still to come before the dashboard. */
    var pending = 0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_log_in, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        userName = view.findViewById(R.id.userName)
        password = view.findViewById(R.id.password)
        // List order gives each LogInClickListener its index.
        listOf(R.id.login, R.id.showPassword, R.id.forgotPassword, R.id.signUp, R.id.linkMobile, R.id.exit)
            .forEachIndexed { i, id -> view.findViewById<View>(id).setOnClickListener(LogInClickListener(this, i)) }
    }

    /** The typed user name. */
    fun name() = userName.text.toString().trim()

    /**
     * Builds a new repository on every call; downloadMasters keeps one for most of its requests.
     */
    fun repo() = LoginFragmentRepository(requireActivity())

    /** The device id that the server ties the user to. */
    fun deviceId(): String? = Settings.Secure.getString(requireContext().contentResolver, Settings.Secure.ANDROID_ID)

    /** Starts every master download, each observed under its LogInObserver id. */
    fun downloadMasters() {
        val repo = repo()
        // This is the user saved by onLoginResponse before the token request; a missing village
        // code becomes 0 for the unit download.
        val user = mPrefs.getObject("user", LoginData::class.java)
        // Ids run from 1 to 20 without 5, which the login request uses, while 0 is the token's;
        // nineteen calls in all.
        val calls = listOf<Pair<Int, LiveData<*>>>(
            1 to repo.getIrrigationSourceList(), 2 to repo.getCropCategoryList(), 3 to repo.getSeasonList(),
            4 to repo.getCropStatusList(), 6 to repo.getIrrigationList(), 7 to repo.getConfigData(),
            8 to repo.getUnitTypeList(), 9 to repo.getCurrentSeason(), 10 to repo.getCropTypeList(),
            11 to repo.getNATypeList(), 12 to repo.getCropList(), 13 to repo.getCropVarietyList(),
            14 to repo.getUnitByVillage(user?.villageCode ?: 0), 15 to repo.getUnableToSurveyReasonList(),
            16 to repo.getAllPlotData(GetAllPlotDataRequestModel(null, null)),
            17 to SplashFragmentRepository(requireActivity()).getCropSurveyConfigBySurveyor(CropSurveyConfigBySurveyorModel(user?.userId)),
            18 to SplashFragmentRepository(requireActivity()).getFlexibleSurveyReasons(), 19 to repo.getYearList(),
            20 to BankRepository(requireActivity()).getBankList(),
        )
        // Set before any observer is attached, because LiveData can hand an already-held value to
        // a new observer at once, and save would then count down from a stale total.
        pending = calls.size
        // Each observer is tied to the view's lifecycle, so answers are not delivered once the
        // view is destroyed.
        calls.forEach { (id, data) -> data.observe(viewLifecycleOwner, LogInObserver(this, id)) }
    }

    /** Saves one download under key; after the last one, shows the dashboard. */
    fun save(key: String, value: Any?) {
        // Stored even when the response is null; it still counts as done.
        mPrefs.putObject(key, value)
        // For example, with 19 pending, the first 18 saves return here and the 19th reaches 0 and
        // goes on.
        if (--pending > 0) return
        (requireActivity() as BaseActivity).dissmissDialog()
        // The login screens leave the back stack, so Back from the dashboard does not return here.
        startOver(HomeDashboardFragment())
    }

    companion object {
        /** Login: checks both fields, then sends them with the device id. */
        @JvmStatic
        fun onFirstButtonClick(fragment: LogInFragment, view: View) {
            // The name is checked trimmed and the password as typed; only the first empty field
            // gets an error.
            if (fragment.name().isEmpty()) {
                fragment.userName.error = "Enter user name"
            } else if (fragment.password.text.isEmpty()) {
                fragment.password.error = "Enter password"
            } else {
                // Index 5 observes the login answer.
                fragment.repo().getLogInData(LoginRequestModel(fragment.name(), fragment.password.text.toString(), fragment.deviceId()))
                    .observe(fragment.viewLifecycleOwner, LogInObserver(fragment, 5))
            }
        }

        /** Shows or hides the password. */
        @JvmStatic
        fun onSecondButtonClick(fragment: LogInFragment, view: View) {
            fragment.password.togglePassword()
        }

        /** Opens ForgotPassword. */
        @JvmStatic
        fun onThirdButtonClick(fragment: LogInFragment, view: View) {
            fragment.navigate(ForgotPasswordFragment())
        }

        /** Opens SignUp. */
        @JvmStatic
        fun onFourthButtonClick(fragment: LogInFragment, view: View) {
            fragment.navigate(SignUpFragment())
        }

        /** Opens LinkMobileNumber. */
        @JvmStatic
        fun onFifthButtonClick(fragment: LogInFragment, view: View) {
            fragment.navigate(LinkMobileNumberFragment())
        }

        /** Closes the app. */
        @JvmStatic
        fun onSixthButtonClick(fragment: LogInFragment, view: View) {
            fragment.requireActivity().finish()
        }

        /** OK of "registered on another device": logs in moving the user to this device. */
        @JvmStatic
        fun onDialogClick(fragment: LogInFragment, dialog: DialogInterface, which: Int) {
            // Sends the same name, password and device id again as a request that moves the user
            // to this device.
            fragment.repo().getNewlogInIMEIData(NewIMEILoginRequestModel(fragment.name(), fragment.password.text.toString(), fragment.deviceId()))
                .observe(fragment.viewLifecycleOwner, LinkMobileNumberLoginObserver(fragment, true, fragment.name()))
        }

        /** The login from this device goes on as a login. */
        @JvmStatic
        fun onLoginAttemptResponse(userName: String?, fragment: LogInFragment, flag: Boolean, response: LoginResponse?) {
            // Passes straight to onLoginResponse, so the moved login takes the same branches as a
            // normal one.
            onLoginResponse(fragment, response)
        }

        /** Keeps the token and starts the master downloads. */
        @JvmStatic
        fun onTokenResponse(fragment: LogInFragment, response: TokenResponse?) {
            // A null response or token ends here: nothing is stored and no download starts.
            mPrefs.token = response?.token ?: return
            // The token is stored before downloadMasters begins its requests.
            mPrefs.sessionOut = false
            fragment.downloadMasters()
        }

        @JvmStatic
        fun onIrrigationSourceResponse(fragment: LogInFragment, response: IrrigationSourceResponse?) {
            fragment.save("irrigationSources", response)
        }

        @JvmStatic
        fun onCropCategoryResponse(fragment: LogInFragment, response: CropCategoryResponse?) {
            fragment.save("cropCategories", response)
        }

        @JvmStatic
        fun onSeasonResponse(fragment: LogInFragment, response: SeasonResponse?) {
            fragment.save("seasons", response)
        }

        @JvmStatic
        fun onCropStatusResponse(fragment: LogInFragment, response: CropStatusResponse?) {
            fragment.save("cropStatuses", response)
        }

        /** Other device: asks to move; first login: change the password; else gets the token. */
        @JvmStatic
        fun onLoginResponse(fragment: LogInFragment, response: LoginResponse?) {
            val data = response?.data
            // On code 201, OK goes on through DialogClickListener index 0, while Cancel only
            // closes the alert.
            if (response?.code == 201) {
                AlertDialog.Builder(fragment.requireActivity()).setTitle(R.string.alert).setMessage(response.message)
                    .setPositiveButton(R.string.ok, DialogClickListener(fragment, 0)).setNegativeButton("Cancel", null).show()
            } else if (data?.isPasswordChanged == false) {
                // Only an explicit false leads here; the typed password is passed as the old one
                // to prefill the change form.
                fragment.navigate(CreatePasswordFragment.changeMode(data.userName, fragment.password.text.toString()))
            } else if (data != null) {
                // Saved before the token request because downloadMasters reads it back.
                mPrefs.putObject("user", data)
                // The token is requested with the user name from the server's data and the typed
                // password; index 0 observes it.
                fragment.repo().getTokenData(TokenRequestModel(data.userName, fragment.password.text.toString()), true)
                    .observe(fragment.viewLifecycleOwner, LogInObserver(fragment, 0))
            }
        }

        @JvmStatic
        fun onIrrigationResponse(fragment: LogInFragment, response: IrrigationResponse?) {
            fragment.save("irrigations", response)
        }

        @JvmStatic
        fun onConfigResponse(fragment: LogInFragment, response: ConfigResponse?) {
            fragment.save("config", response)
        }

        @JvmStatic
        fun onUnitTypeResponse(fragment: LogInFragment, response: UnitTypeResponse?) {
            fragment.save("unitTypes", response)
        }

        @JvmStatic
        fun onCurrentSeasonResponse(fragment: LogInFragment, response: CurrentSeasonResponse?) {
            fragment.save("currentSeason", response)
        }

        @JvmStatic
        fun onCropTypeResponse(fragment: LogInFragment, response: CropTypeResponse?) {
            fragment.save("cropTypes", response)
        }

        @JvmStatic
        fun onNaTypeResponse(fragment: LogInFragment, response: NATypeResponse?) {
            fragment.save("naTypes", response)
        }

        @JvmStatic
        fun onCropResponse(fragment: LogInFragment, response: CropResponse?) {
            fragment.save("crops", response)
        }

        @JvmStatic
        fun onCropVarietyResponse(fragment: LogInFragment, response: CropVarietyResponse?) {
            fragment.save("cropVarieties", response)
        }

        @JvmStatic
        fun onUnitNameByVillageResponse(fragment: LogInFragment, response: UnitNameByVillageResponse?) {
            // Holds the unit for the user's village, fetched with code 0 when none was stored.
            fragment.save("unit", response)
        }

        @JvmStatic
        fun onUnableToSurveyReasonResponse(fragment: LogInFragment, response: UnableToSurveyReasonResponse?) {
            fragment.save("unableReasons", response)
        }

        @JvmStatic
        fun onAllPlotDataResponse(fragment: LogInFragment, response: AllPlotDataResponse?) {
            fragment.save("plots", response)
        }

        @JvmStatic
        fun onSecondConfigResponse(fragment: LogInFragment, response: ConfigResponse?) {
            // Same type as the config download but kept under its own key, so neither overwrites
            // the other.
            fragment.save("surveyorConfig", response)
        }

        @JvmStatic
        fun onFlexibleSurveyResponse(fragment: LogInFragment, response: FlexibleSurveyResponse?) {
            fragment.save("flexibleReasons", response)
        }

        @JvmStatic
        fun onYearResponse(fragment: LogInFragment, response: YearResponse?) {
            fragment.save("years", response)
        }

        @JvmStatic
        fun onBankResponse(fragment: LogInFragment, response: BankResponse?) {
            fragment.save("banks", response)
        }
    }
}

/** Shows or hides the field's text. */
fun EditText.togglePassword() {
    // A null transformation shows plain text, and any other method is replaced by masking; so the
    // first call unmasks a masked field.
    transformationMethod = if (transformationMethod is PasswordTransformationMethod) null else PasswordTransformationMethod.getInstance()
}
