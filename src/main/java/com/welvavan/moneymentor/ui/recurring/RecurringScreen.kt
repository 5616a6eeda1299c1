/*
 * Shows the recurring-payments screen. Remembered states hold the loaded lists, the search and
 * filter choices, and which payment is being edited or settled. These state objects are handed to
 * the top-bar actions, the list content and the save and settle actions. The visible list is
 * filtered from upcoming during composition. The add/edit dialog is composed while showAddModal is
 * true and prefills from editingPayment, and the settle dialog is composed while settlingPayment
 * is non-null.
 */
package com.welvavan.moneymentor.ui.recurring

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import com.welvavan.moneymentor.remote.ApiService
import com.welvavan.moneymentor.remote.dto.AccountDto
import com.welvavan.moneymentor.remote.dto.CategoryDto
import com.welvavan.moneymentor.remote.dto.PlannedPaymentDto
import kotlinx.coroutines.launch
import java.time.LocalDate

/**
 * Planned payments: search and filter by recurrence type, add and edit, delete, and settle into an
 * EXPENSE transaction that moves the payment to its next date.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun RecurringScreen(
    apiService: ApiService,
    initialCurrency: String = "INR"
) {
    // Tied to this composition, so loads, saves and settles launched on it are cancelled when the
    // screen leaves composition.
    val scope = rememberCoroutineScope()
    val loading = remember { mutableStateOf(false) }
    val error = remember { mutableStateOf<String?>(null) }
    val upcoming = remember { mutableStateOf<List<PlannedPaymentDto>>(emptyList()) }
    val accounts = remember { mutableStateOf<List<AccountDto>>(emptyList()) }
    val categories = remember { mutableStateOf<List<CategoryDto>>(emptyList()) }
    val searchTerm = remember { mutableStateOf("") }
    // "all" turns the type filter off. Any other value must equal a payment's recurrence.type
    // exactly, such as MONTHLY.
    val filterType = remember { mutableStateOf("all") }
    val showAddModal = remember { mutableStateOf(false) }
    // With showAddModal true, a null value opens a blank form and a payment opens the form
    // prefilled from that payment.
    val editingPayment = remember { mutableStateOf<PlannedPaymentDto?>(null) }
    // A non-null value keeps the settle dialog open for that payment, and setting it to null
    // closes the dialog.
    val settlingPayment = remember { mutableStateOf<PlannedPaymentDto?>(null) }

    // Keyed on Unit, so it loads only once when the screen enters composition.
    LaunchedEffect(Unit) { loadData(scope, loading, error, apiService, upcoming, accounts, categories) }

    // Recomputed on each recomposition. A name must contain the search text, ignoring case, so an
    // empty search keeps every payment. For example, the search "rent" with filter WEEKLY keeps a
    // weekly "Rent" and drops a monthly one.
    val filtered = upcoming.value.filter {
        it.name.contains(searchTerm.value, ignoreCase = true) &&
            (filterType.value == "all" || it.recurrence.type == filterType.value)
    }
    val topBarActions = RecurringTopBarActions(scope, loading, error, apiService, upcoming, accounts, categories, editingPayment, showAddModal)

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Recurring Payments") },
                actions = { with(topBarActions) { Actions() } },
                colors = TopAppBarDefaults.topAppBarColors(containerColor = Color(0xFF303F9F), titleContentColor = Color.White)
            )
        }
    ) { padding ->
        Column(modifier = Modifier.padding(padding).fillMaxSize()) {
            if (loading.value) LinearProgressIndicator(modifier = Modifier.fillMaxWidth())
            // The card shows only while error holds a message, and loadData clears it at the start
            // of each reload.
            error.value?.let {
                Card(
                    modifier = Modifier.fillMaxWidth().padding(12.dp),
                    colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.errorContainer)
                ) { with(RecurringErrorText(it)) { Content() } }
            }
            // RecurringScreenCardContent returns a function that is applied to the card's
            // ColumnScope. It is given searchTerm and filterType, the two states the filter above
            // reads.
            Card(modifier = Modifier.fillMaxWidth().padding(12.dp)) { RecurringScreenCardContent(searchTerm, filterType)(this) }
            LazyColumn(modifier = Modifier.fillMaxSize()) {
                // The list receives only the filtered payments but the full shared states, so its
                // actions can reach upcoming and the edit and settle targets.
                RecurringListContent(filtered, settlingPayment, editingPayment, showAddModal, scope, apiService, loading, error, upcoming, accounts, categories)(this)
            }
        }
    }

    if (showAddModal.value) {
        // Remembered inside the if, so each opening starts from the edited payment or blank.
        val p = editingPayment.value
        val name = remember { mutableStateOf(p?.name ?: "") }
        // An amount of 50.0 is prefilled as "50.0", which Save parses back to 50.0, and an
        // interval of 2 becomes "2".
        val amount = remember { mutableStateOf(p?.amount?.toString() ?: "") }
        val startDate = remember { mutableStateOf(p?.startDate ?: LocalDate.now().toString()) }
        // A new payment starts as MONTHLY with an interval of 1.
        val type = remember { mutableStateOf(p?.recurrence?.type ?: "MONTHLY") }
        val interval = remember { mutableStateOf(p?.recurrence?.interval?.toString() ?: "1") }
        val selectedCategory = remember { mutableStateOf(p?.category) }
        Dialog(onDismissRequest = { showAddModal.value = false }) {
            Card {
                // onConfirm launches saveRecurringPayment with editingPayment and showAddModal, so
                // the save has both the edit target and the flag that closes the dialog.
                AddRecurringDialogContent(
                    p, name, amount, startDate, type, interval, selectedCategory, categories,
                    onDismiss = { showAddModal.value = false },
                    onConfirm = { dto ->
                        scope.launch { saveRecurringPayment(apiService, dto, editingPayment, scope, loading, error, upcoming, accounts, categories, showAddModal) }
                    },
                    initialCurrency = initialCurrency
                ).Content()
            }
        }
    }

    // remember(p) resets the settle form whenever a different payment is settled: the amount
    // restarts from that payment's amount and both account ids start empty.
    settlingPayment.value?.let { p ->
        val settleAmount = remember(p) { mutableStateOf(p.amount.toString()) }
        val selectedAccountId = remember(p) { mutableStateOf("") }
        val borrowedAccountId = remember(p) { mutableStateOf("") }
        Dialog(onDismissRequest = { settlingPayment.value = null }) {
            Card {
                SettleRecurringDialogContent(
                    payment = p,
                    settleAmount = settleAmount,
                    accounts = accounts.value,
                    selectedAccountId = selectedAccountId,
                    borrowedAccountId = borrowedAccountId,
                    onDismiss = { settlingPayment.value = null },
                    onConfirm = { accountId, _, amount ->
                        scope.launch {
                            // The account id and amount come from the dialog's callback, and its
                            // second value is ignored. An empty borrowed account id is sent as
                            // null.
                            settleRecurringPayment(amount, accountId, borrowedAccountId.value.ifEmpty { null }, apiService, categories, settlingPayment, scope, loading, error, upcoming, accounts)
                        }
                    }
                )
            }
        }
    }
}
