/*
 * Saves a planned payment from the add/edit modal. It updates the payment being edited or creates
 * a new one, then refreshes the shared state and closes the modal. Every failure, whether thrown
 * or returned as an error answer, is written to error.
 */
package com.welvavan.moneymentor.ui.recurring

import androidx.compose.runtime.MutableState

import com.welvavan.moneymentor.remote.ApiService
import com.welvavan.moneymentor.remote.dto.AccountDto
import com.welvavan.moneymentor.remote.dto.CategoryDto
import com.welvavan.moneymentor.remote.dto.PlannedPaymentDto

import kotlinx.coroutines.CoroutineScope

internal suspend fun saveRecurringPayment(
    apiService: ApiService,
    payment: PlannedPaymentDto,
    editingPayment: MutableState<PlannedPaymentDto?>,
    scope: CoroutineScope,
    loading: MutableState<Boolean>,
    error: MutableState<String?>,
    upcoming: MutableState<List<PlannedPaymentDto>>,
    accounts: MutableState<List<AccountDto>>,
    categories: MutableState<List<CategoryDto>>,
    showAddModal: MutableState<Boolean>,
) {
    try {
        // A non-null editingPayment means an update under that payment's id with the form's
        // payment; null means a create.
        val res = if (editingPayment.value != null) {
            apiService.updatePlannedPayment(editingPayment.value!!.id!!, payment)
        } else {
            apiService.createPlannedPayment(payment)
        }
        // An error answer does not throw, so it is reported here like a thrown failure.
        if (!res.isSuccessful) { error.value = "Failed to save: ${res.code()}"; return }
        // Reload and closing happen only after a successful answer, so on failure the modal stays
        // open with error set.
        loadData(scope, loading, error, apiService, upcoming, accounts, categories)
        showAddModal.value = false
    } catch (e: Exception) {
        error.value = "Failed to save: ${e.localizedMessage}"
    }
}
