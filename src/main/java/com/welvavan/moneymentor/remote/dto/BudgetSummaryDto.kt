package com.welvavan.moneymentor.remote.dto

/**
 * A month's budget as the planning screen saves it, with the totals it computed.
 */
data class BudgetSummaryDto(
    val income: Double,
    val categoryEntries: Map<String, List<BudgetEntry>>,
    val remainingBalance: Double,
    val totalExpenses: Double,
    val yearMonth: String
)
