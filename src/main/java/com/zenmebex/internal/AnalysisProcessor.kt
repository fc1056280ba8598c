package com.zenmebex.internal

import android.graphics.Color
import android.os.Process
import android.view.ViewConfiguration
import com.zenmebex.liveness.sdk.analysis.entity.Analysis
import com.zenmebex.liveness.sdk.analysis.entity.AnalysisResult
import com.zenmebex.liveness.sdk.analysis.entity.Resolution
import com.zenmebex.liveness.sdk.core.model.OzAbstractMedia
import com.zenmebex.liveness.sdk.customization.OzConfig
import kotlinx.coroutines.CoroutineScope

internal class AnalysisProcessor(
    private val uploader: VideoCompressor,
    private val loader: ResultLoader,
    private val scope: CoroutineScope,
    private val config: OzConfig,

    ) {

    companion object

    /**
     * Collects the media of the given analysis results, reduces each successful video
     * according to its analysis strategy and attaches its confidence score as metadata.
     * Media not covered by any result are appended at the end.
     */
    private suspend fun collectMedia(
        analysisResults: List<AnalysisResult>,
        additionalMedia: MutableSet<OzAbstractMedia>
    ): List<OzAbstractMedia> {
        return analysisResults.flatMap { result ->
            val items = result.resultMedia.mapNotNull map@{ resultMedia ->
                val analysisStrategy = result.analysis?.strategy ?: return@map null
                val sourceMedia = resultMedia.sourceMedia.ozMedia ?: return@map null
                additionalMedia.remove(sourceMedia)
                var media: OzAbstractMedia? = sourceMedia

                if (media?.isVideo() == true && resultMedia.resolution == Resolution.SUCCESS && result.resolution != Resolution.FAILED) {
                    media = when (analysisStrategy) {
                        Analysis.SizeReductionStrategy.UPLOAD_COMPRESSED -> runCatching { uploader.compress(sourceMedia) }.getOrDefault(sourceMedia)
                        Analysis.SizeReductionStrategy.UPLOAD_BEST_SHOT -> (sourceMedia as? OzAbstractMedia.OzVideo)?.bestShotMedia ?: sourceMedia
                        Analysis.SizeReductionStrategy.UPLOAD_NOTHING -> null
                        Analysis.SizeReductionStrategy.UPLOAD_ORIGINAL -> sourceMedia
                    }
                }



                media?.apply {
                    // The metadata key is decoded at runtime.
                    val decoded = arrayOfNulls<Any>(1)
                    decodeString(
                        -1241425025 - Color.rgb(0, 0, 0),
                        (ViewConfiguration.getFadingEdgeLength() shr 16).toByte(),
                        (Process.myPid() shr 22) + 325875658,
                        786538775 - (Process.myPid() shr 22),
                        ((ViewConfiguration.getScrollBarFadeDuration() shr 16) + 113).toShort(),
                        decoded
                    )
                    metaData = metaData + mapOf((decoded[0] as String).intern() to resultMedia.confidenceScore?.toString().orEmpty())
                }
            }
            items
        } + additionalMedia
    }


}
