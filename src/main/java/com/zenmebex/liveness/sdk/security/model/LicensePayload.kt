/*
 * A licence's content as nested fields that may all be null. Configs holds settings and the
 * OnlineLicense group of URL, keys and ids. Features holds on/off flags.
 */
package com.zenmebex.liveness.sdk.security.model

/** The content of a licence file. */
data class LicensePayload(
    val configs: Configs? = null,
    val features: Features? = null,
    val expires: Long? = null,
    val appIds: List<String>? = null,
) {
    data class Configs(
        val onlineLicense: OnlineLicense? = null,
        val masterLicenceKey: String? = null,
        val shortActionDuration: Int? = null,
        val customLogo: Boolean? = null,
    )

    data class Features(
        val watermark: Boolean? = null,
        val showVersionNumber: Boolean? = null,
        val onDeviceLiveness: Boolean? = null,
    )

    /**
     * Every field may be null, so each one needs a check before use.
     */
    data class OnlineLicense(
        val apiUrl: String? = null,
        val licenseKey: String? = null,
        val productId: String? = null,
        val accountId: String? = null,
        val publicKey: String? = null,
    )
}
