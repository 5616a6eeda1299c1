/*
 * Transaction kinds, with a lenient name parser.
 */
package com.welvavan.moneymentor.data.model.enums

enum class TransactionType {
    INCOME,
    EXPENSE,
    TRANSFER;

    companion object {
        fun fromString(value: String): TransactionType {
            // Matching ignores case, so "Income" gives INCOME; any unrecognized text falls back to
            // EXPENSE.
            return entries.find { it.name.equals(value, ignoreCase = true) } ?: EXPENSE
        }
    }
}
