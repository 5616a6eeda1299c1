/*
 * Renders the budget forecast row of the dashboard list: a section header titled with the
 * forecast's formatted month, followed by a performance card for that forecast.
 */
package com.welvavan.moneymentor.ui.dashboard

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import com.welvavan.moneymentor.remote.dto.BudgetForecastDto
import com.welvavan.moneymentor.ui.charts.BudgetPerformanceCard
import com.welvavan.moneymentor.util.MonthUtils

@Composable
internal fun LazyItemScope.BudgetForecastItem(budgetForecast: BudgetForecastDto) {
    SectionHeader("Budget Forecast (${MonthUtils.formatMonthDisplay(budgetForecast.month)})")
    // The card's currency comes from the forecast itself, not from the dashboard's selected
    // currency.
    BudgetPerformanceCard(forecast = budgetForecast, currency = budgetForecast.currency)
}
