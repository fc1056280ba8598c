/*
 * Wraps the Retrofit OzApi held in api, which setApiConnection in OzLivenessSDK assigns; until
 * then every call fails with TokenException through requireApi. Folder creation and media upload
 * send their JSON under a multipart form field named payload, built by jsonPart with the SDK's
 * Gson. An upload gathers the file's checksum, its modification time in seconds, its tags, device
 * info, the event session id and the metadata, then sends the file's bytes with progress
 * callbacks.
 */
package com.zenmebex.liveness.sdk.network

import com.zenmebex.internal.AnalysisMetadata
import com.zenmebex.internal.ErrorMapping
import com.zenmebex.internal.FileChecksum
import com.zenmebex.internal.FolderResponse
import com.zenmebex.internal.MediaUploadMeta
import com.zenmebex.internal.OzApi
import com.zenmebex.internal.ProgressRequestBody
import com.zenmebex.internal.UploadProgressReporter
import com.zenmebex.liveness.sdk.core.OzLivenessSDK
import com.zenmebex.liveness.sdk.core.model.OzAbstractMedia
import com.zenmebex.liveness.sdk.exceptions.TokenException
import com.zenmebex.liveness.sdk.network.model.AddFolderResponse
import com.zenmebex.liveness.sdk.network.model.AnalysesRequest
import com.zenmebex.liveness.sdk.network.model.AnalysesResponse
import com.zenmebex.liveness.sdk.network.model.Media
import okhttp3.MultipartBody

/** The liveness server: its folders, their media and analyses, through the SDK's Retrofit API once connected. */
class ZenmeBexService {
    /**
     * Null means not connected; isLoggedIn checks only this field.
     */
    internal var api: OzApi? = null

    fun isLoggedIn(): Boolean = api != null

    private fun requireApi(): OzApi = api ?: throw TokenException()

    internal suspend fun addFolderInternal(meta: Map<String, String>): AddFolderResponse =
        requireApi().createFolder(jsonPart(mapOf("meta_data" to meta)))

    internal suspend fun getFolder(folderId: String): FolderResponse = requireApi().getFolder(folderId)

    /** Uploads [media] into the folder, reporting the percentage sent; gives the server's media, if any. */
    internal suspend fun uploadMediaInternal(
        folderId: String,
        media: OzAbstractMedia,
        progressListener: UploadProgressReporter,
    ): Media? {
        val file = media.mediaFile
        // A video's recorded hash is reused; other media, or a video without one, get FileChecksum
        // over the file. Milliseconds become whole seconds, e.g. 5999 gives 5. Tags are the tag's
        // name first, if any, then the additional tags.
        val meta = MediaUploadMeta(
            (media as? OzAbstractMedia.OzVideo)?.hash ?: FileChecksum.compute(file),
            file.lastModified() / 1000,
            listOfNotNull(media.tag?.name) + media.additionalTags,
            true,
            AnalysisMetadata.Device.PhoneInfo(),
            OzLivenessSDK.getEventSessionId(),
            media.metaData,
        )
        // Reads the whole file into memory; each progress update passes a fixed first argument of
        // 1 along with the percentage sent.
        val body = ProgressRequestBody(file.readBytes()) { percent -> progressListener(1, percent) }
        // The server answers with a list; only its first media is returned, or null when the list
        // is empty.
        return requireApi().uploadMedia(
            folderId, jsonPart(meta), MultipartBody.Part.createFormData("media", file.name, body)
        ).firstOrNull()
    }

    /**
     * A null folderId fails with IllegalArgumentException before any request is made.
     */
    internal suspend fun addFolderAnalyzesInternal(folderId: String?, request: AnalysesRequest): List<AnalysesResponse> =
        requireApi().createAnalyses(folderId ?: throw IllegalArgumentException("folderId"), request)

    internal suspend fun getAnalyzesForFolderInternal(folderId: String): List<AnalysesResponse> =
        requireApi().getFolderAnalyses(folderId)

    private fun jsonPart(value: Any): MultipartBody.Part =
        MultipartBody.Part.createFormData("payload", ErrorMapping.gson().toJson(value))
}
