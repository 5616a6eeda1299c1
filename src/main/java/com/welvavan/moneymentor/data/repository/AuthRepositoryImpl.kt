/*
 * Sends sign-in and account requests to the remote API and keeps the session in AuthHelper storage
 * through the application context. Only login writes that storage, isLoggedIn reads it and logout
 * clears it. Registration, password and deletion calls go through safeApiCallUnit and report only
 * success or failure.
 */
package com.welvavan.moneymentor.data.repository

import android.content.Context
import com.welvavan.moneymentor.remote.ApiService
import com.welvavan.moneymentor.remote.dto.LoginRequest
import com.welvavan.moneymentor.remote.dto.RegisterRequest
import com.welvavan.moneymentor.util.AuthHelper
import com.welvavan.moneymentor.util.Result
import com.welvavan.moneymentor.util.safeApiCallUnit
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class AuthRepositoryImpl @Inject constructor(
    private val apiService: ApiService,
    @ApplicationContext private val context: Context
) : AuthRepository {

    override suspend fun login(username: String, password: String): Result<AuthToken> {
        return try {
            val response = apiService.login(LoginRequest(username, password))
            if (response.isSuccessful) {
                // A successful response with no body yields an Error and stores nothing.
                response.body()?.let { body ->
                    // Save auth data using AuthHelper (includes credentials)
                    AuthHelper.saveAuthData(context, body.token, body.expiresAt, username, password)
                    Result.Success(AuthToken(body.token, body.expiresAt))
                } ?: Result.Error("Empty response body")
            } else {
                // A non-success status stores nothing, so any earlier session stays, and the HTTP
                // code is kept for callers.
                Result.Error("Login failed: ${response.message()}", response.code())
            }
        } catch (e: Exception) {
            // Any exception thrown by the call or by saving becomes an Error without a status
            // code.
            Result.Error(e.localizedMessage ?: "Login failed")
        }
    }

    override suspend fun register(username: String, password: String, email: String): Result<Unit> {
        return safeApiCallUnit {
            apiService.register(RegisterRequest(username, password, email))
        }
    }

    override suspend fun forgotPassword(username: String): Result<Unit> {
        return safeApiCallUnit {
            apiService.forgotPassword(username)
        }
    }

    override suspend fun resetPassword(token: String, newPassword: String): Result<Unit> {
        return safeApiCallUnit {
            apiService.resetPassword(token, newPassword)
        }
    }

    override suspend fun deleteAccount(identifier: String): Result<Unit> {
        return safeApiCallUnit {
            apiService.deleteUserAccount(identifier)
        }
    }

    override fun isLoggedIn(): Boolean {
        // Checks only that a token is stored; expiresAt is not compared, so an expired token still
        // counts as logged in.
        return AuthHelper.getToken(context) != null
    }

    override fun logout() {
        AuthHelper.clearAuthData(context)
    }
}
