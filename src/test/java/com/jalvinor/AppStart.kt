package com.jalvinor

import com.jalvinor.ui.MainActivity
import org.junit.Test
import stubserver.ApiStubServer

/**
 * The README's start command: the stand-in API server on the configured port, then the app's own
 * BaseApplication and MainActivity under Robolectric; prints what the main screen shows.
 */
class AppStart : AppTest() {

    @Test
    fun start() {
        val port = Regex(":(\\d+)/").find(org.robolectric.RuntimeEnvironment.getApplication().getString(com.jalvinor.ui.R.string.api_base_url))!!.groupValues[1]
        val stand = ApiStubServer.start(port.toInt())
        try {
            com.jalvinor.base.config.AppConfig.userToken = "http://127.0.0.1:$port/"
            val activity = launch(MainActivity::class.java)
            settle(3000)
            println("== main screen ==")
            texts(activity.window.decorView).forEach { println(it) }
            val tabs = activity.findViewById<android.view.View>(com.jalvinor.ui.R.id.persionView).parent as android.view.View
            println("== tab buttons: " + texts(tabs).joinToString(" | "))
        } finally {
            stand.stop()
        }
    }
}
