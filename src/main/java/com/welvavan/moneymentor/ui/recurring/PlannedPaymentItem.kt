/*
 * Draws one planned payment as a card: a text column that takes the row's spare width, followed by
 * settle, edit and delete buttons. The buttons only call the given callbacks, so the caller
 * decides what each action does.
 */
package com.welvavan.moneymentor.ui.recurring

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material3.Card
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.welvavan.moneymentor.remote.dto.PlannedPaymentDto
import com.welvavan.moneymentor.ui.transactions.currencyUtils

/**
 * One planned payment: name, amount, recurrence, next due date and category, with settle, edit and
 * delete.
 */
@Composable
internal fun PlannedPaymentItem(
    payment: PlannedPaymentDto,
    onSettle: () -> Unit,
    onEdit: () -> Unit,
    onDelete: () -> Unit
) {
    Card(modifier = Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 4.dp)) {
        Row(modifier = Modifier.fillMaxWidth().padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
            // A weight of 1f gives the text column all the width left after the three buttons, so
            // long text wraps instead of pushing the buttons off the row.
            Column(modifier = Modifier.weight(1f)) {
                Text(payment.name, fontWeight = FontWeight.Bold)
                // The amount is formatted with the payment's own currency, not a screen-wide one.
                Text(currencyUtils.format(payment.amount, payment.currency))
                // The type is shown raw, so an interval of 2 with MONTHLY reads "Every 2 MONTHLY".
                // startDate is labelled as the next date, and a payment without a category shows a
                // dash.
                Text(
                    "Every ${payment.recurrence.interval} ${payment.recurrence.type} · Next: ${payment.startDate} · ${payment.category?.name ?: "-"}",
                    style = MaterialTheme.typography.bodySmall
                )
            }
            TextButton(onClick = onSettle) { Text("Settle") }
            IconButton(onClick = onEdit) { Icon(Icons.Default.Edit, contentDescription = "Edit") }
            IconButton(onClick = onDelete) { Icon(Icons.Default.Delete, contentDescription = "Delete") }
        }
    }
}
