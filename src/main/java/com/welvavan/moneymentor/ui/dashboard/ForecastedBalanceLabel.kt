/*
 * Composable label showing how many transactions a forecast entry covers; for example, a
 * transactionCount of 12 renders as "12 txns".
 */
package com.welvavan.moneymentor.ui.dashboard

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * The text is white at 10sp with small padding, so it is only legible where the caller draws a
 * darker background behind it.
 */
internal class ForecastedBalanceLabel(
    private val forecast: ForecastedBalanceItem
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Text(
            text = "${forecast.transactionCount} txns",
            modifier = Modifier.padding(horizontal = 8.dp, vertical = 2.dp),
            color = Color.White,
            fontSize = 10.sp
        )
    }
}
