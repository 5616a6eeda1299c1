/*
 * A month's forecast in one currency, made up of category forecast rows.
 */
package com.welvavan.moneymentor.remote.dto

data class BudgetForecastDto(
    val month: String,
    val currency: String,
    val categories: List<BudgetForecastCategory>
)
