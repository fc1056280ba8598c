/*
 * Holds a login request whose only field is a nested credentials object with an email and a
 * password, and Gson serializes both under fixed JSON keys. Both classes define equality and
 * hashing from their fields, and toString joins a text prefix built at runtime by a private
 * decoder with the field values. Each companion keeps int counters that almost every method
 * updates by adding a constant and taking the result modulo 128; a few branches read the parity of
 * these counters. Each decoder resolves helper methods through ReflectionCache, checks an int key
 * in methodCache before resolving, and stores the Method it resolves under that key. Method names
 * for those lookups are built from a byte table by decodeName.
 */
package com.zenmebex.internal

import android.graphics.Color
import android.os.Process
import android.os.SystemClock
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.google.gson.annotations.SerializedName
import java.lang.reflect.Method
import kotlin.math.sign

class PermanentAccessTokenRequest(
    @field:SerializedName("credentials") private val credentials: Credentials?
) {

    /**
     * Both values are nullable and private, so outside code reaches them only through Gson,
     * equals, hashCode and toString.
     */
    class Credentials(
        @field:SerializedName("email") private val email: String?,
        @field:SerializedName("password") private val password: String?
    ) {

        /**
         * Equality compares email first and then password with Kotlin's ==, which handles null on
         * either side and otherwise uses String.equals. Any object that is not a Credentials is
         * unequal.
         */
        override fun equals(other: Any?): Boolean {
            // Counter update example: with callSeed 0, next is 67 and callCounter becomes 67.
            var seed = callSeed
            val next = seed + 67
            var counter = next % 128
            callCounter = counter
            if (this === other) {
                seed += 43
                callCounter = seed % 128
                val step = callCounter + 35
                callSeed = step % 128
                return true
            }
            // Two instances with both emails null and both passwords null are equal, because null
            // == null is true.
            if (other is Credentials) {
                if (email != other.email) {
                    val step = callSeed + 19
                    callCounter = step % 128
                    return false
                }
                if (password != other.password) {
                    return false
                }
                return true
            }
            counter += 15
            callSeed = counter % 128
            return false
        }

        /**
         * Combines the field hashes as emailHash * 31 + passwordHash, and a null password adds 0.
         * Example: email "a" has hash 97 and a null password adds 0, so the result is 97 * 31 =
         * 3007.
         */
        override fun hashCode(): Int {
            var counter = callCounter
            val next = counter + 25
            callSeed = next % 128
            val email = this.email
            val emailHash: Int
            if (email == null) {
                counter += 113
                var step = counter % 128
                callSeed = step
                emailHash = if (counter % 2 != 0) 1 else 0
                step += 15
                callCounter = step % 128
            } else {
                // Equal emails give equal hashes here, which keeps hashCode consistent with equals
                // when email is set.
                emailHash = email.hashCode()
            }
            val password = this.password
            return emailHash * 31 + (password?.hashCode() ?: 0)
        }

        /**
         * Builds the text as decoded head + email + decoded separator + password. String
         * concatenation renders a null field as the text "null".
         */
        override fun toString(): String {
            val prefix = arrayOfNulls<Any>(1)
            // The head is decoded with reverse set to true and the separator with reverse set to
            // false, so the two calls differ in the reversal step of decryptString.
            decryptString("", intArrayOf(), true, prefix)
            // intern() makes equal decoded texts share one pooled String instance.
            val head = (prefix[0] as String).intern()
            val email = this.email
            val separator = arrayOfNulls<Any>(1)
            decryptString("", intArrayOf(), false, separator)
            val text = head + email + (separator[0] as String).intern() + password + ""
            val step = callSeed + 71
            callCounter = step % 128
            return text
        }

        private companion object {
            /**
             * The byte deltas that decodeName sums to build reflective method names.
             */
            private var nameBytes: ByteArray? = byteArrayOf()
            private var nameKey = 193
            /**
             * decodeCounter and decodeSeed are changed only inside the decoders. callSeed and
             * callCounter are shared by equals, hashCode and toString.
             */
            private var decodeCounter = 0
            private var decodeSeed = 1
            private var callSeed = 0
            private var callCounter = 1
            /**
             * The source characters for decryptString. Each call maps them into a new array and
             * never writes this array back.
             */
            private var charTable = charArrayOf()

            // Decodes a string from the char table; the per-char steps are looked up reflectively
            private fun decryptString(mask: String?, params: IntArray, reverse: Boolean, out: Array<Any?>) {
                // Unlike the other two counters, decodeSeed is only read here, so it keeps its
                // value between calls.
                val step = decodeSeed + 123
                decodeCounter = step % 128
                // A null mask skips the whole mask phase. Otherwise every position below length
                // needs one mask byte.
                val maskBytes = if (mask != null) (mask as java.lang.String).getBytes("") else null
                val cursor = CharCursor()
                // The layout of params: offset into the table, result length, amount subtracted
                // from each char, and rotation. The code reads four entries, so params must have
                // at least four.
                val offset = params[0]
                val length = params[1]
                val shift = params[2]
                val rotation = params[3]
                var table = charTable
                val decodedTable = CharArray(table.size)
                // Every table char goes through a helper that takes one int and returns a char.
                // The table is mapped again on each call.
                for (i in table.indices) {
                    val current = table[i]
                    decodedTable[i] = try {
                        // On a cache miss, the class comes from ReflectionCache.loadClass, the
                        // name comes from decodeName, and the one-int method is stored under this
                        // key for later calls.
                        var method: Any? = ReflectionCache.methodCache.get(1238540433)
                        if (method == null) {
                            val type = ReflectionCache.loadClass(
                                (ViewConfiguration.getEdgeSlop() shr 16).toChar(),
                                1303 - (ViewConfiguration.getFadingEdgeLength() shr 16),
                                (ViewConfiguration.getScrollBarFadeDuration() shr 16) + 48
                            ) as Class<*>
                            val name = arrayOfNulls<Any>(1)
                            decodeName(0, 0, 1, name)
                            method = type.getMethod(name[0] as String, Int::class.javaPrimitiveType)
                            ReflectionCache.methodCache.put(1238540433, method)
                        }
                        (method as Method).invoke(null, current.code) as Char
                    } catch (e: Throwable) {
                        // Reflective calls wrap the helper's exception in an
                        // InvocationTargetException, so the cause is rethrown to surface the
                        // original failure. Errors that have no cause are rethrown as they are.
                        throw e.cause ?: e
                    }
                }
                table = decodedTable
                var chars = CharArray(length)
                // Copies the slice from offset to offset + length. arraycopy throws if the slice
                // runs past the table.
                System.arraycopy(table, offset, chars, 0, length)
                if (maskBytes != null) {
                    val decoded = CharArray(length)
                    cursor.index = 0
                    var previous = '\u0000'
                    while (cursor.index < length) {
                        if (maskBytes[cursor.index].toInt() == 1) {
                            val position = cursor.index
                            val current = chars[cursor.index]
                            decoded[position] = try {
                                var method: Any? = ReflectionCache.methodCache.get(1074950251)
                                if (method == null) {
                                    val type = ReflectionCache.loadClass(
                                        View.getDefaultSize(0, 0).toChar(),
                                        TextUtils.lastIndexOf("", '0') + 3298,
                                        ExpandableListView.getPackedPositionForChild(0, 0).sign + 46
                                    ) as Class<*>
                                    val name = arrayOfNulls<Any>(1)
                                    decodeName(0, 0, 3, name)
                                    method = type.getMethod(
                                        name[0] as String,
                                        Int::class.javaPrimitiveType,
                                        Int::class.javaPrimitiveType
                                    )
                                    ReflectionCache.methodCache.put(1074950251, method)
                                }
                                (method as Method).invoke(null, current.code, previous.code) as Char
                            } catch (e: Throwable) {
                                throw e.cause ?: e
                            }
                        } else {
                            val position = cursor.index
                            val current = chars[cursor.index]
                            decoded[position] = try {
                                var method: Any? = ReflectionCache.methodCache.get(97196732)
                                if (method == null) {
                                    val type = ReflectionCache.loadClass(
                                        (Process.getElapsedCpuTime().sign - 1).toChar(),
                                        1838 - (ViewConfiguration.getScrollBarSize() shr 8),
                                        69 - ExpandableListView.getPackedPositionType(0L)
                                    ) as Class<*>
                                    val name = arrayOfNulls<Any>(1)
                                    decodeName(0, 0, 0, name)
                                    method = type.getMethod(
                                        name[0] as String,
                                        Int::class.javaPrimitiveType,
                                        Int::class.javaPrimitiveType
                                    )
                                    ReflectionCache.methodCache.put(97196732, method)
                                }
                                (method as Method).invoke(null, current.code, previous.code) as Char
                            } catch (e: Throwable) {
                                throw e.cause ?: e
                            }
                        }
                        // Must run before the cursor moves, because it reads the char decoded at
                        // the current index.
                        previous = decoded[cursor.index]
                        // Advances the cursor
                        try {
                            // The loop ends only if this helper, given the cursor twice, moves
                            // cursor.index forward.
                            var method: Any? = ReflectionCache.methodCache.get(1729955693)
                            if (method == null) {
                                val type = ReflectionCache.loadClass(
                                    (ViewConfiguration.getFadingEdgeLength() shr 16).toChar(),
                                    Color.rgb(0, 0, 0) + 16780762,
                                    TextUtils.getOffsetAfter("", 0) + 40
                                ) as Class<*>
                                val name = arrayOfNulls<Any>(1)
                                decodeName(0, 0, 5, name)
                                method = type.getMethod(name[0] as String, Any::class.java, Any::class.java)
                                ReflectionCache.methodCache.put(1729955693, method)
                            }
                            (method as Method).invoke(null, cursor, cursor)
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                    }
                    chars = decoded
                }
                // Moves the first rotation chars to the end. Example: with length 5 and rotation
                // 2, split is 3, so "abcde" becomes "cdeab". A rotation larger than length makes
                // split negative, and then arraycopy throws.
                if (rotation > 0) {
                    val copy = CharArray(length)
                    System.arraycopy(chars, 0, copy, 0, length)
                    val split = length - rotation
                    System.arraycopy(copy, 0, chars, split, rotation)
                    System.arraycopy(copy, rotation, chars, 0, split)
                }
                // Reverses the chars in place of the old array, so reversed[i] = chars[length - 1
                // - i]. Example: "abc" becomes "cba".
                if (reverse) {
                    val reversed = CharArray(length)
                    cursor.index = 0
                    while (cursor.index < length) {
                        val reverseStep = decodeSeed + 103
                        decodeCounter = reverseStep % 128
                        reversed[cursor.index] = chars[length - cursor.index - 1]
                        cursor.index = cursor.index + 1
                    }
                    chars = reversed
                }
                // Subtracts params[2] from every char code. Example: 'd' (100) with shift 3
                // becomes 'a' (97). toChar keeps only the low 16 bits, so a result below zero
                // wraps into the high char range.
                if (shift > 0) {
                    val shiftStep = decodeSeed + 93
                    decodeCounter = shiftStep % 128
                    cursor.index = 0
                    while (cursor.index < length) {
                        chars[cursor.index] = (chars[cursor.index].code - params[2]).toChar()
                        cursor.index = cursor.index + 1
                    }
                }
                // The result is returned through out[0], and callers cast that entry to String.
                out[0] = String(chars)
            }

            // Builds a reflective method name from the name bytes
            private fun decodeName(count: Short, offset: Byte, start: Byte, out: Array<Any?>) {
                // Every call in this class passes count 0, so length is 1 and the loop stores one
                // byte and returns before it reads nameBytes.
                val length = 1 - count * 4
                var value = start + 65
                var index = 4 - offset * 4
                val bytes = nameBytes
                val result = ByteArray(length)
                var position = 0
                // With no byte table, value and index are both moved ahead. Any name longer than
                // one byte would then fail at bytes!!.
                if (bytes == null) {
                    val nextIndex = index + 1
                    value = index + value
                    index = nextIndex
                }
                while (true) {
                    val next = position + 1
                    // Only the low 8 bits of the running value are kept in each stored byte.
                    result[position] = value.toByte()
                    if (next == length) {
                        // Each byte becomes one char with a zero high byte
                        out[0] = String(CharArray(result.size) { (result[it].toInt() and 0xff).toChar() })
                        return
                    }
                    // Each later byte is the previous value plus the next table byte. Example: a
                    // value of 66 followed by a delta of 2 gives 68.
                    val delta = bytes!![index]
                    index++
                    position = next
                    value = delta + value
                }
            }
        }
    }

    /**
     * Equality rests on the credentials field and delegates to Credentials.equals through Kotlin's
     * null-safe ==.
     */
    override fun equals(other: Any?): Boolean {
        var seed = callSeed
        val next = seed + 23
        var counter = next % 128
        callCounter = counter
        if (this === other) {
            counter += 111
            callSeed = counter % 128
            return counter % 2 != 0
        }
        if (other !is PermanentAccessTokenRequest) {
            seed += 5
            var step = seed % 128
            callCounter = step
            val result = seed % 2 != 0
            step += 59
            callSeed = step % 128
            return result
        }
        // Two requests that both hold null credentials pass this check, because null == null is
        // true.
        if (credentials != other.credentials) {
            val step = callCounter + 65
            callSeed = step % 128
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        var seed = callSeed
        val next = seed + 29
        callCounter = next % 128
        if (next % 2 != 0) {
            throw NullPointerException()
        }
        // The hash is the credentials hash, or 0 when credentials is null. This matches equals,
        // which also compares only that field.
        val credentials = this.credentials
        val hash: Int
        if (credentials == null) {
            seed += 27
            callCounter = seed % 128
            hash = 0
        } else {
            hash = credentials.hashCode()
        }
        return hash
    }

    override fun toString(): String {
        val prefix = arrayOfNulls<Any>(1)
        // Color.argb(0, 0, 0, 0) is 0, so the length argument is 24 chars.
        decryptString(intArrayOf(), Color.argb(0, 0, 0, 0) + 24, prefix)
        // Null credentials appear as "null". Otherwise the text comes from Credentials.toString.
        val text = (prefix[0] as String).intern() + credentials + ""
        val step = callSeed + 53
        callCounter = step % 128
        return text
    }

    private companion object {
        /**
         * decodeName reads nameBytes, and decryptString reads keySchedule. The counters follow the
         * same modulo-128 pattern as in Credentials.
         */
        private var nameBytes: ByteArray? = byteArrayOf()
        private var nameKey = 20
        private var decodeCounter = 0
        private var decodeSeed = 1
        private var callCounter = 0
        private var callSeed = 1
        private var keySchedule = intArrayOf()

        // Decodes a string with a 16-round block cipher whose steps are looked up reflectively
        private fun decryptString(data: IntArray, length: Int, out: Array<Any?>) {
            // state holds the two 32-bit halves and the block index, block holds four 16-bit
            // chars, and chars receives two chars for every input int.
            val state = BlockCipherState()
            val block = CharArray(4)
            val chars = CharArray(data.size * 2)
            var schedule = keySchedule
            val decodedSchedule = IntArray(schedule.size)
            // Each schedule entry goes through a helper that takes one int and returns an int.
            for (i in schedule.indices) {
                val step = decodeSeed + 97
                decodeCounter = step % 128
                val key = schedule[i]
                decodedSchedule[i] = try {
                    var method: Any? = ReflectionCache.methodCache.get(-587118909)
                    if (method == null) {
                        val type = ReflectionCache.loadClass(
                            (SystemClock.elapsedRealtime().sign + 13446).toChar(),
                            TextUtils.getTrimmedLength("") + 1907,
                            View.resolveSizeAndState(0, 0, 0) + 44
                        ) as Class<*>
                        val name = arrayOfNulls<Any>(1)
                        decodeName(0, 0, 0, name)
                        method = type.getMethod(name[0] as String, Int::class.javaPrimitiveType)
                        ReflectionCache.methodCache.put(-587118909, method)
                    }
                    (method as Method).invoke(null, key) as Int
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            val scheduleStep = decodeSeed + 79
            decodeCounter = scheduleStep % 128
            schedule = decodedSchedule
            val keys = IntArray(schedule.size)
            var source = keySchedule
            val decodedSource = IntArray(source.size)
            // Maps keySchedule a second time with the same cache key, so this loop reuses the
            // Method resolved above. The mapped values are then copied into keys, which the rounds
            // change.
            for (i in source.indices) {
                val key = source[i]
                decodedSource[i] = try {
                    var method: Any? = ReflectionCache.methodCache.get(-587118909)
                    if (method == null) {
                        val type = ReflectionCache.loadClass(
                            (13446 - TextUtils.indexOf("", '0', 0, 0)).toChar(),
                            ((Process.getThreadPriority(0) + 20) shr 6) + 1907,
                            ViewConfiguration.getZoomControlsTimeout().sign + 43
                        ) as Class<*>
                        val name = arrayOfNulls<Any>(1)
                        decodeName(0, 0, 0, name)
                        method = type.getMethod(name[0] as String, Int::class.javaPrimitiveType)
                        ReflectionCache.methodCache.put(-587118909, method)
                    }
                    (method as Method).invoke(null, key) as Int
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            source = decodedSource
            System.arraycopy(source, 0, keys, 0, schedule.size)
            state.index = 0
            // Reads data in pairs of ints, so an odd size reads past the end at index + 1. When
            // the index advances by two, each pair fills the next four-char slot of chars.
            while (state.index < data.size) {
                val step = decodeCounter + 37
                decodeSeed = step % 128
                // Splits each int into its high and low 16-bit halves. Example: 0x00410042 gives
                // 0x0041 and 0x0042.
                block[0] = (data[state.index] shr 16).toChar()
                block[1] = data[state.index].toChar()
                block[2] = (data[state.index + 1] shr 16).toChar()
                block[3] = data[state.index + 1].toChar()
                // Rebuilds left and right from those halves. Because toChar keeps the low 16 bits,
                // each half equals the int it came from.
                state.left = (block[0].code shl 16) + block[1].code
                state.right = (block[2].code shl 16) + block[3].code
                // The keys array is permuted before and after every block, so the key order used
                // depends on how many blocks came before.
                BlockCipherState.permuteKeys(keys)
                // Runs 16 rounds. Each round XORs left with keys[round], mixes it, and combines it
                // through a reflective helper that also receives the state. The old right then
                // becomes the new left, and the helper's result becomes the new right.
                for (round in 0 until 16) {
                    val roundStep = decodeCounter + 75
                    decodeSeed = roundStep % 128
                    state.left = state.left xor keys[round]
                    val mixed = BlockCipherState.mixWord(state.left)
                    val value = try {
                        var method: Any? = ReflectionCache.methodCache.get(1943289792)
                        if (method == null) {
                            val type = ReflectionCache.loadClass(
                                View.resolveSizeAndState(0, 0, 0).toChar(),
                                KeyEvent.keyCodeFromString("") + 1448,
                                43 - TextUtils.indexOf("", "", 0)
                            ) as Class<*>
                            val name = arrayOfNulls<Any>(1)
                            decodeName(0, 1, 0, name)
                            method = type.getMethod(
                                name[0] as String,
                                Any::class.java,
                                Int::class.javaPrimitiveType,
                                Any::class.java,
                                Any::class.java
                            )
                            ReflectionCache.methodCache.put(1943289792, method)
                        }
                        (method as Method).invoke(null, state, mixed, state, state) as Int
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    state.left = state.right
                    state.right = value
                }
                // Swaps the halves back after the last round, then XORs in keys[16] and keys[17].
                // keys must therefore hold at least 18 entries.
                val swap = state.left
                state.left = state.right
                state.right = swap
                state.right = state.right xor keys[16]
                state.left = state.left xor keys[17]
                // ushr shifts in zero bits, and toChar keeps the low 16 bits, so each half splits
                // back into exactly two chars.
                block[0] = (state.left ushr 16).toChar()
                block[1] = state.left.toChar()
                block[2] = (state.right ushr 16).toChar()
                block[3] = state.right.toChar()
                BlockCipherState.permuteKeys(keys)
                chars[state.index * 2] = block[0]
                chars[state.index * 2 + 1] = block[1]
                chars[state.index * 2 + 2] = block[2]
                chars[state.index * 2 + 3] = block[3]
                // Advances the block index
                try {
                    // The loop ends only if this helper, given the state twice, moves state.index
                    // forward.
                    var method: Any? = ReflectionCache.methodCache.get(-184109804)
                    if (method == null) {
                        val type = ReflectionCache.loadClass(
                            (ViewConfiguration.getScrollBarFadeDuration() shr 16).toChar(),
                            Color.red(0) + 132,
                            72 - Process.getElapsedCpuTime().sign
                        ) as Class<*>
                        method = type.getMethod("", Any::class.java, Any::class.java)
                        ReflectionCache.methodCache.put(-184109804, method)
                    }
                    (method as Method).invoke(null, state, state)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // Keeps only the first length chars, which drops the tail of the last block. length
            // must not exceed data.size * 2.
            out[0] = String(chars, 0, length)
        }

        // Builds a reflective method name from the name bytes
        private fun decodeName(count: Byte, base: Int, start: Byte, out: Array<Any?>) {
            // Every call in this class passes count 0, so last is 0 and one byte, base + 110, is
            // stored before the loop returns without reading nameBytes.
            val bytes = nameBytes
            var index = 4 - start * 2
            var value = base + 110
            val last = count * 3
            val result = ByteArray(last + 1)
            var position = 0
            // With no byte table, value and index are moved ahead. A longer name would then fail
            // at bytes!!.
            if (bytes == null) {
                value = last + index
                index++
            }
            while (true) {
                result[position] = value.toByte()
                if (position == last) {
                    // Each byte becomes one char with a zero high byte
                    out[0] = String(CharArray(result.size) { (result[it].toInt() and 0xff).toChar() })
                    return
                }
                // Later bytes add the next table delta to the running value, and each stored byte
                // keeps only the low 8 bits.
                position++
                value += bytes!![index]
                index++
            }
        }
    }
}
