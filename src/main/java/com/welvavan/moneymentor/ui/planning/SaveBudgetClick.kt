/*
 * Provides a save handler that can be passed wherever a () -> Unit is expected. It raises the
 * saving flag, then builds a BudgetDto in a coroutine from the month, the fixed currency, the
 * income and the category entries, and sends it. The flag is cleared after the call, and only a
 * successful call reloads the screen through fetchBudget with the same states.
 */
package com.welvavan.moneymentor.ui.planning

import androidx.compose.runtime.MutableState
import com.welvavan.moneymentor.remote.ApiService
import com.welvavan.moneymentor.remote.dto.BudgetDto
import com.welvavan.moneymentor.remote.dto.BudgetEntry
import com.welvavan.moneymentor.remote.dto.CategoryDto
import com.welvavan.moneymentor.util.Result
import com.welvavan.moneymentor.util.safeApiCallUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class SaveBudgetClick(
    private val scope: CoroutineScope,
    private val savingState: MutableState<Boolean>,
    private val apiService: ApiService,
    private val initialCurrency: String,
    private val selectedMonthState: MutableState<String>,
    private val incomeState: MutableState<Double>,
    private val categoryEntriesState: MutableState<Map<String, List<BudgetEntry>>>,
    private val loadingState: MutableState<Boolean>,
    private val categoriesState: MutableState<List<CategoryDto>>,
    private val activeTabState: MutableState<String?>
) : () -> Unit {
    override fun invoke() {
        // The flag is set before launching, so the spinner appears on the click itself rather than
        // after the coroutine starts.
        savingState.value = true
        scope.launch {
            // The states are read inside the coroutine, so the DTO holds their values from when it
            // begins running.
            val budgetDto = BudgetDto(
                selectedMonthState.value,
                initialCurrency,
                incomeState.value,
                categoryEntriesState.value
            )
            // Any result other than Result.Success counts as a failure.
            val saved = safeApiCallUnit { apiService.saveBudget(budgetDto) } is Result.Success
            // The flag is cleared on both outcomes and before the reload, so the spinner stops
            // even when the save fails.
            savingState.value = false
            // The same states are passed on so the screen is refilled after a save the server
            // took; after a failure the local entries stay.
            if (saved) fetchBudget(scope, loadingState, apiService, categoriesState, activeTabState, selectedMonthState, incomeState, categoryEntriesState)
        }
    }
}
