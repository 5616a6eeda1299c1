/*
 * Transaction record for the remote layer, with type and date kept as strings and the category
 * nested.
 */
package com.welvavan.moneymentor.remote.dto

import com.welvavan.moneymentor.data.model.TransactionStatus

/**
 * All three account ids are optional, and status reuses the data-model TransactionStatus type
 * instead of a string.
 */
data class TransactionDto(
    val id: String? = null,
    val type: String,
    val date: String,
    val amount: Double,
    val currency: String,
    val name: String,
    val category: CategoryDto? = null,
    val accountId: String? = null,
    val borrowedAccountId: String? = null,
    val transferredAccountId: String? = null,
    val status: TransactionStatus? = null,
    val location: String? = null
)
