/*
 * Declares suspend operations to list, filter by month, add, update and delete transactions, each
 * wrapped in Result, with writes yielding Result<Unit>.
 */
package com.welvavan.moneymentor.data.repository

import com.welvavan.moneymentor.data.model.Transaction
import com.welvavan.moneymentor.util.Result
import java.time.YearMonth

interface TransactionRepository {
    suspend fun getTransactions(): Result<List<Transaction>>
    suspend fun getTransactionsByMonth(yearMonth: YearMonth): Result<List<Transaction>>
    /**
     * Overload of the YearMonth version that takes the month as a String; implementations decide
     * which format they accept.
     */
    suspend fun getTransactionsByMonth(month: String): Result<List<Transaction>>
    suspend fun addTransaction(transaction: Transaction): Result<Unit>
    /**
     * The id selects the record, separately from the transaction's contents.
     */
    suspend fun updateTransaction(id: String, transaction: Transaction): Result<Unit>
    suspend fun deleteTransaction(id: String): Result<Unit>
    suspend fun deleteAllTransactions(): Result<Unit>
}
