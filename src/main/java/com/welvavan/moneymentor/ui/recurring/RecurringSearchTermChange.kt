/*
 * Callback object that stores each search term it receives in the caller's shared state.
 */
package com.welvavan.moneymentor.ui.recurring

import androidx.compose.runtime.MutableState

class RecurringSearchTermChange(private val searchTerm: MutableState<String>) : (String) -> Unit {
    override fun invoke(term: String) { searchTerm.value = term }
}
