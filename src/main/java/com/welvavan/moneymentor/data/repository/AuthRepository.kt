/*
 * Declares authentication operations: the suspending calls report outcomes through Result, and
 * only login returns data, an AuthToken.
 */
package com.welvavan.moneymentor.data.repository

import com.welvavan.moneymentor.util.Result

interface AuthRepository {
    suspend fun login(username: String, password: String): Result<AuthToken>
    suspend fun register(username: String, password: String, email: String): Result<Unit>
    suspend fun forgotPassword(username: String): Result<Unit>
    suspend fun resetPassword(token: String, newPassword: String): Result<Unit>
    suspend fun deleteAccount(identifier: String): Result<Unit>
    /**
     * These two are not suspending, so they can be called outside a coroutine.
     */
    fun logout()
    fun isLoggedIn(): Boolean
}
