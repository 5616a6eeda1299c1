package com.welvavan.moneymentor.ui.recurring

import androidx.compose.runtime.MutableState

/**
 * Callable holder that writes each typed value into settleAmount.
 */
internal class SettleAmountSetter(
    private val settleAmount: MutableState<String>,
) : (String) -> Unit {

    override fun invoke(value: String) {
        settleAmount.value = value
    }
}
