/*
 * Renders the body of a money-transfer dialog with two account pickers, an amount field, and
 * Cancel and Confirm buttons. The caller owns the selections and amount text as MutableState
 * objects, so this composable writes user input straight into them and recomposes when they
 * change. On Confirm it builds one TransactionDto of type "TRANSFER" from the current state and
 * passes it to onConfirm. Closing the dialog and saving the transaction are left to the callbacks.
 */
package com.welvavan.moneymentor.ui.dashboard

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
import com.welvavan.moneymentor.remote.dto.AccountDto
import com.welvavan.moneymentor.remote.dto.CategoryDto
import com.welvavan.moneymentor.remote.dto.TransactionDto
import java.time.LocalDate

/**
 * The categories list is searched for an entry named exactly "TRANSFER"; if none matches, the
 * built transaction's category is null.
 */
@Composable
fun TransferDialogContent(
    accounts: List<AccountDto>,
    fromAccount: MutableState<AccountDto?>,
    toAccount: MutableState<AccountDto?>,
    amount: MutableState<String>,
    onDismiss: () -> Unit,
    currentCurrency: String,
    categories: List<CategoryDto>,
    onConfirm: (TransactionDto) -> Unit
    ) {
    Column(
        modifier = Modifier.padding(24.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        Text("Transfer Money", style = MaterialTheme.typography.headlineSmall, fontWeight = FontWeight.Bold)
        Spacer(Modifier.height(16.dp))

        Text("From Account", style = MaterialTheme.typography.bodySmall)
        // Both selectors receive the same full account list, so the same account can be picked
        // twice; only the equality check in Confirm's enabled condition rejects that pair.
        AccountSelector(accounts, fromAccount.value) { fromAccount.value = it }
        Spacer(Modifier.height(12.dp))

        Text("To Account", style = MaterialTheme.typography.bodySmall)
        AccountSelector(accounts, toAccount.value) { toAccount.value = it }
        Spacer(Modifier.height(12.dp))

        OutlinedTextField(
            value = amount.value,
            onValueChange = { amount.value = it },
            modifier = Modifier.fillMaxWidth(),
            label = { Text("Amount") },
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal)
        )

        Spacer(Modifier.height(24.dp))

        // The transaction date is read when Confirm is pressed, as the device's local date in ISO
        // yyyy-MM-dd form.
        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.End) {
            // Cancel only calls onDismiss and leaves the three state values untouched, so the
            // caller decides whether to reset them.
            TextButton(onClick = onDismiss) { Text("Cancel") }
            // The Confirm button is enabled only when both accounts are set, they differ, and the
            // amount text reads as a number, so the fallback 0.0 is never sent.
            Button(
                onClick = {
                    val transferTx = TransactionDto(
                        name = "Transfer from ${fromAccount.value?.name} to ${toAccount.value?.name}",
                        amount = amount.value.toDoubleOrNull() ?: 0.0,
                        currency = currentCurrency,
                        date = LocalDate.now().toString(),
                        type = "TRANSFER",
                        category = categories.find { it.name == "TRANSFER" },
                        accountId = fromAccount.value?.id,
                        transferredAccountId = toAccount.value?.id
                    )
                    onConfirm(transferTx)
                },
                enabled = fromAccount.value != null && toAccount.value != null &&
                        amount.value.toDoubleOrNull() != null &&
                        fromAccount.value != toAccount.value
            ) { Text("Confirm") }
        }
    }
}
