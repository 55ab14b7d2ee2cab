/*
 * Fetches a farmer photo and the user's info details through the RetrofitBuilder client. Each call
 * returns a MutableLiveData that its enqueued callback fills when the reply is HTTP 200. Both
 * callbacks dismiss the BaseActivity dialog first, route network failures to
 * ApiCallHelper.handleFailure and toast on 500. Codes other than 200, 500 and 401 go to
 * showErrorResponse. A 401 gets no handling here, so the LiveData stays unset.
 */
package com.renrirex.agristack.data.repository

import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.renrirex.agristack.data.api.ApiService
import com.renrirex.agristack.data.api.RetrofitBuilder
import com.renrirex.agristack.data.apimodel.RequestFarmerPhotoModel
import com.renrirex.agristack.data.apimodel.ViewFarmerPhotoModel
import com.renrirex.agristack.data.apimodel.ViewMyInfoResponseModel
import com.renrirex.agristack.ui.base.BaseActivity
import helper.ApiCallHelper
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Every callback casts context to BaseActivity, so the context must be one.
 */
class HomeDashboardFragmentRepository(var context: Context) {
    var client: ApiService = RetrofitBuilder.apiService

    fun getViewFarmerPhoto(
        req: RequestFarmerPhotoModel
    ): MutableLiveData<ViewFarmerPhotoModel> {
        // The request model is sent unchanged. The LiveData is returned before the reply arrives,
        // so an observer sees nothing until a 200 comes back.
        val getViewFarmModel: MutableLiveData<ViewFarmerPhotoModel> = ApiCallHelper.createLiveData(context as BaseActivity)
        client.getViewFarmerPhoto(req).enqueue(object : Callback<ViewFarmerPhotoModel> {
            override fun onFailure(call: Call<ViewFarmerPhotoModel>, t: Throwable) {
                (context as BaseActivity).dissmissDialog()
                ApiCallHelper.handleFailure(t, context as BaseActivity)
            }

            override fun onResponse(
                call: Call<ViewFarmerPhotoModel>,
                response: Response<ViewFarmerPhotoModel>
            ) {
                ApiCallHelper.logResponse(call, "call", response, "response", "get response")
                (context as BaseActivity).dissmissDialog()
                // The nested isSuccessful check always holds for 200, because Retrofit treats 200
                // to 299 as successful. A null body still sets the value to null.
                if (response.code() == 200){

                    if (response.isSuccessful){
                        getViewFarmModel.value = response.body()
                    }
                }else if (response.code() == 500){
                    (context as BaseActivity).showToast(
                        "something went wrong please try again late"
                    )
                }else if (response.code() != 401){
                    ApiCallHelper.showErrorResponse(response, StringBuilder(), ':', context as BaseActivity)
                }

            }
        })

        return getViewFarmModel
    }

    /**
     * Takes no arguments, so the request carries nothing from the caller. Replies are handled
     * exactly as in getViewFarmerPhoto.
     */
    fun getViewMyInfoDetails(
    ): MutableLiveData<ViewMyInfoResponseModel> {
        val getViewMyInfo: MutableLiveData<ViewMyInfoResponseModel> = ApiCallHelper.createLiveData(context as BaseActivity)
        client.getViewMyInfoDetails().enqueue(object : Callback<ViewMyInfoResponseModel> {
            override fun onFailure(call: Call<ViewMyInfoResponseModel>, t: Throwable) {
                (context as BaseActivity).dissmissDialog()
                ApiCallHelper.handleFailure(t, context as BaseActivity)
            }

            override fun onResponse(
                call: Call<ViewMyInfoResponseModel>,
                response: Response<ViewMyInfoResponseModel>
            ) {
                ApiCallHelper.logResponse(call, "call", response, "response", "get response")
                (context as BaseActivity).dissmissDialog()
                if (response.code() == 200){

                    if (response.isSuccessful){
                        getViewMyInfo.value = response.body()
                    }
                }else if (response.code() == 500){
                    (context as BaseActivity).showToast(
                        "something went wrong please try again late"
                    )
                }else if (response.code() != 401){
                    ApiCallHelper.showErrorResponse(response, StringBuilder(), ':', context as BaseActivity)
                }

            }
        })

        return getViewMyInfo
    }
}
