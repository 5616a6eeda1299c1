/*
 * Renders a monthly analytics screen from transactions, a budget forecast and accounts fetched for
 * the chosen "yyyy-MM" month. ChartsScreen owns the state holders and the loading flag. It reloads
 * them through ChartsDataLoader whenever the month changes, and it fills a LazyColumn through
 * ChartsListContent. The card composables each take plain data and derive what they show during
 * composition: income, expense and net totals, per-category budget usage ratios, expense totals
 * grouped by category, and account balances. MonthSelector offers the current month and the eleven
 * before it in the same string shape the fetch uses.
 */
package com.welvavan.moneymentor.ui.charts

import androidx.compose.foundation.background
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
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.DateRange
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Divider
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.welvavan.moneymentor.remote.ApiService
import com.welvavan.moneymentor.remote.dto.AccountDto
import com.welvavan.moneymentor.remote.dto.BudgetForecastDto
import com.welvavan.moneymentor.remote.dto.TransactionDto
import com.welvavan.moneymentor.ui.dashboard.getCurrencySymbol
import com.welvavan.moneymentor.util.MonthUtils

import java.time.LocalDate
import java.time.format.DateTimeFormatter

@Composable
fun ChartsScreen(
    apiService: ApiService,
    selectedCurrency: String = "INR"
) {
    // The MutableState objects themselves, not their values, are handed to both ChartsDataLoader
    // and ChartsListContent, so the loader and the list read and write the same instances held
    // here.
    val transactions = remember { mutableStateOf<List<TransactionDto>>(emptyList()) }
    val budgetForecast = remember { mutableStateOf<BudgetForecastDto?>(null) }
    val accounts = remember { mutableStateOf<List<AccountDto>>(emptyList()) }
    
    // The "yyyy-MM" shape is required: the month's transactions and forecast are fetched by it, and
    // MonthSelector hands back strings in the same shape.
    val selectedMonth = remember { mutableStateOf(LocalDate.now().format(DateTimeFormatter.ofPattern("yyyy-MM"))) }
    // Starts true, matching the value the effect sets before its first fetch, so the first frame
    // is in the loading state.
    val loading = remember { mutableStateOf(true) }

    // Keyed on selectedMonth, so every month pick cancels the running fetch and starts a new one.
    // Loading is set before the fetch so the spinner replaces the old cards at once.
    LaunchedEffect(selectedMonth.value) {
        loading.value = true
        ChartsDataLoader(apiService, selectedMonth, transactions, budgetForecast, accounts, loading).load()
    }

    Scaffold(
        topBar = { AppTopBar("Analytics & Charts") }
    ) { padding ->
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
                .padding(horizontal = 16.dp),
            contentPadding = PaddingValues(vertical = 16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            // ChartsListContent returns a function, which is called at once with this
            // LazyListScope, so its items are emitted straight into this column.
            ChartsListContent(selectedMonth, loading, selectedCurrency, transactions, budgetForecast, accounts)(this)
        }
    }
}

@Composable
fun MonthSelector(selectedMonth: String, onMonthSelected: (String) -> Unit) {
    // Local to this selector; only opening the button and dismissing or choosing an item change
    // it.
    var expanded by remember { mutableStateOf(false) }
    // Remembered once for the selector's lifetime: twelve entries, newest first, index 0 being the
    // current month and index 11 the month eleven months earlier.
    val months = remember {
        (0..11).map { LocalDate.now().minusMonths(it.toLong()).format(DateTimeFormatter.ofPattern("yyyy-MM")) }
    }

    Box(Modifier.fillMaxWidth()) {
        OutlinedButton(
            onClick = { expanded = true },
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(12.dp)
        ) {
            Icon(Icons.Default.DateRange, contentDescription = null)
            Spacer(Modifier.width(8.dp))
            Text("Selected Month: ${MonthUtils.formatMonthDisplay(selectedMonth)}")
        }
        // Choosing an item only reports the month through onMonthSelected and closes the menu; the
        // button label changes only when the caller passes back a new selectedMonth.
        DropdownMenu(expanded = expanded, onDismissRequest = { expanded = false }) {
            months.forEach { m ->
                DropdownMenuItem(text = { Text(MonthUtils.formatMonthDisplay(m)) }, onClick = { onMonthSelected(m); expanded = false })
            }
        }
    }
}

@Composable
fun BreakdownCard(txns: List<TransactionDto>, currency: String) {
    // Only the exact type strings "INCOME" and "EXPENSE" are counted, so a transaction with any
    // other type is in neither total; for example 5000 income and 3200 expense give a net of 1800.
    val totalIncome = txns.filter { it.type == "INCOME" }.sumOf { it.amount }
    val totalExpenses = txns.filter { it.type == "EXPENSE" }.sumOf { it.amount }
    val net = totalIncome - totalExpenses

    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(24.dp),
        colors = CardDefaults.cardColors(containerColor = Color.White),
        elevation = CardDefaults.cardElevation(defaultElevation = 2.dp)
    ) {
        Column(Modifier.padding(20.dp)) {
            Text("Income vs Expenses", fontSize = 18.sp, fontWeight = FontWeight.Bold)
            Spacer(Modifier.height(16.dp))
            
            StatRow("Total Income", totalIncome, currency, Color(0xFF10B981))
            StatRow("Total Expenses", totalExpenses, currency, Color(0xFFEF4444))
            
            Divider(Modifier.padding(vertical = 12.dp))
            
            // A zero net counts as non-negative and takes the blue colour; only a strictly
            // negative net turns amber. The trailing true selects the larger bold style.
            StatRow("Net Balance", net, currency, if (net >= 0) Color(0xFF3B82F6) else Color(0xFFF59E0B), true)
        }
    }
}

@Composable
fun StatRow(label: String, amount: Double, currency: String, color: Color, isBold: Boolean = false) {
    Row(Modifier.fillMaxWidth(), Arrangement.SpaceBetween, Alignment.Top) {
        Text(label, fontSize = 14.sp, color = Color.Gray)
        Text(
            "${getCurrencySymbol(currency)}${String.format("%,.0f", amount)}",
            color = color,
            fontSize = if (isBold) 18.sp else 16.sp,
            fontWeight = if (isBold) FontWeight.Bold else FontWeight.Medium
        )
    }
}

@Composable
fun BudgetPerformanceCard(forecast: BudgetForecastDto, currency: String) {
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(24.dp),
        colors = CardDefaults.cardColors(containerColor = Color.White),
        elevation = CardDefaults.cardElevation(defaultElevation = 2.dp)
    ) {
        Column(Modifier.padding(20.dp)) {
            Text("Budget Performance", fontSize = 18.sp, fontWeight = FontWeight.Bold)
            Spacer(Modifier.height(16.dp))
            
            forecast.categories.forEach { cat ->
                Column(Modifier.padding(vertical = 8.dp)) {
                    Row(Modifier.fillMaxWidth(), Arrangement.SpaceBetween, Alignment.Top) {
                        Text(cat.category, fontSize = 14.sp, fontWeight = FontWeight.Medium)
                        // The divisor is floored at 1.0 so a zero budget cannot divide by zero;
                        // the percent is truncated, so 450 spent of 600 reads "75% used". A zero
                        // budget with 250 spent reads "25000% used".
                        Text("${(cat.spentAmount / cat.budgetedAmount.coerceAtLeast(1.0) * 100).toInt()}% used", fontSize = 12.sp, color = Color.Gray)
                    }
                    Spacer(Modifier.height(4.dp))
                    
                    // Kept unclamped so the colour below can detect overspending, while the bar
                    // itself is clamped to the range 0..1. For example, 1.2 draws a full red bar,
                    // 0.85 is amber, and exactly 0.8 stays green.
                    val progress = (cat.spentAmount / cat.budgetedAmount.coerceAtLeast(1.0)).toFloat()
                    LinearProgressIndicator(
                        progress = progress.coerceIn(0f, 1f),
                        modifier = Modifier.fillMaxWidth().height(8.dp).background(Color(0xFFF3F4F6), CircleShape),
                        color = when {
                            progress > 1f -> Color(0xFFEF4444)
                            progress > 0.8f -> Color(0xFFF59E0B)
                            else -> Color(0xFF10B981)
                        },
                        trackColor = Color.Transparent
                    )
                    
                    Row(Modifier.fillMaxWidth().padding(top = 4.dp), Arrangement.SpaceBetween, Alignment.Top) {
                        // These amounts are truncated with toInt and printed without grouping
                        // separators, unlike the "%,.0f" formatting used in the other cards.
                        Text("Spent: ${getCurrencySymbol(currency)}${cat.spentAmount.toInt()}", fontSize = 11.sp, color = Color.Gray)
                        Text("Budget: ${getCurrencySymbol(currency)}${cat.budgetedAmount.toInt()}", fontSize = 11.sp, color = Color.Gray)
                    }
                }
            }
        }
    }
}

@Composable
fun ExpenseByCategoryCard(txns: List<TransactionDto>, currency: String) {
    // Expense totals are keyed by category name, with null categories under "Uncategorized", so
    // two categories with the same name merge into one row. The rows are sorted by total, largest
    // first.
    val catMap = txns.filter { it.type == "EXPENSE" }
        .groupBy { it.category?.name ?: "Uncategorized" }
        .mapValues { it.value.sumOf { t -> t.amount } }
        .toList()
        .sortedByDescending { it.second }

    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(24.dp),
        colors = CardDefaults.cardColors(containerColor = Color.White),
        elevation = CardDefaults.cardElevation(defaultElevation = 2.dp)
    ) {
        Column(Modifier.padding(20.dp)) {
            Text("Expenses by Category", fontSize = 18.sp, fontWeight = FontWeight.Bold)
            Spacer(Modifier.height(16.dp))
            
            catMap.forEach { (name, amount) ->
                Row(Modifier.fillMaxWidth().padding(vertical = 6.dp), Arrangement.SpaceBetween, Alignment.CenterVertically) {
                    Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
                        // Every row gets the same purple dot; the colour does not depend on the
                        // category.
                        Box(Modifier.size(10.dp).background(Color(0xFF8B5CF6), CircleShape))
                        Spacer(Modifier.width(12.dp))
                        Text(name, fontSize = 14.sp)
                    }
                    Text("${getCurrencySymbol(currency)}${String.format("%,.0f", amount)}", fontSize = 14.sp, fontWeight = FontWeight.Bold)
                }
            }
        }
    }
}

@Composable
fun AccountBalancesCard(accounts: List<AccountDto>, currency: String) {
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(24.dp),
        colors = CardDefaults.cardColors(containerColor = Color.White),
        elevation = CardDefaults.cardElevation(defaultElevation = 2.dp)
    ) {
        Column(Modifier.padding(20.dp)) {
            Text("Account Balances", fontSize = 18.sp, fontWeight = FontWeight.Bold)
            Spacer(Modifier.height(16.dp))
            
            accounts.forEach { acc ->
                Row(Modifier.fillMaxWidth().padding(vertical = 8.dp), Arrangement.SpaceBetween, Alignment.CenterVertically) {
                    Column {
                        Text(acc.name, fontSize = 14.sp, fontWeight = FontWeight.Medium)
                        Text(acc.type, fontSize = 11.sp, color = Color.Gray)
                    }
                    // The symbol comes from each account's own currency field, so accounts in
                    // different currencies each show their own symbol.
                    Text("${getCurrencySymbol(acc.currency)}${String.format("%,.0f", acc.amount)}", fontSize = 16.sp, color = Color(0xFF06B6D4), fontWeight = FontWeight.Bold)
                }
            }
        }
    }
}
