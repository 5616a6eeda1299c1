/*
 * Shows the dashboard's top row with a month selector and a currency selector side by side. Each
 * selector reads and writes its own shared MutableState, so a pick reaches everything that
 * observes that state.
 */
package com.welvavan.moneymentor.ui.dashboard

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

class DashboardRowContent(private val selectedMonth: MutableState<String>, private val currentCurrency: MutableState<String>) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(12.dp), verticalAlignment = Alignment.Top) {
            // After the 12dp gap, weights of 1 and 0.6 give month 62.5% and currency 37.5% of the
            // width.
            MonthSelector(selected = selectedMonth.value, onSelect = remember { { month: String -> selectedMonth.value = month } }, modifier = Modifier.weight(1f))
            CurrencySelector(selected = currentCurrency.value, onSelect = remember { { currency: String -> currentCurrency.value = currency } }, modifier = Modifier.weight(0.6f))
        }
    }
}
