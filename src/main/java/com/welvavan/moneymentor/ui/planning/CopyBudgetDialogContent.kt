/*
 * Builds the body of the copy dialog as a composable lambda: a title, a month field and Cancel and
 * Copy buttons. The month text is held in toMonthState, which the caller owns, so the typed value
 * lives outside this lambda. The callbacks only report what the user did.
 */
package com.welvavan.moneymentor.ui.planning

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

// Content of the dialog that copies the current budget plan to another month.
internal fun CopyBudgetDialogContent(
    toMonthState: MutableState<String>,
    onDismiss: () -> Unit,
    onConfirm: (String) -> Unit
): @Composable () -> Unit = {
    Column(
        modifier = Modifier.padding(24.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text("Copy Budget", style = MaterialTheme.typography.titleLarge, fontWeight = FontWeight.Bold)
        Text("Copy current budget plan to another month", fontSize = 12.sp, color = Color.Gray)
        Spacer(modifier = Modifier.height(16.dp))

        // The field reads and writes the same state, so each keystroke updates toMonthState and
        // recomposes with the new text. The YYYY-MM format in the label is never checked here.
        OutlinedTextField(
            value = toMonthState.value,
            onValueChange = { toMonthState.value = it },
            label = { Text("To Month (YYYY-MM)") },
            modifier = Modifier.fillMaxWidth()
        )

        Spacer(modifier = Modifier.height(24.dp))
        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.End, verticalAlignment = Alignment.Top) {
            // Cancel only calls onDismiss and leaves toMonthState as it is, so resetting the text
            // is up to the caller.
            TextButton(onClick = onDismiss) { Text("Cancel") }
            // Copy is disabled only while the text is empty. Any other text, such as a single
            // space or "abc", goes to onConfirm unchanged.
            Button(onClick = { onConfirm(toMonthState.value) }, enabled = toMonthState.value.isNotEmpty()) { Text("Copy") }
        }
    }
}
