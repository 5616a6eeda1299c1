/*
 * Implements the composable function type, so the dialog body can be passed wherever a
 * `@Composable () -> Unit` slot is expected. When invoked, it builds a padded lazy list with one
 * item and passes every constructor value unchanged to DashboardAddTransactionContent. It then
 * applies the result to that item's scope. The class keeps no state of its own: the MutableState
 * fields belong to the caller, so any writes to them are seen there.
 */
package com.welvavan.moneymentor.ui.dashboard

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.welvavan.moneymentor.remote.ApiService
import com.welvavan.moneymentor.remote.dto.AccountDto
import com.welvavan.moneymentor.remote.dto.CategoryDto
import kotlinx.coroutines.CoroutineScope

/** Body of the add-transaction dialog: a padded list holding the form in a single item. */
internal class AddTransactionContent(
    private val typeState: MutableState<String>,
    private val selectedCategoryState: MutableState<CategoryDto?>,
    private val nameState: MutableState<String>,
    private val amountState: MutableState<String>,
    private val dateState: MutableState<String>,
    private val accounts: List<AccountDto>,
    private val selectedAccountIdState: MutableState<String>,
    private val borrowedAccountIdState: MutableState<String?>,
    private val categoriesState: MutableState<List<CategoryDto>>,
    private val onDismiss: () -> Unit,
    private val scope: CoroutineScope,
    private val apiService: ApiService,
    private val initialCurrency: String,
    private val onConfirm: () -> Unit,
) : @Composable () -> Unit {
    @Composable
    override operator fun invoke() {
        // The 24.dp padding wraps the whole list, so the form is inset on every side.
        LazyColumn(modifier = Modifier.padding(24.dp)) {
            // A single item holds the entire form, so the LazyColumn supplies scrolling and
            // padding rather than several rows.
            item {
                // The first call receives all fourteen constructor values, and the trailing
                // `(this)` then invokes the result with this item's LazyItemScope.
                DashboardAddTransactionContent(
                    typeState = typeState,
                    selectedCategoryState = selectedCategoryState,
                    nameState = nameState,
                    amountState = amountState,
                    dateState = dateState,
                    accounts = accounts,
                    selectedAccountIdState = selectedAccountIdState,
                    borrowedAccountIdState = borrowedAccountIdState,
                    categoriesState = categoriesState,
                    onDismiss = onDismiss,
                    scope = scope,
                    apiService = apiService,
                    initialCurrency = initialCurrency,
                    onConfirm = onConfirm,
                )(this)
            }
        }
    }
}
