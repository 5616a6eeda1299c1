/*
 * A callback that opens the account dropdown by setting its shared expanded flag.
 */
package com.welvavan.moneymentor.ui.recurring

import androidx.compose.runtime.MutableState

internal class OpenAccountMenu(
    private val accExpanded: MutableState<Boolean>,
) : () -> Unit {

    override fun invoke() {
        accExpanded.value = true
    }
}
