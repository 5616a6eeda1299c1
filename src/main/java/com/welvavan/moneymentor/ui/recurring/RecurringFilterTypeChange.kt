/*
 * Callback object that stores each filter type it receives in the caller's shared state.
 */
package com.welvavan.moneymentor.ui.recurring

import androidx.compose.runtime.MutableState

class RecurringFilterTypeChange(private val filterType: MutableState<String>) : (String) -> Unit {
    override fun invoke(type: String) { filterType.value = type }
}
