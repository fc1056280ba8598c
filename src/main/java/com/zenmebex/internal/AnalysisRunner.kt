/*
 * Runs a remote analysis flow and exposes its steps to outside callers through static bridge
 * functions on the companion. Each bridge takes the runner plus the step's arguments and either
 * calls a private member directly or routes through dispatch to one of the lazily built helpers:
 * onDevice, mediaFiles or processor. The suspend bridges start the matching suspend member on the
 * caller's continuation and return either its value or the coroutine suspension marker. A typical
 * pass sends the analyses to a folder (startAnalyses), reports progress and fetches results
 * (pollAnalyses, collectResults), then maps results back to media (resolveMedia). The companion
 * also holds shared static decoder state that every runner instance reads and writes.
 */
package com.zenmebex.internal

import android.graphics.Color
import android.graphics.ImageFormat
import android.graphics.PointF
import android.os.SystemClock
import android.text.AndroidCharacter
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.zenmebex.internal.MediaFileManager.Companion.decodeString
import com.zenmebex.internal.MediaFileManager.Companion.initConstants as initStatics
import com.zenmebex.internal.MediaFileManager.Companion.initDecodeTable as initDecoderKeys
import com.zenmebex.internal.OnDeviceAnalysisRunner.Companion.decodeChars as decodeText
import com.zenmebex.liveness.sdk.analysis.AnalysisRequest
import com.zenmebex.liveness.sdk.analysis.entity.Analysis
import com.zenmebex.liveness.sdk.analysis.entity.AnalysisResult
import com.zenmebex.liveness.sdk.analysis.entity.SourceMedia
import com.zenmebex.liveness.sdk.core.Cancelable
import com.zenmebex.liveness.sdk.core.model.OzAbstractMedia
import com.zenmebex.liveness.sdk.customization.OzConfig
import com.zenmebex.liveness.sdk.network.ZenmeBexService
import com.zenmebex.liveness.sdk.network.model.AnalysesRequest
import java.lang.reflect.Method
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CoroutineScope

/**
 * Holds the collaborators every step needs; the helpers below are built from these same service,
 * store, scope and config values, so they share them with the runner.
 */
class AnalysisRunner(
    private val service: ZenmeBexService,
    private val uploader: MediaUploader,
    private val store: AnalysisStore,
    private val config: OzConfig,
    private val scope: CoroutineScope,
    private val tracker: EventTracker,
) {
    /**
     * All fields here are static, so every AnalysisRunner instance reads and updates the same
     * counters and decoder tables.
     */
    companion object {
        private var encodedBytes: ByteArray? = null
        private var encodedOffset = 0
        private var keyOffset = 0
        private var keyLength = 0
        private var keyShorts: ShortArray? = null
        private var keyShift = 0
        private var keyBytes: ByteArray? = null
        private var keySeed = 0L
        private var decoderIndex = 0
        private var decoderSeed = 0
        private var flowIndex = 0
        private var flowSeed = 0

        /**
         * Filled once in the companion init block from decodeTable's output and interned.
         */
        @Deprecated("")
        private val MESSAGE: String

        /**
         * The setup calls run before decodeTable is called, and the flow counters are reset to
         * fixed starting values.
         */
        init {
            initStatics()
            decoderIndex = 0
            decoderSeed = 1
            flowIndex = 0
            flowSeed = 1
            initDecoderKeys()
            // These five values are built from platform calls on fixed inputs and passed straight
            // to decodeTable as its base, mask, start, length index and addend.
            val first = TextUtils.getTrimmedLength("") - 1224647805
            val second = Color.alpha(0).toByte()
            val third = 325875663 - AndroidCharacter.getMirror('0').code
            val length = PointF.length(0.0f, 0.0f)
            val fourth = (if (length > 0.0f) 1 else if (length == 0.0f) 0 else -1) + 786538761
            val fifth = ((ViewConfiguration.getScrollBarSize() shr 8) + 76).toShort()
            val out = arrayOfNulls<Any>(1)
            decodeTable(first, second, third, fourth, fifth, out)
            MESSAGE = (out[0] as String).intern()
            // flowIndex is kept in the range 0 to 127 by the modulo; the other bridges update it
            // the same way.
            val next = flowSeed + 19
            flowIndex = next % 128
            if (next % 2 != 0) {
                throw NullPointerException()
            }
        }

        // Routes to one of the bridges; the selector always evaluates to first + second.
        @JvmStatic
        fun dispatch(args: Array<Any?>, first: Int, second: Int, salt: Int): Any? {
            // The selector is computed from bit operations on first, second and the salt; for
            // example, callBuildResults passes 49848155 and -49848154, which selects case 1, and
            // callMediaTask passes 951221116 and -951221114, which selects case 2.
            val notSalt = salt.inv()
            val selector = first * -559 + second * 561 + (notSalt or first).inv() * -560 +
                (salt or (second.inv() or first)).inv() * -560 +
                ((first.inv() or second).inv() or (second or notSalt).inv()) * 560
            // Any selector other than 1, 2 or 3 falls through to invokeCollectResults, which
            // expects five arguments in the array.
            return when (selector) {
                1 -> invokeBuildResults(args)
                2 -> invokeMediaTask(args)
                3 -> invokeRemainingTask(args)
                else -> invokeCollectResults(args)
            }
        }

        /**
         * Passes the runner, the status callback and the analyses to dispatch; withOwner then
         * swaps the runner for its onDevice helper before OnDeviceAnalysisRunner.runAnalyses
         * receives the array.
         */
        @JvmStatic
        fun callBuildResults(
            runner: AnalysisRunner,
            onStatus: (AnalysisRequest.AnalysisStatus) -> Unit,
            analyses: List<Analysis>,
        ): List<*> {
            val zero = 2 % 2
            // The flowIndex and flowSeed updates around the call do not change the list that is
            // returned.
            val step = flowIndex + 53
            flowSeed = step % 128
            val parity = step % 2
            val results = dispatch(
                arrayOf(runner, onStatus, analyses), 49848155, -49848154,
                System.identityHashCode(runner)
            ) as List<*>
            val next = flowSeed + 9
            flowIndex = next % 128
            val nextParity = next % 2
            return results
        }

        @JvmStatic
        fun callMediaTask(runner: AnalysisRunner, media: Set<*>) {
            val zero = 2 % 2
            val step = flowSeed + 23
            flowIndex = step % 128
            val parity = step % 2
            val args = arrayOfNulls<Any>(2)
            if (parity == 0) {
                args[0] = runner
                args[1] = media
                dispatch(args, 951221116, -951221114, System.identityHashCode(runner))
                return
            }
            args[0] = runner
            args[1] = media
            dispatch(args, 951221116, -951221114, System.identityHashCode(runner))
            throw NullPointerException()
        }

        @JvmStatic
        fun serviceOf(runner: AnalysisRunner): ZenmeBexService {
            val zero = 2 % 2
            var seed = flowSeed
            val step = seed + 39
            flowIndex = step % 128
            val parity = step % 2
            val service = runner.service
            if (parity != 0) {
                throw NullPointerException()
            }
            seed += 43
            flowIndex = seed % 128
            val nextParity = seed % 2
            return service
        }

        @JvmStatic
        fun callStartAnalyses(
            runner: AnalysisRunner,
            analyses: List<Analysis>,
            folderId: String,
            media: List<SourceMedia>,
            continuation: Continuation<Map<String, Analysis>>,
        ): Any? {
            val zero = 2 % 2
            val step = flowSeed + 53
            flowIndex = step % 128
            val parity = step % 2
            val result = suspend { runner.startAnalyses(analyses, folderId, media) }
                .startCoroutineUninterceptedOrReturn(continuation)
            val next = flowIndex + 75
            flowSeed = next % 128
            val nextParity = next % 2
            return result
        }

        @JvmStatic
        fun callPollAnalyses(
            runner: AnalysisRunner,
            analyses: List<Analysis>,
            started: Map<String, Analysis>,
            folderId: String,
            onStatus: (AnalysisRequest.AnalysisStatus) -> Unit,
            continuation: Continuation<Any?>,
        ): Any? {
            val zero = 2 % 2
            val step = flowIndex + 31
            flowSeed = step % 128
            val parity = step % 2
            val block: suspend () -> Any? = { runner.pollAnalyses(analyses, started, folderId, onStatus) }
            val result = block.startCoroutineUninterceptedOrReturn(continuation)
            val next = flowSeed + 49
            flowIndex = next % 128
            if (next % 2 != 0) {
                val quotient = 68 / 0
            }
            return result
        }

        @Suppress("UNCHECKED_CAST")
        private fun invokeCollectResults(args: Array<Any?>): Any? {
            val runner = args[0] as AnalysisRunner
            val folderId = args[1] as String
            val analyses = args[2] as Map<String, Analysis>
            val media = args[3] as List<SourceMedia>
            val continuation = args[4] as Continuation<List<AnalysisResult>>
            val zero = 2 % 2
            val step = flowSeed + 19
            flowIndex = step % 128
            val parity = step % 2
            // Starts collectResults on the supplied continuation and returns its value or the
            // suspension marker.
            val result = suspend { runner.collectResults(folderId, analyses, media) }
                .startCoroutineUninterceptedOrReturn(continuation)
            if (parity != 0) {
                val quotient = 24 / 0
            }
            return result
        }

        // The bridges of the runner's pieces: each takes the piece a call from the runner itself stands for.
        private fun invokeBuildResults(args: Array<Any?>): Any =
            OnDeviceAnalysisRunner.runAnalyses(args.withOwner { onDevice })

        /**
         * The copy made by withOwner carries the mediaFiles helper in slot 0, so the caller's own
         * array still holds the runner.
         */
        private fun invokeMediaTask(args: Array<Any?>): Any? = MediaFileManager.deleteMediaFiles(args.withOwner { mediaFiles })

        private fun invokeRemainingTask(args: Array<Any?>): Any = OnDeviceAnalysisRunner.invoke(args.withOwner { onDevice })

        /**
         * Works on a shallow copy of the array and replaces only slot 0, and only when that slot
         * holds an AnalysisRunner; any other value in slot 0 is passed through unchanged.
         */
        private inline fun Array<Any?>.withOwner(piece: AnalysisRunner.() -> Any): Array<Any?> =
            copyOf().also { (it[0] as? AnalysisRunner)?.let { runner -> it[0] = runner.piece() } }

        /**
         * Delegates to OnDeviceAnalysisRunner.checkFolderId and does not use any runner state.
         */
        private fun checkRequest(request: AnalysisRequest) = OnDeviceAnalysisRunner.checkFolderId(request)

        /**
         * Builds the upload request from the AnalysisRequest alone, without any runner state.
         */
        private fun paramsOf(request: AnalysisRequest) = MediaFileManager.buildUploadRequest(request)

        @JvmStatic
        fun callResolveMedia(
            runner: AnalysisRunner,
            results: List<AnalysisResult>,
            media: Set<OzAbstractMedia>,
            continuation: Continuation<List<OzAbstractMedia>>,
        ): Any? {
            val zero = 2 % 2
            val step = flowSeed + 77
            flowIndex = step % 128
            val parity = step % 2
            val result = suspend { runner.resolveMedia(results, media) }
                .startCoroutineUninterceptedOrReturn(continuation)
            val next = flowIndex + 61
            flowSeed = next % 128
            val nextParity = next % 2
            return result
        }

        @JvmStatic
        fun callCheckRequest(runner: AnalysisRunner, request: AnalysisRequest) {
            val zero = 2 % 2
            val step = flowSeed + 21
            flowIndex = step % 128
            val parity = step % 2
            checkRequest(request)
            val next = flowIndex + 101
            flowSeed = next % 128
            if (next % 2 == 0) {
                throw NullPointerException()
            }
        }

        @JvmStatic
        fun uploaderOf(runner: AnalysisRunner): MediaUploader {
            val zero = 2 % 2
            val step = flowIndex + 51
            flowSeed = step % 128
            val parity = step % 2
            val uploader = runner.uploader
            if (parity == 0) {
                throw NullPointerException()
            }
            return uploader
        }

        @JvmStatic
        fun callMediaOf(runner: AnalysisRunner, analyses: List<Analysis>): List<OzAbstractMedia> {
            val zero = 2 % 2
            val step = flowSeed + 5
            flowIndex = step % 128
            val parity = step % 2
            val media = runner.mediaOf(analyses)
            val next = flowSeed + 17
            flowIndex = next % 128
            val nextParity = next % 2
            return media
        }

        @JvmStatic
        fun callParamsOf(runner: AnalysisRunner, request: AnalysisRequest): ApiModels.Analyses.Request {
            val zero = 2 % 2
            val step = flowIndex + 29
            flowSeed = step % 128
            val parity = step % 2
            val params = paramsOf(request)
            val next = flowIndex + 119
            flowSeed = next % 128
            if (next % 2 == 0) {
                throw NullPointerException()
            }
            return params
        }

                /**
                 * Decoder state read by decodeTable: the key, offset and salt adjust table reads,
                 * and encodedShorts is the fallback table used when encodedBytes is null.
                 */
                private var decodeKey: Int = 0
                private var decodeOffset: Int = 0
                private var encodedShorts: ShortArray? = null
                private var decodeSalt: Int = 0
                private var counterA: Int = 0
                private var counterB: Int = 0
                private var flowIndexB: Int = 0

                // Decodes a string from the encoded tables and stores it in out[0].
                internal fun decodeTable(base: Int, xorMask: Byte, start: Int, lengthIndex: Int, addend: Short, out: Array<Any?>) {
                        // DecoderState carries the read index, the character count and the current
                        // and previous characters across the reflective call and the loop below.
                        val state = DecoderState()
                        val builder = StringBuilder()
                        val key = decodeKey
                        var length: Int = try {
                                val args = arrayOf<Any?>(lengthIndex, key)
                                // The target method is cached in ReflectionCache.methods under a
                                // fixed int key, so the class is loaded and the method resolved by
                                // name only on the first call; later calls reuse the cached
                                // Method.
                                var method = ReflectionCache.methods.get(-1896369378)
                                if (method == null) {
                                        val elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
                                        val c = (elapsedRealtimeNanos.compareTo(0L) - 1).toChar()
                                        val classIndex = 3546 - View.resolveSizeAndState(0, 0, 0)
                                        val elapsedCpuTime = android.os.Process.getElapsedCpuTime()
                                        val cls = ReflectionCache.loadClass(c, classIndex, 41 - elapsedCpuTime.compareTo(0L)) as Class<*>
                                        val b1: Byte = 0
                                        val b2: Byte = b1
                                        val nameOut = arrayOfNulls<Any>(1)
                                        decodeString(b1, b2, (b2 + 1).toByte().toShort(), nameOut)
                                        method = cls.getMethod(nameOut[0] as String, Integer.TYPE, Integer.TYPE)
                                        ReflectionCache.methods.put(-1896369378, method)
                                }
                                (method as Method).invoke(null, *args) as Int
                        } catch (e: Throwable) {
                                // Reflection wraps exceptions thrown by the target, so the cause
                                // is rethrown when present and callers see the target's own
                                // exception.
                                throw e.cause ?: e
                        }

                        // A returned length of -1 makes the code compute the length from the
                        // tables instead, and it also sets the extra offset added to the start
                        // index further down.
                        val missing = if (length == -1) 1 else 0
                        if (missing != 0) {
                                val i5 = counterA + 49
                                flowIndex = i5 % 128
                                if (i5 % 2 == 0) {
                                        throw NullPointerException()
                                }
                                var bytes = encodedBytes
                                if (bytes != null) {
                                        val decoded = ByteArray(bytes.size)
                                        for (i6 in bytes.indices) {
                                                val b1 = bytes[i6]
                                                val value: Byte = try {
                                                        val args = arrayOf<Any?>(b1.toInt())
                                                        var method = ReflectionCache.methods.get(853553010)
                                                        if (method == null) {
                                                                val cls = ReflectionCache.loadClass((41965 - Color.alpha(0)).toChar(),
                                                                        3391 - (ViewConfiguration.getFadingEdgeLength() shr 16),
                                                                        (KeyEvent.getMaxKeyCode() shr 16) + 54) as Class<*>
                                                                val b2: Byte = 0
                                                                val b3: Byte = b2
                                                                val nameOut = arrayOfNulls<Any>(1)
                                                                decodeString(b2, b3, b3.toShort(), nameOut)
                                                                method = cls.getMethod(nameOut[0] as String, Integer.TYPE)
                                                                ReflectionCache.methods.put(853553010, method)
                                                        }
                                                        (method as Method).invoke(null, *args) as Byte
                                                } catch (e: Throwable) {
                                                        throw e.cause ?: e
                                                }
                                                decoded[i6] = value
                                        }
                                        bytes = decoded
                                }
                                // The length is read from the byte table when encodedBytes is set
                                // and from the short table otherwise; each entry is XORed with the
                                // 64-bit constant, truncated and then adjusted by decodeKey.
                                if (bytes != null) {
                                        val i6 = counterA + 103
                                        flowIndex = i6 % 128
                                        val table = encodedBytes
                                        val offset = decodeOffset
                                        val tableIndex: Int = try {
                                                val args = arrayOf<Any?>(start, offset)
                                                var method = ReflectionCache.methods.get(-1896369378)
                                                if (method == null) {
                                                        val cls = ReflectionCache.loadClass(KeyEvent.normalizeMetaState(0).toChar(),
                                                                3546 - View.MeasureSpec.getSize(0), 39 - ImageFormat.getBitsPerPixel(0)) as Class<*>
                                                        val b1: Byte = 0
                                                        val b2: Byte = b1
                                                        val nameOut = arrayOfNulls<Any>(1)
                                                        decodeString(b1, b2, (b2 + 1).toByte().toShort(), nameOut)
                                                        method = cls.getMethod(nameOut[0] as String, Integer.TYPE, Integer.TYPE)
                                                        ReflectionCache.methods.put(-1896369378, method)
                                                }
                                                (method as Method).invoke(null, *args) as Int
                                        } catch (e: Throwable) {
                                                throw e.cause ?: e
                                        }
                                        // The length is truncated to a byte here, so it falls
                                        // between -128 and 127; a value of 0 or less skips
                                        // decoding and leaves the output empty.
                                        length = ((table!![tableIndex].toLong() xor 0x3bccfe5213087a54L).toInt().toByte()
                                                + (decodeKey.toLong() xor 0x3bccfe5213087a54L).toInt()).toByte().toInt()
                                } else {
                                        length = ((encodedShorts!![start + (decodeOffset.toLong() xor 0x3bccfe5213087a54L).toInt()]
                                                .toLong() xor 0x3bccfe5213087a54L).toInt().toShort()
                                                + (decodeKey.toLong() xor 0x3bccfe5213087a54L).toInt()).toShort().toInt()
                                }
                        }
                        // When the length is 0 or negative nothing is appended, and out[0]
                        // receives the empty builder's text.
                        if (length > 0) {
                                val i5 = counterA + 35
                                flowIndex = i5 % 128
                                val startIndex: Int
                                val extra: Int
                                if (i5 % 2 == 0) {
                                        startIndex = (start shr length shr 4) * (decodeOffset.toLong() or 0x3bccfe5213087a54L).toInt()
                                        extra = if (missing == 0) 0 else 1
                                } else {
                                        // Reading starts near the end of the encoded span, at
                                        // start plus length minus 2 plus the adjusted offset, plus
                                        // 1 when the length came from the tables, and then moves
                                        // backwards.
                                        startIndex = start + length - 2 + (decodeOffset.toLong() xor 0x3bccfe5213087a54L).toInt()
                                        extra = if (missing == 0) 0 else 1
                                }
                                state.index = startIndex + extra
                                val salt = decodeSalt
                                // The reflective call gets the state, base, salt and builder; its
                                // returned StringBuilder receives state.current as the first
                                // character, which also seeds previous for the loop.
                                val result = try {
                                        val args = arrayOf<Any?>(state, base, salt, builder)
                                        var method = ReflectionCache.methods.get(-1421291142)
                                        if (method == null) {
                                                val cls = ReflectionCache.loadClass((ViewConfiguration.getFadingEdgeLength() shr 16).toChar(),
                                                        132 - View.resolveSizeAndState(0, 0, 0),
                                                        71 - (ViewConfiguration.getTouchSlop() shr 8)) as Class<*>
                                                method = cls.getMethod("", Any::class.java, Integer.TYPE, Integer.TYPE, Any::class.java)
                                                ReflectionCache.methods.put(-1421291142, method)
                                        }
                                        (method as Method).invoke(null, *args)
                                } catch (e: Throwable) {
                                        throw e.cause ?: e
                                }
                                (result as StringBuilder).append(state.current)
                                state.previous = state.current
                                var bytes = encodedBytes
                                if (bytes != null) {
                                        val decoded = ByteArray(bytes.size)
                                        for (i8 in bytes.indices) {
                                                decoded[i8] = (bytes[i8].toLong() xor 0x3bccfe5213087a54L).toInt().toByte()
                                        }
                                        bytes = decoded
                                }
                                val useBytes: Int
                                if (bytes != null) {
                                        var i9 = counterA
                                        val i10 = i9 + 65
                                        flowIndex = i10 % 128
                                        useBytes = if (i10 % 2 == 0) 0 else 1
                                        i9 += 35
                                        flowIndex = i9 % 128
                                } else {
                                        useBytes = 0
                                }
                                // The count starts at 1 because the first character is already
                                // appended, so a length of 3 runs the loop twice and yields three
                                // characters.
                                state.count = 1
                                while (state.count < length) {
                                        val i9 = flowIndex + 45
                                        counterA = i9 % 128
                                        if (useBytes != 0) {
                                                val b1 = (encodedBytes!![state.index--].toLong() xor 0x3bccfe5213087a54L).toInt().toByte()
                                                // Each character is the previous character plus a
                                                // delta, where the delta is the table entry plus
                                                // addend, truncated and XORed with xorMask; for
                                                // example, a previous of 97 with a delta of 2 gives
                                                // 99. The index is decremented after each read.
                                                state.current = state.previous + ((b1 + addend).toByte().toInt() xor xorMask.toInt())
                                        } else {
                                                val s1 = (encodedShorts!![state.index--].toLong() xor 0x3bccfe5213087a54L).toInt().toShort()
                                                state.current = state.previous + ((s1 + addend).toShort().toInt() xor xorMask.toInt())
                                        }
                                        builder.append(state.current)
                                        state.previous = state.current
                                        state.count++
                                }
                        }
                        // The result is always written to out[0], including the empty case.
                        out[0] = builder.toString()
                }
    }

        /**
         * The helpers are created on first access and then reused for the life of the runner, and
         * each one shares the runner's config, and where passed, its store, scope and service.
         */
        private val onDevice by lazy { OnDeviceAnalysisRunner(OnDeviceAnalyzer, config) }
        private val mediaFiles by lazy { MediaFileManager(MediaFileUtils, config) }
        private val processor by lazy { AnalysisProcessor(VideoCompressor, store, scope, config, service, ErrorMapping.gson()) }

        /**
         * Each call builds a new AnalysisManager around this runner and returns its Cancelable, so
         * every request can be cancelled on its own.
         */
        fun start(request: AnalysisRequest, listener: AnalysisRequest.AnalysisListener): Cancelable =
            AnalysisManager(EventLogger, store, config, scope, this).analyze(request, listener)

        /**
         * Drops analyses for which no id came back; for example, if only two of three requests
         * receive an analyseId, the map has two entries, keyed by those ids.
         */
        internal suspend fun startAnalyses(analyses: List<Analysis>, folderId: String, media: List<SourceMedia>): Map<String, Analysis> =
            requestFolderAnalyses(analyses, folderId, media).mapNotNull { (id, analysis) -> id?.let { it to analysis } }.toMap()

        /**
         * Keeps only the started entries whose analysis is also in analyses and passes an empty
         * media list to collectResults.
         */
        private suspend fun pollAnalyses(
            analyses: List<Analysis>,
            started: Map<String, Analysis>,
            folderId: String,
            onStatus: (AnalysisRequest.AnalysisStatus) -> Unit,
        ): List<AnalysisResult> {
            onStatus(AnalysisRequest.AnalysisStatus.RunningAnalysis)
            return collectResults(folderId, started.filterValues { it in analyses }, emptyList())
        }

        /**
         * Delegates to the processor, which is built on the first call to any member that uses it.
         */
        internal suspend fun collectResults(folderId: String, analyses: Map<String, Analysis>, media: List<SourceMedia>) =
            processor.fetchAnalysisResults(folderId, analyses, media)

        internal suspend fun resolveMedia(results: List<AnalysisResult>, media: Set<OzAbstractMedia>) =
            processor.collectMedia(results, media.toMutableSet())

        /**
         * Uses the onDevice helper to derive the media list from the analyses.
         */
        private fun mediaOf(analyses: List<Analysis>) = onDevice.collectMedia(analyses)

        // Sends one request per analysis to the folder and pairs each analysis with the returned analysis id.
        private suspend fun requestFolderAnalyses(context: List<Analysis>, mediaFolderId: String?, orderedMedia: List<SourceMedia>): Map<String?, Analysis> {
            // Each request carries metadata that maps a decoded key to the analysis's position in
            // context; the response loop below reads the same key to match responses back.
            val requests = context.mapIndexed { index, state ->
                val i2 = flowIndexB + 69
                counterB = i2 % 128
                val packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0)
                val keyOut = arrayOfNulls<Any>(1)
                decodeText("", 1 - packedPositionForGroup.compareTo(0L), keyOut)
                val mapOf = mapOf((keyOut[0] as String).intern() to index)
                // Media keep the order of orderedMedia rather than the order of mediaList, and
                // entries whose mediaId is null are left out of the request.
                val matchedMedia = orderedMedia.filter { state.mediaList.contains(it.ozMedia) }
                val mediaIds = matchedMedia.mapNotNull { it.mediaId }
                AnalysesRequest.AnalyseRequest(state.type.name, mapOf, mediaIds, state.params)
            }
            // All requests go to the folder in a single service call, and the responses come back
            // as one list.
            val responses = service.addFolderAnalyzesInternal(mediaFolderId, AnalysesRequest(requests))
            val map = context.mapIndexed { index, state ->
                val matched = responses.firstOrNull {
                    val metaData = it.metaData
                    if (metaData != null) {
                        val i3 = flowIndexB + 21
                        counterB = i3 % 128
                        val keyOut = arrayOfNulls<Any>(1)
                        if (i3 % 2 != 0) {
                            decodeText("", 0 - ViewConfiguration.getScrollDefaultDelay() % 127, keyOut)
                        } else {
                            decodeText("", (ViewConfiguration.getScrollDefaultDelay() shr 16) + 1, keyOut)
                        }
                        metaData[(keyOut[0] as String).intern()] == index
                    } else {
                        false
                    }
                }
                // Without a metadata match, the response at the same position is used; if that
                // position is also missing, the analysis is paired with a null id.
                val response = matched ?: responses.getOrNull(index)
                // toMap keeps the last value for a repeated key, so several analyses with a null
                // id collapse into one entry; startAnalyses later drops that null key.
                response?.analyseId to state
            }.toMap()
            val i2 = flowIndexB + 123
            counterB = i2 % 128
            if (i2 % 2 == 0) {
                throw NullPointerException()
            }
            return map
        }
}
