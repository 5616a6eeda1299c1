package com.welvavan.moneymentor.ui.dashboard

import androidx.compose.runtime.MutableState
import com.welvavan.moneymentor.remote.ApiService
import com.welvavan.moneymentor.remote.dto.AccountDto
import com.welvavan.moneymentor.remote.dto.BudgetForecastDto
import com.welvavan.moneymentor.remote.dto.CategoryDto
import com.welvavan.moneymentor.remote.dto.TransactionDto
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Runs on the given scope, so cancelling that scope also cancels an unfinished delete and reload.
 */
class DeleteAccountAction(private val scope: CoroutineScope, private val apiService: ApiService, private val account: AccountDto, private val loading: MutableState<Boolean>, private val selectedMonth: MutableState<String>, private val accounts: MutableState<List<AccountDto>>, private val transactions: MutableState<List<TransactionDto>>, private val forecast: MutableState<BudgetForecastDto?>, private val transferCategories: MutableState<List<CategoryDto>>, private val error: MutableState<String?>) : () -> Unit {
    override fun invoke() {
        scope.launch {
            try {
                // Throws if the account has no id, before any server call is made.
                val id = account.id!!
                // The reload waits for this call to return; if it throws, the dashboard is not
                // reloaded and the error is shown instead.
                apiService.deleteAccount(id)
                // Reload the dashboard after the account is gone
                loadData(scope, loading, apiService, selectedMonth, accounts, transactions, forecast, transferCategories, error)
            } catch (e: Exception) {
                error.value = "Failed to delete account: ${e.message}"
            }
        }
    }
}
