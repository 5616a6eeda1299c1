/*
 * Pairs a category name with the amount budgeted for it.
 */
package com.welvavan.moneymentor.remote.dto

data class BudgetCategory(
    val category: String,
    val budgetedAmount: Double
)
