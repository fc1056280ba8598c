/*
 * Delivers one analysis status to a listener when dispatch is called, passing the status given at
 * construction to onStatusChange unchanged. A companion object holds mutable counters, integer
 * keys and byte and short tables shared by every instance, and its init block sets the byte table
 * and offset before any decoding. decodeString builds a string character by character from those
 * tables and writes it into out[0]. It fetches helper methods by reflection and caches them in
 * ReflectionCache under integer ids. decodeName produces the names used for those reflective
 * lookups, and recordMarker passes one of two codes to MarkerRecorder.record depending on a
 * counter's parity.
 */
package com.zenmebex.internal

import android.graphics.Color
import android.os.SystemClock
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.zenmebex.internal.performReceiveContent as MarkerRecorder
import com.zenmebex.liveness.sdk.analysis.AnalysisRequest
import java.lang.reflect.Method
import kotlin.math.sign

class AnalysisStatusDispatcher internal constructor(
    private val listener: AnalysisRequest.AnalysisListener,
    private val status: AnalysisRequest.AnalysisStatus
) {
    /**
     * Calls the listener synchronously on whichever thread calls dispatch; AnalysisStatusForwarder
     * is what moves the call onto the main dispatcher.
     */
    public fun dispatch() {
        listener.onStatusChange(status)
    }

    companion object  {
        private var stringOffset: Int = 0
        /**
         * Indexed in place of cipherTable whenever cipherTable is null.
         */
        private var shortTable: ShortArray? = null
        /**
         * toggleA and toggleB are updated modulo 128 as decodeString runs but never feed into the
         * characters it produces.
         */
        private var toggleA: Int = 0
        private var toggleB: Int = 1
        private var stateA: Int = 0
        private var stateB: Int = 1
        /**
         * Wherever keyA and keyB enter index or length arithmetic, they are first XORed with the
         * 64-bit constant and truncated to Int.
         */
        private var keyA: Int = 1082536444
        private var keyB: Int = 319322731
        private var keyC: Int = 768264069
        /**
         * Source bytes for decodeName; initTables sets this to an empty array.
         */
        private var encryptedBytes: ByteArray? = null
        /**
         * Starts non-null, so decodeString takes its byte-table branches instead of reading
         * shortTable.
         */
        private var cipherTable: ByteArray? = kotlin.ByteArray(0)

        /**
         * Runs once when the companion is first loaded, so the tables are set before any decode
         * call.
         */
        init {
            initTables()
        }

        /**
         * The sum modulo 128 goes into stateB while its parity picks the code: an even sum records
         * 14943 and an odd one records 200. Both parameters are ignored.
         */
        @JvmStatic fun recordMarker(first: Long, second: Long) {
            val next = stateA + 67
            stateB = next % 128
            val recorder = MarkerRecorder.instance
            MarkerRecorder.record(if (next % 2 == 0) 14943 else 200)
        }

        // Rebuilds an obfuscated string from the cipher tables, resolving the helper methods reflectively.
        private @JvmStatic fun decodeString(offset: Int, xorKey: Byte, iv: Int, seed: Int, keyD: Short, out: Array<Any?>) {
            // DecodeState carries the running index, position, previous and current characters
            // between this method and the reflective builder call.
            val state = DecodeState()
            val sb = StringBuilder()
            val key = keyB
            // Length starts as a reflective two-int call on seed and keyB; a result of -1 means
            // the length is instead read from the tables below.
            var length = try {
                // Each helper is looked up by id first and only resolved and cached on a miss, so
                // later calls skip class loading.
                var method = ReflectionCache.methods.get(-1896369378)
                if (method == null) {
                    val cls = ReflectionCache.loadClass(
                        View.resolveSize(0, 0).toChar(),
                        TextUtils.indexOf("", "", 0) + 3546,
                        (ViewConfiguration.getScrollDefaultDelay() shr 16) + 40
                    ) as Class<*>
                    val b1: Byte = 0
                    val b2 = (b1 + 1).toByte()
                    val name = arrayOfNulls<Any>(1)
                    decodeName(b1, b2, (b2 - 1).toByte().toInt(), name)
                    method = cls.getMethod(name[0] as String, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                    ReflectionCache.methods.put(-1896369378, method)
                }
                (method as Method).invoke(null, seed, key) as Int
            } catch (th: Throwable) {
                // Rethrows the underlying cause when present, so a reflective failure surfaces as
                // the helper's own exception rather than its wrapper.
                throw th.cause ?: th
            }

            val flag: Int
            // flag records the path taken: 1 when the length must come from the tables, 0 when the
            // reflective result is used as is.
            if (length == -1) {
                flag = 1
            } else {
                val next = toggleA + 39
                toggleB = next % 128
                flag = 0
            }

            if (flag != 0) {
                var table = cipherTable
                if (table != null) {
                    val size = table.size
                    val decoded = ByteArray(size)
                    val next = toggleA + 65
                    toggleB = next % 128
                    // Each byte is mapped through a one-argument reflective helper into a fresh
                    // array; cipherTable itself keeps its contents and only the local reference is
                    // replaced.
                    for (i in 0 until size) {
                        val value = table[i]
                        val converted = try {
                            var method = ReflectionCache.methods.get(853553010)
                            if (method == null) {
                                val uptime = SystemClock.uptimeMillis()
                                val packedChild = ExpandableListView.getPackedPositionForChild(0, 0)
                                val cls = ReflectionCache.loadClass(
                                    (41966 - uptime.sign).toChar(),
                                    3390 - packedChild.sign,
                                    ExpandableListView.getPackedPositionChild(0L) + 55
                                ) as Class<*>
                                val b2: Byte = 0
                                val b3: Byte = b2
                                val name = arrayOfNulls<Any>(1)
                                decodeName(b2, b3, b3.toInt(), name)
                                method = cls.getMethod(name[0] as String, Int::class.javaPrimitiveType)
                                ReflectionCache.methods.put(853553010, method)
                            }
                            (method as Method).invoke(null, value.toInt()) as Byte
                        } catch (th: Throwable) {
                            throw th.cause ?: th
                        }
                        decoded[i] = converted
                    }
                    table = decoded
                }
                // With a byte table, the length byte is read at an index computed reflectively
                // from iv and keyA; otherwise shortTable is read at iv plus the masked keyA.
                if (table != null) {
                    val source = cipherTable
                    val sourceKey = keyA
                    val index = try {
                        var method = ReflectionCache.methods.get(-1896369378)
                        if (method == null) {
                            val c = Color.green(0).toChar()
                            val cpuTime = android.os.Process.getElapsedCpuTime()
                            val cls = ReflectionCache.loadClass(
                                c,
                                cpuTime.sign + 3545,
                                40 - KeyEvent.normalizeMetaState(0)
                            ) as Class<*>
                            val b1: Byte = 0
                            val b2 = (b1 + 1).toByte()
                            val name = arrayOfNulls<Any>(1)
                            decodeName(b1, b2, (b2 - 1).toByte().toInt(), name)
                            method = cls.getMethod(name[0] as String, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                            ReflectionCache.methods.put(-1896369378, method)
                        }
                        (method as Method).invoke(null, iv, sourceKey) as Int
                    } catch (th: Throwable) {
                        throw th.cause ?: th
                    }
                    // Truncating through Byte keeps a table-derived length in -128..127, so a
                    // non-positive result leaves the string empty.
                    length = ((source!![index].toLong() xor 0x3bccfe5213087a54L).toInt().toByte() +
                            (keyB.toLong() xor 0x3bccfe5213087a54L).toInt()).toByte().toInt()
                } else {
                    length = ((shortTable!![iv + (keyA.toLong() xor 0x3bccfe5213087a54L).toInt()].toLong()
                            xor 0x3bccfe5213087a54L).toInt().toShort() +
                            (keyB.toLong() xor 0x3bccfe5213087a54L).toInt()).toShort().toInt()
                }
            }

            // A zero or negative length skips all decoding and out[0] receives an empty string.
            if (length > 0) {
                // The read index starts at iv + length - 2 plus the masked keyA, one higher when
                // the length came from the tables, and then moves downward one entry per
                // character.
                val base = iv + length - 2 + (keyA.toLong() xor 0x3bccfe5213087a54L).toInt()
                val extra: Int
                if (flag != 1) {
                    extra = 0
                } else {
                    val next = toggleB + 9
                    toggleA = next % 128
                    extra = 1
                }
                state.index = base + extra
                val salt = keyC
                // The helper receives state, offset, keyC and sb; the first character is appended
                // to the StringBuilder it returns, while the later ones go straight to sb.
                val builder = try {
                    var method = ReflectionCache.methods.get(-1421291142)
                    if (method == null) {
                        val cpuTime = android.os.Process.getElapsedCpuTime()
                        val cls = ReflectionCache.loadClass(
                            (1 - cpuTime.sign).toChar(),
                            132 - (ViewConfiguration.getScrollBarSize() shr 8),
                            71 - (KeyEvent.getMaxKeyCode() shr 16)
                        ) as Class<*>
                        method = cls.getMethod(
                            "",
                            Any::class.java,
                            Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType,
                            Any::class.java
                        )
                        ReflectionCache.methods.put(-1421291142, method)
                    }
                    (method as Method).invoke(null, state, offset, salt, sb)
                } catch (th: Throwable) {
                    throw th.cause ?: th
                }
                (builder as StringBuilder).append(state.current)
                state.previous = state.current

                // This XORed copy only decides useBytes; the loop below rereads cipherTable and
                // applies the XOR to each entry itself.
                var table = cipherTable
                if (table != null) {
                    val next = toggleB + 33
                    toggleA = next % 128
                    val size = table.size
                    val decoded = ByteArray(size)
                    for (i in 0 until size) {
                        decoded[i] = (table[i].toLong() xor 0x3bccfe5213087a54L).toInt().toByte()
                    }
                    table = decoded
                }
                val useBytes = table != null
                state.position = 1
                // Each character is the previous character's code plus the keyed table entry XOR
                // xorKey, so every character depends on all before it. Position starts at 1
                // because the helper supplied the first character.
                while (state.position < length) {
                    if (useBytes) {
                        val decodedByte = (cipherTable!![state.index--].toLong() xor 0x3bccfe5213087a54L).toInt().toByte()
                        state.current = (state.previous.code + ((decodedByte + keyD).toByte().toInt() xor xorKey.toInt())).toChar()
                    } else {
                        val decodedShort = (shortTable!![state.index--].toLong() xor 0x3bccfe5213087a54L).toInt().toShort()
                        state.current = (state.previous.code + ((decodedShort + keyD).toShort().toInt() xor xorKey.toInt())).toChar()
                    }
                    sb.append(state.current)
                    state.previous = state.current
                    state.position++
                }
            }
            // Only index 0 of the out-parameter is written.
            out[0] = sb.toString()
        }

        // Decodes a reflective method name from the encrypted byte table.
        private @JvmStatic fun decodeName(argA: Byte, argB: Byte, argLen: Int, outName: Array<Any?>) {
            // Each output byte is the running offset, after which the next table entry is
            // subtracted. With argLen 0, as in both calls here, size is 1 and the loop returns
            // after storing 120 - argB without reading encryptedBytes.
            var offset = 120 - argB
            var argAInt = argA * 3 + 4
            val table = encryptedBytes
            // Any argLen above 0 makes size negative, and the ByteArray allocation then throws.
            val size = 1 - argLen * 4
            val out = ByteArray(size)
            // With no table, the starting offset is negated and shifted by size, and the read
            // index moves forward by one.
            if (table == null) {
                argAInt += 1
                offset = -offset + size
            }
            var o = 0
            while (true) {
                val next = o + 1
                out[o] = offset.toByte()
                // The size check follows the store, so at least one byte is written before
                // returning.
                if (next == size) {
                    outName[0] = String(out, Charsets.ISO_8859_1)
                    return
                }
                val value = table!![argAInt]
                argAInt += 1
                offset = -value + offset
                o = next
            }
        }

        /**
         * Called only from the companion's init block.
         */
        private fun initTables() {
            encryptedBytes = byteArrayOf()
            stringOffset = 104
        }
    }
}
