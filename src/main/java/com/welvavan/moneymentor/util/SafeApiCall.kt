package com.welvavan.moneymentor.util

import retrofit2.Response

/**
 * Runs the call and maps a successful body; a failed response or a thrown exception becomes
 * Result.Error instead of escaping to the caller.
 */
suspend fun <T, R> safeApiCall(apiCall: suspend () -> Response<T>, mapper: (T) -> R): Result<R> =
    try {
        val response = apiCall()
        val body = response.body()
        when {
            !response.isSuccessful -> errorOf(response)
            body == null -> Result.Error("Empty response body", response.code())
            else -> Result.Success(mapper(body))
        }
    } catch (e: Exception) {
        Result.Error(e.localizedMessage ?: e.toString())
    }

/**
 * Same as safeApiCall for calls whose body is not needed.
 */
suspend fun safeApiCallUnit(call: suspend () -> Response<*>): Result<Unit> =
    try {
        val response = call()
        if (response.isSuccessful) Result.Success(Unit) else errorOf(response)
    } catch (e: Exception) {
        Result.Error(e.localizedMessage ?: e.toString())
    }

private fun errorOf(response: Response<*>): Result.Error {
    val text = response.errorBody()?.string()?.takeIf { it.isNotBlank() } ?: response.message()
    return Result.Error("Error ${response.code()}: $text", response.code())
}
