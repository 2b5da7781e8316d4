/*
 * Robolectric tests of FeedbackActivity. A typed text goes out as a feedback event, logged under
 * the UMPostUtils tag and prefixed with the device maker and model, and then the screen closes. An
 * empty text gets a toast, nothing is sent, and the screen stays open.
 */
package com.cytedex.answer.wiki

import android.os.Build
import android.view.View
import android.widget.EditText

import com.cytedex.answer.wiki.TestSupport.text
import com.cytedex.answer.wiki.ui.FeedbackActivity

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class FeedbackTest {
    @Before
    fun setUp() = TestSupport.reset()

    @Test
    fun theTextGoesOutAsTheFeedbackEvent() {
        val activity = Robolectric.buildActivity(FeedbackActivity::class.java).setup().get()
        activity.findViewById<EditText>(R.id.edit_feedback).setText("题目太少")
        // The counter shows the typed length against a limit of 200; 题目太少 is 4 characters.
        assertEquals("4/200", text(activity, R.id.num_txt))
        activity.findViewById<View>(R.id.submit_btn).performClick()
        val sent = ShadowLog.getLogsForTag("UMPostUtils").last().msg
        // The logged message is the event name followed by its map, with the single key feedback.
        assertEquals("feedback {feedback=" + Build.MANUFACTURER + "-" + Build.MODEL + ":题目太少}", sent)
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast())
        assertTrue(activity.isFinishing)
    }

    @Test
    fun anEmptyTextIsRefused() {
        val activity = Robolectric.buildActivity(FeedbackActivity::class.java).setup().get()
        activity.findViewById<View>(R.id.submit_btn).performClick()
        assertEquals("请输入您的意见或建议", ShadowToast.getTextOfLatestToast())
        assertFalse(activity.isFinishing)
        // No log under that tag starts with feedback, so no event went out.
        assertTrue(ShadowLog.getLogsForTag("UMPostUtils").none { it.msg.startsWith("feedback") })
    }
}
