/*
 * Pairs a RecurrenceType with an integer interval as one immutable value.
 */
package com.welvavan.moneymentor.data.model

import com.welvavan.moneymentor.data.model.enums.RecurrenceType

data class Recurrence(
        val type: RecurrenceType,
        val interval: Int
)
