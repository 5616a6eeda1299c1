/*
 * Renders the body of an add-or-edit dialog for a budget entry: a title, description and amount
 * fields, and Cancel and Save buttons. Both fields read and write caller-owned MutableState
 * strings, so the typed text outlives recomposition and the caller must seed them when editing.
 * Save passes the description and the parsed amount to onConfirm, while Cancel only calls
 * onDismiss.
 */
package com.welvavan.moneymentor.ui.planning

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import com.welvavan.moneymentor.remote.dto.BudgetEntry

@Composable
internal fun AddEntryDialogContent(
    entry: BudgetEntry?,
    description: MutableState<String>,
    amount: MutableState<String>,
    onDismiss: () -> Unit,
    onConfirm: (String, Double) -> Unit,
) {
    Column(
        modifier = Modifier.padding(all = 24.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Only whether entry is null is used here, to choose the title; its values are never read,
        // so edit text must come from the states.
        Text(
            text = if (entry == null) "Add Item" else "Edit Item",
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.titleLarge,
        )

        Spacer(modifier = Modifier.height(height = 16.dp))

        // Any text is accepted; Save stays disabled only while this is empty, so whitespace alone
        // still counts as a description.
        OutlinedTextField(
            value = description.value,
            onValueChange = { description.value = it },
            label = { Text("Description") },
            modifier = Modifier.fillMaxWidth(),
            singleLine = false,
        )

        Spacer(modifier = Modifier.height(height = 12.dp))

        OutlinedTextField(
            value = amount.value,
            onValueChange = { amount.value = it },
            label = { Text("Amount") },
            modifier = Modifier.fillMaxWidth(),
            singleLine = false,
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
        )

        Spacer(modifier = Modifier.height(height = 24.dp))

        // Arrangement.End packs both buttons against the right edge, Cancel before Save.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.End,
            verticalAlignment = Alignment.Top,
        ) {
            // Cancel does not clear either state; any reset of the typed text is left to the
            // caller.
            TextButton(onClick = onDismiss, content = { Text(text = "Cancel") })

            // Save waits for an amount that reads as a number, so "abc" is not saved as 0.0.
            Button(
                onClick = {
                    onConfirm(
                        description.value,
                        amount.value.toDoubleOrNull() ?: 0.0,
                    )
                },
                enabled = description.value.isNotEmpty() && amount.value
                    .toDoubleOrNull() != null,
                content = { Text(text = "Save") },
            )
        }
    }
}
