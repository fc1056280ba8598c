/*
 * Describes how to reach and log in to a server: a base URL, a login type, and either a username
 * and password or token data, plus SSL pins. The public factories build credential or
 * service-token instances, with or without pins, while the internal factory also fills refresh and
 * expiry data from AuthTokens.
 */
package com.zenmebex.liveness.sdk.network

import com.zenmebex.internal.AuthTokens

data class OzConnection(
    val baseUrl: String,
    val type: Type,
    val username: String? = null,
    internal val accessToken: String? = null,
    internal val refreshToken: String? = null,
    internal val expireDate: Long? = null,
    internal val password: String? = null,
    internal val sslPins: List<SslPin> = emptyList()
) {
    /**
     * Uses the data-class copy, so tokens, credentials and expiry carry over and the receiver is
     * left unchanged.
     */
    fun setSslPins(sslPins: List<SslPin>): OzConnection = copy(sslPins = sslPins)

    /** How the connection logs in: with a user's credentials or with a service token. */
    enum class Type { CREDENTIALS, TOKEN }

    companion object {
        @JvmStatic
        fun fromCredentials(baseUrl: String, username: String, password: String) = OzConnection(
            baseUrl = baseUrl, type = Type.CREDENTIALS, username = username, password = password
        )

        @JvmStatic
        fun fromServiceToken(baseUrl: String, accessToken: String) = OzConnection(
            baseUrl = baseUrl, type = Type.TOKEN, accessToken = accessToken
        )

        @JvmStatic
        fun fromCredentials(
            baseUrl: String,
            username: String,
            password: String,
            sslPins: List<SslPin>
        ) = OzConnection(
            baseUrl = baseUrl,
            type = Type.CREDENTIALS,
            username = username,
            password = password,
            sslPins = sslPins,
        )

        @JvmStatic
        fun fromServiceToken(baseUrl: String, accessToken: String, sslPins: List<SslPin>) = OzConnection(
            baseUrl = baseUrl, type = Type.TOKEN, accessToken = accessToken, sslPins = sslPins
        )

        /**
         * The only factory that sets refreshToken and expireDate; username and password stay null,
         * and pins default to empty.
         */
        internal fun fromToken(
            baseUrl: String,
            token: AuthTokens,
            sslPins: List<SslPin> = emptyList()
        ) =
            OzConnection(baseUrl = baseUrl, type = Type.TOKEN, accessToken = token.accessToken(), refreshToken = token.refreshToken(), expireDate = token.expireDate(), sslPins = sslPins)
    }
}
