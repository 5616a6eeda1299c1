package com.welvavan.moneymentor.data.repository

import com.welvavan.moneymentor.data.mapper.toDomain
import com.welvavan.moneymentor.data.mapper.toDto
import com.welvavan.moneymentor.data.model.Transaction
import com.welvavan.moneymentor.remote.ApiService
import com.welvavan.moneymentor.util.Result
import com.welvavan.moneymentor.util.safeApiCall
import com.welvavan.moneymentor.util.safeApiCallUnit
import java.time.YearMonth
import java.time.format.DateTimeFormatter
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class TransactionRepositoryImpl @Inject constructor(
    private val apiService: ApiService,
) : TransactionRepository {

    /**
     * Pattern yyyy-MM pads the month to two digits, so month 3 of a year is written with "-03"
     * after the four-digit year.
     */
    private val monthFormatter = DateTimeFormatter.ofPattern("yyyy-MM")

    override suspend fun getTransactions(): Result<List<Transaction>> =
        safeApiCall(
            apiCall = { apiService.getTransactions() },
            mapper = { it.toDomain() },
        )

    override suspend fun getTransactionsByMonth(month: YearMonth): Result<List<Transaction>> =
        safeApiCall(
            apiCall = { apiService.getTransactionsByMonth(month.format(monthFormatter)) },
            mapper = { it.toDomain() },
        )

    /**
     * The string goes to the API unchanged; unlike the YearMonth overload, nothing here checks its
     * format.
     */
    override suspend fun getTransactionsByMonth(month: String): Result<List<Transaction>> =
        safeApiCall(
            apiCall = { apiService.getTransactionsByMonth(month) },
            mapper = { it.toDomain() },
        )

    /**
     * Writes give only success or failure; no response body is mapped.
     */
    override suspend fun addTransaction(transaction: Transaction): Result<Unit> =
        safeApiCallUnit { apiService.addTransaction(transaction.toDto()) }

    override suspend fun updateTransaction(id: String, transaction: Transaction): Result<Unit> =
        safeApiCallUnit { apiService.updateTransaction(id, transaction.toDto()) }

    override suspend fun deleteTransaction(id: String): Result<Unit> =
        safeApiCallUnit { apiService.deleteTransaction(id) }

    override suspend fun deleteAllTransactions(): Result<Unit> =
        safeApiCallUnit { apiService.deleteAllTransactions() }
}
