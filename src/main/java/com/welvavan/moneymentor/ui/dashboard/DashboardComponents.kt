/*
 * Building blocks for the dashboard: pickers for month, currency and account, the account card and
 * add tile, a section header, and the forecast card. OptionSelector and AccountSelector keep their
 * own open flag, close the menu on a pick and pass the choice to the callback. MonthSelector hands
 * each item click to MonthItemClick together with its callback and open flag. The selected value
 * is always passed in, so the caller holds it. Amounts are formatted by currencyUtils from an
 * amount and a currency code.
 */
package com.welvavan.moneymentor.ui.dashboard

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.welvavan.moneymentor.remote.dto.AccountDto
import com.welvavan.moneymentor.remote.dto.TransactionDto
import java.time.YearMonth
import com.welvavan.moneymentor.ui.transactions.currencyUtils

/** Dropdown over the current month and the 11 before it. */
@Composable
fun MonthSelector(selected: String, onSelect: (String) -> Unit, modifier: Modifier = Modifier) {
    // Kept as a MutableState object, not a delegated var, so the state itself can be passed to
    // MonthItemClick.
    val expanded = remember { mutableStateOf(false) }
    // Remembered once per entry into composition and listed newest first. If the current month is
    // M, the list runs M, M-1 through M-11 as yyyy-MM strings. It isn't recomputed if the month
    // changes while the screen is shown.
    val months = remember { (0L..11L).map { YearMonth.now().minusMonths(it).toString() } }
    Box(modifier) {
        // The button shows whatever string is passed as selected, even one outside the twelve
        // listed months.
        OutlinedButton(onClick = { expanded.value = true }, modifier = Modifier.fillMaxWidth()) { MonthLabel(selected)() }
        DropdownMenu(expanded = expanded.value, onDismissRequest = { expanded.value = false }) {
            months.forEach { month ->
                DropdownMenuItem(text = { MonthLabel(month)() }, onClick = MonthItemClick(onSelect, month, expanded))
            }
        }
    }
}

/** Dropdown over the given options, showing the selected one on its button. */
@Composable
internal fun OptionSelector(options: Collection<String>, selected: String, onSelect: (String) -> Unit, modifier: Modifier = Modifier) {
    var expanded by remember { mutableStateOf(false) }
    Box(modifier) {
        // Shows selected as it is given, whether or not it is among the options.
        OutlinedButton(onClick = { expanded = true }, modifier = Modifier.fillMaxWidth()) { Text(selected) }
        DropdownMenu(expanded = expanded, onDismissRequest = { expanded = false }) {
            // Items follow the collection's iteration order. CurrencySelector passes the key set
            // of a linkedMapOf, so the currencies appear in the order they were added.
            options.forEach { option ->
                DropdownMenuItem(text = { Text(option) }, onClick = { onSelect(option); expanded = false })
            }
        }
    }
}

/** Dropdown over the currencies the app offers. */
@Composable
fun CurrencySelector(selected: String, onSelect: (String) -> Unit, modifier: Modifier = Modifier) {
    // The codes are the keys of currencySymbols, so a currency added there also appears here.
    OptionSelector(currencySymbols.keys, selected, onSelect, modifier)
}

/** Dropdown over the accounts, showing the selected account's name. */
@Composable
fun AccountSelector(accounts: List<AccountDto>, selected: AccountDto?, onSelect: (AccountDto) -> Unit) {
    var expanded by remember { mutableStateOf(false) }
    Box(Modifier.fillMaxWidth()) {
        // A null selection shows a prompt instead of a name.
        OutlinedButton(onClick = { expanded = true }, modifier = Modifier.fillMaxWidth()) { Text(selected?.name ?: "Select Account") }
        DropdownMenu(expanded = expanded, onDismissRequest = { expanded = false }) {
            // An empty list opens an empty menu.
            accounts.forEach { account ->
                DropdownMenuItem(text = { Text(account.name) }, onClick = { onSelect(account); expanded = false })
            }
        }
    }
}

/** One account of the row: name, type and balance, with the action on its delete icon. */
@Composable
fun AccountCard(account: AccountDto, onClick: () -> Unit, onDelete: () -> Unit) {
    // A fixed 180dp width keeps every card the same size. A tap on the delete icon runs only
    // onDelete, because the icon takes the click before the card does.
    Card(modifier = Modifier.width(180.dp).clickable(onClick = onClick), shape = RoundedCornerShape(16.dp)) {
        Column(Modifier.padding(16.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // weight(1f) lets a long name use the free width and keeps the delete icon at the
                // end of the row.
                Text(account.name, fontWeight = FontWeight.Bold, modifier = Modifier.weight(1f))
                IconButton(onClick = onDelete) { Icon(Icons.Default.Delete, contentDescription = "Delete ${account.name}") }
            }
            Text(account.type, style = MaterialTheme.typography.bodySmall)
            Text(currencyUtils.format(account.amount, account.currency), style = MaterialTheme.typography.titleMedium)
        }
    }
}

/** The add-account tile at the end of the account row. */
@Composable
fun AddAccountButton(onClick: () -> Unit) {
    OutlinedButton(onClick = onClick, modifier = Modifier.height(120.dp), shape = RoundedCornerShape(16.dp)) {
        Icon(Icons.Default.Add, contentDescription = null)
        Text("Add Account")
    }
}

/**
 * Bold titleMedium text with 8dp of padding above and below it.
 */
@Composable
fun SectionHeader(text: String) {
    Text(text, style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.Bold, modifier = Modifier.padding(vertical = 8.dp))
}

/**
 * Typed as a RowScope lambda so it can be passed directly as a Button's content.
 */
internal val TransferButtonLabel: @Composable RowScope.() -> Unit = { Text("Transfer") }

/**
 * Card of one lender account: its forecasted balance and transaction count; tapping it toggles the
 * list of the transactions borrowed from it, with the action that settles them.
 */
@Composable
internal fun ForecastedBalanceCard(
    item: ForecastedBalanceItem,
    currency: String,
    expanded: Boolean,
    onToggle: () -> Unit,
    borrowedTransactions: List<TransactionDto>,
    onTransferComplete: () -> Unit
) {
    // The whole card is the toggle target, while the Settle button inside takes its own clicks, so
    // settling doesn't also toggle the card.
    Card(modifier = Modifier.fillMaxWidth().clickable(onClick = onToggle), shape = RoundedCornerShape(16.dp)) {
        Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(item.accountName, fontWeight = FontWeight.Bold, modifier = Modifier.weight(1f))
                Box(Modifier.background(MaterialTheme.colorScheme.primary, RoundedCornerShape(8.dp))) { ForecastedBalanceLabel(item)() }
            }
            // The balance uses the currency passed in, while each borrowed line below is formatted
            // in its own transaction's currency.
            Text(currencyUtils.format(item.forecastedBalance, currency), style = MaterialTheme.typography.titleMedium)
            // The caller owns expanded and flips it through onToggle; when collapsed, the card
            // shows only the name, the badge and the balance.
            if (expanded) {
                borrowedTransactions.forEach { tx ->
                    Row {
                        Text(tx.name, modifier = Modifier.weight(1f))
                        Text(currencyUtils.format(tx.amount, tx.currency), color = Color(0xFFEF4444))
                    }
                }
                // Shown whenever the card is expanded, even when borrowedTransactions is empty.
                Button(onClick = onTransferComplete, modifier = Modifier.fillMaxWidth()) { Text("Settle") }
            }
        }
    }
}
