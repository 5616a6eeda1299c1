/*
 * A remote category record whose JSON key transactionType binds to type, the same key
 * CategoryDeserializer reads.
 */
package com.welvavan.moneymentor.remote.dto

import com.google.gson.annotations.SerializedName

data class CategoryDto(
    val id: String? = null,
    val name: String,
    @SerializedName("transactionType")
    val type: String? = null,
    val description: String? = null,
    val icon: String? = null,
    val active: Boolean? = true
)
