package com.zenmebex.liveness.sdk.analysis.entity

/** The results of an analysis request, with the worst resolution among them. */
class RequestResult(
    val folderId: String?,
    val resolution: Resolution,
    val analysisResults: List<AnalysisResult>,
)
