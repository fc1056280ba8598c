/*
 * Holds the activation token, message and code that Gson fills from the JSON keys named in the
 * SerializedName annotations, and gives value-style accessors, equals, hashCode and toString over
 * them. The companion object keeps shared counters (phaseA/phaseB and cursorA/cursorB) that most
 * member calls advance modulo 128, so instance calls change class-wide state. toString gets its
 * label text from decodeString, which runs a 16-round block transform over packed integers. That
 * transform uses round keys from keyTable and static helpers that are looked up by reflection
 * through ReflectionCache and cached by numeric id. decodeName builds the method names for those
 * lookups from encodedBytes, which initEncoding must set before any decoding runs.
 */
package com.zenmebex.internal

import android.graphics.Color
import android.graphics.PointF
import android.util.TypedValue
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.google.gson.annotations.SerializedName
import java.lang.reflect.Method
import java.nio.charset.StandardCharsets

/**
 * All three constructor values are non-null Strings, and equals, hashCode and toString each read
 * all three.
 */
class ActivationTokenResponse(
    @SerializedName("activationToken") private val activationToken: String,
    @SerializedName("message") private val message: String,
    @SerializedName("code") private val code: String
) {
    companion object {
        /**
         * Byte source that decodeName walks; initEncoding sets it before the counters are
         * assigned.
         */
        private var encodedBytes: ByteArray? = null
        private var encodedSeed: Int = 0
        /**
         * Counters for decodeString; each step adds a constant and takes % 128, so stored values
         * stay in 0..127, e.g. phaseB 1 + 49 = 50 stored into phaseA.
         */
        private var phaseA: Int
        private var phaseB: Int
        /**
         * Counters for the instance methods, advanced the same way as phaseA and phaseB.
         */
        private var cursorA: Int
        private var cursorB: Int
        /**
         * Round-key source: decodeString maps every entry through a reflective int-to-int helper,
         * and the rounds read indices 0 to 17.
         */
        private var keyTable: IntArray?

        init {
            // Runs first in the init block so that encodedBytes is set before any other companion
            // code can call decodeName.
            initEncoding()
            phaseA = 0
            phaseB = 1
            cursorA = 0
            cursorB = 1
            keyTable = intArrayOf()
        }

        private fun initEncoding() {
            encodedBytes = byteArrayOf()
            encodedSeed = 88
        }

        // Block-decodes a string from packed 32-bit values; the helper methods are
        // resolved reflectively and cached by id.
        private fun decodeString(input: IntArray, length: Int, result: Array<Any?>) {
            val _2a = 2 % 2
            // Carries left, right and index between the loop and the reflective helpers, which
            // receive this same object.
            val state = CipherState()
            val chars = CharArray(4)
            // Two chars per input int, because each int is split into its high and low 16 bits.
            val decodedInput = CharArray(input.size * 2)
            var firstKeys = keyTable
            // First key pass: the helper is cached under id -587118909, so the class load and name
            // decoding run only on the first call.
            if (firstKeys != null) {
                val firstPhase = phaseB + 49
                phaseA = firstPhase % 128
                val mapped = IntArray(firstKeys.size)
                for (i in firstKeys.indices) {
                    val key = firstKeys[i]
                    mapped[i] = try {
                        var method = ReflectionCache.methodCache[-587118909]
                        if (method == null) {
                            // The sign test maps packedPosition to -1, 0 or 1, so the third
                            // loadClass argument is 44, 45 or 46.
                            val classChar = (13447 - (ViewConfiguration.getWindowTouchSlop() shr 8)).toChar()
                            val classIndex = 1907 - KeyEvent.keyCodeFromString("")
                            val packedPosition = ExpandableListView.getPackedPositionForChild(0, 0)
                            val owner = ReflectionCache.loadClass(
                                classChar,
                                classIndex,
                                (if (packedPosition < 0L) -1 else if (packedPosition == 0L) 0 else 1) + 45
                            ) as Class<*>
                            val offset: Byte = 0
                            val seed: Byte = offset
                            val name = arrayOfNulls<Any>(1)
                            decodeName(offset, seed, (seed + 1).toByte().toInt(), name)
                            method = owner.getMethod(name[0] as String, Int::class.javaPrimitiveType)
                            ReflectionCache.methodCache.put(-587118909, method)
                        }
                        (method as Method).invoke(null, key) as Int
                    } catch (throwable: Throwable) {
                        // Rethrows the helper's own exception instead of the reflective wrapper,
                        // or the original throwable when it has no cause.
                        throw throwable.cause ?: throwable
                    }
                }
                firstKeys = mapped
            }

            // keyCount comes from the first mapped copy, while the keys actually used come from
            // the second pass below.
            val keyCount = firstKeys!!.size
            val roundKeys = IntArray(keyCount)
            var secondKeys = keyTable
            if (secondKeys != null) {
                // The second pass shares cache id -587118909, so once the first pass has filled
                // the cache its lookup branch is skipped.
                val secondPhase = phaseA + 81
                phaseB = secondPhase % 128
                val _2b = secondPhase % 2
                val mapped = IntArray(secondKeys.size)
                for (i in secondKeys.indices) {
                    val key = secondKeys[i]
                    mapped[i] = try {
                        var method = ReflectionCache.methodCache[-587118909]
                        if (method == null) {
                            val owner = ReflectionCache.loadClass(
                                (13447 - View.getDefaultSize(0, 0)).toChar(),
                                -16775309 - Color.rgb(0, 0, 0),
                                (ViewConfiguration.getWindowTouchSlop() shr 8) + 44
                            ) as Class<*>
                            val offset: Byte = 0
                            val seed: Byte = offset
                            val name = arrayOfNulls<Any>(1)
                            decodeName(offset, seed, (seed + 1).toByte().toInt(), name)
                            method = owner.getMethod(name[0] as String, Int::class.javaPrimitiveType)
                            ReflectionCache.methodCache.put(-587118909, method)
                        }
                        (method as Method).invoke(null, key) as Int
                    } catch (throwable: Throwable) {
                        throw throwable.cause ?: throwable
                    }
                }
                secondKeys = mapped
            }
            // roundKeys is a fresh array, so transformKeys can rewrite it without touching
            // keyTable.
            System.arraycopy(secondKeys, 0, roundKeys, 0, keyCount)

            state.index = 0
            // The loop never increments state.index itself; it relies on the helper called at the
            // end of each block to move it forward.
            while (state.index < input.size) {
                // Each block reads input[index] and input[index + 1]; for example 0x00010002
                // splits into chars 1 and 2, and the next line rebuilds left as (1 shl 16) + 2 =
                // 65538.
                chars[0] = (input[state.index] shr 16).toChar()
                chars[1] = input[state.index].toChar()
                chars[2] = (input[state.index + 1] shr 16).toChar()
                chars[3] = input[state.index + 1].toChar()

                state.left = (chars[0].code shl 16) + chars[1].code
                state.right = (chars[2].code shl 16) + chars[3].code

                // Called before and after every block, so the keys used for a block depend on all
                // blocks processed before it.
                CipherState.transformKeys(roundKeys)

                // Each round XORs left with roundKeys[round], mixes it, and moves the old right
                // into left with the helper result as the new right.
                for (round in 0 until 16) {
                    val roundPhase = phaseA + 51
                    phaseB = roundPhase % 128
                    val _2c = roundPhase % 2
                    state.left = state.left xor roundKeys[round]
                    val mixed = CipherState.roundValue(state.left)
                    val decoded = try {
                        var method = ReflectionCache.methodCache[1943289792]
                        if (method == null) {
                            val classChar = (ViewConfiguration.getScrollBarSize() shr 8).toChar()
                            val lengthValue = PointF.length(0.0F, 0.0F)
                            val packedPosition = ExpandableListView.getPackedPositionForGroup(0)
                            val owner = ReflectionCache.loadClass(
                                classChar,
                                (if (lengthValue > 0.0F) 1 else if (lengthValue == 0.0F) 0 else -1) + 1448,
                                (if (packedPosition < 0L) -1 else if (packedPosition == 0L) 0 else 1) + 43
                            ) as Class<*>
                            val offset: Byte = 0
                            val seed: Byte = offset
                            val name = arrayOfNulls<Any>(1)
                            decodeName(offset, seed, seed.toInt(), name)
                            method = owner.getMethod(
                                name[0] as String,
                                Any::class.java,
                                Int::class.javaPrimitiveType,
                                Any::class.java,
                                Any::class.java
                            )
                            ReflectionCache.methodCache.put(1943289792, method)
                        }
                        (method as Method).invoke(null, state, mixed, state, state) as Int
                    } catch (throwable: Throwable) {
                        throw throwable.cause ?: throwable
                    }

                    state.left = state.right
                    state.right = decoded
                }

                // Swaps the halves back, undoing the exchange made by the last round.
                val tmp = state.left
                state.left = state.right
                state.right = tmp

                // Keys 16 and 17 are applied only after all rounds, so roundKeys needs at least 18
                // entries.
                state.right = state.right xor roundKeys[16]
                state.left = state.left xor roundKeys[17]

                val finalLeft = state.left
                val finalRight = state.right

                chars[0] = (state.left ushr 16).toChar()
                chars[1] = state.left.toChar()
                chars[2] = (state.right ushr 16).toChar()
                chars[3] = state.right.toChar()

                CipherState.transformKeys(roundKeys)

                // The four chars of this block are stored at positions index*2 through index*2 +
                // 3.
                decodedInput[state.index * 2] = chars[0]
                decodedInput[state.index * 2 + 1] = chars[1]
                decodedInput[state.index * 2 + 2] = chars[2]
                decodedInput[state.index * 2 + 3] = chars[3]

                // The helper cached under -184109804 receives the state twice and is what advances
                // state.index for the next pass of the loop.
                try {
                    var method = ReflectionCache.methodCache[-184109804]
                    if (method == null) {
                        val fraction = TypedValue.complexToFraction(0, 0.0F, 0.0F)
                        method = (ReflectionCache.loadClass(
                            (if (fraction > 0.0F) 1 else if (fraction == 0.0F) 0 else -1).toChar(),
                            (ViewConfiguration.getMaximumDrawingCacheSize() shr 24) + 132,
                            70 - MotionEvent.axisFromString("")
                        ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                        ReflectionCache.methodCache.put(-184109804, method)
                    }
                    (method as Method).invoke(null, state, state)
                } catch (throwable: Throwable) {
                    throw throwable.cause ?: throwable
                }
            }

            // Only the first length chars are kept, so padding from the last four-char block is
            // dropped.
            val output = String(decodedInput, 0, length)
            val endPhase = phaseA + 35
            phaseB = endPhase % 128
            if (endPhase % 2 == 0) {
                val _2d = 94 / 0
                result[0] = output
                return
            }
            result[0] = output
        }

        /**
         * With offset 0, scaled is 0, output holds one byte and last is 0, so the loop stores 111
         * - shift once and returns; e.g. shift 1 gives byte 110.
         */
        private fun decodeName(offset: Byte, seed: Byte, shift: Int, result: Array<Any?>) {
            val data = encodedBytes
            var index = seed * 4 + 4
            val scaled = offset * 4
            var value = 111 - shift
            val output = ByteArray(1 - scaled)
            val last = 0 - scaled
            var position = -1
            if (data == null) {
                value = index + -last
                index++
            }
            while (true) {
                position++
                output[position] = value.toByte()
                if (position == last) {
                    // ISO-8859-1 maps each byte straight to one char in the range 0 to 255.
                    result[0] = String(output, StandardCharsets.ISO_8859_1)
                    return
                }
                value += -data!![index]
                index++
            }
        }
    }

    fun getActivationToken(): String {
        val _2a = 2 % 2
        // Example: cursorA 0 gives cursorB 91, then 91 + 83 = 174 gives cursorA 46; the token
        // itself is returned unchanged.
        val first = cursorA + 91
        cursorB = first % 128
        val _2b = first % 2
        val token = activationToken
        val second = cursorB + 83
        cursorA = second % 128
        if (second % 2 != 0) {
            val _2c = 17 / 0
        }
        return token
    }

    override fun equals(other: Any?): Boolean {
        val _2a = 2 % 2
        // Same reference returns at once without touching the counters.
        if (this === other) return true
        if (other !is ActivationTokenResponse) {
            val phase = cursorA + 65
            cursorB = phase % 128
            return phase % 2 == 0
        }

        if (activationToken != other.activationToken) {
            val phase = cursorA + 87
            cursorB = phase % 128
            return phase % 2 == 0
        }

        if (message != other.message) {
            val phase = cursorB + 51
            cursorA = phase % 128
            return phase % 2 != 0
        }

        // Fields are checked in order token, message, code; a code mismatch always returns false
        // after advancing cursorA.
        if (code != other.code) {
            val phase = cursorB + 119
            cursorA = phase % 128
            val _2b = phase % 2
            return false
        }

        // All three fields matched.
        return true
    }

    override fun hashCode(): Int {
        val _2a = 2 % 2
        val first = cursorB + 69
        cursorA = first % 128
        val _2b = first % 2
        // 31-multiplier combination over all three fields, e.g. hashes 1, 2, 3 give (1 * 31 + 2) *
        // 31 + 3 = 1026, so objects whose fields are all equal hash alike.
        val arg = (activationToken.hashCode() * 31 + message.hashCode()) * 31 + code.hashCode()
        val second = cursorB + 51
        cursorA = second % 128
        if (second % 2 != 0) {
            val _2c = 94 / 0
        }
        return arg
    }

    override fun toString(): String {
        val _2a = 2 % 2
        val floatValue = TypedValue.complexToFloat(0)
        // The sign of complexToFloat(0) gives -1, 0 or 1, so the prefix length is 41, 42 or 43.
        val prefixLength = (if (floatValue > 0.0F) 1 else if (floatValue == 0.0F) 0 else -1) + 42
        val prefix = arrayOfNulls<Any>(1)
        decodeString(intArrayOf(), prefixLength, prefix)
        // Each decoded label is interned, so repeated toString calls share the same label String
        // instances.
        val prefixText = (prefix[0] as String).intern()
        val token = activationToken

        val messageLabel = arrayOfNulls<Any>(1)
        decodeString(intArrayOf(), Color.blue(0) + 10, messageLabel)
        val messageText = (messageLabel[0] as String).intern()
        val currentMessage = message

        val timeout = ViewConfiguration.getGlobalActionKeyTimeout()
        // The sign of the timeout gives -1, 0 or 1, so the code label length is 5, 6 or 7.
        val codeLabelLength = (if (timeout < 0L) -1 else if (timeout == 0L) 0 else 1) + 6
        val codeLabel = arrayOfNulls<Any>(1)
        decodeString(intArrayOf(), codeLabelLength, codeLabel)

        // Order is prefix, token, message label, message, code label, code, then a closing
        // parenthesis.
        val text = prefixText + token + messageText + currentMessage + (codeLabel[0] as String).intern() + code + ")"
        val phase = cursorB + 7
        cursorA = phase % 128
        val _2b = phase % 2
        return text
    }
}
