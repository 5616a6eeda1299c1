/*
 * Login reply carrying a token and its expiry time, both as strings.
 */
package com.welvavan.moneymentor.remote.dto

data class LoginResponse(val token: String, val expiresAt: String)
