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
 * Loads the accounts, the selected month's transactions and forecast, and the TRANSFER categories
 * on the given scope. Every state is written only when its call succeeded; a failed call or an
 * exception leaves a message in error, a full success clears it.
 */
internal fun loadData(
    scope: CoroutineScope,
    loading: MutableState<Boolean>,
    apiService: ApiService,
    selectedMonth: MutableState<String>,
    accounts: MutableState<List<AccountDto>>,
    transactions: MutableState<List<TransactionDto>>,
    forecast: MutableState<BudgetForecastDto?>,
    transferCategories: MutableState<List<CategoryDto>>,
    error: MutableState<String?>
) {
    scope.launch {
        loading.value = true
        try {
            val month = selectedMonth.value
            val accountsResponse = apiService.getAccounts()
            val transactionsResponse = apiService.getTransactionsByMonth(month)
            val forecastResponse = apiService.getBudgetForecast(month)
            val categoriesResponse = apiService.getAllCategoriesByType("TRANSFER")
            if (accountsResponse.isSuccessful) accounts.value = accountsResponse.body().orEmpty()
            if (transactionsResponse.isSuccessful) transactions.value = transactionsResponse.body().orEmpty()
            // A 404 only means the month has no budget, so there is no forecast to show.
            if (forecastResponse.isSuccessful || forecastResponse.code() == 404) forecast.value = forecastResponse.body()
            if (categoriesResponse.isSuccessful) transferCategories.value = categoriesResponse.body().orEmpty()
            val failed = listOf(accountsResponse, transactionsResponse, categoriesResponse).firstOrNull { !it.isSuccessful }
                ?: forecastResponse.takeIf { !it.isSuccessful && it.code() != 404 }
            error.value = failed?.let { "Failed to load dashboard data (HTTP ${it.code()})" }
        } catch (e: Exception) {
            error.value = "Failed to load dashboard data: ${e.message}"
        } finally {
            loading.value = false
        }
    }
}

/** A lender account with its balance less what was borrowed from it, and how many transactions. */
internal data class ForecastedBalanceItem(
    val accountId: String,
    val accountName: String,
    val forecastedBalance: Double,
    val transactionCount: Int
)

/** One item per account that transactions borrowed from; accounts nobody borrowed from are left out. */
internal fun calculateForecastedBalances(accounts: List<AccountDto>, transactions: List<TransactionDto>): List<ForecastedBalanceItem> =
    accounts.mapNotNull { account ->
        val id = account.id ?: return@mapNotNull null
        val borrowed = transactions.filter { it.borrowedAccountId == id }
        if (borrowed.isEmpty()) null
        else ForecastedBalanceItem(id, account.name, account.amount - borrowed.sumOf { it.amount }, borrowed.size)
    }

/**
 * Click handler of the add-transaction dialog: builds the transaction from the form states, adds
 * it, then calls onConfirm. An amount that is no number is sent as 0.0.
 */
internal fun confirmClickHandler(
    scope: CoroutineScope,
    apiService: ApiService,
    initialCurrency: String?,
    onConfirm: () -> Unit,
    nameState: MutableState<String>,
    amountState: MutableState<String>,
    dateState: MutableState<String>,
    selectedAccountIdState: MutableState<String>,
    borrowedAccountIdState: MutableState<String?>,
    selectedCategoryState: MutableState<CategoryDto?>,
    typeState: MutableState<String>,
): () -> Unit = {
    val transaction = TransactionDto(
        type = typeState.value,
        date = dateState.value,
        amount = amountState.value.toDoubleOrNull() ?: 0.0,
        currency = initialCurrency ?: currencySymbols.keys.first(),
        name = nameState.value,
        category = selectedCategoryState.value,
        accountId = selectedAccountIdState.value,
        borrowedAccountId = borrowedAccountIdState.value
    )
    scope.launch {
        // A call that throws leaves the dialog open, as the planner's copy does.
        try {
            apiService.addTransaction(transaction)
            onConfirm()
        } catch (e: Exception) { }
    }
}
