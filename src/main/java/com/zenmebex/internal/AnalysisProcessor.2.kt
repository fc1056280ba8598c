package com.zenmebex.internal

import com.zenmebex.liveness.sdk.analysis.entity.Analysis
import com.zenmebex.liveness.sdk.analysis.entity.AnalysisResult
import com.zenmebex.liveness.sdk.analysis.entity.Resolution
import com.zenmebex.liveness.sdk.analysis.entity.ResultMedia
import com.zenmebex.liveness.sdk.analysis.entity.SourceMedia
import com.zenmebex.liveness.sdk.customization.OzConfig
import com.zenmebex.liveness.sdk.network.model.AnalysesResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.withTimeout

internal class AnalysisProcessor constructor(
    private val traversalHelper: TraversalHelper,
    private val config: OzConfig,
    private val scope: CoroutineScope,
    private val decoder: Decoder,
) {
    private companion object

    // Polls the service every two seconds until no analysis of the folder is still
    // processing, then maps the responses to results; the whole wait is limited to two minutes.
    private suspend fun fetchAnalysisResults(
        folderId: String,
        createdAnalyzes: Map<String, Analysis>,
        sourceMedia: List<SourceMedia>,
    ): List<AnalysisResult> = withTimeout(120_000L) {
        var response: List<AnalysesResponse>?
        do {
            delay(2_000)
            response = service.getAnalyzesForFolderInternal(folderId)
                .takeIf { analyses -> analyses.none { it.isProcessing } }
        } while (response == null)
        response.map { analysis ->
            val createdAnalysis = createdAnalyzes[analysis.analyseId]
            val resolution = Resolution.values()
                .firstOrNull { it.name.equals(analysis.resolution, true) }
                ?: Resolution.FAILED

            val media = createdAnalysis?.mediaList
                ?.map { ozMedia ->
                    val source = sourceMedia.firstOrNull { it.ozMedia == ozMedia }
                    val resultMedia = analysis.resultsMedia
                        ?.firstOrNull { it.sourceImageId == source?.mediaId || it.sourceVideoId == source?.mediaId }
                    ResultMedia(
                        resolution,
                        createdAnalysis.type,
                        false,
                        source ?: SourceMedia(ozMedia),
                        resultMedia?.resultsData?.confidenceSpoofing?.toFloat(),
                    )
                }
                ?.plus(createdAnalysis.keepMedia)

            AnalysisResult(
                resolution = resolution,
                type = createdAnalysis?.type ?: Analysis.Type.QUALITY,
                mode = createdAnalysis?.mode ?: Analysis.Mode.SERVER_BASED,
                media = media.orEmpty(),
                overallConfidence = analysis
                    .run {
                        if (createdAnalysis?.type == Analysis.Type.BIOMETRY) {
                            resultsData?.confidenceBiometry?.toFloat()
                        } else {
                            resultsData?.confidenceSpoofing
                                ?.toFloat()
                                ?: media
                                    ?.mapNotNull { it.confidenceScore }
                                    ?.maxOrNull()
                        }
                    },
                analyseID = analysis.analyseId,
                error = if (resolution == Resolution.FAILED)
                    AnalysisResult.AnalysisError(analysis.errorMessage, analysis.errorCode)
                else
                    null,
                analyseInfo = jsonConverter().toJson(analysis),
            )
        }
    }
}
