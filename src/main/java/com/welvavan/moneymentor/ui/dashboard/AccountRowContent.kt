/*
 * Fills a lazy list scope with one card per account, followed by a single add-account tile. Each
 * card gets the shared dashboard state, so its delete action can update it.
 */
package com.welvavan.moneymentor.ui.dashboard

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import com.welvavan.moneymentor.remote.ApiService
import com.welvavan.moneymentor.remote.dto.AccountDto
import com.welvavan.moneymentor.remote.dto.BudgetForecastDto
import com.welvavan.moneymentor.remote.dto.CategoryDto
import com.welvavan.moneymentor.remote.dto.TransactionDto
import kotlinx.coroutines.CoroutineScope

internal class AccountRowContent(private val accounts: MutableState<List<AccountDto>>,private val scope: CoroutineScope,private val apiService: ApiService,private val loading: MutableState<Boolean>,private val selectedMonth: MutableState<String>,private val transactions: MutableState<List<TransactionDto>>,private val forecast: MutableState<BudgetForecastDto?>,private val transferCategories: MutableState<List<CategoryDto>>,private val error: MutableState<String?>,private val showAddAccountModal: MutableState<Boolean>) {
    operator fun invoke(rowScope: LazyListScope) {
        // The state is read once, so the item count and the list each card indexes into are the
        // same snapshot. With three accounts, indexes 0 to 2 render cards and the add tile comes
        // fourth.
        val items = accounts.value
        rowScope.items(
            items.size,
            null,
            DefaultItemContentType(AccountItemContentType, items)
        ) { index ->
            AccountItemContent(items, scope, apiService, loading, selectedMonth, accounts, transactions, forecast, transferCategories, error)(this, index)
        }
        // The add tile is always appended, so with no accounts it is the only entry in the row.
        rowScope.item(
            key = null,
            contentType = null
        ) {
            AddAccountItem(showAddAccountModal)(this)
        }
    }
}
