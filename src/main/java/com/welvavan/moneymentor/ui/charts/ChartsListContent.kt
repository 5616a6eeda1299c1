/*
 * Turns shared Compose state into the charts screen's list rows and is passed as a function to a
 * LazyListScope. The month selector row always comes first and writes the chosen month back into
 * selectedMonth. While loading is true, a centered progress indicator follows it; otherwise the
 * transaction, budget, category and account cards follow.
 */
package com.welvavan.moneymentor.ui.charts

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.welvavan.moneymentor.remote.dto.AccountDto
import com.welvavan.moneymentor.remote.dto.BudgetForecastDto
import com.welvavan.moneymentor.remote.dto.TransactionDto

internal class ChartsListContent(
    private val selectedMonth: MutableState<String>,
    private val loading: MutableState<Boolean>,
    private val selectedCurrency: String,
    private val transactions: MutableState<List<TransactionDto>>,
    private val budgetForecast: MutableState<BudgetForecastDto?>,
    private val accounts: MutableState<List<AccountDto>>,
) : (LazyListScope) -> Unit {
    override fun invoke(lazyColumn: LazyListScope) {
        lazyColumn.item {
            val month = selectedMonth.value
            // remember keeps one callback across recompositions of this row, and it writes the
            // picked month straight into the shared state.
            val onMonthChange: (String) -> Unit = remember { { selectedMonth.value = it } }
            MonthSelector(month, onMonthChange)
        }
        // While loading, no card rows are added.
        if (loading.value) {
            lazyColumn.item {
                Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
                    CircularProgressIndicator()
                }
            }
        } else {
            lazyColumn.item {
                BreakdownCard(transactions.value, selectedCurrency)
            }
            // A null forecast leaves out the budget card row entirely.
            budgetForecast.value?.let { forecast ->
                lazyColumn.item { BudgetPerformanceCard(forecast, selectedCurrency) }
            }
            lazyColumn.item {
                ExpenseByCategoryCard(transactions.value, selectedCurrency)
            }
            lazyColumn.item {
                AccountBalancesCard(accounts.value, selectedCurrency)
            }
        }
    }
}
