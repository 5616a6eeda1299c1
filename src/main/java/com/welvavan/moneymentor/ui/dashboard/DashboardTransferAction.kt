/*
 * Posts a transfer transaction through the API and then reloads the dashboard. It is a suspend
 * function object over a CoroutineScope, so callers can launch it. On failure it writes a message
 * into the shared error state and returns early. On success it calls loadData with the shared
 * state holders and then closes the transfer modal.
 */
package com.welvavan.moneymentor.ui.dashboard

import androidx.compose.runtime.MutableState
import com.welvavan.moneymentor.remote.ApiService
import com.welvavan.moneymentor.remote.dto.AccountDto
import com.welvavan.moneymentor.remote.dto.BudgetForecastDto
import com.welvavan.moneymentor.remote.dto.CategoryDto
import com.welvavan.moneymentor.remote.dto.TransactionDto
import kotlinx.coroutines.CoroutineScope

internal class DashboardTransferAction(
    private val apiService: ApiService,
    private val transferTxn: TransactionDto,
    private val scope: CoroutineScope,
    private val loading: MutableState<Boolean>,
    private val selectedMonth: MutableState<String>,
    private val accounts: MutableState<List<AccountDto>>,
    private val transactions: MutableState<List<TransactionDto>>,
    private val forecast: MutableState<BudgetForecastDto?>,
    private val transferCategories: MutableState<List<CategoryDto>>,
    private val error: MutableState<String?>,
    private val showTransferModal: MutableState<Boolean>
) : suspend (CoroutineScope) -> Unit {
    /**
     * The CoroutineScope parameter is not used; loadData gets the scope captured in the
     * constructor instead.
     */
    override suspend fun invoke(unused: CoroutineScope) {
        try {
            apiService.addTransaction(transferTxn)
        } catch (e: Exception) {
            // A missing exception message shows up as the literal "null" in this text.
            error.value = "Failed to transfer: ${e.message}"
            return
        }
        // Runs only after addTransaction returns, so refreshed lists include the new transfer. An
        // exception from addTransaction shows the error and skips the reload and the close.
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
        showTransferModal.value = false
    }
}
