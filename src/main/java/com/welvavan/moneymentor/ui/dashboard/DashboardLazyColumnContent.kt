/*
 * Builds the dashboard's lazy list. Each call, made with a LazyListScope, adds one item per
 * section in a fixed order, and each item wraps a helper that receives the shared MutableState
 * holders rather than copied values. Whether the error, forecasted-balance and budget-forecast
 * items exist is decided from state values read during invoke, so the number of items varies
 * between builds.
 */
package com.welvavan.moneymentor.ui.dashboard

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import com.welvavan.moneymentor.remote.ApiService
import com.welvavan.moneymentor.remote.dto.AccountDto
import com.welvavan.moneymentor.remote.dto.BudgetForecastDto
import com.welvavan.moneymentor.remote.dto.CategoryDto
import com.welvavan.moneymentor.remote.dto.TransactionDto
import kotlinx.coroutines.CoroutineScope

internal class DashboardLazyColumnContent(
    private val error: MutableState<String?>,
    private val selectedMonth: MutableState<String>,
    private val currentCurrency: MutableState<String>,
    private val accounts: MutableState<List<AccountDto>>,
    private val scope: CoroutineScope,
    private val apiService: ApiService,
    private val loading: MutableState<Boolean>,
    private val transactions: MutableState<List<TransactionDto>>,
    private val forecast: MutableState<BudgetForecastDto?>,
    private val transferCategories: MutableState<List<CategoryDto>>,
    private val showAddAccountModal: MutableState<Boolean>,
    private val showTransferModal: MutableState<Boolean>,
    private val expandedForecastAccountId: MutableState<String?>
) : (LazyListScope) -> Unit {
    override fun invoke(lazyColumn: LazyListScope) {
        // The error item comes first and only while an error message is set; once error.value is
        // null, the next build leaves it out.
        error.value?.let {
            // ErrorItem(it) yields a function that is then called with the item's LazyItemScope
            // receiver; the three rows below follow the same pattern.
            lazyColumn.item { ErrorItem(it)(this) }
        }

        lazyColumn.item {
            DashboardRowContent(
                selectedMonth = selectedMonth,
                currentCurrency = currentCurrency
            )(this)
        }

        lazyColumn.item {
            // The account row receives every holder that loadData takes, plus the add-account
            // modal flag.
            AccountRowSection(
                accounts = accounts,
                scope = scope,
                apiService = apiService,
                loading = loading,
                selectedMonth = selectedMonth,
                transactions = transactions,
                forecast = forecast,
                transferCategories = transferCategories,
                error = error,
                showAddAccountModal = showAddAccountModal
            )(this)
        }

        lazyColumn.item {
            TransferButtonItem(showTransferModal = showTransferModal)(this)
        }

        // Balances are computed here from the current account and transaction values, outside any
        // item, so an empty result adds no item at all.
        val forecastedBalances = calculateForecastedBalances(accounts.value, transactions.value)
        if (forecastedBalances.isNotEmpty()) {
            lazyColumn.item {
                // ForecastedBalancesItems, SummaryStatsItem and BudgetForecastItem are called
                // directly in the item body, without the item scope being passed.
                ForecastedBalancesItems(
                    forecastedBalances = forecastedBalances,
                    currentCurrency = currentCurrency,
                    expandedForecastAccountId = expandedForecastAccountId,
                    transactions = transactions,
                    scope = scope,
                    apiService = apiService,
                    loading = loading,
                    selectedMonth = selectedMonth,
                    accounts = accounts,
                    forecast = forecast,
                    transferCategories = transferCategories,
                    error = error
                )
            }
        }

        lazyColumn.item {
            SummaryStatsItem(
                transactions = transactions,
                currentCurrency = currentCurrency
            )
        }

        // The budget forecast is appended last and only while forecast holds a value; null leaves
        // it out.
        forecast.value?.let {
            lazyColumn.item { BudgetForecastItem(budgetForecast = it) }
        }
    }
}
