/*
 * Planned payment record for the remote layer, with dates as strings and repetition held in a
 * nested Recurrence.
 */
package com.welvavan.moneymentor.remote.dto

import com.google.gson.annotations.JsonAdapter

data class PlannedPaymentDto(
    val id: String? = null,
    val name: String,
    val amount: Double,
    val currency: String,
    val startDate: String,
    val recurrence: Recurrence,
    @JsonAdapter(CategoryDeserializer::class)
    val category: CategoryDto? = null,
    val notes: String? = null,
    val numberOfOccurance: Int? = null,
    val endDate: String? = null
)
