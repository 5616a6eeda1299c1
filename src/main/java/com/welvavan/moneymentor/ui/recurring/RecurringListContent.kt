/*
 * Shows the filtered planned payments as lazy list rows and connects each row's actions to shared
 * Compose state and the remote API. An instance is passed where a LazyListScope lambda is
 * expected, and invoking it adds rows that read filteredPayments by index. Settling and editing
 * only set MutableState holders that other code observes. Deleting launches a coroutine in scope
 * that calls the API and then loadData with the same loading, error, upcoming, accounts and
 * categories holders.
 */
package com.welvavan.moneymentor.ui.recurring

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

import com.welvavan.moneymentor.remote.ApiService
import com.welvavan.moneymentor.remote.dto.AccountDto
import com.welvavan.moneymentor.remote.dto.CategoryDto
import com.welvavan.moneymentor.remote.dto.PlannedPaymentDto

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class RecurringListContent(
    private val filteredPayments: List<PlannedPaymentDto>,
    private val settlingPayment: MutableState<PlannedPaymentDto?>,
    private val editingPayment: MutableState<PlannedPaymentDto?>,
    private val showAddModal: MutableState<Boolean>,
    private val scope: CoroutineScope,
    private val apiService: ApiService,
    private val loading: MutableState<Boolean>,
    private val error: MutableState<String?>,
    private val upcoming: MutableState<List<PlannedPaymentDto>>,
    private val accounts: MutableState<List<AccountDto>>,
    private val categories: MutableState<List<CategoryDto>>,
) : (LazyListScope) -> Unit {
    // Adds one LazyColumn item per filtered planned payment.
    override fun invoke(lazyColumn: LazyListScope) {
        // With key null, rows are keyed by position, so the remembered lambdas below belong to an
        // index and are rebuilt when a different payment lands there.
        lazyColumn.items(
            count = filteredPayments.size,
            key = null,
            contentType = { null }
        ) { index ->
            val payment = filteredPayments[index]
            // remember keyed on payment keeps the same lambda across recompositions until the
            // payment at this index changes.
            val onSettle = remember(payment) { { settlingPayment.value = payment } }
            val onEdit = remember(payment) {
                {
                    // editingPayment is set before the modal opens, so the form sees which payment
                    // it edits; saveRecurringPayment then chooses update over create.
                    editingPayment.value = payment
                    showAddModal.value = true
                }
            }
            PlannedPaymentItem(
                payment = payment,
                onSettle = onSettle,
                onEdit = onEdit,
                onDelete = {
                    scope.launch {
                        // loadData runs only if the delete call returns without throwing; any
                        // exception from either call becomes the error message.
                        try {
                            apiService.deletePlannedPayment(payment.id!!)
                            loadData(scope, loading, error, apiService, upcoming, accounts, categories)
                        } catch (e: Exception) {
                            error.value = "Failed to delete: ${e.localizedMessage}"
                        }
                    }
                },
            )
        }
    }
}
