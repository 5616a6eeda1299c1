package com.welvavan.moneymentor.ui.transactions

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.KeyboardArrowLeft
import androidx.compose.material.icons.filled.KeyboardArrowRight
import androidx.compose.material3.Card
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import com.welvavan.moneymentor.data.mapper.toDomain
import com.welvavan.moneymentor.data.model.Account
import com.welvavan.moneymentor.data.model.Category
import com.welvavan.moneymentor.data.model.Transaction
import com.welvavan.moneymentor.data.model.enums.TransactionType
import com.welvavan.moneymentor.data.repository.AccountRepository
import com.welvavan.moneymentor.data.repository.CategoryRepository
import com.welvavan.moneymentor.data.repository.TransactionRepository
import com.welvavan.moneymentor.remote.dto.CategoryDto
import com.welvavan.moneymentor.util.MonthUtils
import com.welvavan.moneymentor.util.Result
import kotlinx.coroutines.launch
import java.time.LocalDate
import java.time.YearMonth

/**
 * The month's transactions, searchable by name and filtered by type and category, with add and
 * delete. Everything goes through the repositories; a failed call shows its message.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun TransactionsScreen(
    transactionRepository: TransactionRepository,
    accountRepository: AccountRepository,
    categoryRepository: CategoryRepository
) {
    val scope = rememberCoroutineScope()
    val loading = remember { mutableStateOf(false) }
    val error = remember { mutableStateOf("") }
    // "yyyy-MM"; each change reloads through the LaunchedEffect below.
    val selectedMonth = remember { mutableStateOf(YearMonth.now().toString()) }
    val transactions = remember { mutableStateOf<List<Transaction>>(emptyList()) }
    val accounts = remember { mutableStateOf<List<Account>>(emptyList()) }
    val categories = remember { mutableStateOf<List<Category>>(emptyList()) }
    val searchTerm = remember { mutableStateOf("") }
    val filterType = remember { mutableStateOf("all") }
    val filterCategory = remember { mutableStateOf("all") }
    val showAdd = remember { mutableStateOf(false) }

    LaunchedEffect(selectedMonth.value) {
        loadData(scope, loading, error, transactionRepository, accountRepository, selectedMonth, transactions, accounts)
    }
    LaunchedEffect(Unit) {
        when (val res = categoryRepository.getAllCategories()) {
            is Result.Success -> categories.value = res.data
            is Result.Error -> error.value = res.message
        }
    }

    val filtered = filterTransactions(transactions.value, searchTerm.value, filterType.value, filterCategory.value)

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Transactions") },
                actions = {
                    IconButton(onClick = { showAdd.value = true }) { Icon(Icons.Default.Add, contentDescription = "Add Transaction") }
                }
            )
        }
    ) { padding ->
        Column(modifier = Modifier.padding(padding).fillMaxSize()) {
            Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.Center, verticalAlignment = Alignment.CenterVertically) {
                IconButton(onClick = { selectedMonth.value = YearMonth.parse(selectedMonth.value).minusMonths(1).toString() }) {
                    Icon(Icons.Default.KeyboardArrowLeft, contentDescription = "Previous month")
                }
                Text(MonthUtils.formatMonthDisplay(selectedMonth.value), fontWeight = FontWeight.Bold)
                IconButton(onClick = { selectedMonth.value = YearMonth.parse(selectedMonth.value).plusMonths(1).toString() }) {
                    Icon(Icons.Default.KeyboardArrowRight, contentDescription = "Next month")
                }
            }
            if (loading.value) LinearProgressIndicator(modifier = Modifier.fillMaxWidth())
            if (error.value.isNotEmpty()) Text(error.value, color = MaterialTheme.colorScheme.error, modifier = Modifier.padding(12.dp))
            SearchAndFilterContent(searchTerm, filterType, filterCategory, categories)
            LazyColumn(modifier = Modifier.fillMaxSize()) {
                items(filtered, key = TransactionIdKey, contentType = NullContentType) { t ->
                    Card(modifier = Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 4.dp)) {
                        Row(modifier = Modifier.fillMaxWidth().padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
                            Column(modifier = Modifier.weight(1f)) {
                                Text(t.name, fontWeight = FontWeight.Bold)
                                Text("${t.type.name} · ${t.category?.name ?: "-"} · ${t.date}", style = MaterialTheme.typography.bodySmall)
                            }
                            Text(currencyUtils.format(t.amount, t.currency))
                            IconButton(onClick = deleteTransactionAction(scope, transactionRepository, t, loading, error, accountRepository, selectedMonth, transactions, accounts)) {
                                Icon(Icons.Default.Delete, contentDescription = "Delete")
                            }
                        }
                    }
                }
            }
        }
    }

    if (showAdd.value) {
        // Remembered inside the if, so each opening starts with a fresh form.
        val typeState = remember { mutableStateOf("EXPENSE") }
        val selectedCategoryState = remember { mutableStateOf<CategoryDto?>(null) }
        val nameState = remember { mutableStateOf("") }
        val amountState = remember { mutableStateOf("") }
        val dateState = remember { mutableStateOf(LocalDate.now().toString()) }
        val selectedAccountIdState = remember { mutableStateOf("") }
        val borrowedAccountIdState = remember { mutableStateOf("") }
        // The dialog lists the categories of the chosen type.
        val typeCategories = remember { mutableStateOf<List<Category>>(emptyList()) }
        LaunchedEffect(typeState.value) {
            when (val res = categoryRepository.getCategoriesByType(TransactionType.fromString(typeState.value))) {
                is Result.Success -> typeCategories.value = res.data
                is Result.Error -> error.value = res.message
            }
        }
        Dialog(onDismissRequest = { showAdd.value = false }) {
            Card {
                LazyColumn(modifier = Modifier.padding(24.dp)) {
                    item {
                        AddTransactionDialogItem(
                            typeState = typeState,
                            selectedCategoryState = selectedCategoryState,
                            nameState = nameState,
                            amountState = amountState,
                            dateState = dateState,
                            accounts = accounts.value,
                            selectedAccountIdState = selectedAccountIdState,
                            borrowedAccountIdState = borrowedAccountIdState,
                            categoriesState = typeCategories,
                            onDismiss = { showAdd.value = false },
                            onConfirm = { dto ->
                                scope.launch {
                                    when (val res = transactionRepository.addTransaction(dto.toDomain())) {
                                        is Result.Success -> {
                                            showAdd.value = false
                                            loadData(scope, loading, error, transactionRepository, accountRepository, selectedMonth, transactions, accounts)
                                        }
                                        is Result.Error -> error.value = res.message
                                    }
                                }
                            },
                            // The chosen account's currency, until one is chosen the first account's.
                            initialCurrency = (accounts.value.find { it.id == selectedAccountIdState.value } ?: accounts.value.firstOrNull())?.currency ?: "INR"
                        )
                    }
                }
            }
        }
    }
}
