/*
 * Uploads a crop survey as a multipart request, made of a nullable request part and an array of
 * image parts, and hands the parsed reply back through LiveData. The LiveData is returned at once,
 * before the network call finishes. The Retrofit callback later dismisses the progress dialog. It
 * then either posts the body or sends the status code to a toast, the session-expired flow or the
 * shared error display. The context must be a BaseActivity, since every branch casts it.
 */
package com.renrirex.agristack.data.repository

import helper.ApiCallHelper
import android.content.Context
import android.content.Intent
import androidx.lifecycle.MutableLiveData
import com.renrirex.agristack.R
import com.renrirex.agristack.application.mPrefs
import com.renrirex.agristack.data.api.ApiService
import com.renrirex.agristack.data.api.RetrofitBuilderNew
import com.renrirex.agristack.data.apimodel.AddCropSurveyResponse
import com.renrirex.agristack.ui.activity.MainActivity
import com.renrirex.agristack.ui.base.BaseActivity
import okhttp3.MultipartBody
import retrofit2.Call
import retrofit2.Response

class AddCropSurveyRepository(var context: Context) {

    var client: ApiService = RetrofitBuilderNew.apiService

    fun getAddCropSurveyData(
        requestModel: MultipartBody.Part?, imageData: Array<MultipartBody.Part>
    ): MutableLiveData<AddCropSurveyResponse> {
        // Observers receive a value only on a 200 reply; for every other code and for failures
        // this LiveData is never set, so those outcomes reach the user only through dialogs and
        // toasts.
        val data: MutableLiveData<AddCropSurveyResponse> =
            ApiCallHelper.createLiveData(context as BaseActivity)
        // creating a call and calling the api
        val call = client.addCropSurveyData(requestModel, imageData)

        call.enqueue(object : retrofit2.Callback<AddCropSurveyResponse?> {

            override fun onResponse(
                call: Call<AddCropSurveyResponse?>,
                response: Response<AddCropSurveyResponse?>
            ) {
                // used for hide the progress dialog
                (context as BaseActivity).dissmissDialog()
                // Only exactly 200 gets through. Codes like 201 or 204 fall through to showErrorResponse
                // even though isSuccessful is true for them.
                if (response.code() == 200) {
                    if (response.isSuccessful) {
                        // Retrofit delivers Android callbacks on the main thread, which setValue
                        // requires; the body can still be null if the reply had none.
                        data.value = response.body()
                    }
                } else if (response.code() == 500) {
                    (context as BaseActivity).showToast("something went wrong please try again late")
                } else if (response.code() == 401) {
                    ApiCallHelper.showMessageDialog(
                        context.resources, R.string.sessionExpire, "getString(...)", context as BaseActivity, false
                    ).setSessionOut(true)
                    mPrefs.setRegister(false)
                    // CLEAR_TASK together with NEW_TASK removes every activity in the current
                    // task, so after the session expires Back cannot return to this screen.
                    val intent = Intent(context, MainActivity::class.java)
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    context.startActivity(intent)
                } else if (response.code() == 404) {
                    (context as BaseActivity).showToast(response.message().toString())
                } else {
                    // Any code not matched above ends here, for example 403 or 422.
                    ApiCallHelper.showErrorResponse(response, StringBuilder(), ':', context as BaseActivity)
                }
            }

            override fun onFailure(call: Call<AddCropSurveyResponse?>, t: Throwable) {
                (context as BaseActivity).dissmissDialog()
                // Reached for transport problems such as no connection or a timeout, and when the
                // reply body cannot be converted; there is no status code in this case.
                ApiCallHelper.handleFailure(t, context as BaseActivity)
            }
        })
        return data
    }
}
