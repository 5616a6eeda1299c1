/*
 * Click handler for one month entry: it reports the month to onMonthSelected, then collapses the
 * menu by setting expanded to false.
 */
package com.welvavan.moneymentor.ui.dashboard

import androidx.compose.runtime.MutableState

internal class MonthItemClick(
    private val onMonthSelected: (String) -> Unit,
    private val month: String,
    private val expanded: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        onMonthSelected(month)
        expanded.value = false
    }
}
