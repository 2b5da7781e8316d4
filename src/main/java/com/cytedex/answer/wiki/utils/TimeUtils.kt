package com.cytedex.answer.wiki.utils

import java.util.TimeZone

/**
 * Calendar-day arithmetic on timestamps in seconds, in the device's time zone.
 */
object TimeUtils {

    private const val DAY_MILLIS = 24 * 60 * 60 * 1000L

    fun checkSameDay(time1: Long, time2: Long) = dayNumber(time1) == dayNumber(time2)

    fun checkSameDay(time1: Int, time2: Long) = checkSameDay(time1.toLong(), time2)

    fun checkSameDay(time1: Int, time2: Int) = checkSameDay(time1.toLong(), time2.toLong())

    /**
     * Calendar days between the two times, whichever comes first: 23:59 and 00:01 the next day
     * are one day apart.
     */
    fun getBetweenDayNumber(time1: Int, time2: Int) =
        Math.abs(dayNumber(time1.toLong()) - dayNumber(time2.toLong())).toInt()

    /**
     * Days since 1970-01-01 of the local date the time falls on.
     */
    private fun dayNumber(seconds: Long): Long {
        val millis = seconds * 1000
        return Math.floorDiv(millis + TimeZone.getDefault().getOffset(millis), DAY_MILLIS)
    }
}
