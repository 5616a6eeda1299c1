/*
 * Holds one transaction as immutable values: its type, date, amount with currency, name and
 * optional category, plus three nullable account ids.
 */
package com.welvavan.moneymentor.data.model

import com.welvavan.moneymentor.data.model.enums.TransactionType
import java.time.LocalDate

data class Transaction(
        val id: String,
        val type: TransactionType,
        val date: LocalDate,
        val amount: Double,
        val currency: String,
        val name: String,
        val category: Category?,
        val accountId: String?,
        val borrowedAccountId: String?,
        val transferredAccountId: String?
)
