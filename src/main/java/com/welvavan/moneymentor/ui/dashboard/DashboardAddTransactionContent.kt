/*
 * Builds the add-transaction form as list-item content, reading and writing caller-owned
 * MutableState holders directly so every chip, field and menu choice is visible to the caller
 * without callbacks. Only the open/closed flags of the three dropdowns are kept locally through
 * remember. The account selection uses an empty string for "Default (Auto)", while the
 * borrowed-from selection uses null for "None". The Add button passes the same state holders, with
 * the coroutine scope, ApiService, initial currency and onConfirm, to confirmClickHandler. Cancel
 * just calls onDismiss.
 */
package com.welvavan.moneymentor.ui.dashboard

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Button
import androidx.compose.material3.FilterChip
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
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import com.welvavan.moneymentor.remote.ApiService
import com.welvavan.moneymentor.remote.dto.AccountDto
import com.welvavan.moneymentor.remote.dto.CategoryDto
import com.welvavan.moneymentor.ui.components.DatePickerField
import kotlinx.coroutines.CoroutineScope

/**
 * List item content of the add-transaction dialog: type chips, name, amount, date,
 * account, borrowed-from account and category pickers, and the action buttons.
 */
internal class DashboardAddTransactionContent(
    private val typeState: MutableState<String>,
    private val selectedCategoryState: MutableState<CategoryDto?>,
    private val nameState: MutableState<String>,
    private val amountState: MutableState<String>,
    private val dateState: MutableState<String>,
    private val accounts: List<AccountDto>,
    private val selectedAccountIdState: MutableState<String>,
    private val borrowedAccountIdState: MutableState<String?>,
    private val categoriesState: MutableState<List<CategoryDto>>,
    private val onDismiss: () -> Unit,
    private val scope: CoroutineScope,
    private val apiService: ApiService,
    private val initialCurrency: String?,
    private val onConfirm: () -> Unit,
) {
    /**
     * Emits the whole form top to bottom in one call and is meant to run inside a lazy list item,
     * though itemScope itself is not read here. Each recomposition re-reads the state values, so
     * labels, check marks and the Add button's enabled flag follow the latest edits.
     */
    @Composable
    operator fun invoke(itemScope: LazyItemScope) {
        Text(
            "Add Transaction",
            style = MaterialTheme.typography.headlineSmall,
            fontWeight = FontWeight.Bold,
        )
        Spacer(Modifier.height(16.dp))

        // Type tabs
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Top,
        ) {
            // The three chips share the row equally through weight(1f), and the chip whose label
            // equals typeState is drawn as selected.
            listOf("INCOME", "EXPENSE", "TRANSFER").forEach { type ->
                val isSelected = typeState.value == type

                // Picking a type also clears the chosen category, so the category button falls
                // back to "Select Category" and a category must be chosen again after switching
                // type.
                FilterChip(
                    selected = isSelected,
                    onClick = {
                        typeState.value = type
                        selectedCategoryState.value = null
                    },
                    label = { Text(type) },
                    modifier = Modifier.weight(1f),
                )
            }
        }

        Spacer(Modifier.height(12.dp))

        // Name
        OutlinedTextField(
            value = nameState.value,
            onValueChange = { nameState.value = it },
            label = { Text("Name") },
            modifier = Modifier.fillMaxWidth(),
        )
        Spacer(Modifier.height(8.dp))

        // Amount
        OutlinedTextField(
            value = amountState.value,
            onValueChange = { amountState.value = it },
            label = { Text("Amount") },
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
            modifier = Modifier.fillMaxWidth(),
        )
        Spacer(Modifier.height(8.dp))

        // Date with calendar picker
        DatePickerField(
            label = "Date",
            date = dateState.value,
            onDateSelected = { dateState.value = it },
        )
        Spacer(Modifier.height(12.dp))

        // Account dropdown
        Text("Account", style = MaterialTheme.typography.bodySmall)
        // This flag lives in the composition rather than in the constructor state, so it survives
        // recomposition but is not shared with the caller.
        var accountMenuExpanded by remember { mutableStateOf(false) }
        Box {
            OutlinedButton(
                onClick = { accountMenuExpanded = true },
                modifier = Modifier.fillMaxWidth(),
            ) {
                val selectedId = selectedAccountIdState.value
                // An empty id shows "Default (Auto)". An id with no match in accounts, for example
                // one left over from a reloaded list, shows "Unknown" instead of failing.
                val accountLabel =
                    if (selectedId.isEmpty()) "Default (Auto)"
                    else accounts.find { it.id == selectedId }?.name ?: "Unknown"
                Text(accountLabel)
            }
            DropdownMenu(
                expanded = accountMenuExpanded,
                onDismissRequest = { accountMenuExpanded = false },
            ) {
                // Choosing this entry stores the empty id, which is the same value the Add button
                // treats as "no account chosen".
                DropdownMenuItem(
                    text = { Text("Default (Auto)") },
                    onClick = {
                        selectedAccountIdState.value = ""
                        accountMenuExpanded = false
                    },
                )
                // A check mark appears only on the account whose id equals the stored selection.
                // When the stored id is empty, no account row is marked.
                accounts.forEach { account ->
                    val isSelected = selectedAccountIdState.value == account.id
                    DropdownMenuItem(
                        text = {
                            Row(
                                verticalAlignment = Alignment.CenterVertically,
                            ) {
                                Text(account.name)
                                if (isSelected) {
                                    // The weighted spacer pushes the check mark to the far end of
                                    // the row, after the account name.
                                    Spacer(Modifier.weight(1f))
                                    Text("✓", color = MaterialTheme.colorScheme.primary, fontWeight = FontWeight.Bold)
                                }
                            }
                        },
                        onClick = {
                            selectedAccountIdState.value = account.id ?: ""
                            accountMenuExpanded = false
                        },
                    )
                }
            }
        }

        Spacer(Modifier.height(12.dp))

        // Borrowed Account (Optional)
        Text("Borrowed From (Optional)", style = MaterialTheme.typography.bodySmall)
        var borrowedMenuExpanded by remember { mutableStateOf(false) }
        Box {
            OutlinedButton(
                onClick = { borrowedMenuExpanded = true },
                modifier = Modifier.fillMaxWidth(),
            ) {
                // Null means nothing is borrowed. Unlike the account selection, an empty string is
                // not used as the "none" marker here.
                val id = borrowedAccountIdState.value
                val borrowedLabel =
                    if (id == null) "None"
                    else accounts.find { it.id == id }?.name ?: "Unknown"
                Text(borrowedLabel)
            }
            DropdownMenu(
                expanded = borrowedMenuExpanded,
                onDismissRequest = { borrowedMenuExpanded = false },
            ) {
                // Choosing "None" resets the optional selection to null, and the Add button does
                // not require this field to be set.
                DropdownMenuItem(
                    text = { Text("None") },
                    onClick = {
                        borrowedAccountIdState.value = null
                        borrowedMenuExpanded = false
                    },
                )
                // The same-account test compares ids with the current Account selection. While
                // that selection is "" (the default), no entry with a non-null id is disabled.
                accounts.forEach { account ->
                    val isSelected = borrowedAccountIdState.value == account.id
                    // The account money goes to cannot also be the one it is borrowed from
                    val isSameAsTo = account.id == selectedAccountIdState.value
                    // Disabled entries still show their name, so the account the money goes to
                    // stays visible but cannot be clicked.
                    DropdownMenuItem(
                        text = {
                            Row(
                                verticalAlignment = Alignment.CenterVertically,
                            ) {
                                // takeIf returns Color.Unspecified for selectable entries, so they
                                // inherit the default text color. For the blocked entry it yields
                                // null, and the elvis falls back to onSurfaceVariant.
                                Text(
                                    text = account.name,
                                    color = Color.Unspecified.takeIf { !isSameAsTo }
                                        ?: MaterialTheme.colorScheme.onSurfaceVariant,
                                )
                                if (isSelected) {
                                    Spacer(Modifier.weight(1f))
                                    Text("✓", color = MaterialTheme.colorScheme.primary, fontWeight = FontWeight.Bold)
                                }
                            }
                        },
                        onClick = {
                            borrowedAccountIdState.value = account.id
                            borrowedMenuExpanded = false
                        },
                        enabled = !isSameAsTo,
                    )
                }
            }
        }

        Spacer(Modifier.height(12.dp))

        // Category dropdown
        Text("Category", style = MaterialTheme.typography.bodySmall)
        var categoryMenuExpanded by remember { mutableStateOf(false) }
        Box {
            OutlinedButton(
                onClick = { categoryMenuExpanded = true },
                modifier = Modifier.fillMaxWidth(),
            ) {
                // Shows the chosen category's name, or the prompt when none is chosen. The type
                // chips clear this value when they are clicked.
                Text(selectedCategoryState.value?.name ?: "Select Category")
            }
            DropdownMenu(
                expanded = categoryMenuExpanded,
                onDismissRequest = { categoryMenuExpanded = false },
            ) {
                // Lists categoriesState exactly as given, with no filtering by the selected type.
                // An empty list opens a menu with no entries, so no category can be chosen.
                categoriesState.value.forEach { cat ->
                    DropdownMenuItem(
                        text = { Text(cat.name) },
                        onClick = {
                            selectedCategoryState.value = cat
                            categoryMenuExpanded = false
                        },
                    )
                }
            }
        }

        Spacer(Modifier.height(24.dp))

        // Action buttons
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.End,
            verticalAlignment = Alignment.Top,
        ) {
            // Cancel calls the caller's onDismiss directly and leaves all form state as it is.
            TextButton(onClick = onDismiss) { Text("Cancel") }
            // "Add" stays disabled until name, amount and an explicit account are set, so choosing
            // "Default (Auto)" (the empty id) keeps it off even though that entry is offered.
            // The amount must read as a number; the Decimal keyboard does not stop pasted or
            // non-numeric text.
            Button(
                onClick = confirmClickHandler(
                    scope, apiService, initialCurrency, onConfirm,
                    nameState, amountState, dateState, selectedAccountIdState,
                    borrowedAccountIdState, selectedCategoryState, typeState,
                ),
                enabled = nameState.value.isNotEmpty() &&
                    amountState.value.toDoubleOrNull() != null &&
                    selectedAccountIdState.value.isNotEmpty(),
            ) { Text("Add") }
        }
    }
}
