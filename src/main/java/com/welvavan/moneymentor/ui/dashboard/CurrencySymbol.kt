package com.welvavan.moneymentor.ui.dashboard

/** The currencies the app offers, with the symbol shown before an amount. */
internal val currencySymbols = linkedMapOf("USD" to "$", "EUR" to "€", "GBP" to "£", "INR" to "₹", "JPY" to "¥")

/** Symbol of a currency code; an unknown code is shown as the code itself. */
fun getCurrencySymbol(code: String): String = currencySymbols[code.uppercase()] ?: "$code "
