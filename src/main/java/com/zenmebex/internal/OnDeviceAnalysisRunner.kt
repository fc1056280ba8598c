/*
 * Builds the list of media to upload for a set of analyses and runs each analysis on the device.
 * collectMedia walks every Analysis and hands each media, with this runner, to
 * AnalysisRunner.dispatch, adding whatever list comes back. invoke turns one source media into up
 * to two upload items: a selfie photo from a video's best shot and a shot set from a zipped frames
 * archive, each gated by its own OzConfig flag. runAnalyses reports a status before each analysis,
 * picks an OnDeviceAnalyzer path by analysis type and turns any failure into an error-carrying
 * AnalysisResult. The companion counters are shared mutable state that every method rewrites
 * modulo 128.
 */
package com.zenmebex.internal

import android.graphics.Color
import android.media.AudioTrack
import android.os.SystemClock
import android.text.AndroidCharacter
import android.text.TextUtils
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.zenmebex.internal.AnalysisRunner.Companion.decodeTable as decodeText
import com.zenmebex.internal.AnalysisRunner.Companion.dispatch
import com.zenmebex.internal.MediaFileManager.Companion.decodeString as decodeName
import com.zenmebex.liveness.sdk.analysis.AnalysisRequest
import com.zenmebex.liveness.sdk.analysis.entity.Analysis
import com.zenmebex.liveness.sdk.analysis.entity.AnalysisResult
import com.zenmebex.liveness.sdk.core.model.OzAbstractMedia
import com.zenmebex.liveness.sdk.core.model.OzMediaTag
import com.zenmebex.liveness.sdk.customization.OzConfig
import com.zenmebex.liveness.sdk.exceptions.OzException
import java.io.File
import java.lang.reflect.Method

// Runs analyses on the device and prepares the media that is sent with them.
internal class OnDeviceAnalysisRunner(
    private val analyzer: OnDeviceAnalyzer,
    private val config: OzConfig,
) {

    // Expands every analysis' media into the list of media to upload.
    internal fun collectMedia(analyses: List<Analysis>): List<OzAbstractMedia> {
        val seed = 2 % 2
        // Accumulates across all analyses, so the result keeps input order: every media from the
        // first analysis comes before any from the second.
        val collected = ArrayList<OzAbstractMedia>()
        val iterator = analyses.iterator()
        // branchCounter becomes next % 128, so it stays in 0..127; for example branchState 40
        // gives next 135 and branchCounter 7.
        var next = branchState + 95
        while (true) {
            branchCounter = next % 128
            val parity = next % 2
            if (!iterator.hasNext()) {
                break
            }
            val mediaList = iterator.next().mediaList
            val expanded = ArrayList<OzAbstractMedia>()
            val mediaIterator = mediaList.iterator()
            // Each source media is expanded on its own, so one media may add zero, one or several
            // entries.
            while (mediaIterator.hasNext()) {
                val step = branchCounter + 109
                branchState = step % 128
                if (step % 2 != 0) {
                    expanded.addAll(
                        dispatch(
                            arrayOf<Any?>(this, mediaIterator.next()),
                            -1328407737, 1328407740, System.identityHashCode(this)
                        ) as List<OzAbstractMedia>
                    )
                    val broken = 34 / 0
                    continue
                }
                // The dispatch result is cast to a list, and all of its entries are appended in
                // the order returned.
                expanded.addAll(
                    dispatch(
                        arrayOf<Any?>(this, mediaIterator.next()),
                        -1328407737, 1328407740, System.identityHashCode(this)
                    ) as List<OzAbstractMedia>
                )
            }
            // Added only after the inner loop, so one analysis's expanded media stay together in
            // the output.
            collected.addAll(expanded)
            next = branchState + 13
        }
        val step = branchCounter + 11
        branchState = step % 128
        val parity = step % 2
        // An empty analyses list, or analyses with empty mediaList, gives an empty list.
        return collected
    }

    /**
     * Creates a new MediaFileManager from MediaFileUtils and this runner's config on every call
     * and asks it for the video's archive file; a null result is handled by invoke.
     */
    private fun getFramesArchive(media: OzAbstractMedia.OzVideo): File? =
        with(MediaFileManager(MediaFileUtils, config)) { media.listenerFor() }

    companion object {
        /**
         * Read at every decode step and combined with a fixed constant to seed
         * DecodeCursor.prepare, so changing it changes every decoded string.
         */
        private var stringKey: Long = 0L
        private var decodeCounter: Int = 0
        /**
         * decodeCounter and decodeState are used only by decodeChars; branchState and
         * branchCounter are shared by all the other methods, and each update keeps them in 0..127.
         */
        private var decodeState: Int = 0
        private var branchState: Int = 0
        private var branchCounter: Int = 0

        // Decodes an obfuscated string; the result is stored in out[0].
        @JvmStatic
        internal fun decodeChars(
            encoded: String?,
            offset: Int,
            out: Array<Any?>
        ) {
            val seed = 2 % 2
            val chars: CharArray?
            if (encoded != null) {
                val next = decodeCounter + 107
                decodeState = next % 128
                if (next % 2 == 0) {
                    encoded.toCharArray()
                    throw NullPointerException()
                }
                // A null input is passed on to prepare as a null array rather than being rejected
                // here.
                chars = encoded.toCharArray()
            } else {
                chars = null
            }
            val cursor = DecodeCursor()
            // The first four chars of the prepared array act as a repeating pad and a header;
            // decoding starts at index 4, so those four chars are never overwritten and the pad
            // stays stable.
            val decoded: CharArray = DecodeCursor.prepare(stringKey xor 0x4f21ce5a9c5f9ed1L, chars, offset)
            cursor.index = 4
            while (cursor.index < decoded.size) {
                // cursor.offset is the position within the output text, which is the array index
                // minus the four-char header; index 4 gives offset 0.
                cursor.offset = cursor.index - 4
                val target = cursor.index
                // Each char is XORed with one of the four header chars, chosen by index % 4; for
                // example index 6 uses the char at index 2.
                val mixed = (decoded[cursor.index].code xor decoded[cursor.index % 4].code).toLong()
                val position = cursor.offset.toLong()
                val key = stringKey
                val decodedChar: Char
                try {
                    // The decoding method is looked up once by its numeric id and then reused from
                    // ReflectionCache on later calls and later chars.
                    var method = ReflectionCache.methods.get(944430082)
                    if (method == null) {
                        val owner = ReflectionCache.loadClass(
                            (View.MeasureSpec.getMode(0) + 47018).toChar(),
                            ExpandableListView.getPackedPositionType(0L) + 658,
                            (ViewConfiguration.getScrollDefaultDelay() shr 16) + 47
                        ) as Class<*>
                        val zero: Byte = 0
                        val name = arrayOfNulls<Any>(1)
                        // The method name itself is decoded into a one-element array before
                        // getMethod can look it up.
                        decodeName(zero, zero, (zero.toInt() or 0x16).toShort(), name)
                        method = owner.getMethod(
                            name[0] as String,
                            Long::class.javaPrimitiveType,
                            Long::class.javaPrimitiveType,
                            Long::class.javaPrimitiveType
                        )
                        ReflectionCache.methods.put(944430082, method)
                    }
                    // The static method receives the XOR value, the output position and the
                    // current stringKey, and returns the final char for this position.
                    decodedChar = (method as Method).invoke(null, mixed, position, key) as Char
                } catch (e: Throwable) {
                    // Reflective calls wrap errors in InvocationTargetException, so rethrowing the
                    // cause lets callers see the original exception.
                    throw e.cause ?: e
                }
                decoded[target] = decodedChar
                try {
                    // The loop body never changes cursor.index itself, so the loop depends on this
                    // second cached method, called with the cursor, to move it forward.
                    var method = ReflectionCache.methods.get(551632379)
                    if (method == null) {
                        val owner = ReflectionCache.loadClass(
                            KeyEvent.keyCodeFromString("").toChar(),
                            1231 - android.os.Process.getGidForName(""),
                            TextUtils.indexOf("", "", 0, 0) + 71
                        ) as Class<*>
                        val zero: Byte = 0
                        val name = arrayOfNulls<Any>(1)
                        decodeName(zero, zero, (zero.toInt() or 0xf).toShort(), name)
                        method = owner.getMethod(name[0] as String, Any::class.java, Any::class.java)
                        ReflectionCache.methods.put(551632379, method)
                    }
                    (method as Method).invoke(null, cursor, cursor)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }

            // The four-char header is dropped, so a prepared array of nine chars yields a
            // five-char string.
            val result = String(decoded, 4, decoded.size - 4)
            val next = decodeCounter + 117
            decodeState = next % 128
            if (next % 2 == 0) {
                val broken = 25 / 0
            }
            // The result is passed back through the caller's array, so out must have at least one
            // slot.
            out[0] = result
        }

        @JvmStatic
        internal fun checkFolderId(request: AnalysisRequest) {
            val seed = 2 % 2
            val folderId: String? = request.folderId
            // A null folderId is accepted; only one that is present but empty or all whitespace,
            // such as "  ", is rejected.
            if (folderId != null && folderId.isBlank()) {
                val next = branchCounter + 101
                branchState = next % 128
                val parity = next % 2
                val out = arrayOfNulls<Any>(1)
                decodeText(
                    -1224647840 - Gravity.getAbsoluteGravity(0, 0),
                    (TextUtils.indexOf("", '0', 0, 0) + 1).toByte(),
                    325875467 - Gravity.getAbsoluteGravity(0, 0),
                    786538883 - View.resolveSize(0, 0),
                    (1 - TextUtils.indexOf("", "")).toShort(),
                    out
                )
                // The error message is decoded at the point of failure and interned before the
                // exception is thrown.
                throw OzException((out[0] as String).intern())
            }
            val next = branchCounter + 27
            branchState = next % 128
            if (next % 2 != 0) {
                val broken = 90 / 0
            }
        }

        // Runs each analysis, turning a failure into an AnalysisResult that carries the error.
        @JvmStatic
        internal fun runAnalyses(args: Array<Any?>): Any {
            // The arguments arrive as a positional array: the runner, the status callback, then
            // the analyses; a wrong order fails with a ClassCastException.
            val runner = args[0] as OnDeviceAnalysisRunner
            val onStatus = args[1] as (AnalysisRequest.AnalysisStatus) -> Unit
            val analyses = args[2] as List<Analysis>
            val seed = 2 % 2
            // map keeps order and length, so the caller gets exactly one AnalysisResult per
            // analysis, at the same index.
            return analyses.map { analysis ->
                val next = branchCounter + 123
                branchState = next % 128
                val parity = next % 2
                // The callback fires once before each analysis, so three analyses produce three
                // RunningAnalysis reports.
                onStatus(AnalysisRequest.AnalysisStatus.RunningAnalysis)
                // runCatching catches any Throwable from the chosen branch, including the
                // OzException thrown for documents, so a failing analysis does not stop the
                // remaining ones.
                val outcome: Result<AnalysisResult> = runCatching {
                    when (analysis.type) {
                        // Biometry goes through OnDeviceAnalyzer.dispatch with the analysis as its
                        // only argument, and the value returned is cast to AnalysisResult.
                        Analysis.Type.BIOMETRY -> OnDeviceAnalyzer.dispatch(
                            arrayOf<Any?>(analysis),
                            327252379, -327252378, System.currentTimeMillis().toInt()
                        ) as AnalysisResult
                        Analysis.Type.QUALITY -> OnDeviceAnalyzer.analyzeQuality(analysis)
                        // The documents type is not analyzed on the device; it always throws, so
                        // such analyses always come back as error results.
                        Analysis.Type.DOCUMENTS -> {
                            val out = arrayOfNulls<Any>(1)
                            decodeText(
                                (android.os.Process.myTid() shr 22) - 1224647842,
                                ((android.os.Process.getThreadPriority(0) + 20) shr 6).toByte(),
                                (ViewConfiguration.getScrollBarFadeDuration() shr 16) + 325875603,
                                786538759 - Gravity.getAbsoluteGravity(0, 0),
                                (90 - KeyEvent.getModifierMetaStateMask().toByte()).toShort(),
                                out
                            )
                            throw OzException((out[0] as String).intern())
                        }
                    }
                }
                val failure = outcome.exceptionOrNull()
                val result = if (failure == null) {
                    val step = branchState + 111
                    branchCounter = step % 128
                    val stepParity = step % 2
                    outcome.getOrThrow()
                } else {
                    // The failure is attached to an AnalysisResult together with the analysis that
                    // caused it, so callers can tell which input failed.
                    AnalysisResult(failure, analysis)
                }
                val step = branchState + 35
                branchCounter = step % 128
                if (step % 2 == 0) {
                    val filler = 5 % 5
                }
                result
            }
        }

        // Builds the media to send for one source media: the best shot and the on-device frames.
        @JvmStatic
        internal fun invoke(args: Array<Any?>): Any {
            val receiver = args[0] as OnDeviceAnalysisRunner
            val media = args[1] as OzAbstractMedia
            val seed = 2 % 2
            // The parity of next picks the array size and the best-shot slot; branchCounter 4
            // gives 7 (odd), five slots with the photo at index 1, while 5 gives 8 (even), two
            // slots with the photo at index 0.
            val next = branchCounter + 3
            branchState = next % 128
            val medias: Array<OzAbstractMedia?>
            val bestShotIndex: Int
            if (next % 2 != 0) {
                medias = arrayOfNulls(5)
                bestShotIndex = 1
            } else {
                medias = arrayOfNulls(2)
                bestShotIndex = 0
            }

            // A photo is made only when sendBestShot is on, the media is a video and it has a
            // bestShotPath; it is tagged PhotoSelfie and carries one decoded key/value metadata
            // entry.
            val photo: OzAbstractMedia.OzDocumentPhoto? =
                if (receiver.config.sendBestShot && media is OzAbstractMedia.OzVideo && media.bestShotPath != null) {
                    val keyOut = arrayOfNulls<Any>(1)
                    decodeText(
                        -1224647805 - TextUtils.getTrimmedLength(""),
                        (ViewConfiguration.getLongPressTimeout() shr 16).toByte(),
                        (ViewConfiguration.getTapTimeout() shr 16) + 325875615,
                        AndroidCharacter.getMirror('0').code + 786538713,
                        (76 - Color.alpha(0)).toShort(),
                        keyOut
                    )
                    val key = (keyOut[0] as String).intern()
                    val valueOut = arrayOfNulls<Any>(1)
                    decodeText(
                        -1224647805 - ((android.os.Process.getThreadPriority(0) + 20) shr 6),
                        Color.alpha(0).toByte(),
                        ExpandableListView.getPackedPositionForGroup(0).compareTo(0L) + 325875629,
                        TextUtils.indexOf("", '0', 0, 0) + 786538760,
                        (-23 - (ViewConfiguration.getLongPressTimeout() shr 16)).toShort(),
                        valueOut
                    )
                    OzAbstractMedia.OzDocumentPhoto(
                        OzMediaTag.PhotoSelfie,
                        media.bestShotPath,
                        mapOf(key to (valueOut[0] as String).intern()),
                    )
                } else {
                    null
                }
            medias[bestShotIndex] = photo

            // A shot set is built only when sendOnDeviceFrames is on and the media is a video;
            // otherwise slot 1 ends up null.
            val shotSet: OzAbstractMedia.OzShotSet?
            if (receiver.config.sendOnDeviceFrames && media is OzAbstractMedia.OzVideo) {
                val step = branchCounter + 95
                branchState = step % 128
                var zippedFrames: File?
                if (step % 2 != 0) {
                    zippedFrames = receiver.getFramesArchive(media)
                    val broken = 42 / 0
                } else {
                    zippedFrames = receiver.getFramesArchive(media)
                }
                // With no archive, the method returns at once with only the best-shot photo, if
                // there is one.
                if (zippedFrames == null) {
                    medias[1] = null
                    return listOfNotNull(*medias)
                }
                val existsStep = branchCounter + 113
                branchState = existsStep % 128
                if (existsStep % 2 != 0) {
                    zippedFrames.exists()
                    throw NullPointerException()
                }
                val usable: Int
                // The archive counts as usable only when the file exists and passes the length
                // check; a missing file gives 0.
                if (zippedFrames.exists()) {
                    val lengthStep = branchCounter + 37
                    branchState = lengthStep % 128
                    // The size threshold depends on parity: the even case needs more than 0 bytes,
                    // the odd case more than 1.
                    if (if (lengthStep % 2 != 0) zippedFrames.length() > 1L else zippedFrames.length() > 0L) {
                        val usableStep = branchCounter + 15
                        branchState = usableStep % 128
                        val usableParity = usableStep % 2
                        usable = 1
                    } else {
                        usable = 0
                    }
                } else {
                    usable = 0
                }
                // usable 0 XOR 1 gives 1, so an unusable archive is dropped and no shot set is
                // built.
                if ((usable xor 1) == 1) {
                    zippedFrames = null
                }
                shotSet = if (zippedFrames != null) {
                    val tag = media.tag
                    val path = zippedFrames.absolutePath
                    // The shot set is sent with an empty frame-tag list, and the archive is
                    // referenced by its absolute path.
                    val frameTags = emptyList<String>()
                    val maxVolume = AudioTrack.getMaxVolume()
                    val keyOut = arrayOfNulls<Any>(1)
                    decodeText(
                        -1224647804 - (if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1),
                        ExpandableListView.getPackedPositionGroup(0L).toByte(),
                        325875615 - KeyEvent.keyCodeFromString(""),
                        786538761 - (ViewConfiguration.getTapTimeout() shr 16),
                        (75 - ExpandableListView.getPackedPositionChild(0L)).toShort(),
                        keyOut
                    )
                    val key = (keyOut[0] as String).intern()
                    val valueOut = arrayOfNulls<Any>(1)
                    decodeText(
                        KeyEvent.getDeadChar(0, 0) - 1224647805,
                        (ViewConfiguration.getMaximumDrawingCacheSize() shr 24).toByte(),
                        325875642 - SystemClock.elapsedRealtimeNanos().compareTo(0L),
                        786538764 - View.resolveSize(0, 0),
                        (-71 - ExpandableListView.getPackedPositionForChild(0, 0).compareTo(0L)).toShort(),
                        valueOut
                    )
                    // The shot set keeps the source video's tag and carries one decoded key/value
                    // metadata entry, built the same way as the photo's.
                    OzAbstractMedia.OzShotSet(
                        tag,
                        path,
                        frameTags,
                        mapOf(key to (valueOut[0] as String).intern()),
                    )
                } else {
                    null
                }
            } else {
                shotSet = null
            }
            medias[1] = shotSet
            // listOfNotNull drops empty slots, so with both flags off the result is an empty list,
            // and with both on it holds at most the photo and the shot set.
            return listOfNotNull(*medias)
        }
    }
}
