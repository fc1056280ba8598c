/*
 * An immutable record of one event: a Type tag, a payload that must be passed but may be null, and
 * an optional message and data, both defaulting to null, so AnalyticsEvent(Type.REQUEST, null) is
 * a valid call. The nested classes are read-only vals, mostly nullable with null defaults, so a
 * caller names only the fields that apply. The request, error, file, camera and session classes
 * group details for Data, and nothing here checks that the filled fields match the Type.
 */
package com.zenmebex.internal

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.zenmebex.liveness.sdk.analysis.entity.RequestResult
import com.zenmebex.liveness.sdk.customization.ABFlags

/** One analytics event of the SDK, with what it is about (its payload, or its data). */
class AnalyticsEvent(val type: Type, val payload: Payload?, val message: String? = null, val data: Data? = null) {

    /**
     * Sixteen kinds; the class does not tie a kind to whether payload or data must be set.
     */
    enum class Type {
        ANALYSIS_STARTED, ANALYSIS_FINISHED, INTERNAL_EVENTS, LICENSE_ERROR, SSL_PINNING, LOW_LIGHT, LIVENESS_RESULT,
        ACTIONS_FINISHED, ACTIONS_FAILED, ACTIONS_PROGRESS, ACTION_STARTED, REQUEST, RESPONSE, FILE_INFO,
        /**
         * Kotlin allows the trailing comma, so a new kind can be added on its own line.
         */
        SESSION_INFO, CAMERA_OUTPUTS,
    }

    /** What an analysis or an action event is about. */
    class Payload(
        val actions: List<String>? = null,
        val currentAction: String? = null,
        val details: Map<String, Any?>? = null,
        val reason: String? = null,
        val requestInfo: ApiModels.Analyses.Request? = null,
        val requestResult: RequestResult? = null,
        val eventsCodes: Set<Int>? = null,
        val tracer: Experiments? = null,
        val progress: Int? = null,
        val gestureType: String? = null,
    ) {
        /** The A/B flags the capture ran with. */
        class Experiments(val flags: ABFlags)
    }

    /** What a screen, network, licence or camera event is about. */
    class Data(
        val actions: List<String>? = null,
        val currentAction: String? = null,
        val sessionInfo: JsonObject? = null,
        val errorMessage: String? = null,
        val http: Http? = null,
        val whenDiff: String? = null,
        val host: String? = null,
        val apiMode: String? = null,
        val lowLightForRestart: Boolean? = null,
        val maxBrightnessLevel: Float? = null,
        val actionsConfig: List<String>? = null,
        val resultText: String? = null,
        val requestBody: String? = null,
        val url: String? = null,
        val method: String? = null,
        val headerValue: String? = null,
        val responseJson: JsonElement? = null,
        val responseCode: Int? = null,
        val fileInfo: JsonObject? = null,
        val checksum: String? = null,
        val outputSizes: List<String>? = null,
        val label: String? = null,
        val labels: List<String>? = null,
        val cameraInfo: CameraInfo? = null,
        val deviceState: String? = null,
        val cameraMetaChanged: Boolean? = null,
        val sessionConfig: SessionConfig? = null,
    ) {
        /**
         * Holds just a nullable HTTP status code.
         */
        class Http(val code: Int?)

        /** A failed request: its header, the server's error code and body, the HTTP code. */
        class ErrorInfo(
            val headerValue: String?,
            val errorCode: Int? = null,
            val body: JsonElement? = null,
            val httpCode: Int? = null,
        )

        /** A recorded video: bitrate, duration, device, frames, its two format values and size in bytes. */
        class FileInfo(
            val bitrate: String?,
            val duration: String,
            val device: String,
            val frameCount: Int?,
            val firstFormatValue: Int,
            val secondFormatValue: Int,
            val size: Long,
        )

        /**
         * Screen, preview and photo sizes use whole-number SizeInfo, while the sensor size and
         * orientations are float pairs and may be null; rotations and features are non-null lists.
         */
        class CameraInfo(
            val screenSize: SizeInfo,
            val previewSize: SizeInfo,
            val photoOutputSize: SizeInfo,
            val sensorSize: Dimensions?,
            val rotations: List<Float>,
            val orientations: List<Dimensions>?,
            val features: List<String>,
        ) {
            class SizeInfo(val width: Int, val height: Int)

            /**
             * A pair of floats named only first and second, so which axis each one holds is up to
             * the sender.
             */
            class Dimensions(val first: Float, val second: Float)
        }

        /**
         * Unlike most classes here, every field but localeCode is non-null, so a session config
         * must be built complete.
         */
        class SessionConfig(
            val abFlags: ABFlags,
            val useFrontCamera: Boolean,
            val sessionMode: SessionMode,
            val licenseType: LicenseType,
            val cameraMetaChanged: Boolean,
            val useCameraBoost: Boolean,
            val localeCode: String?,
            val footprint: String,
        )
    }
}
