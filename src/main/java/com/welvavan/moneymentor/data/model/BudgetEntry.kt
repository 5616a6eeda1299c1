/*
 * One identified budget line: a description with its amount.
 */
package com.welvavan.moneymentor.data.model

data class BudgetEntry(
    val id: String,
    val description: String,
    val amount: Double
)
