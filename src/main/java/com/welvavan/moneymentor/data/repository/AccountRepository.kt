/*
 * Declares suspending account operations that report outcomes through Result; only the listing
 * call returns data, while writes return Unit on success.
 */
package com.welvavan.moneymentor.data.repository

import com.welvavan.moneymentor.data.model.Account
import com.welvavan.moneymentor.util.Result

interface AccountRepository {
    suspend fun getAccounts(): Result<List<Account>>
    suspend fun createAccount(account: Account): Result<Unit>
    suspend fun updateAccount(id: String, account: Account): Result<Unit>
    suspend fun deleteAccount(id: String): Result<Unit>
}
