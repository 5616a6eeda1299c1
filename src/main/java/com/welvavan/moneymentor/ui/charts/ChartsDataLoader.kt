package com.welvavan.moneymentor.ui.charts

import androidx.compose.runtime.MutableState
import com.welvavan.moneymentor.remote.ApiService
import com.welvavan.moneymentor.remote.dto.AccountDto
import com.welvavan.moneymentor.remote.dto.BudgetForecastDto
import com.welvavan.moneymentor.remote.dto.TransactionDto
import kotlinx.coroutines.CancellationException

internal class ChartsDataLoader(
    private val apiService: ApiService,
    private val selectedMonth: MutableState<String>,
    private val transactions: MutableState<List<TransactionDto>>,
    private val budgetForecast: MutableState<BudgetForecastDto?>,
    private val accounts: MutableState<List<AccountDto>>,
    private val loading: MutableState<Boolean>,
) {
    /**
     * All three requests finish before any state is written. The month's transactions and forecast
     * are emptied when their load fails or throws, so no other month's figures stay; an
     * unsuccessful accounts response keeps the previous accounts.
     */
    suspend fun load() {
        try {
            val transactionsResponse = apiService.getTransactionsByMonth(selectedMonth.value)
            val budgetResponse = apiService.getBudgetForecast(selectedMonth.value)
            val accountsResponse = apiService.getAccounts()
            transactions.value = transactionsResponse.body() ?: emptyList()
            budgetForecast.value = budgetResponse.body()
            if (accountsResponse.isSuccessful) {
                accounts.value = accountsResponse.body() ?: emptyList()
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            e.printStackTrace()
            transactions.value = emptyList()
            budgetForecast.value = null
        } finally {
            // Runs on success, failure and exception alike. This method never sets loading to
            // true, so the caller must set it before calling.
            loading.value = false
        }
    }
}
