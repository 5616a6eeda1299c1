/*
 * Describes a category with display text, icon and an active flag; type is nullable, and behavior
 * defaults to FIXED when omitted.
 */
package com.welvavan.moneymentor.data.model

import com.welvavan.moneymentor.data.model.enums.TransactionType

data class Category(
    val id: String,
    val name: String,
    val type: TransactionType?,
    val description: String,
    val icon: String,
    val isActive: Boolean,
    val behavior: CategoryBehavior = CategoryBehavior.FIXED
)
