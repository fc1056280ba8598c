package com.zenmebex.internal

/** A login's tokens: the access token, the token that renews it, and when the access token expires (epoch seconds). */
internal class AuthTokens(
    private val refreshToken: String?,
    private val accessToken: String?,
    private val expireDate: Long?,
) {
    fun accessToken(): String? = accessToken

    fun refreshToken(): String? = refreshToken

    fun expireDate(): Long? = expireDate
}
