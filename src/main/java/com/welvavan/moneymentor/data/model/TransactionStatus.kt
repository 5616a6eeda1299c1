package com.welvavan.moneymentor.data.model

/**
 * Settlement state a transaction is sent with.
 */
enum class TransactionStatus {
    CLEARED
}
