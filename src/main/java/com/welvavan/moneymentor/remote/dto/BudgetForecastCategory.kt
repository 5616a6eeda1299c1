/*
 * A per-category forecast row carrying the budgeted amount, the spent amount and their difference.
 */
package com.welvavan.moneymentor.remote.dto

data class BudgetForecastCategory(
    val category: String,
    val budgetedAmount: Double,
    val spentAmount: Double,
    val difference: Double
)
