/*
 * A callback that opens the menu whose visibility is tied to borrowedExpanded.
 */
package com.welvavan.moneymentor.ui.recurring

import androidx.compose.runtime.MutableState

internal class OpenBorrowedMenu(
    private val borrowedExpanded: MutableState<Boolean>,
) : () -> Unit {

    override fun invoke() {
        borrowedExpanded.value = true
    }
}
