/*
 * Wraps the account cards in a horizontally scrolling row that sits as a single item of an outer
 * lazy list. Every piece of dashboard state is passed down to AccountRowContent, which emits the
 * cards and the trailing add tile.
 */
package com.welvavan.moneymentor.ui.dashboard

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.dp
import com.welvavan.moneymentor.remote.ApiService
import com.welvavan.moneymentor.remote.dto.AccountDto
import com.welvavan.moneymentor.remote.dto.BudgetForecastDto
import com.welvavan.moneymentor.remote.dto.CategoryDto
import com.welvavan.moneymentor.remote.dto.TransactionDto
import kotlinx.coroutines.CoroutineScope

internal class AccountRowSection(private val accounts: MutableState<List<AccountDto>>,private val scope: CoroutineScope,private val apiService: ApiService,private val loading: MutableState<Boolean>,private val selectedMonth: MutableState<String>,private val transactions: MutableState<List<TransactionDto>>,private val forecast: MutableState<BudgetForecastDto?>,private val transferCategories: MutableState<List<CategoryDto>>,private val error: MutableState<String?>,private val showAddAccountModal: MutableState<Boolean>) {
    @Composable
    operator fun invoke(itemScope: LazyItemScope) {
        // The row scrolls on its own axis, independently of the outer list. The 4 dp side padding
        // keeps the first and last tiles off the edges, and 16 dp separates neighbouring tiles.
        LazyRow(
            contentPadding = PaddingValues(horizontal = 4.dp, vertical = 0.dp),
            horizontalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            // accounts.value is read inside this content block, when the row builds its item list,
            // rather than when the section object is created.
            AccountRowContent(accounts, scope, apiService, loading, selectedMonth, transactions, forecast, transferCategories, error, showAddAccountModal)(this)
        }
    }
}
