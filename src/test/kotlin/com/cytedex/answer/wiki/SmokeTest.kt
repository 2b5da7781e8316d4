package com.cytedex.answer.wiki

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.cytedex.answer.wiki.ui.MainActivity
import com.cytedex.answer.wiki.utils.PreferencesUtil
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class SmokeTest {
    fun dump(v: View, d: Int = 0) {
        val name = v.javaClass.simpleName
        val id = if (v.id > 0) try { v.resources.getResourceEntryName(v.id) } catch (e: Exception) { "?" } else ""
        val t = if (v is TextView) " '" + v.text + "'" else ""
        println("  ".repeat(d) + name + " " + id + t + " vis=" + v.visibility + " " + v.width + "x" + v.height)
        if (v is ViewGroup) for (i in 0 until v.childCount) dump(v.getChildAt(i), d + 1)
    }

    @Before fun setUp() { TestSupport.reset() }

    @Test
    fun main() {
        println("now=" + System.currentTimeMillis())
        TestSupport.signInServer()
        val c = Robolectric.buildActivity(MainActivity::class.java).setup()
        TestSupport.idle()
        println("home view: " + c.get().mHomeFragment.view)
        TestSupport.answerServer()
        TestSupport.waitFor { PreferencesUtil.getInt("lastsing_time", 0) != 0 }
        dump(c.get().window.decorView)
        println("dialog: " + ShadowDialog.getLatestDialog()?.let { TestSupport.texts(it.window!!.decorView) })
        println("toast: " + ShadowToast.getTextOfLatestToast())
        println("serverTime=" + App.sServerTime + " login=" + App.sLoginDay + " iq=" + App.sIQ)
        ShadowLog.getLogs().filter { it.tag == "UMPostUtils" || it.tag=="e_2" }.forEach { println(it.tag + ": " + it.msg) }
    }
}
