package com.zenmebex.internal

import com.zenmebex.liveness.sdk.network.SslPin
import javax.net.ssl.HostnameVerifier
import javax.net.ssl.SSLSession
import okhttp3.internal.tls.CertificateChainCleaner
import okhttp3.internal.tls.OkHostnameVerifier

/**
 * Accepts a server when its certificate names the host and a key of its trusted chain is one of the pins
 * (the base64 SHA-256 of the key, [CertificateUtils.publicKeyHash]).
 */
internal class SslPinningVerifier(
    private val pins: List<SslPin>,
    private val cleaner: CertificateChainCleaner,
) : HostnameVerifier {
    private val matched = mutableSetOf<SslPin>()

    /** The pins a server has shown so far. */
    fun matchedPins(): Set<SslPin> = synchronized(matched) { matched.toSet() }

    override fun verify(hostname: String, session: SSLSession): Boolean {
        if (!OkHostnameVerifier.verify(hostname, session)) return false
        val keys = runCatching { cleaner.clean(session.peerCertificates.toList(), hostname) }.getOrNull()
            ?.map { CertificateUtils.publicKeyHash(it).base64() } ?: return false
        val found = pins.filter { it.publicKeyHash in keys }
        synchronized(matched) { matched += found }
        return found.isNotEmpty()
    }
}
