package com.renrirex.agristack.data.api

import com.renrirex.agristack.R

/** The survey server, at the base URL that the setting base_url_new names. */
object RetrofitBuilderNew {
    val apiService: ApiService = RetrofitBuilder.build(R.string.base_url_new)
}
