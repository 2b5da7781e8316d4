/*
 * Robolectric tests of the home screen opened through launchMain. After reset it shows 0 of 12
 * answered, a score of 0, 100 IQ, and how far the next score medal and sign-in medal are. Starting
 * a quiz needs at least 30 IQ. With all 12 answered, the start button only shows a toast.
 */
package com.cytedex.answer.wiki

import android.content.Context
import android.view.View

import com.cytedex.answer.wiki.TestSupport.clock
import com.cytedex.answer.wiki.TestSupport.dialogTexts
import com.cytedex.answer.wiki.TestSupport.launchMain
import com.cytedex.answer.wiki.TestSupport.startedClass
import com.cytedex.answer.wiki.TestSupport.text
import com.cytedex.answer.wiki.ui.AnswerActivity
import com.cytedex.answer.wiki.ui.GetIQActivity
import com.cytedex.answer.wiki.utils.PreferencesUtil
import com.dtbus.ggs.KGSManager

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class HomeTest {
    @Before
    fun setUp() = TestSupport.reset()

    @Test
    fun theHomePageShowsProgressScoreIqAndTheNextMedals() {
        val main = launchMain()
        assertEquals("0/12", text(main, R.id.answer_txt_2))
        assertEquals("我的得分 0", text(main, R.id.score_txt))
        assertEquals("100", text(main, R.id.iq_count))
        assertEquals("再得10分，获得菜鸟入门奖章", text(main, R.id.score_medal_txt))
        assertEquals("再签到3天，获得三天打鱼奖章", text(main, R.id.sign_medal_txt))
        main.findViewById<View>(R.id.iq_btn).performClick()
        // startedClass gives the name of the activity a tap started; the asserts below expect null
        // when nothing was started.
        assertEquals(GetIQActivity::class.java.name, startedClass(main))
    }

    @Test
    fun startingNeedsThirtyIqAndOffersTheVideoOrATipWhenShort() {
        // 30 IQ is enough to open AnswerActivity; 29 opens nothing and instead offers a video
        // worth 80.
        PreferencesUtil.saveValue("iq", 30)
        var main = launchMain()
        main.findViewById<View>(R.id.start_btn).performClick()
        assertEquals(AnswerActivity::class.java.name, startedClass(main))

        PreferencesUtil.saveValue("iq", 29)
        main = launchMain()
        main.findViewById<View>(R.id.start_btn).performClick()
        assertNull(startedClass(main))
        assertEquals(listOf("IQ币已耗光", "观看视频可获得80点", "看视频领取", "关闭"), dialogTexts())

        // With the reward-video switch off in kgs and two seconds passed, too little IQ brings
        // only a toast.
        RuntimeEnvironment.getApplication().getSharedPreferences("kgs", Context.MODE_PRIVATE).edit()
            .putBoolean(KGSManager.REWARDVIDEO, false).commit()
        clock(2000)
        main.findViewById<View>(R.id.start_btn).performClick()
        assertEquals("IQ币不足 无法进行答题", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun withEveryQuestionAnsweredStartingShowsTheToast() {
        // Index 12 means all twelve questions are answered: the counter reads 12/12, and start
        // stays on the home screen with a toast pointing to settings.
        PreferencesUtil.saveValue("answer_curindex", 12)
        val main = launchMain()
        assertEquals("12/12", text(main, R.id.answer_txt_2))
        main.findViewById<View>(R.id.start_btn).performClick()
        assertNull(startedClass(main))
        assertEquals("您已答完全部题目，可在设置中查看", ShadowToast.getTextOfLatestToast())
    }
}
