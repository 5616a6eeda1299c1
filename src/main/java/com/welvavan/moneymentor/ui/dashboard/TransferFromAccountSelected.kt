/*
 * Selection callback that stores the chosen account as the transfer source in shared state,
 * replacing any earlier choice.
 */
package com.welvavan.moneymentor.ui.dashboard

import androidx.compose.runtime.MutableState
import com.welvavan.moneymentor.remote.dto.AccountDto

private class TransferFromAccountSelected(
    private val fromAccount: MutableState<AccountDto?>
) : (AccountDto) -> Unit {
    override fun invoke(account: AccountDto) {
        fromAccount.value = account
    }
}
