/*
 * Shows the dashboard screen. Every piece of screen state lives in remembered MutableState
 * objects, and the same objects are handed to loadData, the top-bar actions, the list content and
 * the dialog actions instead of their current values. Loading runs on the composition's coroutine
 * scope, started by an effect keyed on the selected month and again after a transaction is
 * confirmed. Three boolean flags decide which dialog is composed, and each dialog's form states
 * are remembered inside its if-block, so they are dropped when it closes. The add-account and
 * transfer dialogs launch suspending actions that receive the shared states and the flag that
 * closes them.
 */
package com.welvavan.moneymentor.ui.dashboard

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.navigation.NavController
import com.welvavan.moneymentor.data.model.enums.AccountType
import com.welvavan.moneymentor.remote.ApiService
import com.welvavan.moneymentor.remote.dto.AccountDto
import com.welvavan.moneymentor.remote.dto.BudgetForecastDto
import com.welvavan.moneymentor.remote.dto.CategoryDto
import com.welvavan.moneymentor.remote.dto.TransactionDto
import kotlinx.coroutines.launch
import java.time.LocalDate
import java.time.YearMonth

/**
 * The dashboard: the list built by DashboardLazyColumnContent under a top bar with reload and
 * account actions, and the add-account, add-transaction and transfer dialogs. Data is reloaded
 * whenever the selected month changes.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun DashboardScreen(apiService: ApiService, navController: NavController) {
    // The scope is tied to this composition, so loads and actions launched on it are cancelled
    // when the screen leaves composition.
    val scope = rememberCoroutineScope()
    val loading = remember { mutableStateOf(false) }
    val error = remember { mutableStateOf<String?>(null) }
    // YearMonth text in yyyy-MM form, which loadData passes as the month to both the transaction
    // and the forecast calls.
    val selectedMonth = remember { mutableStateOf(YearMonth.now().toString()) }
    // Starts at the first key of currencySymbols, and its value is passed as the currency to the
    // add-account form, the add-transaction content and the transfer dialog.
    val currentCurrency = remember { mutableStateOf(currencySymbols.keys.first()) }
    val accounts = remember { mutableStateOf(emptyList<AccountDto>()) }
    val transactions = remember { mutableStateOf(emptyList<TransactionDto>()) }
    val forecast = remember { mutableStateOf<BudgetForecastDto?>(null) }
    val transferCategories = remember { mutableStateOf(emptyList<CategoryDto>()) }
    val showAddAccountModal = remember { mutableStateOf(false) }
    val showAddTransactionModal = remember { mutableStateOf(false) }
    val showTransferModal = remember { mutableStateOf(false) }
    val expandedForecastAccountId = remember { mutableStateOf<String?>(null) }

    // Keyed on the month text, so it runs on first composition and again on every month change.
    // loadData launches the actual load on scope rather than inside this effect.
    LaunchedEffect(selectedMonth.value) {
        loadData(scope, loading, apiService, selectedMonth, accounts, transactions, forecast, transferCategories, error)
    }

    // TopAppBarActions returns a function that is applied to the actions RowScope, and
    // DashboardLazyColumnContent returns the LazyListScope content. Both receive the shared state
    // objects themselves.
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Dashboard") },
                actions = {
                    TopAppBarActions(scope, loading, apiService, selectedMonth, accounts, transactions, forecast, transferCategories, error, navController)(this)
                }
            )
        },
        floatingActionButton = {
            FloatingActionButton(onClick = remember { ShowAddTransactionModal(showAddTransactionModal) }) {
                Icon(Icons.Default.Add, contentDescription = "Add Transaction")
            }
        }
    ) { padding ->
        Column(Modifier.padding(padding)) {
            // loadData sets loading before its calls and clears it in its finally block, so the
            // bar also goes away when a call throws.
            if (loading.value) LinearProgressIndicator(Modifier.fillMaxWidth())
            LazyColumn(
                contentPadding = PaddingValues(16.dp),
                verticalArrangement = Arrangement.spacedBy(16.dp),
                content = DashboardLazyColumnContent(
                    error, selectedMonth, currentCurrency, accounts, scope, apiService, loading, transactions,
                    forecast, transferCategories, showAddAccountModal, showTransferModal, expandedForecastAccountId
                )
            )
        }
    }

    // Composed only while the flag is true. Dismissing the dialog and pressing Cancel both clear
    // the flag, and DashboardAddAccountAction receives the flag as well.
    if (showAddAccountModal.value) {
        // The form states are remembered inside the if, so each opening starts from an empty form.
        val name = remember { mutableStateOf("") }
        val amount = remember { mutableStateOf("") }
        // Each opening starts from the screen's current currency, which afterwards changes only
        // through the CurrencySelector.
        val currency = remember { mutableStateOf(currentCurrency.value) }
        // SAVINGS is preselected, and the selector offers the name of every AccountType in
        // declaration order, so the type is stored as enum-name text.
        val type = remember { mutableStateOf(AccountType.SAVINGS.name) }
        // Add is enabled only with a non-empty name and an amount that is empty or parses as a
        // Double. An empty amount is sent as 0.0 and "12.5" is sent as 12.5, while "abc" keeps the
        // button disabled.
        AlertDialog(
            onDismissRequest = { showAddAccountModal.value = false },
            title = { Text("Add Account") },
            text = {
                Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    OutlinedTextField(value = name.value, onValueChange = { name.value = it }, label = { Text("Name") })
                    OutlinedTextField(
                        value = amount.value,
                        onValueChange = { amount.value = it },
                        label = { Text("Amount") },
                        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal)
                    )
                    CurrencySelector(currency.value, { currency.value = it }, Modifier.fillMaxWidth())
                    OptionSelector(AccountType.entries.map { it.name }, type.value, { type.value = it }, Modifier.fillMaxWidth())
                }
            },
            confirmButton = {
                Button(
                    onClick = {
                        val account = AccountDto(
                            name = name.value,
                            amount = amount.value.toDoubleOrNull() ?: 0.0,
                            currency = currency.value,
                            type = type.value
                        )
                        scope.launch(block = DashboardAddAccountAction(
                            apiService, account, scope, loading, selectedMonth, accounts, transactions,
                            forecast, transferCategories, error, showAddAccountModal
                        ))
                    },
                    enabled = name.value.isNotEmpty() && (amount.value.isEmpty() || amount.value.toDoubleOrNull() != null)
                ) { Text("Add") }
            },
            dismissButton = { TextButton(onClick = { showAddAccountModal.value = false }) { Text("Cancel") } }
        )
    }

    // Each opening starts as an EXPENSE dated today in ISO yyyy-MM-dd form, with no account, no
    // category and an empty category list.
    if (showAddTransactionModal.value) {
        val typeState = remember { mutableStateOf("EXPENSE") }
        val selectedCategoryState = remember { mutableStateOf<CategoryDto?>(null) }
        val nameState = remember { mutableStateOf("") }
        val amountState = remember { mutableStateOf("") }
        val dateState = remember { mutableStateOf(LocalDate.now().toString()) }
        val selectedAccountIdState = remember { mutableStateOf("") }
        // Null means no borrowed account. confirmClickHandler sends this value as
        // borrowedAccountId, and calculateForecastedBalances subtracts the transaction's amount
        // from the account whose id matches it.
        val borrowedAccountIdState = remember { mutableStateOf<String?>(null) }
        val categoriesState = remember { mutableStateOf(emptyList<CategoryDto>()) }
        // The category menu lists the categories of the chosen type, reloaded when the type changes.
        LaunchedEffect(typeState.value) {
            // A thrown error or a null body both give an empty list, so the menu is cleared
            // instead of keeping the previous type's categories.
            categoriesState.value = runCatching { apiService.getAllCategoriesByType(typeState.value).body() }.getOrNull().orEmpty()
        }
        // The same lambda serves the outside-tap dismissal and the content's own cancel path.
        val onDismiss = { showAddTransactionModal.value = false }
        Dialog(onDismissRequest = onDismiss) {
            Card {
                // AddTransactionContent returns a composable function that is invoked at once. Its
                // onConfirm closes the dialog first and then reloads all dashboard data for the
                // selected month, so the new transaction and the recomputed forecast both show.
                AddTransactionContent(
                    typeState, selectedCategoryState, nameState, amountState, dateState, accounts.value,
                    selectedAccountIdState, borrowedAccountIdState, categoriesState, onDismiss, scope, apiService,
                    currentCurrency.value,
                    onConfirm = {
                        showAddTransactionModal.value = false
                        loadData(scope, loading, apiService, selectedMonth, accounts, transactions, forecast, transferCategories, error)
                    }
                )()
            }
        }
    }

    // The chosen accounts and the amount live only while the dialog is open. The callback receives
    // the built transfer transaction and launches DashboardTransferAction with the shared states
    // and the flag that closes the dialog.
    if (showTransferModal.value) {
        val fromAccount = remember { mutableStateOf<AccountDto?>(null) }
        val toAccount = remember { mutableStateOf<AccountDto?>(null) }
        val amount = remember { mutableStateOf("") }
        val onDismiss = { showTransferModal.value = false }
        Dialog(onDismissRequest = onDismiss) {
            Card {
                TransferDialogContent(
                    accounts.value, fromAccount, toAccount, amount, onDismiss, currentCurrency.value, transferCategories.value
                ) { transferTxn ->
                    scope.launch(block = DashboardTransferAction(
                        apiService, transferTxn, scope, loading, selectedMonth, accounts, transactions,
                        forecast, transferCategories, error, showTransferModal
                    ))
                }
            }
        }
    }
}
