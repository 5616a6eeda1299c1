/*
 * Holds references to the dashboard's shared state objects so that two icon buttons can be emitted
 * into a top bar's actions row. The refresh button passes the coroutine scope, API service,
 * selected month and every result state to loadData on each click. The account button navigates to
 * the "user_account" route. The class reads none of these states itself and only forwards them, so
 * loadData's writes go straight into the caller's state objects.
 */
package com.welvavan.moneymentor.ui.dashboard

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AccountCircle
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.navigation.NavController
import com.welvavan.moneymentor.remote.ApiService
import com.welvavan.moneymentor.remote.dto.AccountDto
import com.welvavan.moneymentor.remote.dto.BudgetForecastDto
import com.welvavan.moneymentor.remote.dto.CategoryDto
import com.welvavan.moneymentor.remote.dto.TransactionDto
import kotlinx.coroutines.CoroutineScope

/** Top bar actions: reload the dashboard data and open the user account screen. */
internal class TopAppBarActions(
    private val scope: CoroutineScope,
    private val loadingState: MutableState<Boolean>,
    private val apiService: ApiService,
    private val selectedMonthState: MutableState<String>,
    private val accountsState: MutableState<List<AccountDto>>,
    private val transactionsState: MutableState<List<TransactionDto>>,
    private val forecastState: MutableState<BudgetForecastDto?>,
    private val transferCategoriesState: MutableState<List<CategoryDto>>,
    private val errorState: MutableState<String?>,
    private val navController: NavController,
) {
    /**
     * The RowScope argument is unused; the buttons are simply emitted into the caller's row in
     * order, refresh first.
     */
    @Composable
    operator fun invoke(rowScope: RowScope) {
        // The state object for the month is passed rather than its value, so loadData sees
        // whatever month is current when it reads it. Each tap makes a separate loadData call,
        // even if an earlier one is still running.
        IconButton(
            onClick = {
                loadData(
                    scope,
                    loadingState,
                    apiService,
                    selectedMonthState,
                    accountsState,
                    transactionsState,
                    forecastState,
                    transferCategoriesState,
                    errorState,
                )
            },
            content = { Icon(Icons.Default.Refresh, contentDescription = "Refresh") },
        )
        // The route string must match a destination registered in the navigation graph, otherwise
        // navigate throws when the button is clicked.
        IconButton(
            onClick = { navController.navigate("user_account") },
            content = { Icon(Icons.Default.AccountCircle, contentDescription = "User account") },
        )
    }
}
