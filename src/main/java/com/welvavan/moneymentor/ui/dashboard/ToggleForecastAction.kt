package com.welvavan.moneymentor.ui.dashboard

import androidx.compose.runtime.MutableState

/**
 * Only one forecast can be expanded at a time, because a single account id is stored.
 */
internal class ToggleForecastAction(private val forecastItem: ForecastedBalanceItem,private val expandedForecastAccountId: MutableState<String?>) : () -> Unit {
    // Collapses the forecast when it is already expanded, otherwise expands it.
    override operator fun invoke() {
        if (expandedForecastAccountId.value == forecastItem.accountId) {
            expandedForecastAccountId.value = null
        } else {
            // Expanding this account replaces any other expanded one.
            expandedForecastAccountId.value = forecastItem.accountId
        }
    }
}
