/*
 * Account kinds, with a lenient name parser.
 */
package com.welvavan.moneymentor.data.model.enums

enum class AccountType {
    SAVINGS,
    SPENDING,
    CASH,
    CREDIT_CARD;

    companion object {
        fun fromString(value: String): AccountType {
            // Matching ignores case, so "credit_card" gives CREDIT_CARD; unknown or empty text
            // gives SAVINGS.
            return entries.find { it.name.equals(value, ignoreCase = true) } ?: SAVINGS
        }
    }
}
