/*
 * Orders items that are not LicenseAssetId before those that are, because false compares below
 * true.
 */
package com.zenmebex.internal

import com.zenmebex.liveness.sdk.security.LicenseSource
import kotlin.comparisons.compareValues

class LicenseAssetComparator<T> : Comparator<T> {
    override fun compare(a: T, b: T): Int {
        return compareValues(a is LicenseSource.LicenseAssetId, b is LicenseSource.LicenseAssetId)
    }
}
