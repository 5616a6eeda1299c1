/*
 * Shows a given message as 14sp text with 16dp padding, coloured with the theme's
 * on-error-container colour.
 */
package com.welvavan.moneymentor.ui.recurring

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

class RecurringErrorText(private val text: String) {
    @Composable
    fun ColumnScope.Content() {
        Text(
            text = text,
            modifier = Modifier.padding(16.dp),
            color = MaterialTheme.colorScheme.onErrorContainer,
            fontSize = 14.sp
        )
    }
}
