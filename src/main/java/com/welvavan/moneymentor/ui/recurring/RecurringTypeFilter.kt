package com.welvavan.moneymentor.ui.recurring

import androidx.compose.runtime.Composable
import com.welvavan.moneymentor.ui.transactions.FilterDropdown

/**
 * Recurrence type filter; "all" lets every payment through.
 */
@Composable
internal fun TypeFilter(value: String, onChange: (String) -> Unit) =
    FilterDropdown("Type", value, listOf("all", "DAILY", "WEEKLY", "MONTHLY", "YEARLY"), onChange)
