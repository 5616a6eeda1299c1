package com.welvavan.moneymentor.util

/**
 * Outcome of a backend call: the mapped data, or a message with the HTTP code when there was one.
 */
sealed class Result<out T> {
    data class Success<out T>(val data: T) : Result<T>()
    data class Error(val message: String, val code: Int? = null) : Result<Nothing>()
}
