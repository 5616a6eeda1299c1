package com.welvavan.moneymentor.ui.recurring

import com.welvavan.moneymentor.data.model.enums.RecurrenceType
import com.welvavan.moneymentor.remote.dto.Recurrence
import java.time.LocalDate

/**
 * The "yyyy-MM-dd" start date moved on by one recurrence: interval days, weeks, months or years.
 * A start date that is no such date throws.
 */
internal fun calculateNextDate(startDate: String, recurrence: Recurrence): String {
    val date = LocalDate.parse(startDate)
    val n = recurrence.interval.toLong()
    return when (RecurrenceType.fromString(recurrence.type)) {
        RecurrenceType.DAILY -> date.plusDays(n)
        RecurrenceType.WEEKLY -> date.plusWeeks(n)
        RecurrenceType.MONTHLY -> date.plusMonths(n)
        RecurrenceType.YEARLY -> date.plusYears(n)
    }.toString()
}
