/*
 * Forwards a map of performance metrics to the tracker obtained from PerformanceMonitor by calling
 * its suspending emit, written out as a hand-built coroutine lambda. invoke casts its arguments
 * and passes them to invokeWith, which uses create to build a fresh instance holding the map, then
 * starts that instance's invokeSuspend. The label field drives a two-state machine: 0 runs emit,
 * and 1 resumes after emit has suspended. The companion holds counters that change on every call,
 * plus a decoder that produces the error text using reflectively found helpers cached in
 * ReflectionCache under fixed integer keys.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST", "DEPRECATION", "DIVISION_BY_ZERO")

package com.zenmebex.internal

import android.media.AudioTrack
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.view.ViewConfiguration
import com.zenmebex.internal.ReflectionCache as MethodCache
import java.lang.reflect.Method
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.throwOnFailure

/**
 * monitor supplies the tracker. continuation is the caller's completion, passed to SuspendLambda
 * with arity 2 to match the two-argument invoke.
 */
internal class PerformanceEmitLambda internal constructor(
    private val monitor: PerformanceMonitor,
    continuation: Continuation<in PerformanceEmitLambda>?
) : SuspendLambda(2, continuation as Continuation<Any?>?), Function2<Any?, Any?, Any?> {
    /**
     * Set by create on the new instance and read once in state 0, where a value that is not a Map
     * throws ClassCastException.
     */
    private var events: Any? = null
    /**
     * 0 means emit has not been called yet, and 1 means this instance is being resumed after emit
     * suspended. Any other value reaches the IllegalStateException branch.
     */
    private var label: Int = 0

    public final override fun invokeSuspend(result: Result<Any?>): Any? {
        val suspended = COROUTINE_SUSPENDED
        val state = this.label
        // A nonzero label means resumption, and throwOnFailure rethrows any failure that emit
        // reported through the result.
        if (state != 0) {
            if (state != 1) {
                // The computed length limits how many decoded chars decode keeps for the exception
                // message.
                val length = TextUtils.getOffsetBefore("", 0) + 47
                val messageHolder = arrayOfNulls<Any>(1)
                decode("", length, messageHolder)
                val message = (messageHolder[0] as String).intern()
                throw IllegalStateException(message)
            }
            result.throwOnFailure()
        } else {
            result.throwOnFailure()
            val events = this.events as Map<*, *>
            // The tracker is fetched on each run, so each invocation uses whatever tracker the
            // monitor holds at that moment.
            val performanceTracker = PerformanceMonitor.getPerformanceTracker(monitor)
            // The label must be set before emit runs, because emit may later resume this object
            // and that resumption has to land in the state-1 branch.
            this.label = 1
            // Calls the suspending emit directly with this lambda as its continuation.
            val emit = performanceTracker::emit as (Any?, Continuation<Any?>) -> Any?
            if (emit(events, this) === suspended) {
                // The counters stay within 0..127 through modulo 128. For example, with lambdaTurn
                // at 0, step becomes 27 and lambdaTick becomes 27.
                val step = lambdaTurn + 27
                lambdaTick = step % 128
                if (step % 2 == 0) {
                    38 / 0
                }
                // Returning the marker tells the caller that the result will arrive later through
                // resumption of this lambda.
                return suspended
            }
        }
        // The direct path and the resumed path both finish here with Unit.
        val unit = Unit
        val step = lambdaTurn + 35
        lambdaTick = step % 128
        return unit
    }

    /**
     * This is the Function2 entry point. Arguments of the wrong type throw ClassCastException.
     * Starting from lambdaTurn 0 and lambdaTick 1, lambdaTick becomes 25 and then lambdaTurn
     * becomes (25+95)%128 = 120.
     */
    override fun invoke(value: Any?, continuation: Any?): Any? {
        val step = lambdaTurn + 25
        lambdaTick = step % 128
        val result = invokeWith(value as Map<String, PerformanceMetric>, continuation as Continuation<in Unit>)
        val next = lambdaTick + 95
        lambdaTurn = next % 128
        return result
    }

    /**
     * A new instance is created for each call, so label and events are never shared between calls.
     * Success(Unit) starts that instance at state 0.
     */
    private fun invokeWith(events: Map<String, PerformanceMetric>, continuation: Continuation<in Unit>): Any? {
        val step = lambdaTurn + 39
        lambdaTick = step % 128
        val parity = step % 2
        val lambda = create(events, continuation) as PerformanceEmitLambda
        val unit = Unit
        if (parity == 0) {
            lambda.invokeSuspend(Result.success(unit))
            throw NullPointerException()
        }
        val result = lambda.invokeSuspend(Result.success(unit))
        val next = lambdaTick + 15
        lambdaTurn = next % 128
        return result
    }

    /**
     * The copy shares monitor with this instance but takes completion as its own continuation. The
     * events map is stored on the copy, not on this instance.
     */
    final override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        val lambda = PerformanceEmitLambda(monitor, completion as Continuation<in PerformanceEmitLambda>)
        lambda.events = value
        val continuation = lambda as Continuation<Unit>
        val step = lambdaTick + 25
        lambdaTurn = step % 128
        return continuation
    }

    companion object {
        /**
         * Both fields are assigned by initTables. Only nameTable is read, by decodeName.
         */
        private var nameTable: ByteArray? = null
        private var nameSeed: Int = 0
        /**
         * decodeTurn and decodeTick start at 0 and 1, and decode updates them modulo 128.
         */
        private var decodeTurn: Int
        private var decodeTick: Int
        private var lambdaTurn: Int
        private var lambdaTick: Int
        /**
         * Both mix keys are XORed with a 64-bit constant, truncated to a Char, and added into the
         * mix term. Both round keys go to the reflected round method as ints.
         */
        private var firstRoundKey: Char
        private var firstMixKey: Char
        private var secondMixKey: Char
        private var secondRoundKey: Char

        init {
            // initTables runs before the counters and keys are assigned.
            initTables()
            decodeTurn = 0
            decodeTick = 1
            lambdaTurn = 0
            lambdaTick = 1
            firstRoundKey = '\uc153'
            firstMixKey = '\ud009'
            secondMixKey = '\ud041'
            secondRoundKey = '\u4656'
        }

        // Decodes the source two chars at a time over 16 rounds; the round and
        // cursor-advance helpers are looked up reflectively and cached.
        private fun decode(source: String, length: Int, out: Array<Any?>) {
            val step = decodeTick + 123
            decodeTurn = step % 128
            if (step % 2 != 0) {
                throw NullPointerException()
            }
            // The source is consumed in pairs of chars, so its length must be even. An odd length
            // reads past the end of chars.
            val chars = source.toCharArray()
            // The loop itself never changes cursor.index. Only the reflected advance method moves
            // it, and the loop ends only once the index reaches chars.size.
            val cursor = DecodeCursor()
            val decoded = CharArray(chars.size)
            cursor.index = 0
            val block = CharArray(2)
            while (cursor.index < chars.size) {
                block[0] = chars[cursor.index]
                block[1] = chars[cursor.index + 1]
                val turn = decodeTurn + 35
                decodeTick = turn % 128
                // sum falls by 40503 in each of the 16 rounds, so it ends at 58224 - 16*40503 =
                // -589824. This stays well inside Int range.
                var sum = 58224
                for (round in 0 until 16) {
                    val right = block[1]
                    val left = block[0]
                    val firstMix = (left.code + sum) xor
                        ((left.code shl 4) + (firstMixKey.code.toLong() xor 0xeefb1c766be70549uL.toLong()).toInt().toChar().code)
                    val firstShift = left.code ushr 5
                    val firstKey = firstRoundKey
                    val firstResult = try {
                        val args = arrayOf<Any?>(right.code, firstMix, firstShift, firstKey.code)
                        // The method is resolved on the first miss and then reused. Both halves of
                        // a round share this key, so whichever half resolves it first fills the
                        // cache for both.
                        var roundMethod: Any? = MethodCache.methods.get(-1491038725)
                        if (roundMethod == null) {
                            val roundClass = MethodCache.resolveClass(
                                (43836 - ((android.os.Process.getThreadPriority(0) + 20) shr 6)).toChar(),
                                View.MeasureSpec.makeMeasureSpec(0, 0),
                                TextUtils.lastIndexOf("", '0') + 47
                            ) as Class<*>
                            val intType = Int::class.javaPrimitiveType
                            roundMethod = roundClass.getMethod("", intType, intType, intType, intType)
                            MethodCache.methods.put(-1491038725, roundMethod)
                        }
                        (roundMethod as Method).invoke(null, *args) as Char
                    } catch (e: Throwable) {
                        // The reflected call's failure is unwrapped to its cause, so the helper's
                        // own exception propagates instead of the reflection wrapper.
                        throw e.cause ?: e
                    }
                    // The first half writes its result into block[1]. The second half mixes that
                    // new value and writes its result into block[0], so each round depends on the
                    // previous round's output.
                    block[1] = firstResult
                    val nextLeft = block[0]
                    val secondMix = (firstResult.code + sum) xor
                        ((firstResult.code shl 4) + (secondMixKey.code.toLong() xor 0xeefb1c766be70549uL.toLong()).toInt().toChar().code)
                    val secondShift = firstResult.code ushr 5
                    val secondKey = secondRoundKey
                    val secondResult = try {
                        val args = arrayOf<Any?>(nextLeft.code, secondMix, secondShift, secondKey.code)
                        var roundMethod: Any? = MethodCache.methods.get(-1491038725)
                        if (roundMethod == null) {
                            val minVolume = AudioTrack.getMinVolume()
                            val roundClass = MethodCache.resolveClass(
                                (43836 - (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1)).toChar(),
                                ViewConfiguration.getFadingEdgeLength() shr 16,
                                46 - (ViewConfiguration.getMinimumFlingVelocity() shr 16)
                            ) as Class<*>
                            val intType = Int::class.javaPrimitiveType
                            roundMethod = roundClass.getMethod("", intType, intType, intType, intType)
                            MethodCache.methods.put(-1491038725, roundMethod)
                        }
                        (roundMethod as Method).invoke(null, *args) as Char
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    block[0] = secondResult
                    sum -= 40503
                }
                // The transformed pair is stored at the current index before the cursor is
                // advanced.
                decoded[cursor.index] = block[0]
                decoded[cursor.index + 1] = block[1]
                try {
                    val args = arrayOf<Any?>(cursor, cursor)
                    var advanceMethod: Any? = MethodCache.methods.get(466266076)
                    if (advanceMethod == null) {
                        val fraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
                        val classKey = (if (fraction > 0.0f) 1 else if (fraction == 0.0f) 0 else -1).toChar()
                        val classOffset = (ViewConfiguration.getMaximumDrawingCacheSize() shr 24) + 3297
                        val otherFraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
                        val advanceClass = MethodCache.resolveClass(
                            classKey,
                            classOffset,
                            (if (otherFraction > 0.0f) 1 else if (otherFraction == 0.0f) 0 else -1) + 45
                        ) as Class<*>
                        val nameHolder = arrayOfNulls<Any>(1)
                        // With all-zero arguments, decodeName produces the name of the advance
                        // method looked up next.
                        decodeName(0, 0, 0, nameHolder)
                        advanceMethod = advanceClass.getMethod(nameHolder[0] as String, Any::class.java, Any::class.java)
                        MethodCache.methods.put(466266076, advanceMethod)
                    }
                    (advanceMethod as Method).invoke(null, *args)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // Only the first length chars are kept. A length larger than the decoded array throws
            // IndexOutOfBoundsException.
            out[0] = String(decoded, 0, length)
        }

        /**
         * Each byte after the first adds the next table entry to the running value. With count 0,
         * span and last are 0, so bytes has size 1 and the loop returns after writing one byte,
         * before it reads the table.
         */
        private fun decodeName(seed: Int, offset: Byte, count: Int, out: Array<Any?>) {
            var value = seed * 3 + 117
            val table = nameTable
            var index = 3 - offset * 2
            val span = count * 3
            val bytes = ByteArray(1 - span)
            val last = 0 - span
            var position: Int
            // A null table resets the start value to index + last. initTables leaves the table
            // non-null, so the seed-based value is used.
            if (table == null) {
                position = 0
                value = index + last
            } else {
                position = 0
            }
            while (true) {
                index++
                bytes[position] = value.toByte()
                val next = position + 1
                if (position == last) {
                    out[0] = String(bytes, Charsets.ISO_8859_1)
                    return
                }
                val delta = table!![index]
                position = next
                value += delta
            }
        }

        /**
         * Called from the companion's init block before any decode, so nameTable is non-null
         * whenever decodeName runs.
         */
        internal fun initTables() {
            nameTable = byteArrayOf()
            nameSeed = 158
        }
    }
}
