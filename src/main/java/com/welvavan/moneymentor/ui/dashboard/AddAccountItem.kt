/*
 * Shows the add-account button for a lazy list item. A click sets the shared modal flag to true.
 */
package com.welvavan.moneymentor.ui.dashboard

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

class AddAccountItem(private val showAddAccountModal: MutableState<Boolean>) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // remember keeps one click lambda across recompositions.
        AddAccountButton(remember { { showAddAccountModal.value = true } })
    }
}
