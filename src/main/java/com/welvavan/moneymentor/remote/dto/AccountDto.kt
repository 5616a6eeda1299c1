/*
 * Holds one account's name, amount, currency and type, with an optional id.
 */
package com.welvavan.moneymentor.remote.dto

data class AccountDto(
    val id: String? = null,
    val name: String,
    val amount: Double,
    val currency: String,
    val type: String
)
