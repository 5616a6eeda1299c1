/*
 * Draws a card body holding a search text field and a type filter, each bound both ways to a
 * MutableState the caller owns. Typing writes straight into searchTerm, and picking a type writes
 * into filterType. Whoever reads those states sees the change, and Compose redraws this content
 * with the new values, so nothing here keeps its own copy.
 */
package com.welvavan.moneymentor.ui.recurring

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.foundation.layout.Spacer
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

// Card body with the search field and the type filter.
internal class RecurringScreenCardContent(
    private val searchTerm: MutableState<String>,
    private val filterType: MutableState<String>
) {
    @Composable
    operator fun invoke(
        cardScope: ColumnScope
    ) {
        Column(modifier = Modifier.padding(12.dp)) {
            // The field keeps no local text. What it shows is always searchTerm.value, so a
            // keystroke appears only after onValueChange has updated that state.
            OutlinedTextField(
                value = searchTerm.value,
                onValueChange = { searchTerm.value = it },
                modifier = Modifier.fillMaxWidth(),
                placeholder = { Text("Search") },
                leadingIcon = { Icon(Icons.Default.Search, contentDescription = null) },
                shape = RoundedCornerShape(12.dp)
            )
            Spacer(modifier = Modifier.height(8.dp))
            TypeFilter(
                filterType.value,
                { filterType.value = it }
            )
        }
    }
}
