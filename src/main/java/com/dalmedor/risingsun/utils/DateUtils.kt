/*
 * Formats the current date and relative times, and counts whole days between dates. Day counts go
 * through dayNumber, so both ends are exact UTC midnights.
 */
package com.dalmedor.risingsun.utils

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

object DateUtils {

    /**
     * Milliseconds per minute, hour and day, used both as thresholds and as divisors.
     */
    private const val MINUTE = 60 * 1000L
    private const val HOUR = 60 * MINUTE
    private const val DAY = 24 * HOUR

    /**
     * Now as "yyyy-MM-dd HH:mm:ss".
     */
    fun getdate(): String = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(Date())

    /**
     * Today as "yyyy-MM-dd".
     */
    fun getdate2(): String = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(Date())

    /**
     * Today's weekday, e.g. "星期三".
     */
    fun getWeekDate(): String = "星期" + "日一二三四五六"[Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1]

    /**
     * Whole days from start to end, both "yyyy-MM-dd": 2018-03-01 to 2018-03-10 gives 9.
     */
    fun getDistanceData(start: String, end: String): Long = dayNumber(end) - dayNumber(start)

    /**
     * Whole days from start ("yyyy-MM-dd") to today; negative for a future start.
     */
    fun getBeforePresentData(start: String): Long = getDistanceData(start, getdate2())

    /**
     * A time in the given pattern as "刚刚", "N分钟前", "N小时前" or "N天前" within 30 days, else as
     * "yyyy-MM-dd".
     */
    fun getTimeDown(time: String?, pattern: String): String {
        // Parses in the device time zone; an unparsable time throws ParseException.
        val millis = SimpleDateFormat(pattern, Locale.CHINA).parse(time).time
        val diff = System.currentTimeMillis() - millis
        // Integer division truncates: 90 minutes ago gives "1小时前" and 29 days 23 hours gives
        // "29天前". A time in the future gives "刚刚" because diff is negative.
        return when {
            diff < MINUTE -> "刚刚"
            diff < HOUR -> "${diff / MINUTE}分钟前"
            diff < DAY -> "${diff / HOUR}小时前"
            diff < 30 * DAY -> "${diff / DAY}天前"
            else -> SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(Date(millis))
        }
    }

    // Parsed as UTC midnight, so daylight-saving shifts cannot break the division.
    private fun dayNumber(date: String): Long {
        val format = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)
        format.timeZone = TimeZone.getTimeZone("UTC")
        // Each result is a whole day count from the epoch: the epoch day gives 0 and the next day
        // gives 1.
        return format.parse(date).time / DAY
    }
}
