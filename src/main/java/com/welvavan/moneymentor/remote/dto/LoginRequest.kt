package com.welvavan.moneymentor.remote.dto

/**
 * Credentials sent to the login route.
 */
data class LoginRequest(val username: String, val password: String)
