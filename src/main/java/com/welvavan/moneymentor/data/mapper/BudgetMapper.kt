package com.welvavan.moneymentor.data.mapper

import com.welvavan.moneymentor.data.model.Budget
import com.welvavan.moneymentor.data.model.BudgetCategoryAmount
import com.welvavan.moneymentor.data.model.BudgetForecast
import com.welvavan.moneymentor.remote.dto.BudgetCategory
import com.welvavan.moneymentor.remote.dto.BudgetDto
import com.welvavan.moneymentor.remote.dto.BudgetEntry
import com.welvavan.moneymentor.remote.dto.BudgetForecastCategory
import com.welvavan.moneymentor.remote.dto.BudgetForecastDto

import java.time.YearMonth
import java.time.format.DateTimeFormatter

/**
 * Budget and forecast mapping both use this, and a month string in any other shape makes
 * YearMonth.parse throw DateTimeParseException.
 */
private val monthFormatter = DateTimeFormatter.ofPattern("yyyy-MM")

/**
 * A missing income reads as 0.0, and a missing entry map or category list reads as empty. Map keys
 * are kept as they are, and only each list of entries is converted.
 */
internal fun BudgetDto.toDomain(): Budget =
    Budget(
        month = YearMonth.parse(month, monthFormatter),
        currency = currency,
        income = income ?: 0.0,
        categoryEntries = categoryEntries
            ?.mapValues { (_, entries) -> entries.map { it.toDomain() } }
            ?: emptyMap(),
        categories = categories?.map { it.toDomain() } ?: emptyList()
    )

/**
 * Income and both collections are always written, so a budget read with defaults goes back with
 * 0.0 and empty values rather than nulls.
 */
internal fun Budget.toDto(): BudgetDto =
    BudgetDto(
        month = month.format(monthFormatter),
        currency = currency,
        income = income,
        categoryEntries = categoryEntries.mapValues { (_, entries) -> entries.map { it.toDto() } },
        categories = categories.map { it.toDto() }
    )

/**
 * The remote BudgetEntry is imported by its simple name, so the domain type with the same name has
 * to be written fully qualified.
 */
internal fun BudgetEntry.toDomain(): com.welvavan.moneymentor.data.model.BudgetEntry =
    com.welvavan.moneymentor.data.model.BudgetEntry(
        id = id ?: "",
        description = description,
        amount = amount
    )

internal fun com.welvavan.moneymentor.data.model.BudgetEntry.toDto(): BudgetEntry =
    BudgetEntry(
        id = id.ifEmpty { null },
        description = description,
        amount = amount
    )

internal fun BudgetCategory.toDomain(): BudgetCategoryAmount =
    BudgetCategoryAmount(
        category = category,
        budgetedAmount = budgetedAmount
    )

internal fun BudgetCategoryAmount.toDto(): BudgetCategory =
    BudgetCategory(
        category = category,
        budgetedAmount = budgetedAmount
    )

internal fun BudgetForecastDto.toDomain(): BudgetForecast =
    BudgetForecast(
        month = YearMonth.parse(month, monthFormatter),
        currency = currency,
        categories = categories.map { it.toDomain() }
    )

internal fun BudgetForecastCategory.toDomain(): com.welvavan.moneymentor.data.model.BudgetForecastCategory =
    com.welvavan.moneymentor.data.model.BudgetForecastCategory(
        category = category,
        budgetedAmount = budgetedAmount,
        spentAmount = spentAmount,
        difference = difference
    )
