/*
 * Handles the media files behind liveness analyses: it deletes media files, builds the upload
 * payload for an analysis request, and turns a video into a zip of three scaled preview frames.
 * Several private members pack their arguments into an array, with the instance first, and pass it
 * to invokeMember with a pair of integer keys. deleteMediaFiles takes an array in that same
 * layout. The companion holds state shared by every instance: two counters that many methods step
 * as they run, the cipher fields and the decode table that decodeString reads.
 */
package com.zenmebex.internal

import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import com.zenmebex.internal.AnalysisRunner.Companion.dispatch as invokeMember
import com.zenmebex.internal.MediaFileUtils as MediaStore
import com.zenmebex.liveness.sdk.analysis.AnalysisRequest
import com.zenmebex.liveness.sdk.analysis.entity.Analysis
import com.zenmebex.liveness.sdk.analysis.entity.AnalysisResult
import com.zenmebex.liveness.sdk.core.OzLivenessSDK
import com.zenmebex.liveness.sdk.core.model.OzAbstractMedia
import com.zenmebex.liveness.sdk.core.model.OzMediaTag
import com.zenmebex.liveness.sdk.customization.OzConfig
import java.io.File
import java.io.FileInputStream
import kotlin.coroutines.Continuation

internal class MediaFileManager(
    private val mediaStore: MediaStore,
    private val config: OzConfig,
) {

    /**
     * Deletes the files of all [media].
     */
    private fun deleteFiles(media: Set<OzAbstractMedia>) {
        // Packs this and the set into an array, adds the key pair and this instance's identity
        // hash, and passes them to invokeMember; any result is discarded.
        invokeMember(arrayOf<Any?>(this, media), 951221116, -951221114, System.identityHashCode(this))
    }

    /**
     * Returns the list of media that belongs to [media].
     */
    @Suppress("UNCHECKED_CAST")
    private fun mediaListFor(media: OzAbstractMedia): List<OzAbstractMedia> =
        invokeMember(arrayOf<Any?>(this, media), -1328407737, 1328407740, System.identityHashCode(this))
            as List<OzAbstractMedia>

    /**
     * Forwards this, the status callback and the analyses through invokeMember. The cast only
     * checks that the result is a List, so element types are checked only when elements are used.
     */
    @Suppress("UNCHECKED_CAST")
    private fun cancelAnalyses(
        onUpdate: (AnalysisRequest.AnalysisStatus) -> Unit,
        analyses: List<Analysis>,
    ): List<AnalysisResult> =
        invokeMember(arrayOf<Any?>(this, onUpdate, analyses), 49848155, -49848154, System.identityHashCode(this))
            as List<AnalysisResult>

    /**
     * Creates a [File] from three frames of this video (start, middle and end),
     * scaled down for preview. Returns null if anything fails.
     */
    internal fun OzAbstractMedia.OzVideo.listenerFor(): File? {
        // The retriever is created outside the try so that the finally block can release it on
        // every path.
        val retriever = MediaMetadataRetriever()
        val result: Result<Any?> = try {
            // use closes the stream once setDataSource returns, and also if it throws.
            FileInputStream(videoPath).use { stream -> retriever.setDataSource(stream.fd) }
            // If the duration metadata is missing, durationMs is 0, so all three timestamps are 0
            // and the first frame is requested three times.
            val durationText = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
            val durationMs = if (durationText == null) {
                0L
            } else {
                val step = flowStateMirror + 3
                flowState = step % 128
                if (step % 2 != 0) {
                    durationText.toLong()
                    throw NullPointerException()
                }
                // Non-numeric duration text makes toLong throw; the catch below records that as a
                // failure.
                durationText.toLong()
            }
            // getFrameAtTime takes microseconds, so 4000 ms becomes 4,000,000 µs.
            val durationUs = durationMs * 1000
            val start = 0L
            val duration = durationUs.toDouble()
            // The middle timestamp is duration divided by the divisor: for 4,000,000 µs that is
            // 1,600,000 for VideoSelfieScan and 2,000,000 for other tags.
            val divisor = if (tag == OzMediaTag.VideoSelfieScan) {
                2.5
            } else {
                val step = flowStateMirror + 13
                flowState = step % 128
                2.0
            }
            val frames = ArrayList<Bitmap>()
            // The timestamps are start, middle and the exact end; OPTION_CLOSEST asks for the
            // frame nearest each time.
            for (time in listOf(start, (duration / divisor).toLong(), durationUs)) {
                val frame = retriever.getFrameAtTime(time, MediaMetadataRetriever.OPTION_CLOSEST)
                // Null frames are skipped, so the list can hold fewer than three bitmaps, or none.
                if (frame != null) {
                    val step = flowStateMirror + 35
                    flowState = step % 128
                    frames.add(frame)
                } else {
                    val step = flowState + 67
                    flowStateMirror = step % 128
                }
                val step = flowStateMirror + 15
                flowState = step % 128
            }
            val scaled = ArrayList<Bitmap>(frames.size)
            for (frame in frames) {
                val step = flowState + 109
                flowStateMirror = step % 128
                scaled.add(
                    if (step % 2 == 0) {
                        Bitmap.createScaledBitmap(frame, 4164, 913, true)
                    } else {
                        // When the counter step is odd, the frame is scaled to 240 by 320 with
                        // filtering off.
                        Bitmap.createScaledBitmap(frame, 240, 320, false)
                    }
                )
            }
            // The scaled bitmaps are saved through MediaStore using the SDK context; the returned
            // value becomes the method's result.
            Result.success(MediaStore.saveBitmapsToZip(OzLivenessSDK.requireContext, scaled))
        } catch (e: Throwable) {
            // Every Throwable is caught here, including errors thrown by the retriever or by
            // bitmap scaling.
            Result.failure(e)
        } finally {
            retriever.release()
        }
        if (result.isFailure) {
            val step = flowStateMirror + 105
            flowState = step % 128
            if (step % 2 != 0) {
                65 / 0
            }
            // A failure anywhere in extraction or saving gives null to the caller.
            return null
        }
        // If the saved value is not a File, this cast throws, and it is outside the try.
        return result.getOrNull() as File?
    }

    companion object {
        /**
         * These fields are set together by initConstants.
         */
        private var cipherOffset = 0
        private var cipherSeed = 0
        private var cipherStep = 0
        private var cipherBytes: ByteArray? = null
        private var cipherKey = 0L

        /**
         * Each update is (the other counter + a constant) % 128, so both stay in 0..127; some
         * branches depend on the parity of the computed step.
         */
        private var flowState = 0
        private var flowStateMirror = 0

        private var decodeTable: ByteArray? = null
        private var decodeSeed = 0

        /**
         * Packs the manager, folder id, media, analyses and continuation, and passes the current
         * time as an int instead of an identity hash.
         */
        @JvmStatic
        fun runAnalyses(
            manager: MediaFileManager,
            folderId: String,
            mediaSet: Map<*, *>,
            analysisList: List<*>,
            continuation: Continuation<*>,
        ): Any? =
            invokeMember(
                arrayOf<Any?>(manager, folderId, mediaSet, analysisList, continuation),
                756167706,
                -756167706,
                System.currentTimeMillis().toInt(),
            )

        /**
         * Builds the upload payload with the analyses, media and folder data of [request].
         */
        @JvmStatic
        internal fun buildUploadRequest(request: AnalysisRequest): ApiModels.Analyses.Request {
            // Each analysis becomes an item with its type name, its mode name and the names of its
            // media.
            val analyses = request.analyses.map { analysis ->
                ApiModels.Analyses.Request.AnalysisItem(
                    analysis.type.name,
                    analysis.mode.name,
                    analysis.mediaList.map { it.mediaName },
                )
            }
            // A media item with a null tag is sent with an empty tag name.
            val media = request.mediaSet.map { item ->
                ApiModels.Analyses.Request.MediaItem(
                    item.tag?.name ?: "",
                    item.mediaFile.path,
                    item.mediaName,
                )
            }
            // The folder metadata and folder id are passed on unchanged.
            return ApiModels.Analyses.Request(analyses, media, request.folderMeta, request.folderId)
        }

        /** Deletes the files of the media set in args[1]; failures are ignored. */
        @JvmStatic
        internal fun deleteMediaFiles(args: Array<Any?>): Any? {
            // This cast throws unless args[0] is a MediaFileManager, even though the value is not
            // used.
            args[0] as MediaFileManager
            val media = args[1] as Set<*>
            val iterator = media.iterator()
            var step = flowState + 1
            flowStateMirror = step % 128
            while (iterator.hasNext()) {
                step = flowStateMirror + 9
                flowState = step % 128
                // A non-media element throws here, outside the try, and ends the loop.
                val item = iterator.next() as OzAbstractMedia
                try {
                    // The boolean from delete is wrapped and dropped, so a file that is not
                    // deleted does not stop the loop.
                    Result.success(item.mediaFile.delete())
                } catch (e: Throwable) {
                    Result.failure<Boolean>(e)
                    // After a failed delete, continue skips the counter update at the end of the
                    // loop.
                    continue
                }
                step = flowState + 29
                flowStateMirror = step % 128
            }
            // The method always returns null.
            return null
        }

        @JvmStatic
        fun initConstants() {
            cipherSeed = -6557023
            cipherOffset = -1038736046
            cipherStep = 1542905508
            cipherBytes = byteArrayOf()
            cipherKey = -6960699033708353232L
        }

        /** Decodes a string from [decodeTable] into out[0]. */
        @JvmStatic
        internal fun decodeString(count: Byte, start: Byte, base: Short, out: Array<Any?>) {
            // Builds count*3+1 bytes. The first byte is 120 - base, and each later byte is the
            // previous value minus the table entry at an index that starts at 4 - 3*start and
            // rises by one per byte. For count 0 it returns one byte without reading the table.
            var value = 120 - base
            val table = decodeTable
            val last = count * 3
            var index = 3 - start * 3
            val bytes = ByteArray(last + 1)
            var pos = -1
            if (table == null) {
                pos = -1
                value = -index + last
            }
            while (true) {
                index++
                pos++
                bytes[pos] = value.toByte()
                if (pos == last) {
                    out[0] = String(bytes, Charsets.ISO_8859_1)
                    return
                }
                value = -table!![index] + value
            }
        }

        @JvmStatic
        fun initDecodeTable() {
            // decodeString reads decodeTable, so this must run before it; the seed is set here as
            // well.
            decodeTable = byteArrayOf()
            decodeSeed = 29
        }
    }
}
