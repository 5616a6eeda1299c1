/*
 * One budget line item with a description and amount, where the id may be absent.
 */
package com.welvavan.moneymentor.remote.dto

data class BudgetEntry(
    val id: String? = null,
    val description: String,
    val amount: Double
)
