package com.renrirex.agristack

import android.os.Looper
import androidx.lifecycle.LiveData
import com.renrirex.agristack.application.App
import com.renrirex.agristack.ui.activity.MainActivity
import org.junit.Assert.fail
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import stubs.StubBackend
import java.net.URL

/** Starts the stub backend on the port of the base_url setting, with its seed state. */
fun startBackend() {
    StubBackend.start(URL(App.instance.getString(R.string.base_url)).port)
    StubBackend.reset()
}

/** The app as a user starts it, against a freshly seeded stub backend. */
fun launch(): MainActivity {
    startBackend()
    return Robolectric.buildActivity(MainActivity::class.java).setup().get().also { idle() }
}

/** Runs what the main looper holds. */
fun idle() = shadowOf(Looper.getMainLooper()).idle()

/** Lets the network and the main looper run until done() holds; fails after about 10 s. */
fun waitUntil(done: () -> Boolean) {
    repeat(1000) {
        idle()
        if (done()) return
        Thread.sleep(10)
    }
    fail("timed out")
}

/** The first value that the call's live data delivers. */
fun <T> LiveData<T>.await(): T {
    val values = mutableListOf<T>()
    observeForever { values.add(it) }
    waitUntil { values.isNotEmpty() }
    return values[0]
}
