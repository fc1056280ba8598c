/*
 * Builds this exception's message from two stored text parts that it decodes, with the analysis
 * type name placed between them. The decoding runs in the companion object before the superclass
 * constructor gets the message, so it can use only companion state, and the init block fills that
 * state first. Each decoded character comes from a method looked up once by reflection. That
 * method is kept in a shared cache under a fixed integer id and called directly after that. The
 * method names used for those lookups are rebuilt byte by byte from a name table.
 */
package com.zenmebex.liveness.sdk.exceptions

import android.os.Process
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import com.zenmebex.internal.DecryptState
import com.zenmebex.internal.ReflectionCache as ReflectionRegistry
import com.zenmebex.liveness.sdk.analysis.entity.Analysis
import java.lang.reflect.Method

public class NoMediaInAnalysisException(analysis: Analysis) :
    RuntimeException(getDecryptedmessageFor(analysis)) {

    private companion object {
        private var nameTable: ByteArray? = null
        private var nameSeed: Int = 0
        /**
         * Each decrypt call rewrites entryCounter and exitCounter, and the modulo keeps both in
         * the range 0 to 127.
         */
        private var entryCounter: Int = 0
        private var exitCounter: Int = 1
        private var cipherKey: Long = -7070453280266019482L

        init {
            initTables()
        }

        // The message parts around the analysis type are stored encrypted.
        private fun getDecryptedmessageFor(analysis: Analysis): String {
            // intern() returns the pooled instance, so repeated exceptions share one copy of each
            // decoded part.
            val prefix = decrypt("", 1 - TextUtils.indexOf("", "")).intern()
            val typeName = analysis.type.name
            val suffix = decrypt("", 1 - (ViewConfiguration.getLongPressTimeout() shr 16)).intern()
            return prefix + typeName + suffix
        }

        // Decodes a string; the per-character steps are resolved reflectively and cached by id.
        private fun decrypt(encoded: String?, shift: Int): String {
            // Example: if entryCounter is 0, exitCounter becomes 43, and at exit entryCounter
            // becomes (43 + 125) % 128 = 40.
            val entryStep = entryCounter + 43
            exitCounter = entryStep % 128
            val input = encoded?.toCharArray()
            val state = DecryptState()
            // The working key is the stored cipherKey XORed with a fixed mask, not cipherKey
            // itself.
            val chars = DecryptState.prepare(cipherKey xor 0x4f21ce5a9c5f9ed1L, input, shift)
            state.index = 4
            // The loop body never increments state.index itself, so the reflected advance call at
            // the end of each pass must move it toward chars.size.
            while (state.index < chars.size) {
                state.offset = state.index - 4
                val position = state.index
                // The first four prepared chars act as a header: each later char is XORed with the
                // header char at index % 4 before the reflected step decodes it.
                val mixed = (chars[state.index].code xor chars[state.index % 4].code).toLong()
                val offset = state.offset.toLong()
                val key = cipherKey
                val decoded: Char
                try {
                    // The first call resolves the method and caches it under this id; later calls
                    // skip the lookup.
                    var charMethod = ReflectionRegistry.methodCache.get(944430082)
                    if (charMethod == null) {
                        val type = ReflectionRegistry.loadClass(
                            ((ViewConfiguration.getTapTimeout() shr 16) + 47018).toChar(),
                            ((Process.getThreadPriority(0) + 20) shr 6) + 658,
                            47 - (ViewConfiguration.getWindowTouchSlop() shr 8)
                        ) as Class<*>
                        val longType = Long::class.javaPrimitiveType
                        charMethod = type.getMethod(decodeMethodName(0, 0, 0), longType, longType, longType)
                        ReflectionRegistry.methodCache.put(944430082, charMethod)
                    }
                    decoded = (charMethod as Method).invoke(null, mixed, offset, key) as Char
                } catch (e: Throwable) {
                    // If the reflected call wrapped an exception, its own cause is rethrown;
                    // errors with no cause are rethrown unchanged.
                    throw e.cause ?: e
                }
                chars[position] = decoded
                try {
                    var advanceMethod = ReflectionRegistry.methodCache.get(551632379)
                    if (advanceMethod == null) {
                        val type = ReflectionRegistry.loadClass(
                            (MotionEvent.axisFromString("") + 1).toChar(),
                            (ViewConfiguration.getMinimumFlingVelocity() shr 16) + 1232,
                            View.getDefaultSize(0, 0) + 71
                        ) as Class<*>
                        advanceMethod = type.getMethod(decodeMethodName(0, 1, 0), Any::class.java, Any::class.java)
                        ReflectionRegistry.methodCache.put(551632379, advanceMethod)
                    }
                    (advanceMethod as Method).invoke(null, state, state)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // The four header chars are left out, so the result is four chars shorter than the
            // prepared array.
            val result = String(chars, 4, chars.size - 4)
            val exitStep = exitCounter + 125
            entryCounter = exitStep % 128
            return result
        }

        private fun decodeMethodName(start: Short, seed: Byte, span: Short): String {
            var value = seed * 7 + 98
            val table = nameTable
            // Every call here passes span 0, so out holds one byte and the loop returns after
            // writing it, before the table is read.
            var cursor = 4 - start * 4
            val scaledSpan = span * 3
            val out = ByteArray(1 - scaledSpan)
            val last = 0 - scaledSpan
            var index = 0
            if (table == null) {
                val skipped = cursor
                cursor++
                value += -skipped
            }
            while (true) {
                out[index] = value.toByte()
                if (index == last) {
                    return String(out, Charsets.ISO_8859_1)
                }
                index++
                val delta = table!![cursor]
                cursor++
                value += -delta
            }
        }

        private fun initTables() {
            // The table is empty but non-null, so decodeMethodName never takes its null branch.
            nameTable = kotlin.ByteArray(0)
            nameSeed = 114
        }
    }
}
