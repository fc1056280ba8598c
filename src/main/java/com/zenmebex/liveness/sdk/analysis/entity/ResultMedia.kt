package com.zenmebex.liveness.sdk.analysis.entity

/** The result of one analysis for one of its media. */
class ResultMedia(
    val resolution: Resolution,
    val type: Analysis.Type,
    val onDevice: Boolean,
    val sourceMedia: SourceMedia,
    val confidenceScore: Float?,
)
