package com.renrirex.agristack.application

import android.app.Application

/** The app's preferences, set once the application starts. */
lateinit var mPrefs: AppPreference

class App : Application() {

    override fun onCreate() {
        super.onCreate()
        instance = this
        mPrefs = AppPreference(this)
    }

    companion object {
        lateinit var instance: App
    }
}
