package com.welvavan.moneymentor.ui.transactions

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import com.welvavan.moneymentor.data.model.Category
import com.welvavan.moneymentor.data.model.Transaction

/**
 * The transactions whose name holds the search term (any case), of the chosen type and category
 * name; "all" lets every type or category through.
 */
internal fun filterTransactions(transactions: List<Transaction>, searchTerm: String, type: String, category: String): List<Transaction> =
    transactions.filter { t ->
        t.name.contains(searchTerm, ignoreCase = true) &&
            (type == "all" || t.type.name == type) &&
            (category == "all" || t.category?.name == category)
    }

/**
 * Transaction type filter; "all" lets every type through.
 */
@Composable
fun TypeFilter(value: String, onChange: (String) -> Unit, modifier: Modifier = Modifier) =
    FilterDropdown("Type", value, listOf("all", "INCOME", "EXPENSE", "TRANSFER"), onChange, modifier)

/**
 * Category filter over the category names; "all" lets every category through.
 */
@Composable
fun CategoryFilter(value: String, categories: List<Category>, onChange: (String) -> Unit, modifier: Modifier = Modifier) =
    FilterDropdown("Category", value, listOf("all") + categories.map { it.name }, onChange, modifier)

/**
 * A button reading "label: value" that opens a menu of the options; picking one passes it to
 * onChange.
 */
@Composable
internal fun FilterDropdown(label: String, value: String, options: List<String>, onChange: (String) -> Unit, modifier: Modifier = Modifier) {
    var open by remember { mutableStateOf(false) }
    Box(modifier) {
        OutlinedButton(onClick = { open = true }, modifier = Modifier.fillMaxWidth()) { Text("$label: $value") }
        DropdownMenu(expanded = open, onDismissRequest = { open = false }) {
            options.forEach { option ->
                DropdownMenuItem(text = { Text(option) }, onClick = { onChange(option); open = false })
            }
        }
    }
}
