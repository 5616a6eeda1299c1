/*
 * Draws a search field above a row holding a type filter and a category filter, all writing into
 * state holders owned by the caller. None of the controls keeps its own value: each reads the
 * current value from its MutableState and writes edits straight back, so whatever observes these
 * holders sees every change. The category list is read from state on each recomposition and passed
 * to CategoryFilter.
 */
package com.welvavan.moneymentor.ui.transactions

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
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
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.welvavan.moneymentor.data.model.Category

@Composable
fun ColumnScope.SearchAndFilterContent(
    searchTerm: MutableState<String>,
    filterType: MutableState<String>,
    filterCategory: MutableState<String>,
    categories: MutableState<List<Category>>
) {
    Column(
        modifier = Modifier.padding(12.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Each keystroke is written to searchTerm, and the new text returns through value on
        // recomposition, so dropping that assignment would freeze the field.
        OutlinedTextField(
            value = searchTerm.value,
            onValueChange = { searchTerm.value = it },
            leadingIcon = { Icon(Icons.Filled.Search, null) },
            placeholder = {
                Text("Search by name or notes")
            },
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(12.dp),
        )
        Spacer(Modifier.height(8.dp))
        Row(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Top
        ) {
            // Equal weights split the row's remaining width evenly: on a 300dp row, each filter
            // gets (300 - 8) / 2 = 146dp.
            TypeFilter(filterType.value, { filterType.value = it }, Modifier.weight(1f))
            // The selected category and the list of choices are passed separately, so changing the
            // list does not reset the selection.
            CategoryFilter(
                filterCategory.value,
                categories.value,
                { filterCategory.value = it },
                Modifier.weight(1f)
            )
        }
    }
}
