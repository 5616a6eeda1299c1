package com.welvavan.moneymentor.data.repository

import com.welvavan.moneymentor.data.mapper.toDomain
import com.welvavan.moneymentor.data.mapper.toDto
import com.welvavan.moneymentor.data.model.Account
import com.welvavan.moneymentor.remote.ApiService
import com.welvavan.moneymentor.util.Result
import com.welvavan.moneymentor.util.safeApiCall
import com.welvavan.moneymentor.util.safeApiCallUnit
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Injected as one shared instance; its only state is the API service.
 */
@Singleton
class AccountRepositoryImpl @Inject constructor(
    private val apiService: ApiService
) : AccountRepository {

    override suspend fun getAccounts(): Result<List<Account>> {
        return safeApiCall(
            apiCall = { apiService.getAccounts() },
            mapper = { it.toDomain() }
        )
    }

    override suspend fun createAccount(account: Account): Result<Unit> {
        // Only success or failure comes back; the created account is not returned.
        return safeApiCallUnit { apiService.createAccount(account.toDto()) }
    }

    override suspend fun updateAccount(id: String, account: Account): Result<Unit> {
        // The id is sent separately from the converted account body.
        return safeApiCallUnit { apiService.updateAccount(id, account.toDto()) }
    }

    override suspend fun deleteAccount(id: String): Result<Unit> {
        return safeApiCallUnit { apiService.deleteAccount(id) }
    }
}
