/*
 * Holds the Gson-serialized body of an activation increment request (activation, product and
 * account ids plus an increment count), with value equality over all four fields. toString builds
 * its text by joining field values with labels that the companion's decrypt produces at runtime.
 * decrypt takes its input two chars at a time through sixteen rounds whose steps run in methods
 * loaded by reflection. After each pair it calls a reflectively loaded advance method whose name
 * comes from decodeName. Every reflective method is stored in ReflectionSupport.methodCache under
 * a fixed int key, so the first call loads it and later calls reuse it.
 */
package com.zenmebex.internal

import android.graphics.drawable.Drawable
import android.os.Process
import android.os.SystemClock
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.view.ViewConfiguration
import com.google.gson.annotations.SerializedName
import com.zenmebex.internal.ReflectionCache as ReflectionSupport
import com.zenmebex.internal.performReceiveContent as SignalDispatcher
import java.lang.reflect.Method

internal class ActivationIncrementRequest(
    @SerializedName("activationId") private val activationId: String,
    @SerializedName("productId") private val productId: String,
    @SerializedName("accountId") private val accountId: String,
    @SerializedName("increment") private val increment: Int = 1,
) {
    override fun toString(): String {
        val prefixOut = arrayOfNulls<Any>(1)
        // Each label comes from decrypt through a one-slot out array: decrypt stores the decoded
        // String in slot 0, and the caller casts it and interns it. The length argument is
        // computed from runtime values.
        decrypt("", (ViewConfiguration.getScrollBarSize() shr 8) + 40, prefixOut)
        val prefix = (prefixOut[0] as String).intern()
        val productLabelOut = arrayOfNulls<Any>(1)
        decrypt("", (Process.myTid() shr 22) + 12, productLabelOut)
        val productLabel = (productLabelOut[0] as String).intern()
        val accountLabelOut = arrayOfNulls<Any>(1)
        decrypt("", 12 - (Process.myTid() shr 22), accountLabelOut)
        val accountLabel = (accountLabelOut[0] as String).intern()
        val incrementLabelOut = arrayOfNulls<Any>(1)
        decrypt("", TextUtils.getTrimmedLength("") + 12, incrementLabelOut)
        // The text alternates fixed labels with field values in this order: activationId,
        // productId, accountId, then increment.
        return prefix + activationId + productLabel + productId + accountLabel + accountId +
            (incrementLabelOut[0] as String).intern() + increment + ""
    }

    /**
     * Two requests are equal only when all four properties match, and they are compared in
     * declaration order.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ActivationIncrementRequest) return false

        if (activationId != other.activationId) return false
        if (productId != other.productId) return false
        if (accountId != other.accountId) return false
        if (increment != other.increment) return false

        return true
    }

    /**
     * Combines the same four properties as equals, using multiplier 31, so equal requests always
     * hash alike. For example, two requests that differ only in increment, 1 versus 2, get hashes
     * that differ by exactly 1.
     */
    override fun hashCode(): Int {
        var result = activationId.hashCode()
        result = 31 * result + productId.hashCode()
        result = 31 * result + accountId.hashCode()
        result = 31 * result + increment
        return result
    }

    companion object {
        // Bytes from which the name of the block-advancing helper method is rebuilt.
        private val nameBytes = byteArrayOf()
        /**
         * These key and mask chars go into the round computations in decrypt: the masks into the
         * mixed terms, the keys as the last argument to each reflective round call.
         */
        private val firstKey = '\uc25c'
        private val firstMask = '\u1480'
        private val secondMask = '\u4582'
        private val secondKey = '\ue1bb'

        @JvmStatic
        fun dispatchSignal(first: Long, second: Long) {
            // Forwards the fixed code 203 to SignalDispatcher.dispatch.
            SignalDispatcher.dispatch(203)
        }

        // Decodes an encrypted string constant two chars at a time; the round
        // functions are loaded reflectively and cached by a numeric key.
        @JvmStatic
        private fun decrypt(encoded: String, length: Int, out: Array<Any?>) {
            // The loop reads input[position + 1] for each pair, so the encoded text must have an
            // even length.
            val input = encoded.toCharArray()
            val state = CipherState()
            val output = CharArray(input.size)
            state.position = 0
            val block = CharArray(2)
            while (state.position < input.size) {
                block[0] = input[state.position]
                block[1] = input[state.position + 1]
                // sum restarts for every pair and drops by 40503 after each of the sixteen rounds,
                // using plain Int arithmetic.
                var sum = 58224
                for (round in 0 until 16) {
                    val high = block[1]
                    val low = block[0]
                    val firstMixed = (low.code + sum) xor ((low.code shl 4) +
                        (firstMask.code.toLong() xor 0xeefb1c766be70549uL.toLong()).toInt().toChar().code)
                    val firstShifted = low.code ushr 5
                    val updatedHigh = try {
                        // On a cache miss the helper class is loaded and the four-int method is
                        // looked up, then stored so later rounds skip the reflection.
                        var firstMethod = ReflectionSupport.methodCache.get(-1491038725)
                        if (firstMethod == null) {
                            val helper = ReflectionSupport.loadClass(
                                (43836 - TextUtils.indexOf("", "", 0)).toChar(),
                                Drawable.resolveOpacity(0, 0),
                                (Process.myTid() shr 22) + 46,
                            ) as Class<*>
                            val intType = Int::class.javaPrimitiveType
                            firstMethod = helper.getMethod("", intType, intType, intType, intType)
                            ReflectionSupport.methodCache.put(-1491038725, firstMethod)
                        }
                        (firstMethod as Method).invoke(null, high.code, firstMixed, firstShifted, firstKey.code) as Char
                    } catch (e: Throwable) {
                        // Reflective invoke wraps exceptions thrown by the helper, so the cause is
                        // rethrown to show callers the helper's own error.
                        throw e.cause ?: e
                    }
                    block[1] = updatedHigh
                    val currentLow = block[0]
                    val secondMixed = (updatedHigh.code + sum) xor ((updatedHigh.code shl 4) +
                        (secondMask.code.toLong() xor 0xeefb1c766be70549uL.toLong()).toInt().toChar().code)
                    val secondShifted = updatedHigh.code ushr 5
                    val updatedLow = try {
                        // Uses the same cache key as the first round step, so once that step has
                        // run, this lookup returns the method already stored and the loading
                        // branch is skipped.
                        var secondMethod = ReflectionSupport.methodCache.get(-1491038725)
                        if (secondMethod == null) {
                            val helper = ReflectionSupport.loadClass(
                                (43836 - View.combineMeasuredStates(0, 0)).toChar(),
                                TextUtils.indexOf("", "", 0, 0),
                                46 - (ViewConfiguration.getScrollDefaultDelay() shr 16),
                            ) as Class<*>
                            val intType = Int::class.javaPrimitiveType
                            secondMethod = helper.getMethod("", intType, intType, intType, intType)
                            ReflectionSupport.methodCache.put(-1491038725, secondMethod)
                        }
                        (secondMethod as Method).invoke(null, currentLow.code, secondMixed, secondShifted, secondKey.code) as Char
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    block[0] = updatedLow
                    sum -= 40503
                }
                // Only the pair's final values after all sixteen rounds are written to output.
                output[state.position] = block[0]
                output[state.position + 1] = block[1]
                try {
                    var advanceMethod = ReflectionSupport.methodCache.get(466266076)
                    if (advanceMethod == null) {
                        val fraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
                        val nanos = SystemClock.elapsedRealtimeNanos()
                        val helper = ReflectionSupport.loadClass(
                            (if (fraction > 0.0f) 1 else if (fraction == 0.0f) 0 else -1).toChar(),
                            3298 - (if (nanos < 0L) -1 else if (nanos == 0L) 0 else 1),
                            (ViewConfiguration.getDoubleTapTimeout() shr 16) + 45,
                        ) as Class<*>
                        val nameOut = arrayOfNulls<Any>(1)
                        decodeName(0, 0, 0, nameOut)
                        advanceMethod = helper.getMethod(nameOut[0] as String, Any::class.java, Any::class.java)
                        ReflectionSupport.methodCache.put(466266076, advanceMethod)
                    }
                    (advanceMethod as Method).invoke(null, state, state)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // The result keeps only the first length chars of the decoded output.
            out[0] = String(output, 0, length)
        }

        // Rebuilds a short ASCII name from a seed and the offsets in nameBytes.
        @JvmStatic
        private fun decodeName(seed: Int, offset: Short, length: Byte, out: Array<Any?>) {
            // count sets both the result size (1 - count) and the final position (last = -count)
            // at which the loop writes and returns.
            val count = length * 3
            var index = 4 - offset * 4
            var value = 117 - seed * 3
            val source = nameBytes
            val result = ByteArray(1 - count)
            val last = 0 - count
            var position = 0
            while (true) {
                result[position] = value.toByte()
                if (position == last) {
                    out[0] = String(result, Charsets.ISO_8859_1)
                    return
                }
                position++
                val step = source[index]
                index++
                value += -step
            }
        }
    }
}
