/*
 * Invoking it stores the payment as the one being edited and only then shows the add modal, so the
 * modal sees that payment.
 */
package com.welvavan.moneymentor.ui.recurring

import androidx.compose.runtime.MutableState
import com.welvavan.moneymentor.remote.dto.PlannedPaymentDto

internal class EditPaymentAction(
    private val payment: PlannedPaymentDto,
    private val editingPayment: MutableState<PlannedPaymentDto?>,
    private val showAddModal: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        editingPayment.value = payment
        showAddModal.value = true
    }
}
