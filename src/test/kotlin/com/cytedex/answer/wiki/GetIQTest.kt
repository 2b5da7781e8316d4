/*
 * Robolectric tests of GetIQActivity, where IQ is earned. The seven sign-in day images follow
 * App.sSignGoOnDay. A watched reward video adds 80 IQ and uses one of the day's 30 views, while a
 * skipped one changes nothing. A denied location permission still lets the video play, and the
 * view count refills on a new server day. setUp calls ScoreManager.initIQ after the reset, so IQ
 * starts at 100.
 */
package com.cytedex.answer.wiki

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.view.View
import android.widget.Button
import android.widget.ImageView

import api.ttreward.Reward_API_TT

import com.cytedex.answer.wiki.TestSupport.clock
import com.cytedex.answer.wiki.TestSupport.dialogTexts
import com.cytedex.answer.wiki.TestSupport.text
import com.cytedex.answer.wiki.manager.ADManager
import com.cytedex.answer.wiki.manager.ScoreManager
import com.cytedex.answer.wiki.ui.GetIQActivity
import com.cytedex.answer.wiki.utils.PreferencesUtil
import com.dtbus.ggs.KGSManager

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

import java.time.LocalDate
import java.time.ZoneId

@RunWith(RobolectricTestRunner::class)
class GetIQTest {
    @Before
    fun setUp() {
        TestSupport.reset()
        ScoreManager.getInstance().initIQ()
    }

    private fun open() = Robolectric.buildActivity(GetIQActivity::class.java).setup().get()

    /**
     * Returns the resource id the day's image was created from, so on and off states are compared
     * by drawable id.
     */
    private fun day(activity: GetIQActivity, id: Int) =
        shadowOf(activity.findViewById<ImageView>(id).drawable).createdFromResId

    @Test
    fun theSevenDaysFollowTheStreak() {
        // With a 10-day streak, day 3 shows off while days 4 and 7 show on; with a streak of
        // exactly 7, day 7 shows off.
        App.sSignGoOnDay = 10
        val activity = open()
        assertEquals(R.drawable.iq_off_3, day(activity, R.id.day_3))
        assertEquals(R.drawable.iq_on_4, day(activity, R.id.day_4))
        assertEquals(R.drawable.iq_on_7, day(activity, R.id.day_7))
        App.sSignGoOnDay = 7
        assertEquals(R.drawable.iq_off_7, day(open(), R.id.day_7))
    }

    @Test
    fun watchingTheVideoAddsEightyIqAndSpendsOneOfTheDaysViews() {
        // Without these grants, tapping the video asks for location first, as the permission test
        // below shows.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
        val activity = open()
        assertEquals("剩余 30 次", text(activity, R.id.video_btn))
        activity.findViewById<View>(R.id.video_btn).performClick()
        assertEquals("看视频得体力", dialogTexts()[0])
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.getiq_layout).performClick()
        // clock(1000) lets the video finish: IQ goes from 100 to 180 and the day's views drop from
        // 30 to 29.
        clock(1000)
        assertEquals(listOf("获得IQ币成功!", "+ 80 IQ币", "知道了"), dialogTexts())
        assertEquals(180, PreferencesUtil.getInt("iq", 0))
        assertEquals(29, ADManager.getInstance().getTodayGetIQVideoCount())

        // Reward_API_TT.skipNext makes the next video end unwatched: the get-IQ dialog stays open,
        // and IQ and the view count do not change.
        Reward_API_TT.skipNext = true
        ShadowDialog.getLatestDialog().dismiss()
        activity.findViewById<View>(R.id.video_btn).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.getiq_layout).performClick()
        clock(1000)
        assertEquals("看视频得体力", dialogTexts()[0])
        assertEquals(180, PreferencesUtil.getInt("iq", 0))
        assertEquals(29, ADManager.getInstance().getTodayGetIQVideoCount())
    }

    @Test
    fun aPermissionAnswerReachesTheScreenAndTheVideoPlaysEitherWay() {
        val activity = open()
        activity.findViewById<View>(R.id.video_btn).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.getiq_layout).performClick()
        val request = shadowOf(activity).lastRequestedPermission
        // The request uses code 11; answering with both permissions denied still lets the video
        // play and pay out 80 IQ.
        assertEquals(11, request.requestCode)
        activity.onRequestPermissionsResult(11, request.requestedPermissions,
            intArrayOf(PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED))
        clock(1000)
        assertEquals(180, PreferencesUtil.getInt("iq", 0))
    }

    @Test
    fun withNoViewsLeftTheButtonStopsAndWithTheSwitchOffTheRowHides() {
        // With zero views left, the button reads 0, cannot be clicked and uses the radius
        // background.
        ADManager.getInstance().saveTodayGetIQVideoCount(0)
        var activity = open()
        val button = activity.findViewById<Button>(R.id.video_btn)
        assertEquals("剩余 0 次", button.text.toString())
        assertFalse(button.isClickable)
        assertEquals(R.drawable.getiq_radius_bg, shadowOf(button.background).createdFromResId)

        // Turning off KGSManager.REWARDVIDEO in the kgs preferences hides the whole video row.
        RuntimeEnvironment.getApplication().getSharedPreferences("kgs", Context.MODE_PRIVATE).edit()
            .putBoolean(KGSManager.REWARDVIDEO, false).commit()
        activity = open()
        assertEquals(View.GONE, activity.findViewById<View>(R.id.video_iq_layout).visibility)
    }

    @Test
    fun theDaysViewsComeBackOnANewServerDay() {
        val ads = ADManager.getInstance()
        // today is local midnight in seconds, so a video_day one hour before it falls on the
        // previous day.
        val today = LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toEpochSecond()
        PreferencesUtil.saveValue("video_day", today - 3600)
        ads.saveTodayGetIQVideoCount(5)
        // A server time one minute past midnight is a new day, so the count refills to 30. Two
        // hours later the saved 5 stays, so the first call also recorded today.
        App.sServerTime = (today + 60).toInt()
        ads.initVideoDayCount()
        assertEquals(30, ads.getTodayGetIQVideoCount())
        ads.saveTodayGetIQVideoCount(5)
        App.sServerTime = (today + 7200).toInt()
        ads.initVideoDayCount()
        assertEquals(5, ads.getTodayGetIQVideoCount())
    }
}
