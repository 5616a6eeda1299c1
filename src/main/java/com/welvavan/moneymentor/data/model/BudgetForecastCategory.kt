/*
 * One category's forecast row; difference is passed in, not derived here from the budgeted and
 * spent amounts.
 */
package com.welvavan.moneymentor.data.model

data class BudgetForecastCategory(
    val category: String,
    val budgetedAmount: Double,
    val spentAmount: Double,
    val difference: Double
)
