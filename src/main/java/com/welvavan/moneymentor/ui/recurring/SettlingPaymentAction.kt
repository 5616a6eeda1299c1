/*
 * Invoking it records the given payment as the one being settled, for whatever observes
 * settlingPayment to act on.
 */
package com.welvavan.moneymentor.ui.recurring

import androidx.compose.runtime.MutableState
import com.welvavan.moneymentor.remote.dto.PlannedPaymentDto

internal class SettlingPaymentAction(
    private val payment: PlannedPaymentDto,
    private val settlingPayment: MutableState<PlannedPaymentDto?>
) : () -> Unit {
    override fun invoke() {
        settlingPayment.value = payment
    }
}
