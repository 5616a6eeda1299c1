/*
 * Provides the two top-bar buttons of the recurring-payments screen, which work on state that the
 * caller owns. Refresh passes the scope, the loading and error flags, the API service and the
 * three list states to loadData. Add clears editingPayment and then sets showAddModal. Nothing
 * here reads this state back, so the caller decides how loading, errors and the modal are shown.
 */
package com.welvavan.moneymentor.ui.recurring

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import kotlinx.coroutines.CoroutineScope

import com.welvavan.moneymentor.remote.ApiService
import com.welvavan.moneymentor.remote.dto.AccountDto
import com.welvavan.moneymentor.remote.dto.CategoryDto
import com.welvavan.moneymentor.remote.dto.PlannedPaymentDto

class RecurringTopBarActions(
    private val scope: CoroutineScope,
    private val loading: MutableState<Boolean>,
    private val error: MutableState<String?>,
    private val apiService: ApiService,
    private val upcoming: MutableState<List<PlannedPaymentDto>>,
    private val accounts: MutableState<List<AccountDto>>,
    private val categories: MutableState<List<CategoryDto>>,
    private val editingPayment: MutableState<PlannedPaymentDto?>,
    private val showAddModal: MutableState<Boolean>
) {
    @Composable
    fun RowScope.Actions() {
        // Nothing here checks loading first, so each press calls loadData again even when loading
        // is already set.
        IconButton(onClick = { loadData(scope, loading, error, apiService, upcoming, accounts, categories) }) {
            // contentDescription gives screen readers a label for this button, which shows only an
            // icon.
            Icon(
                Icons.Default.Refresh,
                contentDescription = "Refresh",
                tint = Color.White
            )
        }
        // Opens the dialog for a new payment rather than editing an existing one
        IconButton(onClick = { editingPayment.value = null; showAddModal.value = true }) {
            Icon(
                Icons.Default.Add,
                contentDescription = "Add",
                tint = Color.White
            )
        }
    }
}
