/*
 * Runs a liveness analysis request as a coroutine task and reports its outcome to the caller's
 * listener. analyze launches an AnalysisTask on the injected scope and hands it SuccessCallback
 * and ErrorCallback wrapped by statusListener. The task splits the request's analyses by mode and
 * validates all media. It runs on-device and hybrid analyses locally, uploads media when there is
 * any, and sends server-based analyses plus retried hybrid ones to the server. It then releases
 * the request's media and combines every result into one RequestResult. Each step goes through a
 * private AnalysisManager helper that delegates to the session object, while the companion
 * counters, text decoders and reflected helpers cached in methodCache are shared static state.
 */
package com.zenmebex.internal

import android.graphics.Color
import android.graphics.ImageFormat
import android.os.SystemClock
import android.text.AndroidCharacter
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.zenmebex.internal.AnalysisRunner as AnalysisSession
import com.zenmebex.internal.ReflectionCache as RuntimeClassLoader
import com.zenmebex.liveness.sdk.analysis.AnalysisRequest
import com.zenmebex.liveness.sdk.analysis.entity.Analysis
import com.zenmebex.liveness.sdk.analysis.entity.AnalysisResult
import com.zenmebex.liveness.sdk.analysis.entity.RequestResult
import com.zenmebex.liveness.sdk.analysis.entity.Resolution
import com.zenmebex.liveness.sdk.analysis.entity.SourceMedia
import com.zenmebex.liveness.sdk.core.Cancelable
import com.zenmebex.liveness.sdk.core.OzLivenessSDK
import com.zenmebex.liveness.sdk.core.model.OzAbstractMedia
import com.zenmebex.liveness.sdk.core.statusListener
import com.zenmebex.liveness.sdk.customization.OzConfig
import com.zenmebex.liveness.sdk.exceptions.OzException
import com.zenmebex.liveness.sdk.exceptions.TokenException
import java.lang.reflect.Method
import kotlinx.coroutines.CoroutineScope

/**
 * Holds the collaborators that every AnalysisTask and callback reaches through its manager field:
 * logger for analytics and error text, config, the coroutine scope the task runs on, and the
 * session that performs each analysis step; analysisStore and config are not read anywhere in this
 * class.
 */
class AnalysisManager(
    private val logger: EventLogger,
    private val analysisStore: AnalysisStore,
    private val config: OzConfig,
    private val scope: CoroutineScope,
    private val analysisSession: AnalysisSession
) {

    /**
     * Builds one AnalysisTask per call, so concurrent requests run independently and share only
     * the companion counters and the session.
     */
    fun analyze(request: AnalysisRequest, listener: AnalysisRequest.AnalysisListener): Cancelable {
        val processPreliminaryAnalysis = AnalysisTask(this, request, listener)
        // The task, together with the success and error handlers wrapped by statusListener, goes
        // to launchCancelable on the injected scope; the Cancelable it returns is what this method
        // hands back to the caller.
        val cancelable = scope.launchCancelable(
            processPreliminaryAnalysis,
            statusListener(SuccessCallback(this, listener), ErrorCallback(this, listener))
        )
        // Parity counter: the odd branch never runs while the counters keep their parity
        val check = analyzeOddCounter + 3
        // With the starting value analyzeOddCounter = 1, check is 4, analyzeEvenCounter becomes 4
        // and 4 % 2 is 0, so the method returns the Cancelable.
        analyzeEvenCounter = check % 128
        if (check % 2 != 0) {
            throw NullPointerException()
        }
        return cancelable
    }

    // The steps of an analysis run, done by the runner's pieces through the session.
    private val forensicsService get() = AnalysisSession.serviceOf(analysisSession)

    /**
     * The task calls this first, before the request's analyses are read, and discards its return
     * value, so only its effect on the session matters.
     */
    private fun prepareRequest(request: AnalysisRequest) = AnalysisSession.callCheckRequest(analysisSession, request)

    private fun createRequestInfo(request: AnalysisRequest) = AnalysisSession.callParamsOf(analysisSession, request)

    /**
     * Because of type erasure this cast is not checked element by element; a list holding other
     * element types fails only later, when its entries are used as AnalysisResult.
     */
    @Suppress("UNCHECKED_CAST")
    private fun runLocalAnalyses(onStatus: (AnalysisRequest.AnalysisStatus) -> Unit, analyses: List<Analysis>) =
        AnalysisSession.callBuildResults(analysisSession, onStatus, analyses) as List<AnalysisResult>

    /**
     * Suspends; the task gives it a fresh mutable copy of the request's media set, so any change
     * resolveMedia makes leaves request.mediaSet untouched.
     */
    private suspend fun collectHybridMedia(results: List<AnalysisResult>, media: MutableSet<OzAbstractMedia>) =
        analysisSession.resolveMedia(results, media)

    /**
     * Called only when the SDK reports a logged-in user, so on-device media are uploaded only in
     * that case.
     */
    private fun collectOnDeviceMedia(analyses: List<Analysis>) = AnalysisSession.callMediaOf(analysisSession, analyses)

    /**
     * Returns a value that the task destructures into the folder id it then uses for server work
     * and the list of uploaded SourceMedia; folderId may be null when the request names none.
     */
    private suspend fun uploadMedia(
        media: List<OzAbstractMedia>,
        folderMeta: Map<String, String>,
        folderId: String?,
        onStatus: (AnalysisRequest.AnalysisStatus) -> Unit,
    ) = AnalysisSession.uploaderOf(analysisSession).uploadSourceMedia(media, folderMeta, folderId, onStatus)

    /**
     * Gets the combined server-based and retried hybrid analyses and returns the map of analyses
     * keyed by String that awaitResults consumes.
     */
    private suspend fun runServerAnalyses(analyses: List<Analysis>, folderId: String, media: List<SourceMedia>) =
        analysisSession.startAnalyses(analyses, folderId, media)

    /**
     * Suspends until the session returns server results for the folder; these are listed first in
     * the final result.
     */
    private suspend fun awaitResults(folderId: String, analyses: Map<String, Analysis>, media: List<SourceMedia>) =
        analysisSession.collectResults(folderId, analyses, media)

    /**
     * Runs only after every analysis branch has finished without throwing, on the request's
     * original media set.
     */
    private fun releaseMedia(media: Set<OzAbstractMedia>) = AnalysisSession.callMediaTask(analysisSession, media)

    /**
     * A suspend function object that performs the whole pipeline; its return value becomes the
     * RequestResult the success callback receives, and an exception thrown from it is outside the
     * success path.
     */
    private class AnalysisTask(
        private val manager: AnalysisManager,
        private val request: AnalysisRequest,
        private val listener: AnalysisRequest.AnalysisListener
    ) : suspend () -> RequestResult {

        // Result ordering depends on the branch: without an upload, on-device results precede
        // hybrid ones; with server work, server results come first, then completed hybrid results,
        // then on-device results.
        override suspend fun invoke(): RequestResult {
            // Runs before any list is built, so the request is handed to the session before its
            // analyses are inspected.
            manager.prepareRequest(request)
            val onStatus: (AnalysisRequest.AnalysisStatus) -> Unit = { status -> listener.onStatusChange(status) }

            // Each mode gets its own full pass over request.analyses; an analysis whose mode is
            // none of the three lands in no list and is never run.
            val serverBased = ArrayList<Analysis>()
            for (analysis in request.analyses) {
                if (analysis.mode == Analysis.Mode.SERVER_BASED) {
                    serverBased.add(analysis)
                }
            }
            val hybrid = ArrayList<Analysis>()
            for (analysis in request.analyses) {
                if (analysis.mode == Analysis.Mode.HYBRID) {
                    // From the starting oddCounter = 1 the sum is 126, which is even, so the
                    // analysis is added once and the loop continues.
                    val hybridCheck = oddCounter + 125
                    evenCounter = hybridCheck % 128
                    if (hybridCheck % 2 != 0) {
                        hybrid.add(analysis)
                        throw NullPointerException()
                    }
                    hybrid.add(analysis)
                }
            }
            // The iterator loop does the same filtering as the two loops above, advancing
            // oddCounter on each element regardless of mode.
            val onDevice = ArrayList<Analysis>()
            val analysisIterator = request.analyses.iterator()
            while (analysisIterator.hasNext()) {
                val step = evenCounter + 75
                oddCounter = step % 128
                val analysis = analysisIterator.next()
                if (analysis.mode == Analysis.Mode.ON_DEVICE) {
                    onDevice.add(analysis)
                }
            }

            // Flattens the media of every analysis, so media shared by several analyses are
            // validated once per analysis; the first media whose validate returns false stops the
            // task.
            val mediaIterator = request.analyses.flatMap { it.mediaList }.iterator()
            while (mediaIterator.hasNext()) {
                val step = oddCounter + 99
                evenCounter = step % 128
                if (mediaIterator.next().validate()) {
                    continue
                }
                // The exception message comes from decrypt in this companion, with its offset
                // computed from the platform scroll bar size.
                val length = (ViewConfiguration.getScrollBarSize() shr 8) + 127
                val out = arrayOfNulls<Any>(1)
                decrypt(null, null, length, "", out)
                throw IllegalStateException((out[0] as String).intern())
            }

            // The started event is logged only after every media passed validation, and its
            // payload is built by the session from the request.
            manager.logger.logEvent(
                AnalyticsEvent.Type.ANALYSIS_STARTED,
                AnalyticsEvent.Payload(requestInfo = manager.createRequestInfo(request))
            )
            // Both local runs share onStatus, so the listener sees status changes from on-device
            // and hybrid work in that order.
            val onDeviceResults = manager.runLocalAnalyses(onStatus, onDevice)
            val hybridResults = manager.runLocalAnalyses(onStatus, hybrid)
            val serverMedia = serverBased.flatMap { it.mediaList }
            // Hybrid results feed media collection, so the hybrid analyses must finish locally
            // before anything is uploaded.
            val hybridMedia = manager.collectHybridMedia(hybridResults, request.mediaSet.toMutableSet())
            // The upload list is server-based media, then media the session gathered for hybrid
            // results, then on-device media when logged in; with no server analyses, no hybrid
            // media and no login it is empty.
            val mediaToUpload = serverMedia + hybridMedia +
                (if (OzLivenessSDK.isLoggedIn()) manager.collectOnDeviceMedia(onDevice) else emptyList())

            // The pair carries the folder id and the results; the folder id stays null only when
            // nothing was uploaded.
            val outcome: Pair<String?, List<AnalysisResult>> = if (mediaToUpload.isEmpty()) {
                null to (onDeviceResults + hybridResults)
            } else {
                val uploadCheck = oddCounter + 11
                evenCounter = uploadCheck % 128
                // Reached only with media to upload, so a request that needs no upload does not
                // require a logged-in service; otherwise TokenException ends the task before any
                // upload.
                if (!manager.forensicsService.isLoggedIn()) {
                    throw TokenException()
                }
                // The request's folderMeta and folderId go to the upload unchanged, and the
                // returned folder id is used for all following server calls.
                val (folderId, uploadedMedia) = manager.uploadMedia(
                    mediaToUpload, request.folderMeta, request.folderId, onStatus
                )
                // Hybrid results with failed media are sent again as server analyses
                val completedHybridResults = ArrayList<AnalysisResult>()
                val serverRetryAnalyses = ArrayList<Analysis>()
                for (result in hybridResults) {
                    // partition puts media whose resolution is not SUCCESS in the first list; a
                    // result with media resolved SUCCESS and FAILED gives one failed and one
                    // succeeded entry.
                    val (failedMedia, succeededMedia) = result.resultMedia.partition {
                        it.resolution != Resolution.SUCCESS
                    }
                    val analysis: Analysis?
                    if (failedMedia.isNotEmpty()) {
                        // A hybrid result with any failed media is not reported itself; a new
                        // Analysis with the same type and mode replaces it for server processing.
                        val retryCheck = oddCounter + 9
                        evenCounter = retryCheck % 128
                        val type = result.type
                        val mode = result.mode
                        val retryMedia = ArrayList<OzAbstractMedia>()
                        val failedIterator = failedMedia.iterator()
                        while (failedIterator.hasNext()) {
                            val step = evenCounter + 19
                            oddCounter = step % 128
                            val ozMedia = failedIterator.next().sourceMedia.ozMedia
                            // Failed media without an ozMedia are dropped, so a retry analysis can
                            // be built with an empty media list and is still sent.
                            if (ozMedia != null) {
                                retryMedia.add(ozMedia)
                            }
                        }
                        // A null params on the result becomes an empty map, so the Analysis
                        // constructor receives a map.
                        analysis = Analysis(type, mode, retryMedia, result.params ?: emptyMap())
                        // The media that already succeeded are attached to the retry analysis as
                        // keepMedia rather than being uploaded or analysed again.
                        analysis.keepMedia = succeededMedia
                    } else {
                        completedHybridResults.add(result)
                        analysis = null
                    }
                    if (analysis != null) {
                        serverRetryAnalyses.add(analysis)
                    }
                }
                // Media were uploaded but no server work is left, so the folder id is still
                // returned with on-device and fully successful hybrid results.
                if (serverBased.isEmpty() && serverRetryAnalyses.isEmpty()) {
                    folderId to (onDeviceResults + completedHybridResults)
                } else {
                    if (serverBased.isNotEmpty()) {
                        val serverCheck = oddCounter + 31
                        evenCounter = serverCheck % 128
                    }
                    // The listener learns that server analysis has begun before the suspending
                    // server calls start.
                    onStatus(AnalysisRequest.AnalysisStatus.RunningAnalysis)
                    // Original server-based analyses and the retried hybrid ones go in one call
                    // against the same folder and uploaded media.
                    val serverAnalyses = manager.runServerAnalyses(
                        serverBased + serverRetryAnalyses, folderId, uploadedMedia
                    )
                    // Receives the map returned by runServerAnalyses, so results are gathered for
                    // exactly the analyses that were started.
                    val serverResults = manager.awaitResults(folderId, serverAnalyses, uploadedMedia)
                    folderId to (serverResults + completedHybridResults + onDeviceResults)
                }
            }

            val (folderId, results) = outcome
            // Placed after every branch, so media are released only when the pipeline reached this
            // point without an exception.
            manager.releaseMedia(request.mediaSet)
            // The overall resolution is the greatest of the result resolutions under Resolution's
            // ordering; with no results at all it is FAILED.
            val resolution = results.maxOfOrNull { it.resolution } ?: Resolution.FAILED
            return RequestResult(folderId, resolution, results)
        }

        // Static state for this task class, shared by every AnalysisTask; the counters are kept in
        // 0..127 by the % 128 at each update.
        companion object {
            /**
             * Read by decodeName as a running list of byte steps; when null, decodeName derives
             * its first byte from positions instead.
             */
            private var nameTable: ByteArray? = byteArrayOf()
            private var evenDecryptCounter = 0
            private var oddDecryptCounter = 1
            private var evenCounter = 0
            private var oddCounter = 1
            private var decodeFromChars = true
            private var decodeFromBytes = true
            /**
             * Passed to a reflected helper in decrypt, whose int result is the multiplier applied
             * to each decoded character.
             */
            private var charKey = 1403770141
            /**
             * When non-null, decrypt maps each entry through a reflected helper before using the
             * mapped copy as its lookup table; the field itself is not changed.
             */
            private var charTable: CharArray? = charArrayOf()

            // Decodes an obfuscated string; the character helpers are resolved by reflection
            private fun decrypt(text: String?, codes: IntArray?, offset: Int, encoded: String?, out: Array<Any?>) {
                // From the starting evenDecryptCounter = 0 the sum is 43, which is odd, so
                // decoding proceeds.
                val entryCheck = evenDecryptCounter + 43
                oddDecryptCounter = entryCheck % 128
                if (entryCheck % 2 == 0) {
                    throw NullPointerException()
                }
                // The encoded string, when given, is turned into bytes for the byte mode; chars
                // are kept for the character mode.
                val bytes = if (encoded != null) (encoded as java.lang.String).getBytes("") else null
                val chars = text?.toCharArray()
                val state = DecryptState()
                var table = charTable
                if (table != null) {
                    val tableCheck = oddDecryptCounter + 115
                    evenDecryptCounter = tableCheck % 128
                    val size = table.size
                    val translated = CharArray(size)
                    for (index in 0 until size) {
                        val c = table[index]
                        val value = try {
                            val args = arrayOf<Any?>(c.code)
                            // Each reflected helper is looked up once: the cache key is checked,
                            // and only on a miss is the class loaded, the method name decoded and
                            // the Method stored under that key.
                            var method = RuntimeClassLoader.methodCache[-1050112552]
                            if (method == null) {
                                // The three class-loader arguments come from platform calls that
                                // return fixed values on a normal device, so the same class is
                                // requested on each miss.
                                val helperClass = RuntimeClassLoader.loadClass(
                                    (17014 - (ViewConfiguration.getJumpTapTimeout() shr 16)).toChar(),
                                    2973 - ExpandableListView.getPackedPositionChild(0L),
                                    41 - (ViewConfiguration.getMaximumDrawingCacheSize() shr 24)
                                ) as Class<*>
                                val one: Byte = 1
                                val zero = (one - 1).toByte()
                                val name = arrayOfNulls<Any>(1)
                                decodeName(one.toInt(), zero, zero.toShort(), name)
                                // The helper takes one primitive int and its result is cast to
                                // Char, so it maps one table character to another.
                                method = helperClass.getMethod(name[0] as String, Int::class.javaPrimitiveType)
                                RuntimeClassLoader.methodCache.put(-1050112552, method)
                            }
                            (method as Method).invoke(null, *args) as Char
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        translated[index] = value
                    }
                    table = translated
                }
                val key = charKey
                // A failure inside a reflected call surfaces as its cause, so callers see the
                // helper's own exception rather than the reflection wrapper.
                val multiplier = try {
                    val args = arrayOf<Any?>(key)
                    var method = RuntimeClassLoader.methodCache[1239612909]
                    if (method == null) {
                        val elapsedRealtime = SystemClock.elapsedRealtime()
                        val helperClass = RuntimeClassLoader.loadClass(
                            ((if (elapsedRealtime < 0L) -1 else if (elapsedRealtime == 0L) 0 else 1) - 1).toChar(),
                            ExpandableListView.getPackedPositionChild(0L) + 1304,
                            View.resolveSizeAndState(0, 0, 0) + 48
                        ) as Class<*>
                        val zero: Byte = 0
                        val name = arrayOfNulls<Any>(1)
                        decodeName(zero.toInt(), zero, zero.toShort(), name)
                        method = helperClass.getMethod(name[0] as String, Int::class.javaPrimitiveType)
                        RuntimeClassLoader.methodCache.put(1239612909, method)
                    }
                    (method as Method).invoke(null, *args) as Int
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                // Three decoding modes are chosen by decodeFromBytes and decodeFromChars: bytes,
                // then int codes when decodeFromChars is false, else characters; each returns as
                // soon as its result is built.
                if (decodeFromBytes) {
                    state.length = bytes!!.size
                    val result = CharArray(state.length)
                    state.index = 0
                    // This loop changes state.index only through the reflected call that receives
                    // state twice, so progress depends on that helper.
                    while (state.index < state.length) {
                        val step = oddDecryptCounter + 99
                        evenDecryptCounter = step % 128
                        if (step % 2 != 0) {
                            // In this branch the byte is read from twice the length minus the
                            // index, and the table character is scaled by the multiplier rather
                            // than shifted.
                            result[state.index] =
                                (table!![bytes[(state.length shl 1) - state.index] + offset].code * multiplier).toChar()
                            try {
                                val args = arrayOf<Any?>(state, state)
                                var method = RuntimeClassLoader.methodCache[-1741536342]
                                if (method == null) {
                                    val classKey = (20376 - KeyEvent.keyCodeFromString("")).toChar()
                                    val elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
                                    val helperClass = RuntimeClassLoader.loadClass(
                                        classKey,
                                        (if (elapsedRealtimeNanos < 0L) -1 else if (elapsedRealtimeNanos == 0L) 0 else 1) + 2801,
                                        41 - TextUtils.lastIndexOf("", '0', 0, 0)
                                    ) as Class<*>
                                    val zero: Byte = 0
                                    val name = arrayOfNulls<Any>(1)
                                    decodeName(6, zero, zero.toShort(), name)
                                    method = helperClass.getMethod(name[0] as String, Any::class.java, Any::class.java)
                                    RuntimeClassLoader.methodCache.put(-1741536342, method)
                                }
                                (method as Method).invoke(null, *args)
                            } catch (e: Throwable) {
                                throw e.cause ?: e
                            }
                        } else {
                            // Reads the bytes back to front: for length 4 and index 0 it takes
                            // byte 3, adds offset, looks it up in the table and subtracts the
                            // multiplier.
                            result[state.index] =
                                (table!![bytes[state.length - 1 - state.index] + offset].code - multiplier).toChar()
                            try {
                                val args = arrayOf<Any?>(state, state)
                                var method = RuntimeClassLoader.methodCache[-1741536342]
                                if (method == null) {
                                    val helperClass = RuntimeClassLoader.loadClass(
                                        ((ViewConfiguration.getFadingEdgeLength() shr 16) + 20376).toChar(),
                                        2802 - KeyEvent.keyCodeFromString(""),
                                        TextUtils.lastIndexOf("", '0', 0) + 43
                                    ) as Class<*>
                                    val zero: Byte = 0
                                    val name = arrayOfNulls<Any>(1)
                                    decodeName(6, zero, zero.toShort(), name)
                                    method = helperClass.getMethod(name[0] as String, Any::class.java, Any::class.java)
                                    RuntimeClassLoader.methodCache.put(-1741536342, method)
                                }
                                (method as Method).invoke(null, *args)
                            } catch (e: Throwable) {
                                throw e.cause ?: e
                            }
                        }
                    }
                    out[0] = String(result)
                    return
                }
                // The int-code mode is the only one that advances state.index itself, reading
                // codes back to front and subtracting offset before the table lookup.
                if (!decodeFromChars) {
                    state.length = codes!!.size
                    val result = CharArray(state.length)
                    state.index = 0
                    while (state.index < state.length) {
                        result[state.index] =
                            (table!![codes[state.length - 1 - state.index] - offset].code - multiplier).toChar()
                        state.index++
                    }
                    out[0] = String(result)
                    return
                }
                // The counter parity chooses whether the character mode starts at index 0 or 1;
                // from index 1 the first result slot keeps its default value.
                val charsCheck = oddDecryptCounter + 101
                evenDecryptCounter = charsCheck % 128
                val result: CharArray
                if (charsCheck % 2 != 0) {
                    state.length = chars!!.size
                    result = CharArray(state.length)
                    state.index = 1
                } else {
                    state.length = chars!!.size
                    result = CharArray(state.length)
                    state.index = 0
                }
                // The loop ends only when state.index reaches the length, which again depends on
                // the reflected helper advancing state.
                while (true) {
                    if (state.index >= state.length) {
                        out[0] = String(result)
                        return
                    }
                    // Characters are read back to front and their code minus offset selects the
                    // table entry, from which the multiplier is subtracted.
                    result[state.index] =
                        (table!![chars[state.length - 1 - state.index].code - offset].code - multiplier).toChar()
                    try {
                        val args = arrayOf<Any?>(state, state)
                        var method = RuntimeClassLoader.methodCache[-1741536342]
                        if (method == null) {
                            val elapsedRealtime = SystemClock.elapsedRealtime()
                            val helperClass = RuntimeClassLoader.loadClass(
                                (20377 - (if (elapsedRealtime < 0L) -1 else if (elapsedRealtime == 0L) 0 else 1)).toChar(),
                                2801 - TextUtils.lastIndexOf("", '0', 0, 0),
                                TextUtils.indexOf("", '0', 0, 0) + 43
                            ) as Class<*>
                            val zero: Byte = 0
                            val name = arrayOfNulls<Any>(1)
                            decodeName(6, zero, zero.toShort(), name)
                            method = helperClass.getMethod(name[0] as String, Any::class.java, Any::class.java)
                            RuntimeClassLoader.methodCache.put(-1741536342, method)
                        }
                        (method as Method).invoke(null, *args)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
            }

            // Rebuilds a reflected member name from the name table
            private fun decodeName(seed: Int, shift: Byte, count: Short, out: Array<Any?>) {
                // Every call in this class passes count 0, so scaled and last are 0, the output
                // holds one byte and the table is not read before returning.
                val scaled = count * 3
                var value = seed + 102
                val table = nameTable
                var position = 3 - shift * 2
                // The output length is 1 minus three times count, so only count values of 0 or
                // below give a usable array.
                val decoded = ByteArray(1 - scaled)
                val last = 0 - scaled
                // With no table, the starting value is derived from last and the start position
                // instead of from seed.
                if (table == null) {
                    value = last + position
                }
                var index = 0
                while (true) {
                    decoded[index] = value.toByte()
                    position++
                    if (index == last) {
                        // The byte-array constructor with high byte 0 turns each byte into the
                        // character with that unsigned value.
                        out[0] = java.lang.String(decoded, 0).toString()
                        return
                    }
                    // Each further byte is the previous value plus the next table entry, with
                    // position moving one step ahead before each read.
                    value += table!![position]
                    index++
                }
            }
        }
    }

    /**
     * Receives the task's result; it logs the finished event with the whole RequestResult before
     * the listener hears of it.
     */
    private class SuccessCallback(
        private val manager: AnalysisManager,
        private val listener: AnalysisRequest.AnalysisListener
    ) : (RequestResult?) -> Unit {

        override fun invoke(result: RequestResult?) {
            // The non-null assertion means a null result throws here instead of reaching the
            // listener.
            handleSuccess(result!!)
        }

        private fun handleSuccess(result: RequestResult) {
            // The finished event carries the full result, including folder id, overall resolution
            // and every individual result.
            manager.logger.logEvent(
                AnalyticsEvent.Type.ANALYSIS_FINISHED,
                AnalyticsEvent.Payload(requestResult = result)
            )
            // The logger is read before its call, which is resolved at runtime
            manager.logger
            // The dispatch receives fixed ids and the current time in milliseconds cut to an int,
            // and runs after logging but before the listener.
            EventLogger.dispatchCall(arrayOf<Any?>(null), 1528939244, -1528939242, System.currentTimeMillis().toInt())
            listener.onSuccess(result)
        }
    }

    /**
     * Handles an OzException from the task by writing a log line with the message and stack trace,
     * then passing the exception to the listener.
     */
    private class ErrorCallback(
        private val manager: AnalysisManager,
        private val listener: AnalysisRequest.AnalysisListener
    ) : (OzException) -> Unit {

        override fun invoke(e: OzException) {
            // Counters are advanced around the handler; from the starting oddCounter = 1 the entry
            // sum is 32.
            val entryCheck = oddCounter + 31
            evenCounter = entryCheck % 128
            handleError(e)
            val exitCheck = evenCounter + 105
            oddCounter = exitCheck % 128
        }

        private fun handleError(e: OzException) {
            val logger = manager.logger
            // The prefix and separator texts come from decrypt in this companion, each built with
            // a length and shift computed from platform calls.
            val prefixLength = 27 - Gravity.getAbsoluteGravity(0, 0)
            val prefixShift = (ExpandableListView.getPackedPositionChild(0L) + 72).toByte()
            val prefix = arrayOfNulls<Any>(1)
            decrypt(prefixLength, "", prefixShift, prefix)
            val prefixText = (prefix[0] as String).intern()
            // A null message is printed as "null" by the string concatenation below, so the log
            // line is still built.
            val message = e.message
            val elapsedCpuTime = android.os.Process.getElapsedCpuTime()
            // The separator length is 9 plus the sign of the elapsed CPU time: 10 when the process
            // has used CPU time, 9 when it reports zero.
            val separatorLength = (if (elapsedCpuTime < 0L) -1 else if (elapsedCpuTime == 0L) 0 else 1) + 9
            val separatorShift = (-16777151 - Color.rgb(0, 0, 0)).toByte()
            val separator = arrayOfNulls<Any>(1)
            decrypt(separatorLength, "", separatorShift, separator)
            // One log line holds the prefix, the exception message, the separator and the full
            // stack trace, in that order.
            logger.log(prefixText + message + (separator[0] as String).intern() + e.stackTraceToString())
            // The logger is read before its call, which is resolved at runtime
            manager.logger
            EventLogger.dispatchCall(arrayOf<Any?>(null), 1528939244, -1528939242, System.currentTimeMillis().toInt())
            // The listener is told only after the log line and the dispatch have run, so a throw
            // in either keeps onError from being called.
            listener.onError(e)
            val exitCheck = evenCounter + 21
            oddCounter = exitCheck % 128
            if (exitCheck % 2 == 0) {
                48 / 0
            }
        }

        /**
         * Static state for the error callback, separate from the AnalysisTask companion fields of
         * the same names.
         */
        companion object {
            private var nameTable: ByteArray? = byteArrayOf()
            private var evenDecryptCounter = 0
            private var oddDecryptCounter = 1
            private var evenCounter = 0
            private var oddCounter = 1
            /**
             * Passed to a reflected helper whose Char result gives the grid width used by the pair
             * decoding.
             */
            private var charKey = '\u7354'
            private var charTable: CharArray? = charArrayOf()

            // Decodes an obfuscated string pair by pair over a character grid
            private fun decrypt(length: Int, encoded: String?, shift: Byte, out: Array<Any?>) {
                // From the starting oddDecryptCounter = 1 the sum is 4, which is even, so decoding
                // proceeds.
                val entryCheck = oddDecryptCounter + 3
                evenDecryptCounter = entryCheck % 128
                if (entryCheck % 2 != 0) {
                    throw NullPointerException()
                }
                // The encoded characters are read in pairs; with a null encoded string any read of
                // chars fails.
                val chars = encoded?.toCharArray()
                val state = PairDecryptState()
                var table = charTable
                if (table != null) {
                    val tableCheck = evenDecryptCounter + 65
                    oddDecryptCounter = tableCheck % 128
                    val size = table.size
                    val translated = CharArray(size)
                    for (index in 0 until size) {
                        val step = evenDecryptCounter + 107
                        oddDecryptCounter = step % 128
                        val c = table[index]
                        val value = try {
                            val args = arrayOf<Any?>(c.code)
                            // Both the table mapping and the grid width use the method cached
                            // under the same key, so whichever runs first fills the cache for the
                            // other.
                            var method = RuntimeClassLoader.methodCache[-1574914517]
                            if (method == null) {
                                val classKey = (43836 - (ViewConfiguration.getPressedStateDuration() shr 16)).toChar()
                                val complexToFraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
                                method = (RuntimeClassLoader.loadClass(
                                    classKey,
                                    if (complexToFraction > 0.0f) 1 else if (complexToFraction == 0.0f) 0 else -1,
                                    46 - Gravity.getAbsoluteGravity(0, 0)
                                ) as Class<*>).getMethod("", Int::class.javaPrimitiveType)
                                RuntimeClassLoader.methodCache.put(-1574914517, method)
                            }
                            (method as Method).invoke(null, *args) as Char
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        translated[index] = value
                    }
                    table = translated
                }
                val key = charKey
                val gridWidth = try {
                    val args = arrayOf<Any?>(key.code)
                    var method = RuntimeClassLoader.methodCache[-1574914517]
                    if (method == null) {
                        val scrollFriction = ViewConfiguration.getScrollFriction()
                        method = (RuntimeClassLoader.loadClass(
                            (43837 - (if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1)).toChar(),
                            48 - AndroidCharacter.getMirror('0').code,
                            ImageFormat.getBitsPerPixel(0) + 47
                        ) as Class<*>).getMethod("", Int::class.javaPrimitiveType)
                        RuntimeClassLoader.methodCache.put(-1574914517, method)
                    }
                    (method as Method).invoke(null, *args) as Char
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                // An odd length leaves the last character out of the pairs: for length 5 it is
                // shifted down by shift on its own, and pairs cover indices 0 to 3.
                val result = CharArray(length)
                val pairedLength: Int
                if (length % 2 != 0) {
                    val oddCheck = evenDecryptCounter + 29
                    oddDecryptCounter = oddCheck % 128
                    pairedLength = length - 1
                    result[pairedLength] = (chars!![pairedLength].code - shift).toChar()
                } else {
                    pairedLength = length
                }
                // Lengths of 0 or 1 give a paired length of at most 0, so no pair is processed and
                // only the final XOR pass runs.
                if (pairedLength > 1) {
                    state.index = 0
                    // Each pass handles the characters at index and index + 1 and then moves two
                    // on.
                    while (state.index < pairedLength) {
                        val step = evenDecryptCounter + 123
                        oddDecryptCounter = step % 128
                        state.first = chars!![state.index]
                        state.second = chars[state.index + 1]
                        // A pair of identical characters is not looked up in the grid; in the
                        // usual branch each is simply shifted down by shift.
                        if (state.first == state.second) {
                            val sameCheck = oddDecryptCounter + 31
                            evenDecryptCounter = sameCheck % 128
                            if (sameCheck % 2 != 0) {
                                result[state.index] = (state.first.code ushr shift.toInt()).toChar()
                                result[state.index % 1] = (state.second.code / shift).toChar()
                            } else {
                                result[state.index] = (state.first.code - shift).toChar()
                                result[state.index + 1] = (state.second.code - shift).toChar()
                            }
                        } else {
                            val width = gridWidth.code
                            // The reflected helper receives state and the width and returns a
                            // column compared with state.secondColumn; the rows and columns read
                            // below are taken from state as it stands after this call.
                            val column = try {
                                val args = arrayOf<Any?>(
                                    state, state, width, state, state, width, state, state, width, state, state, width, state
                                )
                                var method = RuntimeClassLoader.methodCache[-1644314029]
                                if (method == null) {
                                    val helperClass = RuntimeClassLoader.loadClass(
                                        (View.resolveSize(0, 0) + 29449).toChar(),
                                        3240 - (ViewConfiguration.getLongPressTimeout() shr 16),
                                        57 - Gravity.getAbsoluteGravity(0, 0)
                                    ) as Class<*>
                                    val zero: Byte = 0
                                    val one = (zero + 1).toByte()
                                    val name = arrayOfNulls<Any>(1)
                                    decodeName(zero.toShort(), one, (one - 1).toByte().toInt(), name)
                                    val intType = Int::class.javaPrimitiveType
                                    method = helperClass.getMethod(
                                        name[0] as String,
                                        Any::class.java, Any::class.java, intType, Any::class.java, Any::class.java,
                                        intType, Any::class.java, Any::class.java, intType, Any::class.java,
                                        Any::class.java, intType, Any::class.java
                                    )
                                    RuntimeClassLoader.methodCache.put(-1644314029, method)
                                }
                                (method as Method).invoke(null, *args) as Int
                            } catch (e: Throwable) {
                                throw e.cause ?: e
                            }
                            // When the returned column matches the second column, the first output
                            // comes from a second reflected helper and the second from row times
                            // width plus column.
                            if (column == state.secondColumn) {
                                val firstPosition = try {
                                    val args = arrayOf<Any?>(
                                        state, state, width, width, state, state, width, width, state, width, state
                                    )
                                    var method = RuntimeClassLoader.methodCache[1599454176]
                                    if (method == null) {
                                        val helperClass = RuntimeClassLoader.loadClass(
                                            TextUtils.getCapsMode("", 0, 0).toChar(),
                                            2602 - (ViewConfiguration.getWindowTouchSlop() shr 8),
                                            100 - AndroidCharacter.getMirror('0').code
                                        ) as Class<*>
                                        val zero: Byte = 0
                                        val name = arrayOfNulls<Any>(1)
                                        decodeName(zero.toShort(), zero, zero.toInt(), name)
                                        val intType = Int::class.javaPrimitiveType
                                        method = helperClass.getMethod(
                                            name[0] as String,
                                            Any::class.java, Any::class.java, intType, intType, Any::class.java,
                                            Any::class.java, intType, intType, Any::class.java, intType, Any::class.java
                                        )
                                        RuntimeClassLoader.methodCache.put(1599454176, method)
                                    }
                                    (method as Method).invoke(null, *args) as Int
                                } catch (e: Throwable) {
                                    throw e.cause ?: e
                                }
                                // Grid positions are row times width plus column, so with width 8
                                // the cell at row 2, column 3 is table entry 19.
                                val secondPosition = state.secondRow * width + state.secondColumn
                                result[state.index] = table!![firstPosition]
                                result[state.index + 1] = table[secondPosition]
                            } else if (state.firstRow == state.secondRow) {
                                val rowCheck = oddDecryptCounter + 71
                                evenDecryptCounter = rowCheck % 128
                                // Adding width - 1 before the modulo keeps the column
                                // non-negative: with width 8, column 0 becomes 7 and column 5
                                // becomes 4.
                                state.firstColumn = (state.firstColumn + width - 1) % width
                                state.secondColumn = (state.secondColumn + width - 1) % width
                                val firstPosition = state.firstRow * width + state.firstColumn
                                val secondPosition = state.secondRow * width + state.secondColumn
                                result[state.index] = table!![firstPosition]
                                result[state.index + 1] = table[secondPosition]
                            } else {
                                // In every other case each character takes its own row and the
                                // other character's column, so the columns are swapped.
                                val firstPosition = state.firstRow * width + state.secondColumn
                                val secondPosition = state.secondRow * width + state.firstColumn
                                result[state.index] = table!![firstPosition]
                                result[state.index + 1] = table[secondPosition]
                            }
                        }
                        state.index += 2
                    }
                }
                var index = 0
                while (index < length) {
                    // Every character, paired or not, is XORed with the same constant as the last
                    // step, so the value stored in out is the XOR result.
                    result[index] = (result[index].code xor 0x359a).toChar()
                    index++
                    val step = evenDecryptCounter + 105
                    oddDecryptCounter = step % 128
                }
                out[0] = String(result)
            }

            // Rebuilds a reflected member name from the name table
            private fun decodeName(count: Short, shift: Byte, start: Int, out: Array<Any?>) {
                // Both calls in this class pass count 0, so last is 0 and the output is a single
                // byte produced before the table is read.
                val last = count * 4
                var value = 114 - shift
                val table = nameTable
                var position = start * 2 + 4
                // The output length is four times count plus one; each step after the first adds
                // the next table entry to the running value.
                val decoded = ByteArray(last + 1)
                if (table == null) {
                    value += position
                    position++
                }
                var index = 0
                while (true) {
                    decoded[index] = value.toByte()
                    // The check comes before any table read, so with count 0 the method returns
                    // right after the first byte.
                    if (index == last) {
                        out[0] = java.lang.String(decoded, 0).toString()
                        return
                    }
                    index++
                    val next = table!![position]
                    position++
                    value = next + value
                }
            }
        }
    }

    /**
     * Counters used only by analyze; they are static, so every AnalysisManager instance updates
     * the same pair.
     */
    companion object {
        private var analyzeEvenCounter = 0
        private var analyzeOddCounter = 1
    }
}
