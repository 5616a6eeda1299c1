package com.welvavan.moneymentor.ui.dashboard

import androidx.compose.runtime.MutableState

/** Stores the month picked by the user. */
private class SelectedMonthChange(
    private val selectedMonthState: MutableState<String>,
) : (String) -> Unit {
    override operator fun invoke(month: String) {
        // The value is stored unchecked; an empty or badly formed month is kept as is.
        selectedMonthState.value = month
    }
}
