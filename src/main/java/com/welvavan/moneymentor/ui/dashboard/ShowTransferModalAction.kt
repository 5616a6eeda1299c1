/*
 * Click callback that opens the transfer modal by setting the shared flag to true.
 */
package com.welvavan.moneymentor.ui.dashboard

import androidx.compose.runtime.MutableState

internal class ShowTransferModalAction(private val showTransferModal: MutableState<Boolean>) : () -> Unit {
    override operator fun invoke() {
        showTransferModal.value = true
    }
}
