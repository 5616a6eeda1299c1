/*
 * Shows a caller-owned date string in a read-only text field and lets the user pick a new one from
 * a dialog. Tapping the field or its calendar icon sets the open flag, which shows a date picker
 * dialog seeded from the current string. OK turns the picked day back into a string and passes it
 * to onDateSelected; Cancel or dismissing only closes. The field changes only when the caller
 * passes the new value back in.
 */
package com.welvavan.moneymentor.ui.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.DateRange
import androidx.compose.material3.DatePicker
import androidx.compose.material3.DatePickerDialog
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.rememberDatePickerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter

@Composable
fun DatePickerField(
    label: String,
    date: String,
    onDateSelected: (String) -> Unit,
    modifier: Modifier = Modifier,
) {
    // One formatter both parses the input and formats the result, so a confirmed date has the same
    // pattern as the date it came from.
    val formatter = remember { DateTimeFormatter.ofPattern("yyyy-MM-dd") }
    // Falls back to today when the given date can't be parsed
    val millis = remember(date) {
        // The picker counts days as UTC midnights, so UTC is used here and on confirm, and
        // confirming an unchanged selection gives back the same day in any time zone.
        runCatching { LocalDate.parse(date, formatter) }
            .getOrElse { LocalDate.now() }
            .atStartOfDay(ZoneOffset.UTC)
            .toInstant()
            .toEpochMilli()
    }
    // Held with remember, not rememberSaveable, so an open dialog closes if the composition is
    // recreated.
    var open by remember { mutableStateOf(false) }

    OutlinedTextField(
        value = date,
        onValueChange = {},
        modifier = modifier
            .fillMaxWidth()
            .clickable { open = true },
        readOnly = true,
        label = { Text(label) },
        trailingIcon = {
            IconButton(onClick = { open = true }) {
                Icon(Icons.Default.DateRange, contentDescription = "Select date")
            }
        },
    )

    if (open) {
        // Keying on date builds fresh picker state when the caller's date changes; otherwise the
        // state would keep the first initial millis.
        val state = key(date) {
            rememberDatePickerState(initialSelectedDateMillis = millis)
        }
        // If the picker has no selection, OK falls back to millis, so confirming always reports a
        // date.
        DatePickerDialog(
            onDismissRequest = { open = false },
            confirmButton = {
                TextButton(onClick = {
                    val selected = Instant.ofEpochMilli(state.selectedDateMillis ?: millis)
                        .atZone(ZoneOffset.UTC)
                        .toLocalDate()
                        .format(formatter)
                    onDateSelected(selected)
                    open = false
                }) { Text("OK") }
            },
            dismissButton = {
                TextButton(onClick = { open = false }) { Text("Cancel") }
            },
        ) {
            DatePicker(state = state)
        }
    }
}
