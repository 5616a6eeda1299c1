package com.welvavan.moneymentor.ui.transactions

import com.welvavan.moneymentor.ui.dashboard.getCurrencySymbol

// Money text for the transactions screen and its dialog.
internal object currencyUtils {
    /**
     * The currency's symbol followed by the amount with grouping and two decimals.
     */
    fun format(amount: Double, currency: String): String =
        "${getCurrencySymbol(currency)}${String.format("%,.2f", amount)}"
}
