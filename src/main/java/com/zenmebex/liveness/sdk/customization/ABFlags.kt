/*
 * Holds server-sent settings as data classes whose fields all default to null, so a payload that
 * leaves out a field keeps the SDK default. Nested classes group recording, camera and attempt
 * settings. podiumRules stays a raw Gson JsonElement rather than a typed class.
 */
package com.zenmebex.liveness.sdk.customization

import com.google.gson.JsonElement

/** Settings the server sends to the SDK; null means the SDK's default. */
data class ABFlags(
    val recordSettings: RecordSettings? = null,
    val shortActionDuration: Int? = null,
    val saveFailedActionVideo: Boolean? = null,
    val cameraConfiguration: CameraConfiguration? = null,
    val disallowMultipleOutputs: Boolean? = null,
    val sendBestShot: Boolean? = null,
    val sendOnDeviceFrames: Boolean? = null,
    val cameraXEnabled: Boolean? = null,
    val encodersBanned: List<String>? = null,
    val renderScriptEnabled: Boolean? = null,
    val ignoreCryptlexUnknownErrors: Boolean? = null,
    val attemptsCount: AttemptsCount? = null,
    val logLevel: String? = null,
    val podiumRules: JsonElement? = null,
    val optimizeSemiPlanar: Boolean? = null,
) {
    data class RecordSettings(val bitrate: Int? = null, val resolution: Resolution? = null)

    /**
     * Width and height are non-null here, unlike the other fields.
     */
    data class Resolution(val width: Int, val height: Int)

    data class CameraConfiguration(
        val orientation: Int? = null,
        val previewRotation: Int? = null,
        val nativeNV: Boolean? = null,
        val swapUV: Boolean? = null,
    )

    /**
     * single and common are separate attempt counts, each null when not sent.
     */
    data class AttemptsCount(val single: Int? = null, val common: Int? = null)
}
