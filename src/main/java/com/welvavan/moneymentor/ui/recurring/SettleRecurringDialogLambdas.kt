package com.welvavan.moneymentor.ui.recurring

import androidx.compose.runtime.MutableState

// Writers for the settle dialog's menu flags.
internal object SettleRecurringDialogLambdas {
    fun setAccExpanded(accExpanded: MutableState<Boolean>, expanded: Boolean) {
        accExpanded.value = expanded
    }

    fun setBorrowedExpanded(borrowedExpanded: MutableState<Boolean>, expanded: Boolean) {
        borrowedExpanded.value = expanded
    }
}

internal fun setSelectedAccountId(selectedAccountId: MutableState<String>, id: String) {
    selectedAccountId.value = id
}

internal fun readSelectedAccountId(selectedAccountId: MutableState<String>): String = selectedAccountId.value

internal fun setSettleAmount(settleAmount: MutableState<String>, value: String) {
    settleAmount.value = value
}
