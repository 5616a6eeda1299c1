/*
 * Acts as a no-argument callback that deletes one planned payment. Invoking it launches a
 * coroutine in the given scope. That coroutine asks the API to delete the payment by id and then
 * hands all the shared screen states to loadData. Any exception on that path is caught and written
 * to the error state as a message instead of escaping the coroutine.
 */
package com.welvavan.moneymentor.ui.recurring

import androidx.compose.runtime.MutableState
import com.welvavan.moneymentor.remote.ApiService
import com.welvavan.moneymentor.remote.dto.AccountDto
import com.welvavan.moneymentor.remote.dto.CategoryDto
import com.welvavan.moneymentor.remote.dto.PlannedPaymentDto
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class DeletePaymentAction(
    private val scope: CoroutineScope,
    private val apiService: ApiService,
    private val payment: PlannedPaymentDto,
    private val loading: MutableState<Boolean>,
    private val error: MutableState<String?>,
    private val upcoming: MutableState<List<PlannedPaymentDto>>,
    private val accounts: MutableState<List<AccountDto>>,
    private val categories: MutableState<List<CategoryDto>>
) : () -> Unit {
    override fun invoke() {
        scope.launch {
            try {
                // A null id throws a NullPointerException here. The catch below turns it into an
                // error message before any request is sent.
                val plannedPaymentId = payment.id!!
                // The reload starts only after this call returns, so it reflects the deletion; if
                // this throws, no reload happens and the error is shown.
                apiService.deletePlannedPayment(plannedPaymentId)
                loadData(
                    scope,
                    loading,
                    error,
                    apiService,
                    upcoming,
                    accounts,
                    categories
                )
            } catch (e: Exception) {
                error.value = "Failed to delete: ${e.localizedMessage}"
            }
        }
    }
}
