/*
 * Reads the port from the api_base_url string and starts ApiStubServer on it. It then builds
 * MainActivity through create, start and resume, and lets answers arrive for three seconds.
 * Finally it prints the screen's texts and the row holding persionView as the tab bar. The server
 * is stopped in finally, even if the launch throws.
 */
package com.jalvinor

import android.view.View
import com.jalvinor.ui.MainActivity
import com.jalvinor.ui.R
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubserver.ApiStubServer

/**
 * The README's start command, the host's part only: the stand-in API server on the port the app's
 * setting names, then the app's own BaseApplication and MainActivity under Robolectric as they are;
 * prints what the main screen shows.
 */
@RunWith(RobolectricTestRunner::class)
class AppStart {

    @Test
    fun start() {
        val port = Regex(":(\\d+)/").find(RuntimeEnvironment.getApplication().getString(R.string.api_base_url))!!.groupValues[1]
        val stand = ApiStubServer.start(port.toInt())
        try {
            val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
            settle(3000)
            println("== main screen ==")
            texts(activity.window.decorView).forEach { println(it) }
            val tabs = activity.findViewById<View>(R.id.persionView).parent as View
            println("== tab buttons: " + texts(tabs).joinToString(" | "))
        } finally {
            stand.stop()
        }
    }
}
