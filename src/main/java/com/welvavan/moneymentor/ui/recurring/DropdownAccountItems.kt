/*
 * Renders one dropdown menu item per account, in list order. Clicking an item saves that account's
 * id to the shared selection state and closes the menu through the shared expanded flag.
 */
package com.welvavan.moneymentor.ui.recurring

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

import com.welvavan.moneymentor.remote.dto.AccountDto

internal class DropdownAccountItems(
    private val accounts: List<AccountDto>,
    private val selectedAccountId: MutableState<String>,
    private val accExpanded: MutableState<Boolean>,
) {

    @Composable
    fun ColumnScope.Content() {
        for (acc in accounts) {
            // Keyed on the account, so each item's click lambda is reused until that account
            // object changes.
            val onClick = remember(acc) {
                {
                    // Throws if the chosen account has a null id.
                    selectedAccountId.value = acc.id!!
                    accExpanded.value = false
                }
            }
            DropdownMenuItem(
                text = { Text(acc.name) },
                onClick = onClick,
            )
        }
    }
}
