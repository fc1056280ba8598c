package com.zenmebex.internal

import android.graphics.Color
import android.graphics.PointF
import android.text.AndroidCharacter
import android.text.TextUtils
import android.view.ViewConfiguration
import com.zenmebex.liveness.sdk.analysis.Analysis
import com.zenmebex.liveness.sdk.analysis.AnalysisRequest
import com.zenmebex.liveness.sdk.analysis.AnalysisResult
import com.zenmebex.liveness.sdk.core.model.OzAbstractMedia
import com.zenmebex.liveness.sdk.customization.OzConfig
import com.zenmebex.liveness.sdk.network.ZenmeBexService
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

/**
 * Runs analyses through the service, uploader and store passed in. The companion exposes its
 * private members and suspend steps to outside callers as static entry points.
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
     * flowIndex and flowSeed are advanced by a fixed step and reduced modulo 128 on every call.
     * From non-negative starting values they stay within 0..127.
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

        @Deprecated("")
        private val MESSAGE: String

        /**
         * initStatics and initDecoderKeys run before decodeString, so the key fields it reads are
         * set first. MESSAGE is interned, so equal strings share one instance.
         */
        init {
            initStatics()
            decoderIndex = 0
            decoderSeed = 1
            flowIndex = 0
            flowSeed = 1
            initDecoderKeys()
            val first = TextUtils.getTrimmedLength("") - 1224647805
            val second = Color.alpha(0).toByte()
            val third = 325875663 - AndroidCharacter.getMirror('0').code
            val length = PointF.length(0.0f, 0.0f)
            val fourth = (if (length > 0.0f) 1 else if (length == 0.0f) 0 else -1) + 786538761
            val fifth = ((ViewConfiguration.getScrollBarSize() shr 8) + 76).toShort()
            val out = arrayOfNulls<Any>(1)
            decodeString(first, second, third, fourth, fifth, out)
            MESSAGE = (out[0] as String).intern()
            // If flowSeed is still 1 here, next is 20. flowIndex then becomes 20, and 20 is even.
            val next = flowSeed + 19
            flowIndex = next % 128
            if (next % 2 != 0) {
                throw NullPointerException()
            }
        }

        // Routes to one of the bridges; the selector always evaluates to first + second.
        @JvmStatic
        fun dispatch(args: Array<Any?>, first: Int, second: Int, salt: Int): Any? {
            // The masked terms cancel for any salt, so passing identityHashCode as salt never
            // changes which branch is chosen.
            val notSalt = salt.inv()
            val selector = first * -559 + second * 561 + (notSalt or first).inv() * -560 +
                (salt or (second.inv() or first)).inv() * -560 +
                ((first.inv() or second).inv() or (second or notSalt).inv()) * 560
            return when (selector) {
                1 -> invokeBuildResults(args)
                2 -> invokeMediaTask(args)
                3 -> invokeRemainingTask(args)
                else -> invokeCollectResults(args)
            }
        }

        @JvmStatic
        fun callBuildResults(
            runner: AnalysisRunner,
            onStatus: (AnalysisRequest.AnalysisStatus) -> Unit,
            analyses: List<Analysis>,
        ): List<*> {
            val zero = 2 % 2
            val step = flowIndex + 53
            flowSeed = step % 128
            val parity = step % 2
            // 49848155 + (-49848154) = 1, which routes to invokeBuildResults. The array order
            // (runner, onStatus, analyses) must match what that bridge unpacks.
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
                // 951221116 + (-951221114) = 2, which routes to invokeMediaTask with args holding
                // runner and then media.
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
            // Reads the private service field for callers outside the class.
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
            // startCoroutineUninterceptedOrReturn runs the suspend body directly on the caller's
            // continuation. It returns either the finished value or COROUTINE_SUSPENDED. Callers
            // must pass that marker up unchanged, because the result then arrives through the
            // continuation.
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
            // Same contract as callStartAnalyses: the return value is either the poll result or
            // COROUTINE_SUSPENDED.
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
            // The array layout is fixed: runner, folderId, analyses map, media list, continuation.
            // dispatch reaches this bridge for any selector other than 1, 2 or 3.
            val runner = args[0] as AnalysisRunner
            val folderId = args[1] as String
            val analyses = args[2] as Map<String, Analysis>
            val media = args[3] as List<SourceMedia>
            val continuation = args[4] as Continuation<List<AnalysisResult>>
            val zero = 2 % 2
            val step = flowSeed + 19
            flowIndex = step % 128
            val parity = step % 2
            // The suspend-or-return contract is the same as in the other entry points. The
            // caller's continuation receives the List<AnalysisResult> if the body suspends.
            val result = suspend { runner.collectResults(folderId, analyses, media) }
                .startCoroutineUninterceptedOrReturn(continuation)
            if (parity != 0) {
                val quotient = 24 / 0
            }
            return result
        }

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
            // Resolves media against the results, with the same suspend-or-return contract.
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
            // checkRequest takes only the request, so runner is not used for the check itself.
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
            // Reads the private uploader field for callers outside the class.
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
            // Delegates to the private mediaOf on the given runner.
            val media = runner.mediaOf(analyses)
            val next = flowSeed + 17
            flowIndex = next % 128
            val nextParity = next % 2
            return media
        }

        @JvmStatic
        fun callParamsOf(runner: AnalysisRunner, request: AnalysisRequest): RequestMapper.Mapping.Params {
            val zero = 2 % 2
            val step = flowIndex + 29
            flowSeed = step % 128
            val parity = step % 2
            // paramsOf depends only on the request, so runner plays no part in building the
            // params.
            val params = paramsOf(request)
            val next = flowIndex + 119
            flowSeed = next % 128
            if (next % 2 == 0) {
                throw NullPointerException()
            }
            return params
        }
    }
}
