/*
 * Selection callback that writes the chosen account into the transfer destination state,
 * overwriting any earlier choice.
 */
package com.welvavan.moneymentor.ui.dashboard

import androidx.compose.runtime.MutableState
import com.welvavan.moneymentor.remote.dto.AccountDto

private class TransferToAccountSelected(
    private val toAccount: MutableState<AccountDto?>
) : (AccountDto) -> Unit {
    override fun invoke(account: AccountDto) {
        toAccount.value = account
    }
}
