/*
 * Lays out the recurring-payment form over MutableState fields owned by the caller, so every edit
 * writes straight back into the caller's states. The only state it keeps itself is the category
 * menu's open flag. Its one output is the PlannedPaymentDto passed to onConfirm when Save is
 * pressed, while Cancel calls onDismiss and builds nothing.
 */
package com.welvavan.moneymentor.ui.recurring

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.welvavan.moneymentor.remote.dto.CategoryDto
import com.welvavan.moneymentor.remote.dto.PlannedPaymentDto
import com.welvavan.moneymentor.remote.dto.Recurrence
import com.welvavan.moneymentor.ui.components.DatePickerField

/**
 * The add/edit form. Save builds the PlannedPaymentDto from the fields, keeping the edited
 * payment's id, currency and other fields; a new one takes initialCurrency.
 */
@Composable
internal fun AddRecurringDialogFields(
    payment: PlannedPaymentDto?,
    name: MutableState<String>,
    amount: MutableState<String>,
    startDate: MutableState<String>,
    type: MutableState<String>,
    interval: MutableState<String>,
    selectedCategory: MutableState<CategoryDto?>,
    localCategories: MutableState<List<CategoryDto>>,
    onDismiss: () -> Unit,
    onConfirm: (PlannedPaymentDto) -> Unit,
    initialCurrency: String
) {
    // Whether payment is null is the only thing that tells adding from editing. The same null test
    // decides the id, the currency and the carried-over fields at Save.
    Text(if (payment == null) "Add Recurring Payment" else "Edit Recurring Payment", style = MaterialTheme.typography.headlineSmall, fontWeight = FontWeight.Bold)
    Spacer(Modifier.height(12.dp))
    OutlinedTextField(value = name.value, onValueChange = { name.value = it }, label = { Text("Name") }, modifier = Modifier.fillMaxWidth())
    OutlinedTextField(
        value = amount.value,
        onValueChange = { amount.value = it },
        label = { Text("Amount") },
        modifier = Modifier.fillMaxWidth(),
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal)
    )
    Spacer(Modifier.height(8.dp))
    // The picker's value is stored as text, and calculateNextDate parses a start date only in
    // yyyy-MM-dd form and throws on anything else.
    DatePickerField("Start Date", startDate.value, { startDate.value = it })
    Spacer(Modifier.height(8.dp))
    Row(horizontalArrangement = Arrangement.spacedBy(4.dp)) {
        // Exactly one chip shows as selected while type holds one of these four strings. A type
        // from an edited payment outside this list selects no chip and is saved unchanged unless a
        // chip is tapped.
        listOf("DAILY", "WEEKLY", "MONTHLY", "YEARLY").forEach { t ->
            FilterChip(selected = type.value == t, onClick = { type.value = t }, label = { Text(t, fontSize = 10.sp) })
        }
    }
    // Interval text that is not a whole number, including empty text, is saved as 1. For example,
    // "3" with MONTHLY moves the date 3 months per recurrence, and "0" or a negative number is
    // passed through as typed.
    OutlinedTextField(
        value = interval.value,
        onValueChange = { interval.value = it },
        label = { Text("Interval") },
        modifier = Modifier.fillMaxWidth(),
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number)
    )
    Spacer(Modifier.height(8.dp))
    // The flag is local to this composable. Picking an entry both stores the category and closes
    // the menu.
    val catMenu = remember { mutableStateOf(false) }
    Box {
        OutlinedButton(onClick = { catMenu.value = true }, modifier = Modifier.fillMaxWidth()) {
            Text(selectedCategory.value?.name ?: "Select Category")
        }
        DropdownMenu(expanded = catMenu.value, onDismissRequest = { catMenu.value = false }) {
            // Lists whatever localCategories holds at each recomposition. With an empty list the
            // menu opens with no entries and the current category stays.
            localCategories.value.forEach { cat ->
                DropdownMenuItem(text = { Text(cat.name) }, onClick = { selectedCategory.value = cat; catMenu.value = false })
            }
        }
    }
    Spacer(Modifier.height(16.dp))
    Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.End) {
        TextButton(onClick = onDismiss) { Text("Cancel") }
        // Save is enabled only with a name and an amount that parses as a Double, such as "12.50"
        // but not "" or "12,5". The id, notes, numberOfOccurance and endDate come from the edited
        // payment and are null for a new one. initialCurrency is used only when there is no edited
        // payment or its currency is null.
        Button(
            onClick = {
                onConfirm(
                    PlannedPaymentDto(
                        id = payment?.id,
                        name = name.value,
                        amount = amount.value.toDoubleOrNull() ?: 0.0,
                        currency = payment?.currency ?: initialCurrency,
                        startDate = startDate.value,
                        recurrence = Recurrence(type.value, interval.value.toIntOrNull() ?: 1),
                        category = selectedCategory.value,
                        notes = payment?.notes,
                        numberOfOccurance = payment?.numberOfOccurance,
                        endDate = payment?.endDate
                    )
                )
            },
            enabled = name.value.isNotEmpty() && amount.value.toDoubleOrNull() != null
        ) { Text("Save") }
    }
}
