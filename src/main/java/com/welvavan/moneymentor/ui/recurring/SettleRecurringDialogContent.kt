/*
 * Renders the body of a dialog for settling a planned payment. It has an amount field, a payer
 * account picker and an optional lender picker, then Cancel and Settle buttons. All input lives in
 * MutableState holders owned by the caller, so the helpers read and write those same holders and
 * the caller sees every change. The two pickers keep each other consistent: picking a payer clears
 * a lender with the same id, and the lender list leaves out the payer. On Settle,
 * confirmSettlement reads the state and passes an account id, a note and a parsed amount to
 * onConfirm.
 */
package com.welvavan.moneymentor.ui.recurring

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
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
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.welvavan.moneymentor.remote.dto.AccountDto
import com.welvavan.moneymentor.remote.dto.PlannedPaymentDto

/**
 * Settle calls only onConfirm and never onDismiss, so closing the dialog after a settlement is
 * left to the caller's callbacks.
 */
@Composable
internal fun SettleRecurringDialogContent(
    payment: PlannedPaymentDto,
    settleAmount: MutableState<String>,
    accounts: List<AccountDto>,
    selectedAccountId: MutableState<String>,
    borrowedAccountId: MutableState<String>,
    onDismiss: () -> Unit,
    onConfirm: (accountId: String, notes: String, amount: Double) -> Unit
) {
    Column(modifier = Modifier.padding(24.dp)) {
        Text("Settle Payment", style = MaterialTheme.typography.headlineSmall, fontWeight = FontWeight.Bold)
        Text(payment.name, color = Color.Gray, fontSize = 14.sp)
        Spacer(Modifier.height(16.dp))
        OutlinedTextField(
            value = settleAmount.value,
            onValueChange = { settleAmount.value = it },
            label = { Text("Amount") },
            modifier = Modifier.fillMaxWidth(),
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal)
        )
        Spacer(Modifier.height(12.dp))
        Text("Select Account", style = MaterialTheme.typography.bodySmall)
        // The open flags for both menus are remembered here rather than held by the caller, unlike
        // the selections.
        val expanded = remember { mutableStateOf(false) }
        Box {
            OutlinedButton(onClick = { expanded.value = true }, modifier = Modifier.fillMaxWidth()) {
                SelectedAccountLabel(accounts, selectedAccountId)
            }
            DropdownMenu(
                expanded = expanded.value,
                onDismissRequest = { expanded.value = false },
                modifier = Modifier.fillMaxWidth(0.8f)
            ) {
                AccountMenuItems(accounts, selectedAccountId, expanded, borrowedAccountId)
            }
        }
        Spacer(Modifier.height(12.dp))
        Text("Borrowed From (Optional)", style = MaterialTheme.typography.bodySmall)
        val expandedBorrowed = remember { mutableStateOf(false) }
        Box {
            OutlinedButton(onClick = { expandedBorrowed.value = true }, modifier = Modifier.fillMaxWidth()) {
                SelectedBorrowedAccountLabel(accounts, borrowedAccountId)
            }
            DropdownMenu(
                expanded = expandedBorrowed.value,
                onDismissRequest = { expandedBorrowed.value = false },
                modifier = Modifier.fillMaxWidth(0.8f)
            ) {
                BorrowedAccountMenuItems(accounts, borrowedAccountId, expandedBorrowed, selectedAccountId)
            }
        }
        Spacer(Modifier.height(24.dp))
        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.End) {
            TextButton(onClick = onDismiss) { Text("Cancel") }
            // Settle is enabled only when a payer id is set and the amount text parses as a
            // Double. For example, "12.50" enables it, while a blank field keeps it disabled.
            Button(
                onClick = { confirmSettlement(onConfirm, selectedAccountId, borrowedAccountId, settleAmount) },
                enabled = selectedAccountId.value.isNotEmpty() && settleAmount.value.toDoubleOrNull() != null
            ) { Text("Settle") }
        }
    }
}

@Composable
private fun SelectedAccountLabel(
    accounts: List<AccountDto>,
    selectedAccountId: MutableState<String>
) {
    // Shows the payer's name when its id matches an account in the list. An empty id, or an id
    // missing from the list, falls back to "Select...".
    Text(
        accounts.find { it.id == selectedAccountId.value }?.name ?: "Select..."
    )
}

@Composable
private fun ColumnScope.AccountMenuItems(
    accounts: List<AccountDto>,
    selectedAccountId: MutableState<String>,
    expanded: MutableState<Boolean>,
    borrowedAccountId: MutableState<String>
) {
    // Choosing an account whose id is null stores "", which leaves Settle disabled as if no payer
    // were chosen.
    accounts.forEach {
        DropdownMenuItem(
            text = { Text(it.name) },
            onClick = {
                selectedAccountId.value = it.id.orEmpty(); expanded.value = false
                // An account can't lend to itself, so a lender that is now the payer is cleared.
                if (borrowedAccountId.value == selectedAccountId.value) borrowedAccountId.value = ""
            }
        )
    }
}

@Composable
private fun SelectedBorrowedAccountLabel(
    accounts: List<AccountDto>,
    borrowedAccountId: MutableState<String>
) {
    // "None" covers both the empty id and an id that no longer matches any listed account.
    Text(
        accounts.find { it.id == borrowedAccountId.value }?.name ?: "None"
    )
}

@Composable
private fun ColumnScope.BorrowedAccountMenuItems(
    accounts: List<AccountDto>,
    borrowedAccountId: MutableState<String>,
    expandedBorrowed: MutableState<Boolean>,
    selectedAccountId: MutableState<String>
) {
    // The "None" entry resets the lender to "", which makes confirmSettlement send an empty note.
    DropdownMenuItem(text = { Text("None") }, onClick = { borrowedAccountId.value = ""; expandedBorrowed.value = false })
    // Lists every account except the one currently selected for payment. A lender chosen earlier
    // is cleared when the payment account later changes to match it.
    accounts.filter { it.id != selectedAccountId.value }.forEach {
        DropdownMenuItem(
            text = { Text(it.name) },
            onClick = {
                borrowedAccountId.value = it.id.orEmpty(); expandedBorrowed.value = false
            }
        )
    }
}

/**
 * The values are read when Settle is clicked, so they reflect the latest edits to all three
 * holders.
 */
private fun confirmSettlement(
    onConfirm: (accountId: String, notes: String, amount: Double) -> Unit,
    selectedAccountId: MutableState<String>,
    borrowedAccountId: MutableState<String>,
    settleAmount: MutableState<String>
) {
    // The note carries the lender's id, not its name. A lender id of "acc2" gives "Borrowed from:
    // acc2", and no lender gives "".
    val note = if (borrowedAccountId.value.isNotEmpty()) "Borrowed from: ${borrowedAccountId.value}" else ""
    // The Settle button is enabled only for text that reads as a number, so the fallback 0.0 is
    // never sent.
    onConfirm(selectedAccountId.value, note, settleAmount.value.toDoubleOrNull() ?: 0.0)
}
