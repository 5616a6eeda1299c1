package com.welvavan.moneymentor.ui.dashboard

import androidx.compose.runtime.MutableState

/** Stores the currency picked by the user. */
private class CurrencyChange(
    private val currentCurrencyState: MutableState<String>,
) : (String) -> Unit {
    override operator fun invoke(currency: String) {
        // The value is stored unchecked; readers of this state must handle any string.
        currentCurrencyState.value = currency
    }
}
