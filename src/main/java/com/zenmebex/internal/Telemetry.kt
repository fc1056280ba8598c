package com.zenmebex.internal

/** The telemetry of the on-device analyses: what is reported, and with which details. */
object Telemetry {

    enum class Event {
        COMMON_ANALYSIS_START_EVENT,
        COMMON_ANALYSIS_START_VIDEO_EVENT,
        COMMON_ANALYSIS_END_EVENT,
        COMMON_ANALYSIS_INPUT_VIDEO_EVENT,
        COMMON_ANALYSIS_INPUT_PHOTO_EVENT,
        COMMON_ANALYSIS_INPUT_FACE_EVENT,
        SHOT_CAPTURED,
    }

    enum class Type { ATTEMPT }

    /** An attempt of the capture: the actions, the one it stopped at, its stage and why. */
    class Record(val actions: List<String>, val currentAction: String?, val stage: String?, val reason: String)

    /** A capture event: the actions and the device they ran on. */
    class Payload(val actions: List<String>, val deviceInfo: String? = null)

    class Params(
        val type: String? = null,
        val mediaTypes: List<String>? = null,
        val uuid: String? = null,
        val resultFList: List<Float>? = null,
        val resultF: Float? = null,
        val result: Boolean? = null,
        val threshold: Double? = null,
        val videoInfo: VideoInfo? = null,
        val attempt: OzAttemptsSettings? = null,
        val faces: FaceAttempt? = null,
    ) {
        class VideoInfo(
            val name: String,
            val checksum: String?,
            val durationUs: Long,
            val resolution: String,
            val size: Long,
            val positions: List<Long>,
        )

        class FaceAttempt(val attempt: OzAttemptsSettings?, val landmarks: List<List<Double>>)

        /** One input image: where it is, its checksum, name, size in bytes and resolution. */
        class OzAttemptsSettings(
            val path: String,
            val checksum: String,
            val name: String,
            val size: Long,
            val resolution: String,
        )
    }
}
