/*
 * Click handler that reads toMonth at click time and passes that text to onConfirm.
 */
package com.welvavan.moneymentor.ui.planning

import androidx.compose.runtime.MutableState

internal class CopyBudgetConfirmClick(
    private val onConfirm: (String) -> Unit,
    private val toMonth: MutableState<String>,
) : () -> Unit {
    override fun invoke() {
        onConfirm(toMonth.value)
    }
}
