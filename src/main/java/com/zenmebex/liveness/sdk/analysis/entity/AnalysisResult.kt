package com.zenmebex.liveness.sdk.analysis.entity

import com.zenmebex.liveness.sdk.core.model.OzAbstractMedia
import com.zenmebex.liveness.sdk.exceptions.OzException

class AnalysisResult(
    val resolution: Resolution,
    val type: Analysis.Type,
    val mode: Analysis.Mode,
    media: List<ResultMedia>,
    overallConfidence: Float?,
    val analyseID: String? = null,
    val error: AnalysisError? = null,
    val analyseInfo: String? = null,
    val analysis: Analysis? = null,
) {
    val resultMedia: List<ResultMedia> = media
    val confidenceScore: Float? = overallConfidence
    val params: Map<String, Any>? get() = analysis?.params

    /** An on-device analysis that failed with [error]: every media of it is FAILED. */
    constructor(error: Throwable, analysis: Analysis) : this(
        Resolution.FAILED, analysis.type, analysis.mode,
        analysis.mediaList.map { ResultMedia(Resolution.FAILED, analysis.type, true, SourceMedia(it), null) },
        null,
        error = AnalysisError(error.message, (error as? OzException)?.apiErrorCode),
        analysis = analysis,
    )

    /**
     * An on-device analysis that [passed] or not with [score]; [mediaResults] gives each media's own outcome and
     * score, otherwise every media takes the overall ones.
     */
    constructor(
        passed: Boolean,
        analysis: Analysis,
        score: Float,
        mediaResults: Map<OzAbstractMedia, Pair<Boolean, Float>>?,
    ) : this(
        resolutionOf(passed), analysis.type, analysis.mode,
        analysis.mediaList.map { media ->
            val (mediaPassed, mediaScore) = mediaResults?.get(media) ?: (passed to score)
            ResultMedia(resolutionOf(mediaPassed), analysis.type, true, SourceMedia(media), mediaScore)
        },
        score,
        analysis = analysis,
    )

    class AnalysisError(val message: String?, val code: Int?)

    private companion object {
        fun resolutionOf(passed: Boolean) = if (passed) Resolution.SUCCESS else Resolution.DECLINED
    }
}
