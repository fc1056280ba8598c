/*
 * Holds a logo image and its size, and gives it a text form whose fixed parts are decoded at run
 * time. toString calls decodeString twice, once for the text before the image and once for the
 * text between the image and the size, then appends ")". decodeString builds its key from
 * indexTable. Each key entry passes through a method found by reflection and cached in
 * ReflectionRegistry.methods under a fixed int id. decodeBytes supplies the names for those
 * lookups from encodedBytes, and the companion init sets both tables before any call can run.
 */
package com.zenmebex.liveness.sdk.customization

import android.graphics.Color
import android.os.SystemClock
import android.text.TextUtils
import android.util.Size
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.zenmebex.internal.CipherState
import com.zenmebex.internal.ReflectionCache as ReflectionRegistry
import java.lang.reflect.Method

/**
 * Both properties are var, so the generated equals and hashCode follow their current values. An
 * instance changed after being put in a hash-based collection can then no longer be found there.
 */
data class LogoCustomization(var image: Image, var size: Size) {

    companion object {
        private var modulus = 0
        private var encodedBytes: ByteArray? = null
        private var indexTable: IntArray? = null

        // Builds a method name from the encoded byte table; each byte maps to one char.
        private fun decodeBytes(seed: Short, count: Byte, offset: Short, result: Array<Any?>) {
            // The output holds count * 4 + 1 bytes, so count 0 yields one char and count 2 yields
            // nine.
            val last = count * 4
            // Each later char is the previous one plus the next table byte, a running sum. The
            // first delta is read at index 4 - seed * 2 because position is incremented before
            // use.
            var value = offset + 110
            val source = encodedBytes
            var position = 3 - seed * 2
            val bytes = ByteArray(last + 1)
            var index = 0
            // With count 0 the loop stores one byte and returns before reading source, so the
            // result is then the single char position + last.
            if (source == null) {
                value = position + last
            }
            while (true) {
                position++
                bytes[index] = value.toByte()
                if (index == last) {
                    // The 0xff mask keeps each char in 0..255, so byte -1 becomes char 255 rather
                    // than a sign-extended value.
                    result[0] = String(CharArray(bytes.size) { (bytes[it].toInt() and 0xff).toChar() })
                    return
                }
                index++
                value += source!![position]
            }
        }

        // Block decoder: each pair of ints is one 64-bit block run through 16 rounds with the key table.
        private fun decodeString(encoded: IntArray, length: Int, result: Array<Any?>) {
            val state = CipherState()
            val block = CharArray(4)
            val decoded = CharArray(encoded.size * 2)
            var table = indexTable
            if (table != null) {
                val source = table
                val transformed = IntArray(source.size)
                for (i in source.indices) {
                    transformed[i] = try {
                        // The lookup runs only when the id is not cached yet; later entries and
                        // calls reuse the stored Method.
                        var method = ReflectionRegistry.methods.get(-587118909)
                        if (method == null) {
                            // The class arguments come from platform calls evaluated at run time.
                            val type = ReflectionRegistry.loadClass(
                                (13447 - (ViewConfiguration.getLongPressTimeout() shr 16)).toChar(),
                                KeyEvent.getDeadChar(0, 0) + 1907,
                                43 - TextUtils.indexOf("", '0', 0)
                            ) as Class<*>
                            val name = arrayOfNulls<Any>(1)
                            decodeBytes(0, 0, 0, name)
                            method = type.getMethod(name[0] as String, Int::class.javaPrimitiveType)
                            ReflectionRegistry.methods.put(-587118909, method)
                        }
                        (method as Method).invoke(null, source[i]) as Int
                    } catch (e: Throwable) {
                        // Rethrows the cause of a reflective failure, such as the target's own
                        // exception, so callers see it directly; without a cause the caught
                        // throwable itself is rethrown.
                        throw e.cause ?: e
                    }
                }
                table = transformed
            }
            // This first transformed copy only sets keyLength. The rounds read key[0] to key[17],
            // so the table needs at least 18 entries.
            val keyLength = table!!.size
            val key = IntArray(keyLength)
            var keySource = indexTable
            if (keySource != null) {
                val source = keySource
                val transformed = IntArray(source.size)
                for (i in source.indices) {
                    transformed[i] = try {
                        var method = ReflectionRegistry.methods.get(-587118909)
                        if (method == null) {
                            val type = ReflectionRegistry.loadClass(
                                (13447 - TextUtils.getTrimmedLength("")).toChar(),
                                1906 - TextUtils.lastIndexOf("", '0', 0, 0),
                                Color.blue(0) + 44
                            ) as Class<*>
                            val name = arrayOfNulls<Any>(1)
                            decodeBytes(0, 0, 0, name)
                            method = type.getMethod(name[0] as String, Int::class.javaPrimitiveType)
                            ReflectionRegistry.methods.put(-587118909, method)
                        }
                        (method as Method).invoke(null, source[i]) as Int
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
                // The key is copied from this second transformed copy of indexTable.
                keySource = transformed
            }
            System.arraycopy(keySource, 0, key, 0, keyLength)
            state.index = 0
            // The loop ends only when state.index reaches encoded.size. This body never assigns
            // state.index itself; it only passes state to reflected calls.
            while (state.index < encoded.size) {
                // Each int splits into a high and a low 16-bit char. For example, 0x12345678 gives
                // 0x1234 and 0x5678, and two ints form one 64-bit block.
                block[0] = (encoded[state.index] shr 16).toChar()
                block[1] = encoded[state.index].toChar()
                block[2] = (encoded[state.index + 1] shr 16).toChar()
                block[3] = encoded[state.index + 1].toChar()
                state.left = (block[0].code shl 16) + block[1].code
                state.right = (block[2].code shl 16) + block[3].code
                CipherState.reverseKey(key)
                // Each round XORs left with one key word, mixes it and passes it to a reflected
                // function. The old right becomes the new left and the function's result becomes
                // the new right.
                for (round in 0 until 16) {
                    state.left = state.left xor key[round]
                    val mixed = CipherState.mix(state.left)
                    val next = try {
                        var method = ReflectionRegistry.methods.get(1943289792)
                        if (method == null) {
                            val packed = ExpandableListView.getPackedPositionForGroup(0)
                            val type = ReflectionRegistry.loadClass(
                                (ViewConfiguration.getFadingEdgeLength() shr 16).toChar(),
                                1448 - (if (packed < 0L) -1 else if (packed == 0L) 0 else 1),
                                TextUtils.indexOf("", "", 0, 0) + 43
                            ) as Class<*>
                            val name = arrayOfNulls<Any>(1)
                            decodeBytes(0, 0, 1, name)
                            method = type.getMethod(
                                name[0] as String,
                                Any::class.java,
                                Int::class.javaPrimitiveType,
                                Any::class.java,
                                Any::class.java
                            )
                            ReflectionRegistry.methods.put(1943289792, method)
                        }
                        (method as Method).invoke(null, state, mixed, state, state) as Int
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    state.left = state.right
                    state.right = next
                }
                // Undoes the swap left by the last round, then XORs in key[16] and key[17].
                val swap = state.left
                state.left = state.right
                state.right = swap
                state.right = state.right xor key[16]
                state.left = state.left xor key[17]
                block[0] = (state.left ushr 16).toChar()
                block[1] = state.left.toChar()
                block[2] = (state.right ushr 16).toChar()
                block[3] = state.right.toChar()
                CipherState.reverseKey(key)
                // Two input ints give four chars, so decoded is twice as long as encoded. Block
                // index 2 writes chars 4 to 7.
                decoded[state.index * 2] = block[0]
                decoded[(state.index * 2) + 1] = block[1]
                decoded[(state.index * 2) + 2] = block[2]
                decoded[(state.index * 2) + 3] = block[3]
                try {
                    var method = ReflectionRegistry.methods.get(-184109804)
                    if (method == null) {
                        method = (ReflectionRegistry.loadClass(
                            View.MeasureSpec.getSize(0).toChar(),
                            132 - (KeyEvent.getMaxKeyCode() shr 16),
                            TextUtils.getCapsMode("", 0, 0) + 71
                        ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                        ReflectionRegistry.methods.put(-184109804, method)
                    }
                    (method as Method).invoke(null, state, state)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // Keeps only the first length chars and drops the tail of the last block. length above
            // decoded.size makes the String constructor throw.
            result[0] = String(decoded, 0, length)
        }

        /**
         * Called from the companion init, so the byte table is set before the first decode.
         */
        private fun initConstants() {
            encodedBytes = byteArrayOf()
            modulus = 128
        }

        init {
            initConstants()
            // Set when the companion is initialized, before any toString can reach decodeString.
            indexTable = intArrayOf()
        }

    }

    override fun toString(): String {
        val prefix = arrayOfNulls<Any>(1)
        val nanos = SystemClock.elapsedRealtimeNanos()
        // elapsedRealtimeNanos counts time since boot, so its sign term is 1 and the length is 24.
        decodeString(
            intArrayOf(),
            (if (nanos < 0L) -1 else if (nanos == 0L) 0 else 1) + 23,
            prefix
        )
        val imageText = image.toString()
        val separator = arrayOfNulls<Any>(1)
        // indexOf on an empty string finds nothing and returns -1, so the length is 7.
        decodeString(intArrayOf(), 6 - TextUtils.indexOf("", '0'), separator)
        // Size prints through its own toString, so a 120 by 40 size appears as 120x40 before the
        // closing parenthesis.
        return (prefix[0] as String).intern() + imageText + (separator[0] as String).intern() + size + ")"
    }
}
