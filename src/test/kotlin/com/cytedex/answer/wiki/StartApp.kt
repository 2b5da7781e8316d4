package com.cytedex.answer.wiki

import android.app.Activity

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

import timeserver.ServerTimeServer

/**
 * The README's start command (mvn test -Dtest=StartApp): starts the server-time stand-in, points
 * the server setting at it, launches the manifest's launcher activity and reports what it shows.
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {
    @Test
    fun start() {
        val server = ServerTimeServer.create(0)
        server.start()
        System.setProperty("server.url", "http://127.0.0.1:" + server.address.port)
        val app = RuntimeEnvironment.getApplication()
        val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val activity = Robolectric.buildActivity(
            Class.forName(launcher.component!!.className).asSubclass(Activity::class.java), launcher
        ).setup().get()
        TestSupport.idle()
        println("Opened " + activity.javaClass.name + ": " + TestSupport.texts(activity.window.decorView))
        server.stop(0)
    }
}
