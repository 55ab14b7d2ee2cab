/*
 * Runs MainActivity against StubBackend and prints each fragment's visible texts. A lifecycle
 * callback fires as soon as each fragment's view is created. The main looper is then idled for
 * about 3 seconds so that replies and screen changes can settle. Finally the window is drawn into
 * a PNG.
 */
package com.renrirex.agristack

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.renrirex.agristack.application.App
import com.renrirex.agristack.ui.activity.MainActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import stubs.StubBackend
import java.io.File
import java.net.URL

/**
 * The start: `mvn -B test -Dtest=StartApp` starts the stub backend on the port of the base_url
 * setting, runs MainActivity under Robolectric, prints the texts of each screen it shows and saves
 * the last one as target/screen.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {

    @Test
    fun start() {
        StubBackend.start(URL(App.instance.getString(R.string.base_url)).port)
        StubBackend.reset()
        val controller = Robolectric.buildActivity(MainActivity::class.java)
        val activity = controller.get()
        // The callback is registered before setup() so the first screen is caught too. false
        // leaves out child fragments.
        activity.supportFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentViewCreated(fm: FragmentManager, f: Fragment, v: View, savedInstanceState: Bundle?) {
                println("== ${f.javaClass.simpleName}")
                texts(v).forEach { println(it) }
            }
        }, false)
        controller.setup()
        // 300 rounds of a 10 ms sleep followed by an idle let background replies reach the main
        // thread.
        repeat(300) {
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }
        val root = activity.window.decorView
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        File("target/screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("== saved target/screen.png")
    }

    /**
     * Hidden views and everything under them are skipped. A TextView, including EditText and
     * Button, gives its text and hint joined by " / " with empties dropped. For example, an empty
     * text with the hint "Mobile" gives "Mobile".
     */
    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(listOf(view.text, view.hint).filter { !it.isNullOrEmpty() }.joinToString(" / "))
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
