/*
 * Robolectric tests that drive AnswerActivity through TestSupport. Each starts from
 * TestSupport.reset and opens the quiz. It then taps answer rows or buttons, runs the looper with
 * idle or moves time forward with clock, and checks the screen texts, the dialog texts, App's
 * shared counters and the preferences the answering flow writes. The cases cover scoring by time
 * left, IQ lost to wrong answers, timeouts and analysis, collecting, moving between questions, and
 * the penalty for leaving mid-question.
 */
package com.cytedex.answer.wiki

import android.view.View
import android.widget.ProgressBar

import com.cytedex.answer.wiki.TestSupport.clock
import com.cytedex.answer.wiki.TestSupport.dialogTexts
import com.cytedex.answer.wiki.TestSupport.idle
import com.cytedex.answer.wiki.TestSupport.row
import com.cytedex.answer.wiki.TestSupport.startAnswering
import com.cytedex.answer.wiki.TestSupport.text
import com.cytedex.answer.wiki.TestSupport.texts
import com.cytedex.answer.wiki.db.entity.AnswerEntity
import com.cytedex.answer.wiki.mvp.presenter.AnswerPresenter
import com.cytedex.answer.wiki.ui.AnswerActivity
import com.cytedex.answer.wiki.utils.PreferencesUtil

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class AnswerTest {
    @Before
    fun setUp() = TestSupport.reset()

    /**
     * Taps an answer row, then lets the main looper run, so the result dialog and the stored
     * changes are in place before any assert.
     */
    private fun pick(answer: AnswerActivity, position: Int) {
        row(answer, R.id.answer_select_list, position).performClick()
        idle()
    }

    /**
     * The app-wide latest popup window, which holds both the analysis popup and the status popup.
     */
    private fun popup() = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow

    private fun popupTexts() = texts(popup().contentView)

    @Test
    fun theClockCountsDownAndTheRightAnswerScoresByTimeLeft() {
        val answer = startAnswering()
        assertEquals("一年有多少个月？", text(answer, R.id.answer_content))
        // The countdown is read rather than hard-coded, so the check holds whatever limit the
        // screen starts with; one simulated second lowers it by one.
        val secondsLeft = text(answer, R.id.answer_time).toInt()
        clock(1000)
        assertEquals(secondsLeft - 1, text(answer, R.id.answer_time).toInt())
        // The progress bar moves six steps per second, so dividing it by 6 gives the seconds
        // shown.
        assertEquals(secondsLeft - 1, answer.findViewById<ProgressBar>(R.id.process_time).progress / 6)
        // Row 2 is the right answer to question one. Starting from 100 IQ, a right answer gives
        // 130 IQ and a score of 5, and the stored question index moves to 1.
        pick(answer, 2)
        assertEquals(listOf("关闭", "回答正确", "总分 +5,IQ币+30", "下一题", "查看解析"), dialogTexts())
        assertEquals(130, App.sIQ)
        assertEquals(5, PreferencesUtil.getInt("score", 0))
        assertEquals(1, PreferencesUtil.getInt("answer_curindex", 0))
        assertEquals("1/12", text(answer, R.id.cur_total_txt))
        assertEquals("0 + 5", text(answer, R.id.score_result_2))
        assertEquals(View.VISIBLE, answer.findViewById<View>(R.id.result_score_layout).visibility)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.next_btn).performClick()
        idle()
        assertEquals("#2", text(answer, R.id.answer_num))
        assertEquals("水在标准大气压下的沸点是多少摄氏度？", text(answer, R.id.answer_content))
        assertEquals(View.VISIBLE, answer.findViewById<View>(R.id.answer_time_layout).visibility)
    }

    @Test
    fun aWrongAnswerAndATimeoutEachCostThirtyIq() {
        val answer = startAnswering()
        // Row 0 is wrong: IQ falls from 100 to 70 and the wrong counter shows 1.
        pick(answer, 0)
        assertEquals("回答错误", dialogTexts()[1])
        assertEquals(70, App.sIQ)
        assertEquals("1", text(answer, R.id.wrong_txt))
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.next_btn).performClick()
        idle()
        // Letting 15 seconds pass on question two counts as a wrong answer: IQ drops to 40, the
        // wrong counter shows 2, and the index moves to 2.
        clock(15000)
        assertEquals("回答错误", dialogTexts()[1])
        assertEquals(40, App.sIQ)
        assertEquals("2", text(answer, R.id.wrong_txt))
        assertEquals(2, PreferencesUtil.getInt("answer_curindex", 0))
    }

    @Test
    fun analysisCostsThirtyIqOnceAfterAWrongAnswerAndNothingAfterARightOne() {
        val answer = startAnswering()
        // Analysis is refused with a toast while the question is still open.
        answer.findViewById<View>(R.id.analysis_btn).performClick()
        assertEquals("正在答题中，无法查看解析", ShadowToast.getTextOfLatestToast())
        // After the wrong row 1, opening analysis from the dialog takes IQ from 70 to 40. Opening
        // it again from the screen costs nothing more.
        pick(answer, 1)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.analysis_btn).performClick()
        assertEquals(40, App.sIQ)
        assertEquals("一年有12个月。", popupTexts()[2].trim())
        popup().contentView.findViewById<View>(R.id.close_analysis_img)
            .performClick()
        assertFalse(popup().isShowing)
        answer.findViewById<View>(R.id.analysis_btn).performClick()
        assertEquals(40, App.sIQ)

        // On question two, row 1 is right and brings IQ back to 70; analysis after a right answer
        // leaves IQ at 70.
        answer.findViewById<View>(R.id.next_btn).performClick()
        idle()
        pick(answer, 1)
        answer.findViewById<View>(R.id.analysis_btn).performClick()
        assertEquals(70, App.sIQ)
        assertEquals("查看解析", text(answer, R.id.analysis_btn))
    }

    @Test
    fun collectingMarksTheQuestionAndTheStatusPopupShowsTheCountsAndCloses() {
        val answer = startAnswering()
        // Collecting adds the question to App.sCollectList; tapping collect again in the status
        // popup removes it.
        answer.findViewById<View>(R.id.collect_layout).performClick()
        idle()
        assertEquals(1, App.sCollectList.size)
        pick(answer, 2)
        ShadowDialog.getLatestDialog().dismiss()
        answer.findViewById<View>(R.id.cur_total_layout).performClick()
        idle()
        // The status popup shows right count, wrong count, progress and the collect label; take(7)
        // ignores any later texts.
        assertEquals(listOf("对 ", "1", "错 ", "0", "1/12", "收藏", "收起"), popupTexts().take(7))
        popup().contentView.findViewById<View>(R.id.currenct_collect_layout)
            .performClick()
        idle()
        assertEquals(0, App.sCollectList.size)
        popup().contentView.findViewById<View>(R.id.down_layout).performClick()
        assertFalse(popup().isShowing)
    }

    @Test
    fun goingBackStaysOnTheFirstQuestionAndNextNeedsIqOnlyForANewQuestion() {
        val answer = startAnswering()
        pick(answer, 2)
        ShadowDialog.getLatestDialog().dismiss()
        // Going back from the first question stays on #1.
        answer.findViewById<View>(R.id.last_btn).performClick()
        assertEquals("#1", text(answer, R.id.answer_num))
        // The stored IQ and App.sIQ are both set to 10 so they agree; moving on to the unanswered
        // second question is then blocked with the out-of-IQ dialog.
        PreferencesUtil.saveValue("iq", 10)
        App.sIQ = 10
        answer.findViewById<View>(R.id.next_btn).performClick()
        idle()
        assertEquals("#1", text(answer, R.id.answer_num))
        assertEquals("IQ币已耗光", dialogTexts()[0])
    }

    @Test
    fun nextOnTheUnansweredLastQuestionKeepsIt() {
        // Index 11 is the last of twelve questions. Called directly, nextAnswer hands back that
        // same unanswered question, id 1011, through can; a haveAnswer call would have added the
        // id negated.
        PreferencesUtil.saveValue("answer_curindex", 11)
        val answer = startAnswering()
        val shown = ArrayList<Int>()
        (answer.mAnswerPresent as AnswerPresenter).nextAnswer(object : AnswerPresenter.AnswerCallBack {
            override fun can(answerEntity: AnswerEntity) { shown.add(answerEntity.id) }
            override fun canot(type: AnswerPresenter.ANSWER_CANOT) {}
            override fun haveAnswer(answerEntity: AnswerEntity) { shown.add(-answerEntity.id) }
        })
        assertEquals(listOf(1011), shown)
    }

    @Test
    fun leavingMidQuestionThroughTheBackDialogCountsItWrong() {
        val answer = startAnswering()
        // Confirming the leave dialog counts the open question as wrong (IQ 70, index 1) and
        // resets answering_pause_index to -1.
        answer.findViewById<View>(R.id.back_btn).performClick()
        assertEquals("正在答题", dialogTexts()[0])
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.continue_btn).performClick()
        idle()
        assertTrue(answer.isFinishing)
        assertEquals(70, App.sIQ)
        assertEquals(1, PreferencesUtil.getInt("answer_curindex", 0))
        assertEquals(-1, PreferencesUtil.getInt("answering_pause_index", -1))
    }

    @Test
    fun closingTheAppMidQuestionIsPenalisedOnTheNextHomeStart() {
        startAnswering()
        // Pausing and stopping the screen leaves answering_pause_index at the open question's
        // index 0. The next home start charges that question as wrong, showing 1/12 and IQ 70, and
        // clears the marker.
        TestSupport.answerController.pause().stop()
        assertEquals(0, PreferencesUtil.getInt("answering_pause_index", -1))
        val main = TestSupport.launchMain()
        assertEquals("1/12", text(main, R.id.answer_txt_2))
        assertEquals("70", text(main, R.id.iq_count))
        assertEquals(-1, PreferencesUtil.getInt("answering_pause_index", -1))
    }
}
