package com.zenmebex.liveness.sdk.security

/** Where the SDK reads its licence file from: a raw resource or a file path. */
sealed class LicenseSource {
    data class LicenseAssetId(val id: Int) : LicenseSource()

    data class LicenseFilePath(val path: String) : LicenseSource()
}
