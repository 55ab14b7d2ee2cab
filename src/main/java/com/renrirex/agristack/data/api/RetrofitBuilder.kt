package com.renrirex.agristack.data.api

import android.os.Handler
import android.os.Looper
import com.renrirex.agristack.R
import com.renrirex.agristack.application.App
import com.renrirex.agristack.application.mPrefs
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/** The farmer server, at the base URL that the setting base_url names. */
object RetrofitBuilder {
    val apiService: ApiService = build(R.string.base_url)

    /** A client that sends the session's token and calls back on the main thread. */
    fun build(baseUrlId: Int): ApiService {
        val client = OkHttpClient.Builder()
            .addInterceptor { chain ->
                val request = chain.request().newBuilder()
                mPrefs.token?.let { request.header("Authorization", "Bearer $it") }
                chain.proceed(request.build())
            }
            .build()
        return Retrofit.Builder()
            .baseUrl(App.instance.getString(baseUrlId))
            .client(client)
            .callbackExecutor { Handler(Looper.getMainLooper()).post(it) }
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(ApiService::class.java)
    }
}
