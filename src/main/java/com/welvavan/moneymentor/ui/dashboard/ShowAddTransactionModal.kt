/*
 * Only ever sets the shared flag to true, so a repeated call while open changes nothing.
 */
package com.welvavan.moneymentor.ui.dashboard

import androidx.compose.runtime.MutableState

/** Opens the add-transaction modal. */
internal class ShowAddTransactionModal(
    private val showAddTransactionModal: MutableState<Boolean>,
) : () -> Unit {
    override operator fun invoke() {
        showAddTransactionModal.value = true
    }
}
