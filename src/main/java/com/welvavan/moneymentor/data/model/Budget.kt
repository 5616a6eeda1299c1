/*
 * Groups one month's income with string-keyed lists of entries and per-category budgeted amounts,
 * in one currency.
 */
package com.welvavan.moneymentor.data.model

import java.time.YearMonth

data class Budget(
    val month: YearMonth,
    val currency: String,
    val income: Double,
    val categoryEntries: Map<String, List<BudgetEntry>>,
    val categories: List<BudgetCategoryAmount>
)
