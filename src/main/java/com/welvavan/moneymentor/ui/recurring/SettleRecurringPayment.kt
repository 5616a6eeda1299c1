/*
 * Settles the planned payment held in settlingPayment. It records an EXPENSE transaction dated
 * today for the given amount and then moves the plan's startDate forward by its recurrence. The
 * settle and borrowed account ids come from the caller and go straight into the transaction. On
 * success it calls loadData and clears settlingPayment, which ends the settle flow. A thrown
 * failure or a non-success transaction answer sets error and leaves settlingPayment unchanged.
 */
package com.welvavan.moneymentor.ui.recurring

import androidx.compose.runtime.MutableState

import com.welvavan.moneymentor.remote.ApiService
import com.welvavan.moneymentor.remote.dto.AccountDto
import com.welvavan.moneymentor.remote.dto.CategoryDto
import com.welvavan.moneymentor.remote.dto.PlannedPaymentDto
import com.welvavan.moneymentor.remote.dto.TransactionDto

import java.time.LocalDate

import kotlinx.coroutines.CoroutineScope

internal suspend fun settleRecurringPayment(
    amount: Double,
    selectedSettleAccountId: String?,
    selectedBorrowedAccountId: String?,
    apiService: ApiService,
    categories: MutableState<List<CategoryDto>>,
    settlingPayment: MutableState<PlannedPaymentDto?>,
    scope: CoroutineScope,
    loading: MutableState<Boolean>,
    error: MutableState<String?>,
    upcoming: MutableState<List<PlannedPaymentDto>>,
    accounts: MutableState<List<AccountDto>>,
) {
    try {
        val payment = settlingPayment.value!!
        // Matches by name against the loaded categories so the transaction and updated plan carry
        // the loaded object; with no match, or no category at all, the payment's own category is
        // used.
        val categoryObj = categories.value.find { it.name == payment.category?.name } ?: payment.category
        val transaction = TransactionDto(
            type = "EXPENSE",
            date = LocalDate.now().toString(),
            amount = amount,
            currency = payment.currency,
            name = payment.name,
            category = categoryObj,
            accountId = selectedSettleAccountId,
            borrowedAccountId = selectedBorrowedAccountId
        )
        val res = apiService.addTransaction(transaction)
        if (res.isSuccessful) {
            // Runs only after the transaction is accepted, so a rejected transaction never
            // advances the plan's date.
            val nextDate = calculateNextDate(settlingPayment.value!!.startDate, settlingPayment.value!!.recurrence)
            apiService.updatePlannedPayment(settlingPayment.value!!.id!!, settlingPayment.value!!.copy(startDate = nextDate, category = categoryObj))
            loadData(scope, loading, error, apiService, upcoming, accounts, categories)
            // Cleared last, after the reload, so the settle dialog closes only once every earlier
            // step succeeded.
            settlingPayment.value = null
        } else {
            error.value = "Failed to create transaction: ${res.code()}"
        }
    } catch (e: Exception) {
        error.value = "Settlement failed: ${e.localizedMessage}"
    }
}
