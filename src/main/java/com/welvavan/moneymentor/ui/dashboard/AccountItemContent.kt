package com.welvavan.moneymentor.ui.dashboard

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.welvavan.moneymentor.remote.ApiService
import com.welvavan.moneymentor.remote.dto.AccountDto
import com.welvavan.moneymentor.remote.dto.BudgetForecastDto
import com.welvavan.moneymentor.remote.dto.CategoryDto
import com.welvavan.moneymentor.remote.dto.TransactionDto
import kotlinx.coroutines.CoroutineScope

/**
 * Renders one account card of the dashboard row; every piece of dashboard state is handed through
 * so the delete action can refresh it.
 */
class AccountItemContent(private val items: List<AccountDto>,private val scope: CoroutineScope,private val apiService: ApiService,private val loading: MutableState<Boolean>,private val selectedMonth: MutableState<String>,private val accounts: MutableState<List<AccountDto>>,private val transactions: MutableState<List<TransactionDto>>,private val forecast: MutableState<BudgetForecastDto?>,private val transferCategories: MutableState<List<CategoryDto>>,private val error: MutableState<String?>) {
    @Composable
    operator fun invoke(itemScope: LazyItemScope, index: Int) {
        // Index comes from the lazy list built over the same items list, so it stays within bounds
        // while that list is unchanged.
        val account = items[index]
        // Tapping the card itself does nothing; only the delete action changes state.
        AccountCard(
            account = account,
            onClick = NoOpAction,
            onDelete = DeleteAccountAction(scope, apiService, account, loading, selectedMonth, accounts, transactions, forecast, transferCategories, error)
        )
    }
}
