/*
 * Follows the daily sign-in through SignedManager. Three tests run the whole path: the main screen
 * sends its request, answerServer() releases the reply, and then the reward dialog and preferences
 * are read. The other three call signLogic, getIQBySignTime and loginLogic directly. Streak, IQ
 * and login counts are kept in preferences and in App's static fields.
 */
package com.cytedex.answer.wiki

import com.cytedex.answer.wiki.TestSupport.answerServer
import com.cytedex.answer.wiki.TestSupport.dialogTexts
import com.cytedex.answer.wiki.TestSupport.launchMain
import com.cytedex.answer.wiki.TestSupport.text
import com.cytedex.answer.wiki.TestSupport.waitFor
import com.cytedex.answer.wiki.manager.SignedManager
import com.cytedex.answer.wiki.utils.PreferencesUtil

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast

import java.time.LocalDate
import java.time.ZoneId

@RunWith(RobolectricTestRunner::class)
class SignInTest {
    @Before
    fun setUp() = TestSupport.reset()

    /**
     * Gives the epoch seconds of local midnight, the given number of days back, as the Int that
     * lastsing_time is stored as.
     */
    private fun morning(daysAgo: Long) =
        LocalDate.now().minusDays(daysAgo).atStartOfDay(ZoneId.systemDefault()).toEpochSecond().toInt()

    private fun signIn() {
        TestSupport.signInServer()
        launchMain()
        answerServer()
        // Waits until LogUtil logs either message taken here as the end of the sign-in path,
        // whether a reward was granted or today was already signed.
        waitFor { ShadowLog.getLogsForTag("LogUtil").any { it.msg.startsWith("每天看视频") || it.msg == "已签到过" } }
    }

    private val results = ArrayList<String>()
    /**
     * Records each success as "streak:award"; errors are ignored, so a failed call adds no entry.
     */
    private val callback = object : SignedManager.SignCallBack {
        override fun Success(signDay: Int, addIq: Int) {
            results.add("$signDay:$addIq")
        }

        override fun Error(msg: String) {
        }
    }

    @Test
    fun theFirstSignInGivesAStreakOfOneAndEightyIqAndASecondOneTheSameDayAddsNothing() {
        signIn()
        assertEquals(listOf("连续签到 1 天", "+ 80 IQ币", "知道了"), dialogTexts())
        assertEquals(180, PreferencesUtil.getInt("iq", 0))
        assertEquals(1, PreferencesUtil.getInt("continue_time", 0))
        assertEquals(1, App.sLoginDay)

        ShadowDialog.reset()
        ShadowLog.clear()
        // A second sign-in on the same day shows no dialog and leaves both IQ and the login count
        // unchanged.
        signIn()
        assertNull(ShadowDialog.getLatestDialog())
        assertEquals(180, PreferencesUtil.getInt("iq", 0))
        assertEquals(1, PreferencesUtil.getInt("login_count", 0))
    }

    @Test
    fun theThirdLoginDayContinuesTheStreakAndGivesTheThreeDayMedal() {
        // A sign-in yesterday with a streak of 2 makes today the third day in a row.
        PreferencesUtil.saveValue("lastsing_time", morning(1))
        PreferencesUtil.saveValue("continue_time", 2)
        PreferencesUtil.saveValue("login_count", 2)
        signIn()
        assertEquals(listOf("连续签到 3 天", "+ 80 IQ币", "知道了"), dialogTexts())
        assertEquals(arrayListOf(5), App.sCurMedalList)
        val main = launchMain()
        assertEquals("再签到4天，获得七日来复奖章", text(main, R.id.sign_medal_txt))
    }

    @Test
    fun withTheServerStoppedTheNetworkErrorToastShows() {
        launchMain()
        assertEquals("网络错误签到失败,请查看网络连接!", ShadowToast.getTextOfLatestToast())
        // With no reply, lastsing_time keeps its 0 default, so no sign-in was recorded.
        assertEquals(0, PreferencesUtil.getInt("lastsing_time", 0))
    }

    @Test
    fun theStreakGrowsDayByDayAndStartsAgainAfterAMissedDay() {
        val signed = SignedManager.getInstance()
        App.sIQ = 100
        signed.signLogic(morning(3), callback)
        signed.signLogic(morning(2), callback)
        signed.signLogic(morning(2), callback)
        signed.signLogic(morning(0), callback)
        // Days 3 and 2 back give a streak of 1, then 2, with 80 and 100. Signing day 2 again gives
        // 0:0. Today comes after a skipped day, so the streak restarts at 1. Stored IQ is 100 + 80
        // + 100 + 80 = 360.
        assertEquals(listOf("1:80", "2:100", "0:0", "1:80"), results)
        assertEquals(360, PreferencesUtil.getInt("iq", 0))
    }

    @Test
    fun signInIqFollowsTheSevenDayCycle() {
        val iq = (0..8).map { SignedManager.getInstance().getIQBySignTime(it) }
        // A streak of 0 earns 0, and day 8 earns 80 as day 1 does.
        assertEquals(listOf(0, 80, 100, 80, 80, 150, 80, 200, 80), iq)
    }

    @Test
    fun aLoginCountsOnlyOnADayWithoutASignIn() {
        val signed = SignedManager.getInstance()
        signed.loginLogic(morning(0))
        PreferencesUtil.saveValue("lastsing_time", morning(0))
        // With today's sign-in now stored, the second call leaves the login count at 1.
        signed.loginLogic(morning(0))
        assertEquals(1, App.sLoginDay)
    }
}
