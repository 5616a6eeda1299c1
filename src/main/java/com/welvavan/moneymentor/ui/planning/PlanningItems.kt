/*
 * Adds the current tab's budget entries to a lazy list, one EntryItem each, then a full-width
 * button for a new entry. Changes go only through the caller's MutableState holders, and edit and
 * add share one modal, told apart by editingEntry.
 */
package com.welvavan.moneymentor.ui.planning

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.welvavan.moneymentor.remote.dto.BudgetEntry

internal fun LazyListScope.planningItems(
    entries: List<BudgetEntry>,
    initialCurrency: String,
    currentTab: String,
    editingEntry: MutableState<Pair<String, BudgetEntry>?>,
    showAddEntryModal: MutableState<Boolean>,
    categoryEntries: MutableState<Map<String, List<BudgetEntry>>>
) {
    // The edit callback pairs the entry with its tab before opening the modal. Removal assigns a
    // new map rather than mutating one, and List minus drops only the first entry equal to this
    // one.
    items(entries) { entry ->
        EntryItem(
            entry, initialCurrency,
            { editingEntry.value = currentTab to entry; showAddEntryModal.value = true },
            // Drop this entry from the current tab's list
            { categoryEntries.value = categoryEntries.value + (currentTab to (entries - entry)) }
        )
    }
    item {
        // Clearing editingEntry first means the modal opens with no entry left over from an
        // earlier edit.
        OutlinedButton(
            onClick = { editingEntry.value = null; showAddEntryModal.value = true },
            modifier = Modifier.fillMaxWidth().padding(top = 8.dp), shape = RoundedCornerShape(12.dp)
        ) {
            Icon(Icons.Default.Add, null); Spacer(Modifier.width(8.dp)); Text("Add Item to $currentTab")
        }
    }
}
