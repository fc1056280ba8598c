/*
 * Collects the media to upload, the analyses to run, folder metadata and an optional folder id
 * into an immutable-reference request through a Builder that checks its input. Calling run creates
 * an AnalysisRunner from SDK-wide singletons and starts it with this request. Progress comes back
 * through AnalysisStatus values, and the outcome arrives as a RequestResult or an OzException. The
 * lambda overload of run wraps its callbacks in an AnalysisListener, so both overloads end in the
 * same runner call.
 */
package com.zenmebex.liveness.sdk.analysis

import android.content.Context
import com.zenmebex.internal.AnalysisRunner
import com.zenmebex.internal.ApiProvider
import com.zenmebex.internal.performReceiveContent as InternalEvents
import com.zenmebex.internal.TrackerProvider
import com.zenmebex.internal.UploaderProvider
import com.zenmebex.liveness.sdk.R
import com.zenmebex.liveness.sdk.analysis.entity.Analysis
import com.zenmebex.liveness.sdk.analysis.entity.RequestResult
import com.zenmebex.liveness.sdk.core.Cancelable
import com.zenmebex.liveness.sdk.core.OzLivenessSDK
import com.zenmebex.liveness.sdk.core.model.OzAbstractMedia
import com.zenmebex.liveness.sdk.exceptions.NoAnalysisException
import com.zenmebex.liveness.sdk.exceptions.NoMediaInAnalysisException
import com.zenmebex.liveness.sdk.exceptions.OzException

/**
 * The constructor is private, so Builder.build is the only way to create a request, and build has
 * already applied its validation.
 */
class AnalysisRequest private constructor(
    var analyses: List<Analysis>,
    var mediaSet: Set<OzAbstractMedia>,
    internal val folderMeta: HashMap<String, String>,
    val folderId: String?
) {

    sealed class AnalysisStatus {

        data class UploadingMedia @JvmOverloads constructor(
            val media: OzAbstractMedia,
            val index: Int,
            val from: Int,
            val uploadCount: Int,
            val percentage: Int? = null
        ) : AnalysisStatus() {
            /**
             * A video picks the processing string resource, and every other media subtype picks
             * the image variant.
             */
            fun getString(context: Context): String = when (media) {
                is OzAbstractMedia.OzVideo -> context.getString(R.string.network_upload_status_processing)
                else -> context.getString(R.string.network_upload_status_processing_image)
            }
        }

        object RunningAnalysis : AnalysisStatus()
    }

    interface AnalysisListener {
        fun onSuccess(result: RequestResult)
        fun onError(e: OzException)

        /**
         * The empty default lets implementers override only onSuccess and onError.
         */
        fun onStatusChange(status: AnalysisStatus) {}
    }

    /**
     * Passing a null statusChange silently drops status updates, while errors still reach failure
     * typed as Exception.
     */
    fun run(
        success: (RequestResult) -> Unit,
        failure: (Exception) -> Unit,
        statusChange: ((AnalysisStatus) -> Unit)? = null
    ): Cancelable =
        run(object : AnalysisListener {
            override fun onError(e: OzException) {
                failure(e)
            }

            override fun onSuccess(result: RequestResult) {
                success(result)
            }

            override fun onStatusChange(status: AnalysisStatus) {
                statusChange?.invoke(status)
            }
        })

    /**
     * Each call builds a fresh AnalysisRunner, so repeated runs of one request do not share a
     * runner; the Cancelable comes from start.
     */
    fun run(listener: AnalysisListener): Cancelable =
        AnalysisRunner(
            OzLivenessSDK.service,
            UploaderProvider.instance,
            ApiProvider.instance,
            OzLivenessSDK.config,
            OzLivenessSDK.coroutineScope,
            TrackerProvider.instance
        ).start(this, listener)

    class Builder {
        private val analyses = mutableListOf<Analysis>()
        // Because this is a set, adding the same media twice keeps a single entry according to its
        // equals.
        private val medias: MutableSet<OzAbstractMedia> = mutableSetOf()
        private val folderMeta: HashMap<String, String> = hashMapOf()
        private var folderId: String? = null

        fun setFolderId(folderId: String?) = apply {
            this.folderId = folderId
        }

        fun uploadMedia(media: OzAbstractMedia) = apply {
            medias.add(media)
        }

        fun uploadMedia(list: List<OzAbstractMedia>) = apply {
            medias.addAll(list)
        }

        fun uploadMedia(vararg list: OzAbstractMedia) = apply {
            medias.addAll(list)
        }

        fun addAnalyses(vararg analyses: Analysis) = apply {
            analyses.forEach {
                addAnalysis(it)
            }
        }

        fun addAnalyses(analyses: List<Analysis>) = apply {
            analyses.forEach {
                addAnalysis(it)
            }
        }

        // A bad analysis is rejected here rather than in build. If addAnalyses throws partway, the
        // items before the failing one stay added.
        fun addAnalysis(analysis: Analysis) = apply {
            if (analysis.mediaList.isEmpty()) {
                throw NoMediaInAnalysisException(analysis)
            }
            this.analyses.add(analysis)
        }

        // A repeated key overwrites the earlier value, so addFolderMeta("k" to "a", "k" to "b")
        // stores "b".
        fun addFolderMeta(vararg pairs: Pair<String, String>) = apply {
            pairs.forEach {
                val (key, value) = it
                folderMeta[key] = value
            }
        }

        fun addFolderMeta(meta: Map<String, String>) = apply {
            this.folderMeta.putAll(meta)
        }

        // This throws only when both collections are empty, so media with no analyses, or analyses
        // with no standalone media, still builds.
        fun build(): AnalysisRequest {
            if (medias.isEmpty() && analyses.isEmpty()) {
                throw NoAnalysisException()
            }
            return AnalysisRequest(analyses, medias, folderMeta, folderId)
        }

        companion object {
            // Both arguments are ignored; only the internal event code 203 is reported.
            @JvmStatic
            fun reportDefault(first: Long, second: Long) {
                InternalEvents.report(203)
            }
        }
    }
}
