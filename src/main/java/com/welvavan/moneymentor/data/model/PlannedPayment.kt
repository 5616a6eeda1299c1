/*
 * Holds one planned payment as immutable values, scheduled from its start date by a Recurrence,
 * with an optional occurrence count and an optional end date.
 */
package com.welvavan.moneymentor.data.model

import java.time.LocalDate

data class PlannedPayment(
        val id: String,
        val name: String,
        val amount: Double,
        val currency: String,
        val startDate: LocalDate,
        val recurrence: Recurrence,
        val category: Category?,
        val notes: String,
        val numberOfOccurrences: Int?,
        val endDate: LocalDate?
)
