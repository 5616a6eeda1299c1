/*
 * Text-change callback that copies each new input string into the amount state, without parsing or
 * checking it.
 */
package com.welvavan.moneymentor.ui.dashboard

import androidx.compose.runtime.MutableState

private class TransferAmountChanged(
    private val amount: MutableState<String>
) : (String) -> Unit {
    override fun invoke(text: String) {
        amount.value = text
    }
}
