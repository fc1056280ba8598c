/*
 * Holds upload retry settings: a count of attempts from 1 to 5 and a non-negative timeout, both
 * checked when an instance is built. Equality and hashing use both properties. toString builds its
 * text from two strings made at runtime by the companion's decrypt routine. decrypt runs a
 * 16-round loop over pairs of packed ints, calling static methods that are found by reflection and
 * kept in ClassResolver.methodCache. decodeName builds the names of those methods from nameData,
 * and each cache entry is filled on first use and reused afterwards.
 */
package com.zenmebex.liveness.sdk.customization

import android.graphics.Color
import android.graphics.ImageFormat
import android.os.Process
import android.os.SystemClock
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.zenmebex.internal.CipherState
import com.zenmebex.internal.ReflectionCache as ClassResolver
import java.lang.reflect.Method

data class OzUploadMediaSettings(
    val attemptsCount: Int,
    val attemptsTimeout: Long,
) {
    init {
        // A count of 0 or 6, or a timeout of -1, throws IllegalArgumentException with no message,
        // while a timeout of 0 is accepted.
        if (attemptsTimeout < 0L || attemptsCount > 5 || attemptsCount < 1) {
            throw IllegalArgumentException()
        }
    }

    override fun equals(other: Any?): Boolean {
        // Checks identity first, then type, then each property in turn, so the cheap checks
        // short-circuit the field comparisons.
        when {
            this === other -> return true
            other !is OzUploadMediaSettings -> return false
            this.attemptsCount != other.attemptsCount -> return false
            this.attemptsTimeout != other.attemptsTimeout -> return false
            else -> return true
        }
    }

    override fun hashCode(): Int {
        var result = attemptsCount
        // Uses the usual multiplier of 31: a count of 2 and a timeout of 1000L give 31 * 2 + 1000
        // = 1062, because Long.hashCode of a value whose high 32 bits are zero is the value
        // itself.
        result = 31 * result + attemptsTimeout.hashCode()
        return result
    }

    override fun toString(): String {
        // The length argument comes from a platform call at runtime, and decrypt returns exactly
        // that many chars; intern returns the pooled instance of the result.
        val prefix = decrypt(intArrayOf(), 36 - KeyEvent.getDeadChar(0, 0)).intern()
        val elapsedCpuTime = Process.getElapsedCpuTime()
        // The sign of the elapsed CPU time is mapped to -1, 0 or 1 and subtracted from 19, so a
        // positive time gives 18.
        val separator = decrypt(
            intArrayOf(),
            19 - (if (elapsedCpuTime < 0L) -1 else if (elapsedCpuTime == 0L) 0 else 1)
        ).intern()
        return prefix + attemptsCount + separator + attemptsTimeout + ")"
    }

    private companion object {
        // Seed for decoding the names of the reflectively resolved methods.
        private const val NAME_SEED = 3
        /**
         * nameData is read only by decodeName, and keyTable supplies the key words for decrypt;
         * both are nullable.
         */
        private val nameData: ByteArray? = byteArrayOf()
        private val keyTable: IntArray? = intArrayOf()

        // Decodes an encrypted string of the given length from its packed blocks.
        private fun decrypt(encrypted: IntArray, length: Int): String {
            // state carries the block index and the left and right halves, and it is handed to the
            // reflective calls as well.
            val state = CipherState()
            val block = CharArray(4)
            // Each input int yields two 16-bit chars, so the output holds twice as many chars as
            // there are ints.
            val output = CharArray(encrypted.size * 2)
            var keys = keyTable
            // Each key word is passed through a static method taking an Int; the method is
            // resolved once and then stored under a fixed cache key.
            if (keys != null) {
                val transformed = IntArray(keys.size)
                for (index in keys.indices) {
                    val key = keys[index]
                    val value = try {
                        var method = ClassResolver.methodCache[-587118909]
                        if (method == null) {
                            val elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
                            val resolved = ClassResolver.resolveClass(
                                (13447 - Color.argb(0, 0, 0, 0)).toChar(),
                                1908 - (if (elapsedRealtimeNanos < 0L) -1 else if (elapsedRealtimeNanos == 0L) 0 else 1),
                                44 - (ViewConfiguration.getEdgeSlop() shr 16)
                            ) as Class<*>
                            // first is 3 - 4 = -1 and second is 0, so decodeName receives start
                            // -1, length seed 0 and value seed 1.
                            val first = (NAME_SEED - 4).toByte()
                            val second = (first + 1).toByte()
                            method = resolved.getMethod(
                                decodeName(first.toShort(), second, (second + 1).toByte().toInt()),
                                Int::class.javaPrimitiveType
                            )
                            ClassResolver.methodCache[-587118909] = method
                        }
                        (method as Method).invoke(null, key) as Int
                    } catch (e: Throwable) {
                        // Unwraps the invocation exception so that the invoked method's own
                        // exception propagates; an exception with no cause is rethrown as it is.
                        throw e.cause ?: e
                    }
                    transformed[index] = value
                }
                keys = transformed
            }
            val keyCount = keys!!.size
            val roundKeys = IntArray(keyCount)
            // This second pass repeats the same transformation on a fresh read of keyTable, and
            // its result, not the first pass's, is what gets copied into roundKeys.
            var sourceKeys = keyTable
            if (sourceKeys != null) {
                val transformed = IntArray(sourceKeys.size)
                for (index in sourceKeys.indices) {
                    val key = sourceKeys[index]
                    val value = try {
                        var method = ClassResolver.methodCache[-587118909]
                        if (method == null) {
                            val packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0)
                            val resolved = ClassResolver.resolveClass(
                                (KeyEvent.getModifierMetaStateMask().toByte() + 13448).toChar(),
                                (ViewConfiguration.getScrollBarSize() shr 8) + 1907,
                                44 - (if (packedPositionForGroup < 0L) -1 else if (packedPositionForGroup == 0L) 0 else 1)
                            ) as Class<*>
                            val first = (NAME_SEED - 4).toByte()
                            val second = (first + 1).toByte()
                            method = resolved.getMethod(
                                decodeName(first.toShort(), second, (second + 1).toByte().toInt()),
                                Int::class.javaPrimitiveType
                            )
                            ClassResolver.methodCache[-587118909] = method
                        }
                        (method as Method).invoke(null, key) as Int
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    transformed[index] = value
                }
                sourceKeys = transformed
            }
            System.arraycopy(sourceKeys, 0, roundKeys, 0, keyCount)
            state.index = 0
            while (state.index < encrypted.size) {
                // Each block takes two ints: the high and low 16 bits of each become chars and are
                // then rejoined into the left and right 32-bit halves.
                block[0] = (encrypted[state.index] shr 16).toChar()
                block[1] = encrypted[state.index].toChar()
                block[2] = (encrypted[state.index + 1] shr 16).toChar()
                block[3] = encrypted[state.index + 1].toChar()
                state.left = (block[0].code shl 16) + block[1].code
                state.right = (block[2].code shl 16) + block[3].code
                CipherState.swapKeyOrder(roundKeys)
                // The rounds read roundKeys[0] to [15], and the steps after them read [16] and
                // [17], so keyTable needs at least 18 entries or the indexing throws.
                for (round in 0 until 16) {
                    state.left = state.left xor roundKeys[round]
                    val mixed = CipherState.roundFunction(state.left)
                    val next = try {
                        var method = ClassResolver.methodCache[1943289792]
                        if (method == null) {
                            val complexToFraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
                            val resolved = ClassResolver.resolveClass(
                                (if (complexToFraction > 0.0f) 1 else if (complexToFraction == 0.0f) 0 else -1).toChar(),
                                (ViewConfiguration.getEdgeSlop() shr 16) + 1448,
                                TextUtils.getTrimmedLength("") + 43
                            ) as Class<*>
                            val first = (NAME_SEED - 4).toByte()
                            val second = (first + 1).toByte()
                            method = resolved.getMethod(
                                decodeName(first.toShort(), second, second.toInt()),
                                Any::class.java,
                                Int::class.javaPrimitiveType,
                                Any::class.java,
                                Any::class.java
                            )
                            ClassResolver.methodCache[1943289792] = method
                        }
                        (method as Method).invoke(null, state, mixed, state, state) as Int
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    state.left = state.right
                    state.right = next
                }
                // Undoes the swap from the last round and then applies the final two keys, 16 and
                // 17.
                val left = state.left
                state.left = state.right
                state.right = left
                state.right = state.right xor roundKeys[16]
                state.left = state.left xor roundKeys[17]
                block[0] = (state.left ushr 16).toChar()
                block[1] = state.left.toChar()
                block[2] = (state.right ushr 16).toChar()
                block[3] = state.right.toChar()
                CipherState.swapKeyOrder(roundKeys)
                // Writes starting at index * 2, so the block at index 2 fills chars 4 through 7.
                output[state.index * 2] = block[0]
                output[state.index * 2 + 1] = block[1]
                output[state.index * 2 + 2] = block[2]
                output[state.index * 2 + 3] = block[3]
                // No other statement in the loop body writes state.index, so the loop ends only if
                // this call on state moves the index up to encrypted.size.
                try {
                    var method = ClassResolver.methodCache[-184109804]
                    if (method == null) {
                        method = (ClassResolver.resolveClass(
                            (ImageFormat.getBitsPerPixel(0) + 1).toChar(),
                            132 - View.resolveSize(0, 0),
                            71 - (ViewConfiguration.getTapTimeout() shr 16)
                        ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                        ClassResolver.methodCache[-184109804] = method
                    }
                    (method as Method).invoke(null, state, state)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // Returns only the first length chars, so length must not exceed the size of output.
            return String(output, 0, length)
        }

        private fun decodeName(start: Short, lengthSeed: Byte, valueSeed: Int): String {
            // Builds a name of lengthSeed * 3 + 1 bytes, starting from 111 - valueSeed; each later
            // byte subtracts the next signed value from nameData.
            val length = lengthSeed * 3 + 1
            var value = 111 - valueSeed
            // position is incremented before each read, so the first byte read from nameData is at
            // start + 5.
            var position = start + 4
            val source = nameData
            val decoded = ByteArray(length)
            var index = 0
            if (source == null) {
                // When nameData is null the starting value becomes position minus length; for
                // start -1 and length 1 this gives 3 - 1 = 2.
                value = position + -length
            }
            while (true) {
                position++
                val next = index + 1
                decoded[index] = value.toByte()
                // The length check comes before any read of nameData, so a one-byte name, such as
                // the one requested by the calls in decrypt, returns without touching source.
                if (next == length) {
                    // Each byte becomes one char with a zero high byte.
                    return String(CharArray(length) { (decoded[it].toInt() and 0xff).toChar() })
                }
                val delta = source!![position]
                index = next
                // delta is a signed byte, so a negative entry raises the value instead of lowering
                // it.
                value += -delta
            }
        }
    }
}
