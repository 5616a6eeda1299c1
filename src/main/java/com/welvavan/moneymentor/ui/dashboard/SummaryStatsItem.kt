/*
 * Renders the dashboard's breakdown card from the current transaction list and currency, both read
 * from shared states.
 */
package com.welvavan.moneymentor.ui.dashboard

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

import com.welvavan.moneymentor.remote.dto.TransactionDto
import com.welvavan.moneymentor.ui.charts.BreakdownCard

@Composable
internal fun LazyItemScope.SummaryStatsItem(
    transactions: MutableState<List<TransactionDto>>,
    currentCurrency: MutableState<String>
) {
    // Reading .value here makes the item recompose whenever either state changes.
    BreakdownCard(txns = transactions.value, currency = currentCurrency.value)
}
