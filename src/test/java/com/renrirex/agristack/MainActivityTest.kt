/*
 * Checks that MainActivity can be built with Robolectric and that its layout holds the container
 * view.
 */
package com.renrirex.agristack

import com.renrirex.agristack.ui.activity.MainActivity
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    @Test
    fun startsWithItsContainer() {
        // setup() runs create, start and resume before the view lookup.
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertNotNull(activity.findViewById(R.id.container))
    }
}
