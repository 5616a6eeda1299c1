/*
 * A click handler that only opens the copy dialog by setting its flag to true.
 */
package com.welvavan.moneymentor.ui.planning

import androidx.compose.runtime.MutableState

internal class ShowCopyModalClick(
    private val showCopyModalState: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        showCopyModalState.value = true
    }
}
