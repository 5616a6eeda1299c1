/*
 * Maps planned payments and their recurrence rules between remote DTOs and domain models, using
 * the category mappers for the nested category. Dates travel as yyyy-MM-dd text and become
 * LocalDate values in the domain.
 */
package com.welvavan.moneymentor.data.mapper

import com.welvavan.moneymentor.data.model.Category
import com.welvavan.moneymentor.data.model.PlannedPayment
import com.welvavan.moneymentor.data.model.Recurrence
import com.welvavan.moneymentor.data.model.enums.RecurrenceType
import com.welvavan.moneymentor.remote.dto.CategoryDto
import com.welvavan.moneymentor.remote.dto.PlannedPaymentDto
import com.welvavan.moneymentor.remote.dto.Recurrence as RecurrenceDto

import java.time.LocalDate
import java.time.format.DateTimeFormatter

/**
 * This is private to the file, so TransactionMapper can declare its own formatter under the same
 * name.
 */
private val dateFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd")

/**
 * The start date must match the pattern, or LocalDate.parse throws. The end date and category may
 * be absent and stay null, and missing notes become an empty string.
 */
internal fun PlannedPaymentDto.toDomain(): PlannedPayment =
    PlannedPayment(
        id = id ?: "",
        name = name,
        amount = amount,
        currency = currency,
        startDate = LocalDate.parse(startDate, dateFormatter),
        recurrence = recurrence.toDomain(),
        category = category?.toDomain(),
        notes = notes ?: "",
        numberOfOccurrences = numberOfOccurance,
        endDate = endDate?.let { LocalDate.parse(it, dateFormatter) }
    )

internal fun PlannedPayment.toDto(): PlannedPaymentDto =
    PlannedPaymentDto(
        id = id.ifEmpty { null },
        name = name,
        amount = amount,
        currency = currency,
        startDate = startDate.format(dateFormatter),
        recurrence = recurrence.toDto(),
        category = category?.toDto(),
        notes = notes.ifEmpty { null },
        numberOfOccurance = numberOfOccurrences,
        endDate = endDate?.format(dateFormatter)
    )

internal fun RecurrenceDto.toDomain(): Recurrence =
    Recurrence(
        type = RecurrenceType.fromString(type),
        interval = interval
    )

internal fun Recurrence.toDto(): RecurrenceDto =
    RecurrenceDto(
        type = type.name,
        interval = interval
    )

internal fun List<PlannedPaymentDto>.toDomain(): List<PlannedPayment> =
    map { it.toDomain() }
