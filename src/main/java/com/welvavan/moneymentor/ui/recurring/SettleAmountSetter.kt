package com.welvavan.moneymentor.ui.recurring

import androidx.compose.runtime.MutableState

/**
 * Callable holder that forwards each typed value to setSettleAmount.
 */
internal class SettleAmountSetter(
    private val settleAmount: MutableState<String>,
) : (String) -> Unit {

    override fun invoke(value: String) {
        setSettleAmount(settleAmount, value)
    }
}
