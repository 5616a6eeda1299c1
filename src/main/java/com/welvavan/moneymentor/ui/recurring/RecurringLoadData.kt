/*
 * Reloads the recurring screen's three lists on the given scope, calling payments, accounts and
 * categories one after another and writing each list only when its own call succeeds.
 */
package com.welvavan.moneymentor.ui.recurring

import androidx.compose.runtime.MutableState
import com.welvavan.moneymentor.remote.ApiService
import com.welvavan.moneymentor.remote.dto.AccountDto
import com.welvavan.moneymentor.remote.dto.CategoryDto
import com.welvavan.moneymentor.remote.dto.PlannedPaymentDto
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Reloads the planned payments, the accounts and the EXPENSE categories. A failed call keeps its
 * list as it was and sets error.
 */
internal fun loadData(
    scope: CoroutineScope,
    loading: MutableState<Boolean>,
    error: MutableState<String?>,
    apiService: ApiService,
    upcoming: MutableState<List<PlannedPaymentDto>>,
    accounts: MutableState<List<AccountDto>>,
    categories: MutableState<List<CategoryDto>>
) {
    // Both are set before the launch, so the progress bar appears and an old message clears as
    // soon as loadData is called.
    loading.value = true
    error.value = null
    scope.launch {
        // A failed response does not stop the later calls, and each failure overwrites error. When
        // payments and categories both fail, only the categories message remains. A thrown
        // exception skips the calls after it.
        try {
            val payments = apiService.getPlannedPayments()
            if (payments.isSuccessful) upcoming.value = payments.body() ?: emptyList()
            else error.value = "Failed to load payments: ${payments.code()}"
            val accs = apiService.getAccounts()
            if (accs.isSuccessful) accounts.value = accs.body() ?: emptyList()
            else error.value = "Failed to load accounts: ${accs.code()}"
            val cats = apiService.getAllCategoriesByType("EXPENSE")
            if (cats.isSuccessful) categories.value = cats.body() ?: emptyList()
            else error.value = "Failed to load categories: ${cats.code()}"
        } catch (e: Exception) {
            error.value = "Failed to load: ${e.localizedMessage}"
        }
        // Reached after success and after a caught exception alike, because the catch takes every
        // Exception.
        loading.value = false
    }
}
