/*
 * Turns the analyses of a server folder into results and the media kept for them.
 * fetchAnalysisResults polls the service until the folder has finished processing, matches each
 * response to the locally created Analysis by id, and builds AnalysisResult objects with
 * resolutions and confidences. collectMedia takes those results and chooses which form of each
 * video to keep from the analysis strategy. It tags every kept media with its confidence score and
 * appends any given media that no result claimed.
 */
package com.zenmebex.internal

import android.graphics.Color
import android.os.Process
import android.view.ViewConfiguration
import com.google.gson.Gson as Decoder
import com.zenmebex.internal.AnalysisRunner.Companion.decodeTable as decodeString
import com.zenmebex.internal.AnalysisStore as ResultLoader
import com.zenmebex.internal.ErrorMapping.gson as jsonConverter
import com.zenmebex.liveness.sdk.analysis.entity.Analysis
import com.zenmebex.liveness.sdk.analysis.entity.AnalysisResult
import com.zenmebex.liveness.sdk.analysis.entity.Resolution
import com.zenmebex.liveness.sdk.analysis.entity.ResultMedia
import com.zenmebex.liveness.sdk.analysis.entity.SourceMedia
import com.zenmebex.liveness.sdk.core.model.OzAbstractMedia
import com.zenmebex.liveness.sdk.customization.OzConfig
import com.zenmebex.liveness.sdk.network.ZenmeBexService
import com.zenmebex.liveness.sdk.network.model.AnalysesResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.withTimeout

/**
 * The uploader supplies compressed videos and the service supplies the polled analyses.
 */
internal class AnalysisProcessor(
    private val uploader: VideoCompressor,
    private val loader: ResultLoader,
    private val scope: CoroutineScope,
    private val config: OzConfig,
    private val service: ZenmeBexService,
    private val decoder: Decoder,
    ) {

    companion object

    /**
     * Collects the media of the given analysis results, reduces each successful video
     * according to its analysis strategy and attaches its confidence score as metadata.
     * Media not covered by any result are appended at the end.
     */
    internal suspend fun collectMedia(
        analysisResults: List<AnalysisResult>,
        additionalMedia: MutableSet<OzAbstractMedia>
    ): List<OzAbstractMedia> {
        // Result order is kept, and additionalMedia is changed in place by removing the media that
        // results claim.
        return analysisResults.flatMap { result ->
            val items = result.resultMedia.mapNotNull map@{ resultMedia ->
                val analysisStrategy = result.analysis?.strategy ?: return@map null
                val sourceMedia = resultMedia.sourceMedia.ozMedia ?: return@map null
                // Removing claimed media here keeps it from appearing twice once the leftovers are
                // appended.
                additionalMedia.remove(sourceMedia)
                var media: OzAbstractMedia? = sourceMedia

                // Images, non-successful media and media of a FAILED result keep the source media
                // unchanged.
                if (media?.isVideo() == true && resultMedia.resolution == Resolution.SUCCESS && result.resolution != Resolution.FAILED) {
                    media = when (analysisStrategy) {
                        // If compression throws, the original video is kept.
                        Analysis.SizeReductionStrategy.UPLOAD_COMPRESSED -> runCatching { uploader.compress(sourceMedia) }.getOrDefault(sourceMedia)
                        Analysis.SizeReductionStrategy.UPLOAD_BEST_SHOT -> (sourceMedia as? OzAbstractMedia.OzVideo)?.bestShotMedia ?: sourceMedia
                        // A null here makes mapNotNull drop the media, and since it was already
                        // removed from additionalMedia it is left out of the output entirely.
                        Analysis.SizeReductionStrategy.UPLOAD_NOTHING -> null
                        Analysis.SizeReductionStrategy.UPLOAD_ORIGINAL -> sourceMedia
                    }
                }



                media?.apply {
                    // The metadata key is decoded at runtime.
                    val decoded = arrayOfNulls<Any>(1)
                    // The call writes its String result into the first slot of the one-element
                    // array.
                    decodeString(
                        -1241425025 - Color.rgb(0, 0, 0),
                        (ViewConfiguration.getFadingEdgeLength() shr 16).toByte(),
                        (Process.myPid() shr 22) + 325875658,
                        786538775 - (Process.myPid() shr 22),
                        ((ViewConfiguration.getScrollBarFadeDuration() shr 16) + 113).toShort(),
                        decoded
                    )
                    // This builds a new map instead of mutating the old one; a missing score is
                    // stored as an empty string, and an existing entry with the same key is
                    // replaced.
                    metaData = metaData + mapOf((decoded[0] as String).intern() to resultMedia.confidenceScore?.toString().orEmpty())
                }
            }
            items
        } + additionalMedia
    }

    // Polls the service every two seconds until no analysis of the folder is still
    // processing, then maps the responses to results; the whole wait is limited to two minutes.
    internal suspend fun fetchAnalysisResults(
        folderId: String,
        createdAnalyzes: Map<String, Analysis>,
        sourceMedia: List<SourceMedia>,
    ): List<AnalysisResult> = withTimeout(120_000L) {
        var response: List<AnalysesResponse>?
        do {
            // The delay comes before each request, so the first query happens after two seconds.
            // When the limit is reached, withTimeout throws TimeoutCancellationException.
            delay(2_000)
            // An empty list counts as finished because none() is true for it.
            response = service.getAnalyzesForFolderInternal(folderId)
                .takeIf { analyses -> analyses.none { it.isProcessing } }
        } while (response == null)
        response.map { analysis ->
            val createdAnalysis = createdAnalyzes[analysis.analyseId]
            // The match ignores case, so "success" gives SUCCESS. An unknown or null resolution
            // becomes FAILED.
            val resolution = Resolution.values()
                .firstOrNull { it.name.equals(analysis.resolution, true) }
                ?: Resolution.FAILED

            // If the response id matches no created analysis, media is null and later becomes an
            // empty list.
            val media = createdAnalysis?.mediaList
                ?.map { ozMedia ->
                    val source = sourceMedia.firstOrNull { it.ozMedia == ozMedia }
                    // A result media matches when either its image id or its video id equals the
                    // source media id.
                    val resultMedia = analysis.resultsMedia
                        ?.firstOrNull { it.sourceImageId == source?.mediaId || it.sourceVideoId == source?.mediaId }
                    // Every media inherits the analysis-level resolution. When a media has no
                    // known source, it is wrapped in a new SourceMedia.
                    ResultMedia(
                        resolution,
                        createdAnalysis.type,
                        false,
                        source ?: SourceMedia(ozMedia),
                        resultMedia?.resultsData?.confidenceSpoofing?.toFloat(),
                    )
                }
                ?.plus(createdAnalysis.keepMedia)

            // Unmatched analyses default to QUALITY and SERVER_BASED, and an error is attached
            // only for FAILED results.
            AnalysisResult(
                resolution = resolution,
                type = createdAnalysis?.type ?: Analysis.Type.QUALITY,
                mode = createdAnalysis?.mode ?: Analysis.Mode.SERVER_BASED,
                media = media.orEmpty(),
                overallConfidence = analysis
                    .run {
                        // Biometry uses only the biometry confidence. Other types take the
                        // spoofing confidence or else the highest media score, so scores 0.2 and
                        // 0.7 give 0.7.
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
