/*
 * Sign-up request body holding username, password and email as plain strings.
 */
package com.welvavan.moneymentor.remote.dto

data class RegisterRequest(
    val username: String,
    val password: String,
    val email: String
)
