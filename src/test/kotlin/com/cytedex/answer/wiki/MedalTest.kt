/*
 * Robolectric tests of medals. Crossing a score threshold while answering shows the medal dialog
 * once and stores the earned indices as a list string under mdeal_list. The medal tab dims medals
 * not yet earned and can list only the user's own. MedalPresenter's next-medal texts count how far
 * the next medal is.
 */
package com.cytedex.answer.wiki

import android.view.View
import android.widget.ImageView

import com.cytedex.answer.wiki.TestSupport.dialogTexts
import com.cytedex.answer.wiki.TestSupport.idle
import com.cytedex.answer.wiki.TestSupport.launchMain
import com.cytedex.answer.wiki.TestSupport.row
import com.cytedex.answer.wiki.TestSupport.startAnswering
import com.cytedex.answer.wiki.manager.ScoreManager
import com.cytedex.answer.wiki.mvp.presenter.AnswerPresenter
import com.cytedex.answer.wiki.mvp.presenter.MedalPresenter
import com.cytedex.answer.wiki.utils.PreferencesUtil

import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MedalTest {
    @Before
    fun setUp() = TestSupport.reset()

    @Test
    fun reachingTenPointsShowsTheFirstMedalOnce() {
        // A stored score of 6 plus 5 for a right answer reaches 10 and earns medal 0. The
        // following right answer shows the plain result dialog, with no second medal.
        PreferencesUtil.saveValue("score", 6)
        val answer = startAnswering()
        row(answer, R.id.answer_select_list, 2).performClick()
        idle()
        assertEquals(listOf("获得勋章", "菜鸟入门", "累计得分达到10", "知道了"), dialogTexts())
        assertEquals("[0]", PreferencesUtil.getString("mdeal_list"))
        answer.findViewById<View>(R.id.next_btn).performClick()
        idle()
        row(answer, R.id.answer_select_list, 1).performClick()
        idle()
        assertEquals("回答正确", dialogTexts()[1])
        assertEquals(arrayListOf(0), App.sCurMedalList)
    }

    @Test
    fun theMedalTabShowsAllMedalsOrMineAndOpensTheOneTapped() {
        // With medals 0 and 6 earned, in the all-medals list row 6 shows medal_7 at full alpha
        // while row 1 is dimmed to 0.3; in the own list, row 1 is medal 6.
        PreferencesUtil.saveValue("mdeal_list", "[0,6]")
        val main = launchMain()
        main.findViewById<View>(R.id.navigation_medal).performClick()
        idle()
        val all = row(main, R.id.list, 6).findViewById<ImageView>(R.id.medal_img)
        assertEquals(R.drawable.medal_7, shadowOf(all.drawable).createdFromResId)
        assertEquals(1f, all.alpha)
        assertEquals(0.3f, row(main, R.id.list, 1).findViewById<ImageView>(R.id.medal_img).alpha)

        main.findViewById<View>(R.id.my_medal).performClick()
        idle()
        row(main, R.id.list, 1).performClick()
        assertEquals(listOf("获得勋章", "七日来复", "累计签到7天", "知道了"), dialogTexts())
    }

    @Test
    fun aMedalGoesWithTheScoreBandAndIsGivenOnlyOnce() {
        val answer = startAnswering()
        val presenter = AnswerPresenter(answer, answer)
        // Scores are checked in rising order. 9 earns nothing, and later checks within a band earn
        // nothing again, so the nine checks leave exactly medals 0 to 4 in order.
        for (score in listOf(9, 49, 50, 99, 100, 200, 299, 300, 1000)) {
            ScoreManager.getInstance().saveCurScore(score)
            presenter.checkShowMedalDialog()
        }
        assertEquals(arrayListOf(0, 1, 2, 3, 4), App.sCurMedalList)
    }

    @Test
    fun theNextMedalTextsCountWhatIsLeft() {
        val medals = MedalPresenter()
        // Score 60 with medals 0 and 1 is 40 short of the next score medal; a four-day streak
        // holding medal 5 is 3 days from the next sign-in medal.
        App.sScore = 60
        App.sSignGoOnDay = 4
        App.sCurMedalList = arrayListOf(0, 1, 5)
        assertEquals("再得40分，获得学而不惑奖章", medals.getNextScoreMedalContent())
        assertEquals("再签到3天，获得七日来复奖章", medals.getNextSignMedalContent())
        // With indices 0 to 9 all held, both texts say every medal of their kind is earned.
        App.sCurMedalList = arrayListOf(0, 1, 2, 3, 4, 5, 6, 7, 8, 9)
        assertEquals("您已获得分数的全部奖章", medals.getNextScoreMedalContent())
        assertEquals("您已获得签到的全部奖章", medals.getNextSignMedalContent())
    }
}
