package com.welvavan.moneymentor.ui.transactions

import androidx.compose.runtime.MutableState
import com.welvavan.moneymentor.data.model.Account
import com.welvavan.moneymentor.data.model.Transaction
import com.welvavan.moneymentor.data.repository.AccountRepository
import com.welvavan.moneymentor.data.repository.TransactionRepository
import com.welvavan.moneymentor.util.Result
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Loads the selected month's transactions and the accounts into the screen's holders. A failed
 * call leaves its list as it was and puts its message into error.
 */
internal fun loadData(
    scope: CoroutineScope,
    loading: MutableState<Boolean>,
    error: MutableState<String>,
    transactionRepository: TransactionRepository,
    accountRepository: AccountRepository,
    selectedMonth: MutableState<String>,
    transactions: MutableState<List<Transaction>>,
    accounts: MutableState<List<Account>>
) {
    loading.value = true
    error.value = ""
    scope.launch {
        when (val res = transactionRepository.getTransactionsByMonth(selectedMonth.value)) {
            is Result.Success -> transactions.value = res.data
            is Result.Error -> error.value = res.message
        }
        when (val res = accountRepository.getAccounts()) {
            is Result.Success -> accounts.value = res.data
            is Result.Error -> error.value = res.message
        }
        loading.value = false
    }
}
