package com.welvavan.moneymentor.ui.transactions

import com.welvavan.moneymentor.data.model.Transaction

// Stable list key for a transaction row.
internal object TransactionIdKey : (Transaction) -> String {
    /**
     * Keys must be unique within the list; Compose lazy lists reject duplicate keys.
     */
    override fun invoke(transaction: Transaction): String = transaction.id
}
