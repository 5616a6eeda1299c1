/*
 * Lists per-category forecast rows for one month in one currency.
 */
package com.welvavan.moneymentor.data.model

import java.time.YearMonth

data class BudgetForecast(
    val month: YearMonth,
    val currency: String,
    val categories: List<BudgetForecastCategory>
)
