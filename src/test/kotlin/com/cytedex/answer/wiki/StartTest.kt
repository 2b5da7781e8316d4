/*
 * Follows the app's first and later starts through SplashActivity and HelpActivity. Each screen is
 * built from the intent the previous one started, so the started intents are read off the queue in
 * order. The consent flag and the run count in preferences decide whether the splash asks for
 * consent and whether the help pages show. The second test declines consent.
 */
package com.cytedex.answer.wiki

import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView

import com.cytedex.answer.wiki.TestSupport.clock
import com.cytedex.answer.wiki.TestSupport.startedClass
import com.cytedex.answer.wiki.TestSupport.text
import com.cytedex.answer.wiki.TestSupport.waitFor
import com.cytedex.answer.wiki.ui.MainActivity
import com.cytedex.answer.wiki.ui.SplashActivity
import com.cytedex.answer.wiki.ui.help.HelpActivity
import com.cytedex.answer.wiki.utils.PreferencesUtil
import com.dotools.privacy.AgreementActivity
import com.dotools.privacy.PrivacyPolicyActivity

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class StartTest {
    @Before
    fun setUp() = TestSupport.reset()

    @Test
    fun theFirstStartAsksForConsentThenShowsTheHelpPagesAndALaterStartGoesStraightToMain() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        splash.findViewById<View>(R.id.agreement_txt).performClick()
        assertEquals(AgreementActivity::class.java.name, startedClass(splash))
        splash.findViewById<View>(R.id.privacy_txt).performClick()
        assertEquals(PrivacyPolicyActivity::class.java.name, startedClass(splash))
        splash.findViewById<View>(R.id.agree_btn).performClick()
        assertFalse(PreferencesUtil.getBoolean("isFirstAgreement", true))
        assertTrue(splash.isFinishing)

        // Both link intents were already taken off the queue by startedClass(), so the next one is
        // the intent that agreeing sent to the help screen.
        val help = Robolectric.buildActivity(HelpActivity::class.java, shadowOf(splash).nextStartedActivity).setup().get()
        assertFalse(help.isFinishing)
        val firstPage = (help.findViewById<ViewGroup>(R.id.banner).getChildAt(0) as ViewGroup).getChildAt(0)
        // The first banner page gets its image only after the loopers run, so the test waits for a
        // drawable before timing the pages.
        waitFor { (firstPage as ImageView).drawable != null }
        val start = help.findViewById<Button>(R.id.start_btn)
        assertEquals(View.INVISIBLE, start.visibility)
        // The caption changes after 1500 ms and again at 3000 ms, and the start button is visible
        // only by the second change.
        clock(1500)
        assertEquals("智慧&勇敢的挑战", text(help, R.id.text))
        clock(1500)
        assertEquals("永无止境的向前冲", text(help, R.id.text))
        assertEquals(View.VISIBLE, start.visibility)
        start.performClick()
        assertEquals(MainActivity::class.java.name, startedClass(help))

        val again = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // With consent stored, the splash finishes at once, and the help screen finishes and
        // forwards straight to MainActivity.
        assertTrue(again.isFinishing)
        val helpAgain = Robolectric.buildActivity(HelpActivity::class.java, shadowOf(again).nextStartedActivity)
            .setup().get()
        assertTrue(helpAgain.isFinishing)
        assertEquals(MainActivity::class.java.name, startedClass(helpAgain))
        // Two starts have run, so the stored run count is 2.
        assertEquals(2, PreferencesUtil.getInt("run_time", 0))
    }

    @Test
    fun disagreeingClosesTheAppAndAsksAgainNextTime() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        splash.findViewById<View>(R.id.disagree_btn).performClick()
        assertTrue(splash.isFinishing)
        // Declining starts no screen and keeps the consent flag at its true default, so the next
        // start asks again.
        assertNull(startedClass(splash))
        assertTrue(PreferencesUtil.getBoolean("isFirstAgreement", true))
    }
}
