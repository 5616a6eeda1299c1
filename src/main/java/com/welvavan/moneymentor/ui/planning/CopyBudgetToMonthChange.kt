/*
 * Change handler that writes each new month string into the shared toMonth state.
 */
package com.welvavan.moneymentor.ui.planning

import androidx.compose.runtime.MutableState

internal class CopyBudgetToMonthChange(
    private val toMonth: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(month: String) {
        toMonth.value = month
    }
}
