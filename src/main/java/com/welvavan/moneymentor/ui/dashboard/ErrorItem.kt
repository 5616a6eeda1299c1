/*
 * Renders a fixed message as a full-width card inside a lazy list item, and the LazyItemScope
 * argument is never read by the body.
 */
package com.welvavan.moneymentor.ui.dashboard

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** List item showing an error message on an error-colored card. */
internal class ErrorItem(
    private val text: String,
) {
    @Composable
    operator fun invoke(itemScope: LazyItemScope) {
        // errorContainer and onErrorContainer are the theme's matching pair, so the text color
        // follows the card background.
        Card(modifier = Modifier.fillMaxWidth(), colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.errorContainer)) {
            // The 16.dp padding sits on the text inside the card, not on the card itself.
            Text(
                text = text,
                modifier = Modifier.padding(16.dp),
                color = MaterialTheme.colorScheme.onErrorContainer,
            )
        }
    }
}
