/*
 * A callback that closes the account dropdown by clearing its shared expanded flag.
 */
package com.welvavan.moneymentor.ui.recurring

import androidx.compose.runtime.MutableState

internal class CloseAccountMenu(
    private val accExpanded: MutableState<Boolean>,
) : () -> Unit {

    override fun invoke() {
        accExpanded.value = false
    }
}
