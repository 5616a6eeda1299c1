/*
 * Renders the add-transaction form inside a lazy list item. It shows type chips, name, amount,
 * date, an account picker, an optional borrowed-from picker and a category picker. Every form
 * value is read and written through MutableState objects the caller passes in, so edits survive
 * recomposition and the caller sees them. Only the open or closed flags of the three dropdown
 * menus are held here with remember. Save turns the current values into a TransactionDto and
 * passes it to onConfirm, and Cancel calls onDismiss.
 */
package com.welvavan.moneymentor.ui.transactions

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material3.Button
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.welvavan.moneymentor.R
import com.welvavan.moneymentor.data.mapper.toDto
import com.welvavan.moneymentor.data.model.Account
import com.welvavan.moneymentor.data.model.Category
import com.welvavan.moneymentor.data.model.CategoryBehavior
import com.welvavan.moneymentor.data.model.TransactionStatus
import com.welvavan.moneymentor.remote.dto.CategoryDto
import com.welvavan.moneymentor.remote.dto.TransactionDto
import com.welvavan.moneymentor.ui.components.DatePickerField

// Content of the single list item of the add-transaction dialog; the form state is owned by the dialog.
@Composable
internal fun LazyItemScope.AddTransactionDialogItem(
    typeState: MutableState<String>,
    selectedCategoryState: MutableState<CategoryDto?>,
    nameState: MutableState<String>,
    amountState: MutableState<String>,
    dateState: MutableState<String>,
    accounts: List<Account>,
    selectedAccountIdState: MutableState<String>,
    borrowedAccountIdState: MutableState<String>,
    categoriesState: MutableState<List<Category>>,
    onDismiss: () -> Unit,
    onConfirm: (TransactionDto) -> Unit,
    initialCurrency: String
) {
    // Delegating to the passed states means reading a value subscribes this composable to its
    // changes, and assigning writes straight into the caller's state; categories is only read, so
    // it is a val.
    var type by typeState
    var name by nameState
    var amount by amountState
    var date by dateState
    var selectedAccountId by selectedAccountIdState
    var borrowedAccountId by borrowedAccountIdState
    var selectedCategory by selectedCategoryState
    val categories by categoriesState

    Text("Add Transaction", fontWeight = FontWeight.Bold, style = MaterialTheme.typography.headlineSmall)
    Spacer(modifier = Modifier.height(16.dp))

    // Transaction type
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.Top
    ) {
        // The type is kept as the raw upper-case string, and only the label is reformatted, for
        // example "TRANSFER" shows as "Transfer". Any click clears selectedCategory, even a click
        // on the chip already selected. The category list below is not filtered by type here.
        listOf("INCOME", "EXPENSE", "TRANSFER").forEach { t ->
            FilterChip(
                selected = type == t,
                onClick = { type = t; selectedCategory = null },
                label = { Text(t.lowercase().replaceFirstChar { it.uppercase() }, fontSize = 12.sp, fontWeight = FontWeight.Black) },
                modifier = Modifier.weight(1f)
            )
        }
    }

    Spacer(modifier = Modifier.height(12.dp))
    // The name is stored exactly as typed with no trimming, so a name made only of spaces still
    // passes the isNotEmpty check that enables Save.
    OutlinedTextField(value = name, onValueChange = { name = it }, label = { Text("Name*") }, modifier = Modifier.fillMaxWidth())
    Spacer(modifier = Modifier.height(8.dp))
    // The decimal keyboard only hints at input, and the field still accepts any text. The amount
    // stays a string and is parsed only for the Save button, so "12.50" gives 12.5, while "12,50"
    // or "" gives null and keeps Save disabled.
    OutlinedTextField(value = amount, onValueChange = { amount = it }, label = { Text("Amount*") }, modifier = Modifier.fillMaxWidth(), keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal))

    Spacer(modifier = Modifier.height(8.dp))
    // The date string is whatever DatePickerField reports, or the initial value of dateState. It
    // is not checked here and goes into the DTO unchanged.
    DatePickerField(label = "Date", date = date, onDateSelected = { date = it })
    Spacer(modifier = Modifier.height(12.dp))

    Text("Account", style = MaterialTheme.typography.bodySmall)
    // The menu flag lives only in this item's composition; remember keeps it across
    // recompositions, but it is not part of the caller's form state.
    var accMenu by remember { mutableStateOf(false) }
    Box {
        OutlinedButton(
            onClick = { accMenu = true },
            modifier = Modifier.fillMaxWidth()
        ) {
            // The account is looked up by id on each recomposition. An empty or unknown
            // selectedAccountId shows "Select Account", and a found account shows its balance
            // formatted in that account's own currency.
            val a = accounts.find { it.id == selectedAccountId }
            Text(if (a != null) "${a.name} — ${currencyUtils.format(a.amount, a.currency)}" else "Select Account")
            Spacer(modifier = Modifier.width(4.dp))
            Icon(Icons.Filled.KeyboardArrowDown, contentDescription = null, modifier = Modifier.size(16.dp))
        }
        DropdownMenu(
            expanded = accMenu,
            onDismissRequest = { accMenu = false }
        ) {
            // Picking an account sets the id and closes the menu. It leaves borrowedAccountId as
            // it is.
            accounts.forEach { a ->
                DropdownMenuItem(
                    text = { Column { Text(a.name, fontWeight = FontWeight.Medium); Text(currencyUtils.format(a.amount, a.currency), style = MaterialTheme.typography.labelSmall, color = MaterialTheme.colorScheme.onSurfaceVariant) } },
                    onClick = { selectedAccountId = a.id; accMenu = false }
                )
            }
        }
    }

    Spacer(modifier = Modifier.height(12.dp))
    Text("Borrowed From (Optional)", style = MaterialTheme.typography.bodySmall)
    var borrowedMenu by remember { mutableStateOf(false) }
    Box {
        OutlinedButton(
            onClick = { borrowedMenu = true },
            modifier = Modifier.fillMaxWidth()
        ) {
            // An empty borrowedAccountId stands for no borrowed account and shows "None", as does
            // an id that matches no account.
            val a = accounts.find { it.id == borrowedAccountId }
            Text(if (a != null) "${a.name} — ${currencyUtils.format(a.amount, a.currency)}" else "None")
            Spacer(modifier = Modifier.width(4.dp))
            Icon(Icons.Filled.KeyboardArrowDown, contentDescription = null, modifier = Modifier.size(16.dp))
        }
        DropdownMenu(
            expanded = borrowedMenu,
            onDismissRequest = { borrowedMenu = false }
        ) {
            // The "None" entry stores the empty string, which the Save handler turns into null
            // through ifEmpty.
            DropdownMenuItem(text = { Text("None") }, onClick = { borrowedAccountId = ""; borrowedMenu = false })
            // Excluding the selected account keeps it out of the borrowed-from choices at
            // selection time. While no account is selected, the id is empty, so every account is
            // listed.
            accounts.filter { it.id != selectedAccountId }.forEach { a ->
                DropdownMenuItem(
                    text = { Column { Text(a.name, fontWeight = FontWeight.Medium); Text(currencyUtils.format(a.amount, a.currency), style = MaterialTheme.typography.labelSmall, color = MaterialTheme.colorScheme.onSurfaceVariant) } },
                    onClick = { borrowedAccountId = a.id; borrowedMenu = false }
                )
            }
        }
    }

    Spacer(modifier = Modifier.height(12.dp))
    Text("Category", style = MaterialTheme.typography.bodySmall)
    var catMenu by remember { mutableStateOf(false) }
    Box {
        OutlinedButton(
            onClick = { catMenu = true },
            modifier = Modifier.fillMaxWidth()
        ) {
            // selectedCategory holds the CategoryDto produced by toDto when an entry was picked,
            // or null after a type change or before any choice.
            Text(selectedCategory?.name ?: "Select Category")
            Spacer(modifier = Modifier.width(4.dp))
            Icon(Icons.Filled.KeyboardArrowDown, contentDescription = null, modifier = Modifier.size(16.dp))
        }
        DropdownMenu(
            expanded = catMenu,
            onDismissRequest = { catMenu = false }
        ) {
            categories.forEach { cat ->
                DropdownMenuItem(
                    text = {
                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.SpaceBetween,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Text(cat.name, fontWeight = FontWeight.Medium)
                            // Every category draws the lock icon; only its tint differs, primary
                            // for any behavior other than RECURRING and outline for RECURRING.
                            val isFixed = cat.behavior != CategoryBehavior.RECURRING
                            Icon(
                                painter = painterResource(R.drawable.ic_lock_24),
                                contentDescription = null,
                                tint = if (isFixed) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.outline,
                                modifier = Modifier.size(16.dp)
                            )
                        }
                    },
                    onClick = { selectedCategory = cat.toDto(); catMenu = false }
                )
            }
        }
    }

    Spacer(modifier = Modifier.height(24.dp))
    // Save is enabled once name and account are non-empty and the amount reads as a number. Date
    // and category are not required.
    Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.End) {
        // Cancel only calls onDismiss and does not reset the shared states, so whether the entered
        // values persist depends on the caller.
        TextButton(onClick = onDismiss) { Text("Cancel") }
        // With no category chosen, a fallback CategoryDto is built from the type, so "EXPENSE"
        // gives name "EXPENSE" and type "EXPENSE". The 0.0 default for amount only applies if the
        // text does not parse, and the enabled check already blocks that. Status is fixed to
        // CLEARED, location is empty, and currency is initialCurrency rather than the selected
        // account's currency.
        Button(
            onClick = {
                val cat = selectedCategory ?: CategoryDto(name = type, type = type)
                onConfirm(
                    TransactionDto(
                        type = type,
                        date = date,
                        amount = amount.toDoubleOrNull() ?: 0.0,
                        name = name,
                        category = cat,
                        accountId = selectedAccountId,
                        borrowedAccountId = borrowedAccountId.ifEmpty { null },
                        status = TransactionStatus.CLEARED,
                        location = "",
                        currency = initialCurrency
                    )
                )
            },
            enabled = name.isNotEmpty() && amount.toDoubleOrNull() != null && selectedAccountId.isNotEmpty()
        ) { Text("Save") }
    }
}
