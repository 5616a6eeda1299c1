/*
 * Shows the recurring-payment dialog's form inside a padded scrolling list and holds everything
 * that form needs until the caller renders it. Each constructor value is passed unchanged to
 * AddRecurringDialogFields, which builds the form itself. The MutableState values belong to the
 * caller, so whatever the form writes into them stays visible to the caller.
 */
package com.welvavan.moneymentor.ui.recurring

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.welvavan.moneymentor.remote.dto.CategoryDto
import com.welvavan.moneymentor.remote.dto.PlannedPaymentDto

class AddRecurringDialogContent(
    private val payment: PlannedPaymentDto?,
    private val name: MutableState<String>,
    private val amount: MutableState<String>,
    private val startDate: MutableState<String>,
    private val type: MutableState<String>,
    private val interval: MutableState<String>,
    private val selectedCategory: MutableState<CategoryDto?>,
    private val localCategories: MutableState<List<CategoryDto>>,
    private val onDismiss: () -> Unit,
    private val onConfirm: (PlannedPaymentDto) -> Unit,
    private val initialCurrency: String
) {
    @Composable
    fun Content() {
        LazyColumn(modifier = Modifier.padding(24.dp)) {
            // The whole form sits in one item, so the list gives scrolling and padding rather than
            // loading separate rows.
            item {
                AddRecurringDialogFields(
                    payment = payment,
                    name = name,
                    amount = amount,
                    startDate = startDate,
                    type = type,
                    interval = interval,
                    selectedCategory = selectedCategory,
                    localCategories = localCategories,
                    onDismiss = onDismiss,
                    onConfirm = onConfirm,
                    initialCurrency = initialCurrency
                )
            }
        }
    }
}
