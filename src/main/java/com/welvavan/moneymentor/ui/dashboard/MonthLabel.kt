/*
 * Composable that shows a month string as plain text, with the wording coming entirely from
 * MonthUtils.formatMonthDisplay.
 */
package com.welvavan.moneymentor.ui.dashboard

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.welvavan.moneymentor.util.MonthUtils

internal class MonthLabel(private val month: String) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Text(text = MonthUtils.formatMonthDisplay(month))
    }
}
