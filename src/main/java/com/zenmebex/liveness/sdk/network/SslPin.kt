package com.zenmebex.liveness.sdk.network

/** A pinned server key: the hash of the certificate's public key (see CertificateUtils.publicKeyHash). */
data class SslPin(val publicKeyHash: String)
