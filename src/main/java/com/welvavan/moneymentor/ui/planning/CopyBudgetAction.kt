/*
 * Copies the selected month's budget into toMonth through the API, then hides the copy modal.
 */
package com.welvavan.moneymentor.ui.planning

import androidx.compose.runtime.MutableState
import com.welvavan.moneymentor.remote.ApiService
import com.welvavan.moneymentor.remote.dto.CopyBudgetRequest

internal suspend fun copyBudgetAction(
    apiService: ApiService, toMonth: String, selectedMonth: MutableState<String>, showCopyModal: MutableState<Boolean>
) {
    apiService.copyBudget(CopyBudgetRequest(selectedMonth.value, toMonth))
    // Reached only if copyBudget returns without throwing.
    showCopyModal.value = false
}
