/*
 * Recurrence intervals, with a lenient name parser.
 */
package com.welvavan.moneymentor.data.model.enums

enum class RecurrenceType {
    DAILY,
    WEEKLY,
    MONTHLY,
    YEARLY;

    companion object {
        fun fromString(value: String): RecurrenceType {
            // Matching ignores case, so "weekly" gives WEEKLY; unrecognized text, including empty,
            // gives MONTHLY.
            return entries.find { it.name.equals(value, ignoreCase = true) } ?: MONTHLY
        }
    }
}
