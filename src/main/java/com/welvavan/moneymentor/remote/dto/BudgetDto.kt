/*
 * A month's budget in one currency, where income, keyed entry lists and categories may each be
 * absent.
 */
package com.welvavan.moneymentor.remote.dto

data class BudgetDto(
    val month: String,
    val currency: String,
    val income: Double? = null,
    val categoryEntries: Map<String, List<BudgetEntry>>? = null,
    val categories: List<BudgetCategory>? = null
)
