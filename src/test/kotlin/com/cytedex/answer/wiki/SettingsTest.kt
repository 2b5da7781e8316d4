/*
 * Drives the main screen's settings tab and the app-rating prompt. The first test taps each entry
 * and reads the intent that the tap started. The second seeds the consent, run-count and prompt
 * flags in preferences, relaunches the main screen and taps the prompt's views. Every launch here
 * runs with the server closed, so launchMain() first waits for the failed sign-in toast.
 */
package com.cytedex.answer.wiki

import android.view.View

import com.cytedex.answer.wiki.TestSupport.clock
import com.cytedex.answer.wiki.TestSupport.dialogTexts
import com.cytedex.answer.wiki.TestSupport.launchMain
import com.cytedex.answer.wiki.TestSupport.startedClass
import com.cytedex.answer.wiki.ui.FeedbackActivity
import com.cytedex.answer.wiki.ui.my.CollectActivity
import com.cytedex.answer.wiki.ui.my.HaveAnswerActivity
import com.cytedex.answer.wiki.ui.my.WrongActivity
import com.cytedex.answer.wiki.utils.PreferencesUtil
import com.dotools.privacy.AgreementActivity
import com.dotools.privacy.PrivacyPolicyActivity

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    @Before
    fun setUp() = TestSupport.reset()

    @Test
    fun eachEntryOpensItsScreenAndRatingWithNoStoreShowsTheToast() {
        val main = launchMain()
        main.findViewById<View>(R.id.navigation_my).performClick()
        val entries = mapOf(
            R.id.mine_txt to CollectActivity::class.java, R.id.wrong_txt to WrongActivity::class.java,
            R.id.haveanswer_layout to HaveAnswerActivity::class.java, R.id.feedback_layout to FeedbackActivity::class.java,
            R.id.xieyi_layout to AgreementActivity::class.java, R.id.yinsi_layout to PrivacyPolicyActivity::class.java)
        // startedClass() takes the next started intent off the queue, so each tap is checked only
        // against the intent it started.
        for ((id, screen) in entries) {
            main.findViewById<View>(id).performClick()
            assertEquals(screen.name, startedClass(main))
        }
        // From here on, intents resolve only to registered activities, so no store answers the
        // rating tap and the toast shows instead.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true)
        main.findViewById<View>(R.id.appgood_layout).performClick()
        assertEquals("未找到应用商店", ShadowToast.getTextOfLatestToast())

        val policy = Robolectric.buildActivity(PrivacyPolicyActivity::class.java).setup().get()
        // Only visible texts count, which here are the page title and its back button.
        assertEquals(listOf("隐私政策", "返回"), TestSupport.texts(policy.window.decorView))
    }

    @Test
    fun theRatingPromptShowsFromTheSecondRunOfADayAndItsButtonsAreHeard() {
        PreferencesUtil.saveValue("isFirstAgreement", false)
        PreferencesUtil.saveValue("run_time", 1)
        launchMain()
        // Nothing is checked until the main looper's clock has run 1000 ms past the launch.
        clock(1000)
        assertNull(ShadowDialog.getLatestDialog())

        PreferencesUtil.saveValue("run_time", 2)
        var main = launchMain()
        clock(1000)
        assertEquals(listOf("喜欢这个应用吗？给个评价吧", "好评", "吐槽", "不再提示", "关闭"), dialogTexts())
        // This hits the check box, which reports true and leaves the dialog open, so the next tap
        // still finds the complain button.
        clickDialogButton("不再提示")
        assertFalse(PreferencesUtil.getBoolean("show_market", true))
        clickDialogButton("吐槽")
        assertEquals(FeedbackActivity::class.java.name, startedClass(main))
        assertFalse(ShadowDialog.getLatestDialog().isShowing)

        PreferencesUtil.saveValue("show_market", true)
        ShadowDialog.reset()
        main = launchMain()
        clock(1000)
        // The prompt shows at most once a day; zeroing the stored last time below lets the next
        // launch show it again.
        assertNull("once a day", ShadowDialog.getLatestDialog())
        PreferencesUtil.saveValue("show_market_lasttime", 0L)
        main = launchMain()
        clock(1000)
        clickDialogButton("好评")
        assertFalse(PreferencesUtil.getBoolean("show_market", true))
        // The thumbs-up turns the prompt off as well, yet starts no screen.
        assertNull(startedClass(main))
    }

    /**
     * Clicks the first view in the latest dialog whose text matches; a missing dialog or text
     * throws.
     */
    private fun clickDialogButton(text: String) {
        val root = ShadowDialog.getLatestDialog().window!!.decorView
        val views = ArrayList<View>()
        root.findViewsWithText(views, text, View.FIND_VIEWS_WITH_TEXT)
        views.first().performClick()
    }
}
