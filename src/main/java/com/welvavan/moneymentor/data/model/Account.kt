/*
 * Immutable record of one account: its amount, currency and account type.
 */
package com.welvavan.moneymentor.data.model

import com.welvavan.moneymentor.data.model.enums.AccountType

data class Account(
    val id: String,
    val name: String,
    val amount: Double,
    val currency: String,
    val type: AccountType
)
