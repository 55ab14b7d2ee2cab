/*
 * Wraps the language-update API request in a LiveData that runs on the IO dispatcher and emits
 * whatever ApiCallHelper.callApi returns.
 */
package com.renrirex.agristack.data.repository

import helper.ApiCallHelper
import android.content.Context
import androidx.lifecycle.liveData
import com.renrirex.agristack.data.api.ApiService
import com.renrirex.agristack.data.api.RetrofitBuilderNew
import com.renrirex.agristack.data.apimodel.UpdateLanguageReqModel
import com.renrirex.agristack.ui.base.BaseActivity
import kotlinx.coroutines.Dispatchers

class LanguageRepository(var context:Context){
    var client: ApiService = RetrofitBuilderNew.apiService

    fun updateLanguage(updateLanguageReqModel: UpdateLanguageReqModel)= liveData(Dispatchers.IO){
        // The context passed to the constructor must be a BaseActivity, or this cast throws when
        // the LiveData block runs.
        emit(ApiCallHelper.callApi(context as BaseActivity,
            client.updateLanguage(updateLanguageReqModel)))
    }
}
