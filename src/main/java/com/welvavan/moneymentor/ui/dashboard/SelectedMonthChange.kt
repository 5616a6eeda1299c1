package com.welvavan.moneymentor.ui.dashboard

import androidx.compose.runtime.MutableState

/** Stores the month picked by the user. */
private class SelectedMonthChange(
    private val selectedMonthState: MutableState<String>,
) : Function1<String, Unit> {
    override operator fun invoke(p1: String) {
        // The value is stored unchecked; an empty or badly formed month is kept as is.
        selectedMonthState.value = p1
    }
}
