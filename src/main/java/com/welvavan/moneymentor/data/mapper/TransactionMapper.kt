/*
 * Maps transactions between remote DTOs and domain models, reading dates leniently but always
 * writing them as plain yyyy-MM-dd text.
 */
package com.welvavan.moneymentor.data.mapper

import com.welvavan.moneymentor.data.model.Transaction
import com.welvavan.moneymentor.data.model.enums.TransactionType
import com.welvavan.moneymentor.remote.dto.TransactionDto

import java.time.LocalDate
import java.time.OffsetDateTime
import java.time.format.DateTimeFormatter
import java.time.format.DateTimeParseException

private val dateFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd")

// Accepts plain dates and falls back to ISO date-times with an offset.
private fun parseTransactionDate(value: String): LocalDate =
    try {
        // A plain date is tried first, and a mismatch throws DateTimeParseException and drops to
        // the fallback below.
        LocalDate.parse(value, dateFormatter)
    } catch (e: DateTimeParseException) {
        // This keeps the calendar date as written in the value's own offset, without shifting it
        // to UTC. If this parse also fails, its exception reaches the caller.
        OffsetDateTime.parse(value).toLocalDate()
    }

internal fun TransactionDto.toDomain(): Transaction =
    Transaction(
        id = id ?: "",
        type = TransactionType.fromString(type),
        date = parseTransactionDate(date),
        amount = amount,
        currency = currency,
        name = name,
        category = category?.toDomain(),
        accountId = accountId,
        borrowedAccountId = borrowedAccountId,
        transferredAccountId = transferredAccountId
    )

/**
 * Any time and offset accepted by parseTransactionDate are lost here, since only the date is
 * formatted.
 */
internal fun Transaction.toDto(): TransactionDto =
    TransactionDto(
        id = id.ifEmpty { null },
        type = type.name,
        date = date.format(dateFormatter),
        amount = amount,
        currency = currency,
        name = name,
        category = category?.toDto(),
        accountId = accountId,
        borrowedAccountId = borrowedAccountId,
        transferredAccountId = transferredAccountId
    )

internal fun List<TransactionDto>.toDomain(): List<Transaction> =
    map { it.toDomain() }
