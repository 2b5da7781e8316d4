/*
 * Checks three app rules against their real code. The answer DAO round-trips rows through a Room
 * database and filters them into the collect, wrong and answered lists. TimeUtils compares epoch
 * seconds by local calendar day, and ScoreManager maps seconds left to a score. Each DAO call
 * blocks, so its checks run in order.
 */
package com.cytedex.answer.wiki

import androidx.room.EmptyResultSetException
import androidx.room.Room

import com.cytedex.answer.wiki.db.database.AnswerDatabase
import com.cytedex.answer.wiki.db.entity.AnswerEntity
import com.cytedex.answer.wiki.manager.ScoreManager
import com.cytedex.answer.wiki.utils.TimeUtils

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

import java.time.LocalDateTime
import java.time.ZoneId

@RunWith(RobolectricTestRunner::class)
class RulesTest {

    /**
     * Builds a row with two selections. The explanation is set only when one is given, so a null
     * argument leaves the field null, and the first test checks that this survives storage.
     */
    private fun entity(id: Int, result: Int, explanation: String?) = AnswerEntity().apply {
        this.id = id
        this.result = result
        text = "q$id"
        answer = "B"
        selections = listOf("A" to "x", "B" to "y").map { (value, text) ->
            AnswerEntity.SelectionsBean().also { it.value = value; it.text = text }
        }
        if (explanation != null) {
            this.explanation = AnswerEntity.ExplanationBean().also { it.id = 7; it.text = explanation }
        }
    }

    @Test
    fun theDaoStoresEachFieldAndSortsRowsByResultAndCollect() {
        val dao = Room.databaseBuilder(RuntimeEnvironment.getApplication(), AnswerDatabase::class.java, "rules")
            .allowMainThreadQueries().build().answerDao()
        dao.inserAnswer(entity(1000, -1, "because")).blockingAwait()
        dao.inserAnswer(entity(1001, 0, null)).blockingAwait()
        dao.inserAnswer(entity(1002, 1, null)).blockingAwait()
        // Replacing row 1002 marks it collected, with a score and a choice, while its result stays
        // 1.
        dao.updateAnswer(entity(1002, 1, null).apply { iscollect = 1; mysocre = 4; selection = "B" }).blockingAwait()

        val first = dao.getAnswerById(1000).blockingGet()
        assertEquals(listOf("x", "y"), first.selections.map { it.text })
        assertEquals("because", first.explanation.text)
        assertEquals(7, first.explanation.id)
        val third = dao.getAnswerById(1002).blockingGet()
        assertNull(third.explanation)
        assertEquals(listOf(1, 4, 1), listOf(third.iscollect, third.mysocre, third.result))
        assertEquals("B", third.selection)
        // Row 9 was never inserted, so the Single fails instead of emitting null, and
        // toCompletable().blockingGet() returns that error.
        assertTrue(dao.getAnswerById(9).toCompletable().blockingGet() is EmptyResultSetException)

        assertEquals(3, dao.getAnswerList().blockingGet().size)
        // With results -1, 0 and 1, the wrong list holds only the 0 row, the answered list skips
        // the -1 row, and each count is 1.
        assertEquals(listOf(1002), dao.getCollectList().blockingGet().map { it.id })
        assertEquals(listOf(1001), dao.getWrongList().blockingGet().map { it.id })
        assertEquals(listOf(1001, 1002), dao.getHaveList().blockingGet().map { it.id })
        assertEquals(listOf(1, 1), listOf(dao.getWrongNum().blockingGet(), dao.getYesNum().blockingGet()))
    }

    @Test
    fun daysTurnAtLocalMidnight() {
        // Gives the epoch seconds of a local time on a fixed day, in the system zone, as TimeUtils
        // reads them.
        fun at(day: Int, hour: Int, minute: Int, second: Int) =
            LocalDateTime.of(2026, 3, day, hour, minute, second).atZone(ZoneId.systemDefault()).toEpochSecond()
        assertTrue(TimeUtils.checkSameDay(at(9, 0, 0, 0), at(9, 23, 59, 59)))
        assertFalse(TimeUtils.checkSameDay(at(9, 23, 59, 59), at(10, 0, 0, 0)))
        assertEquals(1, TimeUtils.getBetweenDayNumber(at(9, 23, 59, 59).toInt(), at(10, 0, 0, 1).toInt()))
        // Day counts ignore hours and argument order: 20:00 on the 9th to 08:00 on the 12th is
        // about 2.5 days, yet it counts 3.
        assertEquals(3, TimeUtils.getBetweenDayNumber(at(12, 8, 0, 0).toInt(), at(9, 20, 0, 0).toInt()))
        assertEquals(0, TimeUtils.getBetweenDayNumber(at(12, 0, 0, 0).toInt(), at(12, 23, 0, 0).toInt()))
    }

    @Test
    fun theScoreFollowsTheSecondsLeft() {
        // The tested edges show these bands: 0-1 gives 1, 2-4 gives 2, 5-7 gives 3, 8-10 gives 4
        // and 11-15 gives 5, while -1 and 16 give 0.
        val scores = listOf(-1, 0, 1, 2, 4, 5, 7, 8, 10, 11, 15, 16).map { ScoreManager.getInstance().getScoreByTime(it) }
        assertEquals(listOf(0, 1, 1, 2, 2, 3, 3, 4, 4, 5, 5, 0), scores)
    }
}
