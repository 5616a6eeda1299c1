package com.welvavan.moneymentor.util

import java.time.YearMonth
import java.time.format.DateTimeFormatter
import java.time.format.DateTimeParseException
import java.util.Locale

object MonthUtils {
    private val displayFormatter = DateTimeFormatter.ofPattern("MMMM yyyy", Locale.getDefault())

    /** "2024-03" becomes "March 2024"; a string that is no yyyy-MM month is shown as it is. */
    fun formatMonthDisplay(month: String): String =
        try {
            YearMonth.parse(month).format(displayFormatter)
        } catch (e: DateTimeParseException) {
            month
        }
}
