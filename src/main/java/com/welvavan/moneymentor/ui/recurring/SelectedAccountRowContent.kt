/*
 * Draws the closed face of the account picker as a full-width row. The selected account's name
 * sits at the start and a drop-down arrow at the end.
 */
package com.welvavan.moneymentor.ui.recurring

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import com.welvavan.moneymentor.remote.dto.AccountDto

internal class SelectedAccountRowContent(
    private val accounts: List<AccountDto>,
    private val selectedAccountId: MutableState<String>,
) {

    @Composable
    fun RowScope.Content() {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top,
        ) {
            // Searches the list for the shared id on each recomposition, so the label follows any
            // id the dropdown writes.
            val acc = accounts.find { it.id == selectedAccountId.value }
            // Shows the placeholder label when no account's id matches the selection.
            Text(acc?.name ?: "Source Account")
            Icon(Icons.Default.ArrowDropDown, contentDescription = null)
        }
    }
}
