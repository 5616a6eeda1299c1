package com.welvavan.moneymentor.ui.dashboard

import androidx.compose.runtime.MutableState

/** Stores the currency picked by the user. */
private class CurrencyChange(
    private val currentCurrencyState: MutableState<String>,
) : Function1<String, Unit> {
    override operator fun invoke(p1: String) {
        // The value is stored unchecked; readers of this state must handle any string.
        currentCurrencyState.value = p1
    }
}
