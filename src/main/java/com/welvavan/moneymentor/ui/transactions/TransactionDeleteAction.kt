/*
 * Builds a click handler that does nothing until it is invoked. When called, it launches a
 * coroutine in the given scope that deletes one transaction by id. It then reloads transactions
 * and accounts into the same state holders the screen reads.
 */
package com.welvavan.moneymentor.ui.transactions

import androidx.compose.runtime.MutableState
import com.welvavan.moneymentor.data.model.Account
import com.welvavan.moneymentor.data.model.Transaction
import com.welvavan.moneymentor.data.repository.AccountRepository
import com.welvavan.moneymentor.data.repository.TransactionRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// Deletes the transaction, then reloads the screen data.
internal fun deleteTransactionAction(
    scope: CoroutineScope,
    transactionRepository: TransactionRepository,
    t: Transaction,
    loading: MutableState<Boolean>,
    error: MutableState<String>,
    accountRepository: AccountRepository,
    selectedMonth: MutableState<String>,
    transactions: MutableState<List<Transaction>>,
    accounts: MutableState<List<Account>>
): () -> Unit = {
    scope.launch {
        transactionRepository.deleteTransaction(t.id)
        // This runs only after deleteTransaction returns within the same coroutine, so the reload
        // is issued after the delete call.
        loadData(
            scope,
            loading,
            error,
            transactionRepository,
            accountRepository,
            selectedMonth,
            transactions,
            accounts
        )
    }
}
