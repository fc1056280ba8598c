/*
 * Runs as a coroutine body that waits, sends one report and, when a TERMINAL request succeeds,
 * resets the owner and stores a flag whose key comes from the companion's decode routine. decode
 * reads its input from the last element to the first. It maps each element through an alphabet
 * table that is first remapped by a method found by reflection, then subtracts a shift obtained
 * the same way from decodeKey. Reflected methods are cached in ReflectionCache.methods under fixed
 * integer ids and reused on later calls, with their names built by decodeName from keyBytes. The
 * companion's counters and flags are static state shared by every call.
 */
package com.zenmebex.internal

import android.graphics.Color
import android.graphics.ImageFormat
import android.os.SystemClock
import android.text.TextUtils
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import java.lang.reflect.Method
import kotlin.math.sign
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/**
 * Each instance is fixed at construction: delayMillis sets the wait before sending, and first,
 * second and third become the ReportPayload fields.
 */
internal class DisplayHintDecoder(
    private val delayMillis: Long,
    private val service: ReportSender,
    private val request: QueuedRequest,
    private val first: String,
    private val second: String,
    private val third: String,
    private val owner: LicenseManager
) : suspend (CoroutineScope) -> Unit {

    /**
     * runCatching catches any exception from delay or send, including cancellation, so a failed
     * send only skips the terminal handling and does not propagate.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        val result = runCatching {
            delay(delayMillis)
            service.send(request.target(), ReportPayload(first, second, third))
        }
        if (result.isSuccess) {
            // Only TERMINAL requests lead to the reset and the flag write; other types stop here
            // even after a successful send.
            if (request.type() == QueuedRequest.Type.TERMINAL) {
                LicenseManager.reset(owner)
                val out = arrayOfNulls<Any>(1)
                // TextUtils.lastIndexOf yields -1 here, so offset is 127; text and codes are null,
                // so decode reads data as bytes.
                decode(null, null, TextUtils.lastIndexOf("", '0') + 128, "", out)
                // intern() gives the canonical String instance for the decoded key before it is
                // stored as true.
                FlagStore.put((out[0] as java.lang.String).intern(), true)
            }
        }
    }

    companion object {
        /**
         * decodeName reads its bytes from here; the companion init sets the field before any
         * decode call.
         */
        private var keyBytes: ByteArray? = null
        private var keyMarker = 0
        /**
         * decodeCounter is only read, so each step derived from it is the same on every call;
         * decodeCounterNext receives step % 128.
         */
        private var decodeCounter = 0
        private var decodeCounterNext = 1
        /**
         * decodeBytes is checked before decodeChars and neither is reassigned, so decode always
         * takes the byte path.
         */
        private var decodeChars = true
        private var decodeBytes = true
        /**
         * This is the seed passed to the reflected shift method, and its result is subtracted from
         * every table code.
         */
        private var decodeKey = 1403770225
        private var alphabet: CharArray? = charArrayOf()

        /**
         * Runs before any decode or decodeName call, filling keyBytes and keyMarker.
         */
        init {
            initKeys()
        }

        // Decodes an obfuscated string through the alphabet table and a key resolved by reflection.
        private fun decode(text: String?, codes: IntArray?, offset: Int, data: String?, out: Array<Any?>) {
            // When data is null, raw stays null and so does bytes; otherwise it becomes the
            // ISO-8859-1 bytes, one byte per char.
            var raw: Any? = data
            if (data != null) {
                // With decodeCounter at 0, step is 69, which is odd, so the even-step branch is
                // skipped and the conversion below proceeds.
                val step = decodeCounter + 69
                decodeCounterNext = step % 128
                if (step % 2 == 0) {
                    data.toByteArray(charset("ISO-8859-1"))
                    throw NullPointerException()
                }
                raw = data.toByteArray(charset("ISO-8859-1"))
            }
            val bytes = raw as ByteArray?
            val chars = text?.toCharArray()
            val cursor = DecodeCursor()
            var table = alphabet
            if (table != null) {
                // mapped has the table's size; each entry replaces one alphabet char by the Char a
                // static method returns for its Int code.
                val mapped = CharArray(table.size)
                for (i in table.indices) {
                    val c = table[i]
                    val value: Char = try {
                        // On a cache miss only, the class is loaded and the method name built,
                        // then the Method is stored under the same id.
                        var method = ReflectionCache.methods.get(-1050112552)
                        if (method == null) {
                            val timeout = ViewConfiguration.getGlobalActionKeyTimeout()
                            val type = ReflectionCache.loadClass(
                                (17015 - timeout.sign).toChar(),
                                2974 - (ViewConfiguration.getPressedStateDuration() shr 16),
                                (ViewConfiguration.getMinimumFlingVelocity() shr 16) + 41
                            ) as Class<*>
                            val firstByte: Byte = 5
                            val secondByte = (firstByte - 5).toByte()
                            val name = arrayOfNulls<Any>(1)
                            decodeName(firstByte, secondByte, secondByte.toShort(), name)
                            method = type.getMethod(name[0] as String, Int::class.javaPrimitiveType)
                            ReflectionCache.methods.put(-1050112552, method)
                        }
                        (method as Method).invoke(null, c.code) as Char
                    } catch (e: Throwable) {
                        // Reflection wraps errors from the target in InvocationTargetException, so
                        // rethrowing its cause surfaces the original error; other failures are
                        // rethrown unchanged.
                        throw e.cause ?: e
                    }
                    mapped[i] = value
                }
                val step = decodeCounter + 57
                decodeCounterNext = step % 128
                // From here on, lookups use the remapped chars, not alphabet.
                table = mapped
            }
            val key = decodeKey
            // shift is the Int returned for decodeKey, and all three paths subtract it from each
            // looked-up char code.
            val shift: Int = try {
                var method = ReflectionCache.methods.get(1239612909)
                if (method == null) {
                    val nanos = SystemClock.elapsedRealtimeNanos()
                    val type = ReflectionCache.loadClass(
                        (1 - nanos.sign).toChar(),
                        ImageFormat.getBitsPerPixel(0) + 1304,
                        (ViewConfiguration.getScrollBarFadeDuration() shr 16) + 48
                    ) as Class<*>
                    val zero: Byte = 0
                    val name = arrayOfNulls<Any>(1)
                    decodeName(6, zero, zero.toShort(), name)
                    method = type.getMethod(name[0] as String, Int::class.javaPrimitiveType)
                    ReflectionCache.methods.put(1239612909, method)
                }
                (method as Method).invoke(null, key) as Int
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            if (decodeBytes) {
                val step = decodeCounter + 123
                decodeCounterNext = step % 128
                // The result is built in reverse input order; bytes are signed (-128..127), so the
                // table index spans offset - 128 to offset + 127.
                cursor.length = bytes!!.size
                val result = CharArray(cursor.length)
                cursor.index = 0
                while (cursor.index < cursor.length) {
                    result[cursor.index] =
                        (table!![bytes[cursor.length - 1 - cursor.index] + offset].code - shift).toChar()
                    try {
                        var method = ReflectionCache.methods.get(-1741536342)
                        if (method == null) {
                            val type = ReflectionCache.loadClass(
                                ((ViewConfiguration.getTouchSlop() shr 8) + 20376).toChar(),
                                TextUtils.indexOf("", '0', 0) + 2803,
                                Color.alpha(0) + 42
                            ) as Class<*>
                            val zero: Byte = 0
                            val name = arrayOfNulls<Any>(1)
                            decodeName(zero, zero, zero.toShort(), name)
                            method = type.getMethod(name[0] as String, Any::class.java, Any::class.java)
                            ReflectionCache.methods.put(-1741536342, method)
                        }
                        // Advances the cursor
                        (method as Method).invoke(null, cursor, cursor)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
                out[0] = String(result)
                return
            }
            if (decodeChars) {
                val step = decodeCounter + 75
                decodeCounterNext = step % 128
                // Here a char code minus offset indexes the table, where the byte path adds offset
                // instead.
                cursor.length = chars!!.size
                val result = CharArray(cursor.length)
                cursor.index = 0
                while (cursor.index < cursor.length) {
                    result[cursor.index] =
                        (table!![chars[cursor.length - 1 - cursor.index].code - offset].code - shift).toChar()
                    try {
                        var method = ReflectionCache.methods.get(-1741536342)
                        if (method == null) {
                            val packed = ExpandableListView.getPackedPositionForGroup(0)
                            val id = (20376 - packed.sign).toChar()
                            val position = (ViewConfiguration.getTouchSlop() shr 8) + 2802
                            val cpuTime = android.os.Process.getElapsedCpuTime()
                            val type = ReflectionCache.loadClass(id, position, 43 - cpuTime.sign) as Class<*>
                            val zero: Byte = 0
                            val name = arrayOfNulls<Any>(1)
                            decodeName(zero, zero, zero.toShort(), name)
                            method = type.getMethod(name[0] as String, Any::class.java, Any::class.java)
                            ReflectionCache.methods.put(-1741536342, method)
                        }
                        // Advances the cursor
                        (method as Method).invoke(null, cursor, cursor)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
                out[0] = String(result)
                return
            }
            // This runs only when both flags are false; codes must be non-null, and the cursor is
            // advanced directly rather than by reflection.
            cursor.length = codes!!.size
            val result = CharArray(cursor.length)
            cursor.index = 0
            while (cursor.index < cursor.length) {
                result[cursor.index] = (table!![codes[cursor.length - 1 - cursor.index] - offset].code - shift).toChar()
                cursor.index++
            }
            out[0] = String(result)
        }

        // Builds a reflective member name from the key bytes.
        private fun decodeName(first: Byte, second: Byte, third: Short, out: Array<Any?>) {
            // Each output byte is a running sum: value starts at 108 - first, and each later byte
            // adds the next keyBytes entry from index 4 - second * 4 onward, giving third * 3 + 1
            // bytes.
            var value = 108 - first
            val last = third * 3
            var position = 3 - second * 4
            val source = keyBytes
            val result = ByteArray(last + 1)
            var index = -1
            // When keyBytes is null, value is raised by position once before the loop.
            if (source == null) {
                value += position
                index = -1
            }
            while (true) {
                index++
                result[index] = value.toByte()
                if (index == last) {
                    // Masking with 0xff widens each byte to 0..255, so bytes above 127 map to
                    // chars 128..255 rather than negative codes.
                    out[0] = String(CharArray(result.size) { (result[it].toInt() and 0xff).toChar() })
                    return
                }
                position++
                value += source!![position]
            }
        }

        private fun initKeys() {
            keyBytes = byteArrayOf()
            keyMarker = 170
        }
    }
}
