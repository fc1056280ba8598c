package com.zenmebex.internal

import com.zenmebex.internal.AnalysisStore as AnalysisRepository
import com.zenmebex.internal.UploadProgressReporter as progressCallback
import com.zenmebex.internal.VideoCompressor as MediaCompressor
import com.zenmebex.liveness.sdk.analysis.AnalysisRequest
import com.zenmebex.liveness.sdk.analysis.entity.SourceMedia
import com.zenmebex.liveness.sdk.core.model.OzAbstractMedia
import com.zenmebex.liveness.sdk.customization.OzConfig
import com.zenmebex.liveness.sdk.network.ZenmeBexService
import kotlinx.coroutines.CoroutineScope

internal class AnalysisExecutor(
    private val service: ZenmeBexService,
    private val repository: AnalysisRepository,
    private val config: OzConfig,
    private val scope: CoroutineScope,
    private val mediaCompressor: MediaCompressor,
) : MediaUploader {

    companion object {
        private const val VIDEO_MAX_SIZE = 10_000_000L
    }

    override suspend fun uploadSourceMedia(
        mediaList: List<OzAbstractMedia>,
        params: Map<String, String>,
        requestId: String?,
        onStatus: (AnalysisRequest.AnalysisStatus) -> Unit,
    ): Pair<String, List<SourceMedia>> {

        val folderId = requestId ?: service.addFolderInternal(params).folderId
        val folderMedia = service.getFolder(folderId).media.orEmpty()

        val fileMedia = mediaList.flatMap { listOf(it) + (it.bgShade()) }.distinctBy { it.mediaFile.name }

        val folderMediaNamesSet = folderMedia.map { it.originalName }.toSet()
        val filesForUpload = fileMedia.filter { it.mediaFile.name !in folderMediaNamesSet }
        // Large videos are re-encoded before upload; if that fails the original file is sent
        val sizeLimitedFilesForUpload = filesForUpload.map(fun(media: OzAbstractMedia): OzAbstractMedia {
            return if (!media.isVideo() || media.mediaFile.length() < VIDEO_MAX_SIZE) media
            else try {
                media.mode()
            } catch (_: Throwable) {
                media
            }
        })

        val uploadedFiles = sizeLimitedFilesForUpload.mapIndexedNotNull { index, media ->
            service.uploadMediaInternal(
                folderId = folderId,
                media = media,
                progressListener = progressCallback(onStatus, media, index, sizeLimitedFilesForUpload)
            )
        }
        val allFolderMedia = folderMedia + uploadedFiles

        val sourceMediaList = allFolderMedia.map { uploadedMedia ->
            val originalName = uploadedMedia.originalName
            SourceMedia(
                ozMedia = mediaList.find {
                    originalName?.endsWith(it.mediaFile.name) == true
                },
                mediaId = uploadedMedia.mediaId,
                mediaType = uploadedMedia.mediaType,
                tags = uploadedMedia.tags,
                originalName = originalName,
            )
        }
        return folderId to sourceMediaList
    }
}
