/*
 * Shows a monthly budget planner: the user picks a month, sets an income figure and keeps a list
 * of entries for each category, then saves the whole month to the server through ApiService.
 * PlanningScreen holds all the screen state as remembered MutableState holders and hands them to
 * fetchBudget, which fills categories, the active tab, income and the entry map from the server.
 * Changing the month text restarts the load. Adding, editing and deleting entries only change the
 * local map until SAVE sends a BudgetSummaryDto and, if the server accepts it, reloads. The stat
 * cards and entry rows hold no state, while the two dialogs keep only their own text fields and
 * report back through callbacks.
 */
package com.welvavan.moneymentor.ui.planning

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.ScrollableTabRow
import androidx.compose.material3.Surface
import androidx.compose.material3.Tab
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import com.welvavan.moneymentor.remote.ApiService
import com.welvavan.moneymentor.remote.dto.BudgetEntry
import com.welvavan.moneymentor.remote.dto.BudgetSummaryDto
import com.welvavan.moneymentor.remote.dto.CategoryDto
import com.welvavan.moneymentor.ui.dashboard.getCurrencySymbol
import com.welvavan.moneymentor.util.Result
import com.welvavan.moneymentor.util.safeApiCallUnit
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Screen entry point. Dialog visibility flags and the loading and saving flags live here, so the
 * dialogs at the bottom are drawn outside the Scaffold and only while their flag is true.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PlanningScreen(
    apiService: ApiService,
    initialCurrency: String = "INR"
) {
    val categories = remember { mutableStateOf<List<CategoryDto>>(emptyList()) }
    val income = remember { mutableStateOf(0.0) }
    // Maps a category name to its entries. Every change builds a new map and assigns it, because
    // the state only triggers recomposition when it gets a new value, not when an existing map is
    // mutated.
    val categoryEntries = remember { mutableStateOf<Map<String, List<BudgetEntry>>>(emptyMap()) }
    // Month key as a four-digit year, a dash and a two-digit month. It keys the LaunchedEffect
    // below and is passed as-is to getBudgets and saveBudget.
    val selectedMonth = remember { mutableStateOf(LocalDate.now().format(DateTimeFormatter.ofPattern("yyyy-MM"))) }
    // Name of the selected category tab. It stays null until fetchBudget loads categories and
    // picks the first one, and nothing is listed under the tabs while it is null.
    val activeTab = remember { mutableStateOf<String?>(null) }
    val loading = remember { mutableStateOf(true) }
    val saving = remember { mutableStateOf(false) }
    val showCopyModal = remember { mutableStateOf(false) }
    val showAddEntryModal = remember { mutableStateOf(false) }
    // Holds the category name and the entry being edited. Null tells the entry dialog to add a new
    // entry instead of editing one.
    val editingEntry = remember { mutableStateOf<Pair<String, BudgetEntry>?>(null) }

    val scope = rememberCoroutineScope()

    // This reruns on every change to selectedMonth, including each keystroke in the month field,
    // so incomplete month text is also requested. fetchBudget launches its work in the screen
    // scope, so restarting the effect does not cancel a fetch that is already running.
    LaunchedEffect(selectedMonth.value) {
        fetchBudget(scope, loading, apiService, categories, activeTab, selectedMonth, income, categoryEntries)
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = {  },
                actions = {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Button(
                            onClick = { showCopyModal.value = true },
                            contentPadding = PaddingValues(horizontal = 12.dp, vertical = 4.dp),
                            modifier = Modifier.height(32.dp),
                            colors = ButtonDefaults.buttonColors(containerColor = Color(0xFFE8EAF6))
                        ) { Text("COPY", fontSize = 10.sp, color = Color(0xFF303F9F), fontWeight = FontWeight.Bold) }
                        
                        Spacer(Modifier.width(8.dp))
                        
                        Button(
                            onClick = {
                                scope.launch {
                                    saving.value = true
                                    val entries = categoryEntries.value
                                    // Entries under an "Income" key count as inflow rather than
                                    // expense, but only if a category with that exact name was
                                    // loaded. Example: Food [100, 50], Income [200] and an income
                                    // field of 1000 give totalExpenses 150, totalInflow 1200 and
                                    // remainingBalance 1050.
                                    val hasIncomeCategory = categories.value.any { it.name == "Income" }
                                    val totalExpenses = entries.filterKeys { it != "Income" }.values.flatten().sumOf { it.amount }
                                    val totalInflow = (if (hasIncomeCategory) entries["Income"]?.sumOf { it.amount } ?: 0.0 else 0.0) + income.value
                                    val summary = BudgetSummaryDto(
                                        income = totalInflow,
                                        categoryEntries = entries,
                                        remainingBalance = totalInflow - totalExpenses,
                                        totalExpenses = totalExpenses,
                                        yearMonth = selectedMonth.value
                                    )
                                    // safeApiCallUnit turns the call's outcome into a Result, and
                                    // only Result.Success counts as saved. Any other result leaves
                                    // saved false.
                                    val saved = safeApiCallUnit { apiService.saveBudget(selectedMonth.value, summary) } is Result.Success
                                    // Only a save the server took reloads; after a failure the
                                    // local entries stay for another try. fetchBudget only
                                    // launches its own coroutine, so saving clears before the
                                    // reload finishes.
                                    if (saved) fetchBudget(scope, loading, apiService, categories, activeTab, selectedMonth, income, categoryEntries)
                                    saving.value = false
                                }
                            },
                            enabled = !saving.value,
                            contentPadding = PaddingValues(horizontal = 12.dp, vertical = 4.dp),
                            modifier = Modifier.height(32.dp),
                            colors = ButtonDefaults.buttonColors(containerColor = Color(0xFF303F9F))
                        ) {
                            // While a save runs, the button is disabled and shows a small spinner
                            // instead of its label.
                            if (saving.value) CircularProgressIndicator(modifier = Modifier.size(12.dp), color = Color.White)
                            else Text("SAVE", fontSize = 10.sp, fontWeight = FontWeight.Bold)
                        }
                        Spacer(Modifier.width(16.dp))
                    }
                }
            )
        }
    ) { padding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
                .padding(horizontal = 16.dp),
            verticalArrangement = Arrangement.Top
        ) {
            Card(
                modifier = Modifier.fillMaxWidth().padding(vertical = 8.dp),
                colors = CardDefaults.cardColors(containerColor = Color.White),
                elevation = CardDefaults.cardElevation(defaultElevation = 2.dp)
            ) {
                Column(modifier = Modifier.padding(8.dp)) {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        // The month text is stored raw with no format check, and each change
                        // triggers a new fetch.
                        OutlinedTextField(
                            value = selectedMonth.value,
                            onValueChange = { selectedMonth.value = it },
                            label = { Text("Cycle (YYYY-MM)") },
                            singleLine = true,
                            modifier = Modifier.width(140.dp).height(50.dp),
                            textStyle = TextStyle(fontSize = 10.sp)
                        )
                        Spacer(Modifier.width(12.dp))
                        Text("Monthly Income", fontSize = 12.sp, fontWeight = FontWeight.Bold, color = Color(0xFF757575))
                        Spacer(Modifier.weight(1f))
                        // The field shows income truncated to a whole number. Input keeps only
                        // digits, so "12a3" becomes 123.0, "12.5" becomes 125.0, and an empty
                        // field becomes 0.0.
                        OutlinedTextField(
                            value = income.value.toInt().toString(),
                            onValueChange = { income.value = it.filter { c -> c.isDigit() }.toDoubleOrNull() ?: 0.0 },
                            modifier = Modifier.width(140.dp).height(50.dp),
                            textStyle = TextStyle(fontSize = 16.sp, fontWeight = FontWeight.Bold, textAlign = TextAlign.End)
                        )
                    }
                }
            }

            // Stat Cards
            val totalExpenses = categoryEntries.value.values.flatten().sumOf { it.amount }
            // Unlike the save path, these totals sum every category, including any "Income" list.
            // With the same Food and Income example and income 1000, Expenses shows 350 and
            // Balance shows 650.
            val remainingBalance = income.value - totalExpenses

            Row(modifier = Modifier.fillMaxWidth().padding(vertical = 8.dp), horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.Top) {
                PlanningStatCard("Expenses", totalExpenses, initialCurrency, Color(0xFFEF4444), Modifier.weight(1f))
                // Balance is drawn green at zero or above and red below zero. Both cards share the
                // row width equally through weight(1f).
                PlanningStatCard("Balance", remainingBalance, initialCurrency, if (remainingBalance >= 0) Color(0xFF10B981) else Color(0xFFEF4444), Modifier.weight(1f))
            }

            // While loading is true, the tabs and list are replaced by a centred spinner. This
            // also happens during the reload after each month change.
            if (!loading.value) {
                // indexOfFirst returns -1 when activeTab matches no category, for example while it
                // is null. Coercing to 0 keeps a valid index for the tab row.
                ScrollableTabRow(
                    selectedTabIndex = categories.value.indexOfFirst { it.name == activeTab.value }.coerceAtLeast(0),
                    containerColor = Color.Transparent,
                    edgePadding = 0.dp,
                    divider = {}
                ) {
                    categories.value.forEach { category ->
                        val isSelected = activeTab.value == category.name
                        Tab(
                            selected = isSelected,
                            onClick = { activeTab.value = category.name },
                            text = {
                                Text(
                                    text = category.name,
                                    fontSize = 11.sp,
                                    fontWeight = FontWeight.Bold,
                                    modifier = Modifier.padding(horizontal = 2.dp)
                                )
                            }
                        )
                    }
                }

                activeTab.value?.let { catName ->
                    val entries = categoryEntries.value[catName] ?: emptyList()
                    // weight(1f) gives the LazyColumn the height left over in the Column. Without
                    // it, fillMaxSize would have no bounded height to fill.
                    Box(modifier = Modifier.weight(1f)) {
                        LazyColumn(
                            verticalArrangement = Arrangement.spacedBy(8.dp),
                            modifier = Modifier.fillMaxSize(),
                            contentPadding = PaddingValues(vertical = 16.dp)
                        ) {
                            // Delete filters the list captured for this composition by id and
                            // assigns a new map. Entries that share an id are all removed
                            // together.
                            items(entries) { entry ->
                                EntryItem(
                                    entry = entry,
                                    currency = initialCurrency,
                                    onEdit = {
                                        editingEntry.value = Pair(catName, entry)
                                        showAddEntryModal.value = true
                                    },
                                    onDelete = {
                                        val map = categoryEntries.value.toMutableMap()
                                        map[catName] = entries.filter { it.id != entry.id }
                                        categoryEntries.value = map
                                    }
                                )
                            }
                            item {
                                // editingEntry is cleared before the dialog opens. A leftover pair
                                // from an earlier edit would otherwise make the dialog edit that
                                // entry instead of adding a new one.
                                Button(
                                    onClick = {
                                        editingEntry.value = null
                                        showAddEntryModal.value = true
                                    },
                                    modifier = Modifier.fillMaxWidth(),
                                    colors = ButtonDefaults.buttonColors(containerColor = Color(0xFFC5CAE9), contentColor = Color(0xFF1A237E)),
                                    shape = RoundedCornerShape(12.dp)
                                ) { Text("+ ADD ENTRY") }
                            }
                        }
                    }
                }
            } else {
                Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                    CircularProgressIndicator()
                }
            }
        }
    }

    // The dialog leaves composition when the flag turns false, so its remembered fields start
    // fresh from the given entry each time it opens. Confirm does nothing to the entries when no
    // tab is active, but it still closes the dialog.
    if (showAddEntryModal.value) {
        AddEntryDialog(
            entry = editingEntry.value?.second,
            onDismiss = { showAddEntryModal.value = false },
            onConfirm = { desc, amt ->
                activeTab.value?.let { catName ->
                    val entries = categoryEntries.value[catName] ?: emptyList()
                    // The edit is applied to the active tab's list and matched by id. The category
                    // stored in the pair is not consulted here.
                    if (editingEntry.value != null) {
                        // Edit existing
                        val editingId = editingEntry.value!!.second.id
                        val map = categoryEntries.value.toMutableMap()
                        map[catName] = entries.map { if (it.id == editingId) it.copy(description = desc, amount = amt) else it }
                        categoryEntries.value = map
                    } else {
                        // Add new
                        val newEntry = BudgetEntry((System.currentTimeMillis() + Math.random()).toString(), desc, amt)
                        val map = categoryEntries.value.toMutableMap()
                        map[catName] = entries + newEntry
                        categoryEntries.value = map
                    }
                }
                showAddEntryModal.value = false
            }
        )
    }

    // The dialog passes its target month text unchecked to copyBudgetAction, along with the month
    // state and the flag that controls the dialog.
    if (showCopyModal.value) {
        CopyBudgetDialog(
            fromMonth = selectedMonth.value,
            onDismiss = { showCopyModal.value = false },
            onConfirm = { toMonth ->
                scope.launch {
                    try {
                        // The dialog closes whenever the call returns, whether or not the response
                        // succeeded. It stays open only if the call throws.
                        copyBudgetAction(apiService, toMonth, selectedMonth, showCopyModal)
                    } catch (e: Exception) { }
                }
            }
        )
    }
}

/**
 * Loads expense categories (once) and the selected month's budget into the given states.
 */
internal fun fetchBudget(
    scope: CoroutineScope, loading: MutableState<Boolean>, apiService: ApiService, categories: MutableState<List<CategoryDto>>,
    activeTab: MutableState<String?>, selectedMonth: MutableState<String>, income: MutableState<Double>,
    categoryEntries: MutableState<Map<String, List<BudgetEntry>>>
) {
    // loading is set before the coroutine starts, so the spinner appears in the same frame the
    // fetch is requested.
    loading.value = true
    scope.launch {
        try {
            // Categories are requested only while the list is empty, so after the first successful
            // load they are never refreshed. A failed or empty response leaves the list empty, and
            // the request is tried again on the next fetch. The first category becomes the active
            // tab only if no tab was chosen yet.
            if (categories.value.isEmpty()) {
                val catResponse = apiService.getAllCategoriesByType("EXPENSE")
                if (catResponse.isSuccessful) {
                    categories.value = catResponse.body() ?: emptyList()
                    if (activeTab.value == null && categories.value.isNotEmpty()) {
                        activeTab.value = categories.value[0].name
                    }
                }
            }

            // If this response is not successful, income and entries keep their previous values,
            // and only loading is cleared.
            val response = apiService.getBudgets(selectedMonth.value)
            if (response.isSuccessful) {
                val dto = response.body()
                income.value = dto?.income ?: 0.0
                val entriesMap = mutableMapOf<String, List<BudgetEntry>>()
                // The map is rebuilt from the loaded categories. Every category gets a list, empty
                // if the server sent none, and server entries under names outside the category
                // list are dropped. With no categories loaded, the map ends up empty.
                categories.value.forEach { cat ->
                    entriesMap[cat.name] = dto?.categoryEntries?.get(cat.name) ?: emptyList()
                }
                categoryEntries.value = entriesMap
            }
            // Both the normal path and the catch path clear loading, so the spinner cannot stay up
            // after a failed call.
            loading.value = false
        } catch (e: Exception) {
            loading.value = false
        }
    }
}

@Composable
fun PlanningStatCard(title: String, amount: Double, currency: String, color: Color, modifier: Modifier = Modifier) {
    // The card background is the accent colour at 10% alpha, and the title and amount use the full
    // colour.
    Card(
        modifier = modifier,
        shape = RoundedCornerShape(16.dp),
        colors = CardDefaults.cardColors(containerColor = color.copy(alpha = 0.1f))
    ) {
        Column(modifier = Modifier.padding(16.dp)) {
            Text(title, color = color, fontSize = 12.sp, fontWeight = FontWeight.Medium)
            // "%.0f" rounds to a whole number in the default locale, so 1234.56 shows as 1235
            // after the currency symbol.
            Text("${getCurrencySymbol(currency)}${String.format("%.0f", amount)}", color = color, fontSize = 20.sp, fontWeight = FontWeight.Bold)
        }
    }
}

@Composable
fun EntryItem(entry: BudgetEntry, currency: String, onEdit: () -> Unit, onDelete: () -> Unit) {
    Surface(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(12.dp),
        color = Color(0xFFF9FAFB),
        border = BorderStroke(1.dp, Color(0xFFE5E7EB))
    ) {
        Row(modifier = Modifier.padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
            Column(modifier = Modifier.weight(1f)) {
                Text(entry.description, fontSize = 14.sp, fontWeight = FontWeight.Bold)
                // toInt truncates instead of rounding, so an amount of 99.9 shows as 99 here while
                // the stat cards would round it.
                Text("${getCurrencySymbol(currency)}${entry.amount.toInt()}", color = Color.Gray, fontSize = 12.sp)
            }
            IconButton(onClick = onEdit) { Icon(Icons.Default.Edit, contentDescription = "Edit") }
            IconButton(onClick = onDelete) { Icon(Icons.Default.Delete, contentDescription = "Delete") }
        }
    }
}

@Composable
fun AddEntryDialog(entry: BudgetEntry?, onDismiss: () -> Unit, onConfirm: (String, Double) -> Unit) {
    // The text fields start from the entry being edited: its description, and its amount as Double
    // text such as "250.0". For a new entry both start empty.
    var desc by remember { mutableStateOf(entry?.description ?: "") }
    var amt by remember { mutableStateOf(if (entry != null) entry.amount.toString() else "") }

        Dialog(onDismissRequest = onDismiss) {
        Surface(shape = RoundedCornerShape(24.dp), color = Color.White) {
            Column(modifier = Modifier.padding(20.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
                // An existing entry with a non-empty description is edited in amount-only mode.
                // The description field is hidden, so desc keeps its original value when
                // confirmed.
                Text(if (entry == null || entry.description.isEmpty()) "Add Entry" else "Edit Entry Amount", fontSize = 18.sp, fontWeight = FontWeight.Bold)
                
                if (entry == null || entry.description.isEmpty()) {
                    OutlinedTextField(value = desc, onValueChange = { desc = it }, label = { Text("Description") }, modifier = Modifier.fillMaxWidth(), shape = RoundedCornerShape(12.dp))
                }
                
                OutlinedTextField(value = amt, onValueChange = { amt = it }, label = { Text("Amount") }, modifier = Modifier.fillMaxWidth(), shape = RoundedCornerShape(12.dp), textStyle = TextStyle(fontWeight = FontWeight.Bold))
                
                Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.End) {
                    TextButton(onClick = onDismiss) { Text("Cancel") }
                    Spacer(Modifier.width(8.dp))
                    // Save is enabled for an empty amount or any text that parses as a Double.
                    // Empty text is confirmed as 0.0, "12.5" as 12.5, and text like "abc" disables
                    // the button.
                    Button(
                        onClick = { onConfirm(desc, amt.toDoubleOrNull() ?: 0.0) },
                        enabled = amt.isEmpty() || amt.toDoubleOrNull() != null,
                        colors = ButtonDefaults.buttonColors(containerColor = Color(0xFF303F9F)),
                        shape = RoundedCornerShape(12.dp)
                    ) { Text("Save") }
                }
            }
        }
    }
}

@Composable
fun CopyBudgetDialog(fromMonth: String, onDismiss: () -> Unit, onConfirm: (String) -> Unit) {
    // The target month starts empty each time the dialog opens, because the dialog leaves
    // composition when it is closed.
    var toMonth by remember { mutableStateOf("") }
    Dialog(onDismissRequest = onDismiss) {
        Surface(shape = RoundedCornerShape(24.dp), color = Color.White) {
            Column(modifier = Modifier.padding(20.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
                Text("Copy Budget", fontSize = 18.sp, fontWeight = FontWeight.Bold)
                OutlinedTextField(value = toMonth, onValueChange = { toMonth = it }, label = { Text("Target Month (YYYY-MM)") }, modifier = Modifier.fillMaxWidth(), shape = RoundedCornerShape(12.dp))
                Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.End) {
                    TextButton(onClick = onDismiss) { Text("Cancel") }
                    Spacer(Modifier.width(8.dp))
                    // Whatever text is in the field, including empty text, is passed to onConfirm
                    // without a format check.
                    Button(onClick = { onConfirm(toMonth) }, colors = ButtonDefaults.buttonColors(containerColor = Color(0xFF303F9F)), shape = RoundedCornerShape(12.dp)) { Text("Copy") }
                }
            }
        }
    }
}
