/*
 * Reports which of five fixed camera features the device declares, in list order.
 */
package com.zenmebex.internal

import android.content.pm.PackageManager
import com.zenmebex.liveness.sdk.core.OzLivenessSDK

/** The camera features of the device, as the session events report them. */
internal object CameraFeatures {
    private val features = listOf(
        PackageManager.FEATURE_CAMERA_FRONT,
        PackageManager.FEATURE_CAMERA_AUTOFOCUS,
        PackageManager.FEATURE_CAMERA_FLASH,
        PackageManager.FEATURE_CAMERA_CAPABILITY_RAW,
        PackageManager.FEATURE_CAMERA_LEVEL_FULL,
    )

    fun available(): List<String> {
        // Without an SDK context there is no package manager to ask, so the result is an empty
        // list rather than an error.
        val packageManager = OzLivenessSDK.context?.packageManager ?: return emptyList()
        return features.filter(packageManager::hasSystemFeature)
    }
}
