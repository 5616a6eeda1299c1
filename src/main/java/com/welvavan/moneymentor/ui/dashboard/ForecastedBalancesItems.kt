/*
 * Renders the dashboard's forecasted balance section, with one card per forecasted account, and
 * lets each card settle the transactions borrowed against its account. Callers pass in shared
 * mutable states; each card reads the currency, its expansion and the transactions from them.
 * Settling re-creates every transaction borrowed from an account on that account through the API,
 * then hands all the states to loadData. Expansion is tracked by a single account id, so only one
 * card is open at a time.
 */
package com.welvavan.moneymentor.ui.dashboard

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.unit.dp

import com.welvavan.moneymentor.remote.ApiService
import com.welvavan.moneymentor.remote.dto.AccountDto
import com.welvavan.moneymentor.remote.dto.BudgetForecastDto
import com.welvavan.moneymentor.remote.dto.CategoryDto
import com.welvavan.moneymentor.remote.dto.TransactionDto

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Composable
internal fun LazyItemScope.ForecastedBalancesItems(
    forecastedBalances: List<ForecastedBalanceItem>,
    currentCurrency: MutableState<String>,
    expandedForecastAccountId: MutableState<String?>,
    transactions: MutableState<List<TransactionDto>>,
    scope: CoroutineScope,
    apiService: ApiService,
    loading: MutableState<Boolean>,
    selectedMonth: MutableState<String>,
    accounts: MutableState<List<AccountDto>>,
    forecast: MutableState<BudgetForecastDto?>,
    transferCategories: MutableState<List<CategoryDto>>,
    error: MutableState<String?>
) {
    SectionHeader("Forecasted Balance")
    Column(verticalArrangement = Arrangement.spacedBy(16.dp)) {
        // Cards follow the order of forecastedBalances, and each card's borrowed list holds the
        // transactions whose borrowedAccountId matches that card's accountId.
        forecastedBalances.forEach { item ->
            ForecastedBalanceCard(
                item = item,
                currency = currentCurrency.value,
                expanded = expandedForecastAccountId.value == item.accountId,
                onToggle = remember(item) {
                    {
                        // Tapping the open card sets the id back to null and closes it. Tapping
                        // another card replaces the id: open A, then tap B, and only B is open.
                        expandedForecastAccountId.value =
                            if (expandedForecastAccountId.value == item.accountId) null else item.accountId
                    }
                },
                borrowedTransactions = transactions.value.filter { it.borrowedAccountId == item.accountId },
                onTransferComplete = {
                    scope.launch {
                        try {
                            // Reads transactions.value when the coroutine runs rather than the
                            // list captured at composition, so settling acts on the latest
                            // transactions.
                            val borrowed = transactions.value.filter { it.borrowedAccountId == item.accountId }
                            // Re-create each borrowed transaction as a new one on this account
                            borrowed.forEach { tx ->
                                // Each add runs before its delete, in sequence, and the original is
                                // deleted only once its copy was accepted, so a failed call loses no
                                // transaction. If a call throws, the remaining transactions are left
                                // unmoved, the reload below is skipped and the error is shown.
                                val added = apiService.addTransaction(
                                    tx.copy(id = null, accountId = item.accountId, borrowedAccountId = null)
                                )
                                // tx.id!! throws for a transaction without an id, which stops the
                                // loop and lands in the catch below.
                                if (added.isSuccessful) apiService.deleteTransaction(tx.id!!)
                            }
                            loadData(
                                scope, loading, apiService, selectedMonth,
                                accounts, transactions, forecast, transferCategories, error
                            )
                        } catch (e: Exception) {
                            // A null exception message appears as the text "null" in this string
                            // template.
                            error.value = "Failed to settle: ${e.message}"
                        }
                    }
                }
            )
        }
    }
}
