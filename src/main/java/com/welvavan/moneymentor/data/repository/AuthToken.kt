/*
 * Pairs the session token with its expiry text as returned by login.
 */
package com.welvavan.moneymentor.data.repository

data class AuthToken(
    val token: String,
    val expiresAt: String
)
