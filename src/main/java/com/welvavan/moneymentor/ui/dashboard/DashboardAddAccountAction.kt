/*
 * Creates an account through the API and then refreshes the dashboard. It is a suspend function
 * object over a CoroutineScope, so a caller can launch it directly. On failure it writes a message
 * into the shared error state and stops. On success it calls loadData with the same MutableState
 * holders the dashboard reads, then hides the add-account modal.
 */
package com.welvavan.moneymentor.ui.dashboard

import androidx.compose.runtime.MutableState
import com.welvavan.moneymentor.remote.ApiService
import com.welvavan.moneymentor.remote.dto.AccountDto
import com.welvavan.moneymentor.remote.dto.BudgetForecastDto
import com.welvavan.moneymentor.remote.dto.CategoryDto
import com.welvavan.moneymentor.remote.dto.TransactionDto
import kotlinx.coroutines.CoroutineScope

internal class DashboardAddAccountAction(
    private val apiService: ApiService,
    private val account: AccountDto,
    private val scope: CoroutineScope,
    private val loading: MutableState<Boolean>,
    private val selectedMonth: MutableState<String>,
    private val accounts: MutableState<List<AccountDto>>,
    private val transactions: MutableState<List<TransactionDto>>,
    private val forecast: MutableState<BudgetForecastDto?>,
    private val transferCategories: MutableState<List<CategoryDto>>,
    private val error: MutableState<String?>,
    private val showAddAccountModal: MutableState<Boolean>
) : suspend (CoroutineScope) -> Unit {
    /**
     * The scope argument is ignored; loadData receives the scope captured at construction instead.
     */
    override suspend fun invoke(unused: CoroutineScope) {
        try {
            apiService.createAccount(account)
        } catch (e: Exception) {
            // When the exception carries no message, the template renders it as "null", giving
            // "Failed to add account: null".
            error.value = "Failed to add account: ${e.message}"
            return
        }
        // Reload runs only after createAccount returns. If createAccount throws, the error is
        // shown and neither the reload nor the modal close happens.
        loadData(
            scope = scope,
            loading = loading,
            apiService = apiService,
            selectedMonth = selectedMonth,
            accounts = accounts,
            transactions = transactions,
            forecast = forecast,
            transferCategories = transferCategories,
            error = error
        )
        showAddAccountModal.value = false
    }
}
