/*
 * Robolectric tests that read answers back after a simulated restart. setUp collects question one
 * and answers it wrong with row 0, then answers question two right with row 1. It calls reset
 * again, and the tests still find both rows stored. They reload the rows through AnswerPresenter,
 * or open the collected, wrong and answered lists from the settings page, each of which leads to
 * AnswerInfoActivity for the tapped row.
 */
package com.cytedex.answer.wiki

import android.app.Activity
import android.graphics.drawable.ColorDrawable
import android.view.View

import com.cytedex.answer.wiki.TestSupport.idle
import com.cytedex.answer.wiki.TestSupport.launchMain
import com.cytedex.answer.wiki.TestSupport.row
import com.cytedex.answer.wiki.TestSupport.startAnswering
import com.cytedex.answer.wiki.TestSupport.text
import com.cytedex.answer.wiki.TestSupport.texts
import com.cytedex.answer.wiki.mvp.presenter.AnswerPresenter
import com.cytedex.answer.wiki.ui.AnswerInfoActivity

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ReviewTest {
    @Before
    fun setUp() {
        TestSupport.reset()
        val answer = startAnswering()
        answer.findViewById<View>(R.id.collect_layout).performClick()
        row(answer, R.id.answer_select_list, 0).performClick()
        idle()
        answer.findViewById<View>(R.id.next_btn).performClick()
        idle()
        row(answer, R.id.answer_select_list, 1).performClick()
        idle()
        TestSupport.reset()
    }

    /**
     * Opens a list from the settings page, as after a restart, and taps its row.
     */
    private fun review(entry: Int, position: Int): Pair<List<String>, AnswerInfoActivity> {
        // Taps only record intents, so the list activity is built by hand from the first intent's
        // class name, and AnswerInfoActivity is built from the intent of the row tap.
        val main = launchMain()
        main.findViewById<View>(entry).performClick()
        val list = Robolectric.buildActivity(Class.forName(shadowOf(main).peekNextStartedActivity().component!!.className)
            .asSubclass(Activity::class.java), shadowOf(main).nextStartedActivity).setup().get()
        idle()
        val titles = texts(list.findViewById(R.id.listview))
        row(list, R.id.listview, position).performClick()
        val info = Robolectric.buildActivity(AnswerInfoActivity::class.java, shadowOf(list).nextStartedActivity).setup().get()
        idle()
        return titles to info
    }

    private fun background(activity: Activity, position: Int) =
        shadowOf(row(activity, R.id.answer_select_list, position).background).createdFromResId

    private fun popup() = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow

    @Test
    fun answersAreStoredAndReadBackAfterARestart() {
        val main = launchMain()
        val presenter = AnswerPresenter(main.mHomeFragment, main)
        presenter.initData(object : AnswerPresenter.CallBackPresenter {
            override fun onSuccess() {
            }
        })
        idle()
        val first = presenter.getAnswerList()[0]
        val second = presenter.getAnswerList()[1]
        // Read back: question one has result 0 and is collected, and question two has result 1
        // with isanalysis -1. The chosen options are A and B, question two scored 5, and the home
        // counter shows 2 of 12.
        assertEquals(listOf(0, 1, 1, -1), listOf(first.result, first.iscollect, second.result, second.isanalysis))
        assertEquals(listOf("A", "B"), listOf(first.selection, second.selection))
        assertEquals(5, second.mysocre)
        assertEquals("12", first.selections[2].text)
        assertEquals("一年有12个月。", first.explanation.text)
        assertEquals("2/12", text(main, R.id.answer_txt_2))
    }

    @Test
    fun theCollectedListOpensTheReviewOfTheTappedQuestion() {
        val (titles, info) = review(R.id.mine_txt, 0)
        assertEquals(listOf("一年有多少个月？"), titles)
        assertEquals("一年有多少个月？", text(info, R.id.answer_content))
        assertEquals("已收藏", text(info, R.id.collect_txt))
        // In the review of question one, the chosen wrong row 0 has the yellow background and the
        // right row 2 the green one.
        assertEquals(R.drawable.answer_yellow_bg, background(info, 0))
        assertEquals(R.drawable.answer_green_bg, background(info, 2))
        info.findViewById<View>(R.id.collect_layout).performClick()
        idle()
        assertEquals("收藏", text(info, R.id.collect_txt))
        // Un-collecting in the review also removes the question from App.sCollectList.
        assertEquals(0, App.sCollectList.size)
    }

    @Test
    fun theWrongListReviewsWithTheStatusAndAnalysisPopups() {
        val (titles, info) = review(R.id.wrong_txt, 0)
        assertEquals(listOf("一年有多少个月？"), titles)
        info.findViewById<View>(R.id.cur_total_layout).performClick()
        // The status popup reads one right, one wrong and 2/12.
        assertEquals(listOf("对 ", "1", "错 ", "1", "2/12", "收藏", "收起"), texts(popup().contentView).take(7))
        popup().contentView.findViewById<View>(R.id.down_layout).performClick()
        assertFalse(popup().isShowing)
        info.findViewById<View>(R.id.analysis_btn).performClick()
        // Analysis of a wrong answer not yet viewed costs 30, taking IQ from 100 to 70.
        assertEquals("70", text(info, R.id.iq_txt))
        assertEquals("一年有12个月。", texts(popup().contentView)[2].trim())
        popup().contentView.findViewById<View>(R.id.close_analysis_img).performClick()
        assertFalse(popup().isShowing)
    }

    @Test
    fun theAnsweredListComesFromTheDatabase() {
        val (titles, info) = review(R.id.haveanswer_layout, 1)
        // The answered list holds both questions in order; row 1 opens #2 with its 5 points and
        // shows analysis as available.
        assertEquals(listOf("一年有多少个月？", "水在标准大气压下的沸点是多少摄氏度？"), titles)
        assertEquals("#2", text(info, R.id.answer_num))
        assertEquals("5", text(info, R.id.score_result_2))
        assertEquals("查看解析", text(info, R.id.analysis_btn))
    }
}
