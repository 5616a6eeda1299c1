/*
 * Pairs a category name with the amount budgeted for it.
 */
package com.welvavan.moneymentor.data.model

data class BudgetCategoryAmount(
    val category: String,
    val budgetedAmount: Double
)
