/*
 * Holds the expire_token string that Gson fills in, and gives it value equality, hashing and a
 * toString made of a decoded prefix, the token and a closing parenthesis. The companion builds
 * that prefix at run time. decodeString first maps every entry of a character table through a
 * static method found by reflection. It then subtracts a shift obtained the same way and reads the
 * chosen source backwards into a string. decodeName supplies the method names for these lookups,
 * and each Method found is stored in ReflectionCache under a fixed integer key and reused whenever
 * the cache returns it. The companion's counters are shared mutable state that the methods update
 * as they run, and in several places their parity picks which branch runs.
 */
package com.zenmebex.internal

import android.graphics.ImageFormat
import android.graphics.PointF
import android.media.AudioTrack
import android.os.SystemClock
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.google.gson.annotations.SerializedName
import com.zenmebex.internal.ReflectionCache as ReflectiveLookup
import java.lang.reflect.Method

/**
 * Gson fills expireToken by reflection from the expire_token key, and equals, hashCode and
 * toString all read it.
 */
internal class ExpireTokenDto(
    @SerializedName("expire_token")
    private var expireToken: String = ""
) {
    private companion object {

        /**
         * Signed byte deltas read by decodeName; when it is null, decodeName shifts its start
         * value and position before the loop instead.
         */
        private var nameTable: ByteArray? = byteArrayOf()

        private var nameTableSeed = 243

        /**
         * Counters kept in 0..127 by the % 128 at each update; decodeRound and its mirror steer
         * decodeString, while equals, hashCode and toString touch accessRound and its mirror.
         */
        private var decodeRound = 0

        private var decodeRoundMirror = 1

        private var accessRound = 0

        private var accessRoundMirror = 1

        /**
         * Checked in order: the byte flag first, then the char flag, else the int codes array;
         * with both true only the latin1 path runs.
         */
        private var decodeFromChars = true

        private var decodeFromBytes = true

        /**
         * Passed to the method cached under 1239612909 to get the shift subtracted from every
         * output character.
         */
        private var decodeKey = 1403770360

        /**
         * Source table that decodeString indexes after replacing each entry with the reflective
         * per-character mapping.
         */
        private var charTable: CharArray? = charArrayOf()

        // Rebuilds a string from the character table; the reflective helpers are cached by numeric key.
        private fun decodeString(text: String?, codes: IntArray?, offset: Int, latin1: String?, out: Array<Any?>) {
            // Only the source picked by the flags has to be non-null; each one is dereferenced
            // with !! just on its own path.
            val bytes = latin1?.toByteArray(Charsets.ISO_8859_1)
            val chars = text?.toCharArray()
            // Holds the shared index and length that both the loops and the reflective call
            // receive.
            val cursor = DecodeCursor()
            var table = charTable
            // A null table skips this mapping step, and the later table!! then throws
            // NullPointerException.
            if (table != null) {
                decodeRoundMirror = (decodeRound + 27) % 128
                val length = table.size
                val decoded = CharArray(length)
                var i = 0
                while (i < length) {
                    val round = decodeRound + 45
                    decodeRoundMirror = round % 128
                    if (round % 2 == 0) {
                        val entry = table[i]
                        val value = try {
                            // The Method is resolved once and stored under this key; later
                            // iterations and calls reuse it when the cache returns it.
                            var method = ReflectiveLookup.cache.get(-1050112552)
                            if (method == null) {
                                val complexToFloat = TypedValue.complexToFloat(0)
                                val maxVolume = AudioTrack.getMaxVolume()
                                val owner = ReflectiveLookup.loadClass(
                                    ((if (complexToFloat > 0.0f) 1 else if (complexToFloat == 0.0f) 0 else -1) + 17014).toChar(),
                                    (if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1) + 2973,
                                    41 - View.MeasureSpec.makeMeasureSpec(0, 0)
                                ) as Class<*>
                                val name = arrayOfNulls<Any>(1)
                                decodeName(0, 0, 1, name)
                                // invoke is called with a null receiver, so the method found here
                                // must be static and take one int.
                                method = owner.getMethod(name[0] as String, Int::class.javaPrimitiveType)
                                ReflectiveLookup.cache.put(-1050112552, method)
                            }
                            (method as Method).invoke(null, entry.code) as Char
                        } catch (e: Throwable) {
                            // Unwraps InvocationTargetException so callers see the invoked
                            // method's own exception; other failures are rethrown as they are.
                            throw e.cause ?: e
                        }
                        decoded[i] = value
                        continue
                    }
                    val entry = table[i]
                    val value = try {
                        var method = ReflectiveLookup.cache.get(-1050112552)
                        if (method == null) {
                            val high = ((ViewConfiguration.getMinimumFlingVelocity() shr 16) + 17014).toChar()
                            val packedPosition = ExpandableListView.getPackedPositionForGroup(0)
                            val owner = ReflectiveLookup.loadClass(
                                high,
                                2974 - (if (packedPosition < 0L) -1 else if (packedPosition == 0L) 0 else 1),
                                ImageFormat.getBitsPerPixel(0) + 42
                            ) as Class<*>
                            val name = arrayOfNulls<Any>(1)
                            decodeName(0, 0, 1, name)
                            method = owner.getMethod(name[0] as String, Int::class.javaPrimitiveType)
                            ReflectiveLookup.cache.put(-1050112552, method)
                        }
                        (method as Method).invoke(null, entry.code) as Char
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    decoded[i] = value
                    i++
                }
                // From here on table is the mapped copy; charTable itself is left unchanged.
                table = decoded
            }
            val key = decodeKey
            // The shift is computed once per call, not per character.
            val shift = try {
                var method = ReflectiveLookup.cache.get(1239612909)
                if (method == null) {
                    val owner = ReflectiveLookup.loadClass(
                        (-1 - TextUtils.lastIndexOf("", '0', 0, 0)).toChar(),
                        (ViewConfiguration.getKeyRepeatTimeout() shr 16) + 1303,
                        47 - TextUtils.indexOf("", '0')
                    ) as Class<*>
                    val name = arrayOfNulls<Any>(1)
                    decodeName(0, 0, 0, name)
                    method = owner.getMethod(name[0] as String, Int::class.javaPrimitiveType)
                    ReflectiveLookup.cache.put(1239612909, method)
                }
                (method as Method).invoke(null, key) as Int
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            if (decodeFromBytes) {
                val round = decodeRound + 105
                decodeRoundMirror = round % 128
                val decoded: CharArray
                // The parity of decodeRound + 105 decides whether filling starts at index 1 or 0;
                // with decodeRound 0 the sum 105 is odd, so filling starts at 0.
                if (round % 2 == 0) {
                    cursor.length = bytes!!.size
                    decoded = CharArray(cursor.length)
                    cursor.index = 1
                } else {
                    cursor.length = bytes!!.size
                    decoded = CharArray(cursor.length)
                    cursor.index = 0
                }
                while (cursor.index < cursor.length) {
                    decodeRoundMirror = (decodeRound + 19) % 128
                    // The output is the source reversed: with length 3, output 0 reads byte 2 and
                    // output 2 reads byte 0. Bytes are signed, so Latin-1 characters above 127 are
                    // negative before offset is added.
                    decoded[cursor.index] =
                        (table!![bytes[cursor.length - 1 - cursor.index] + offset].code - shift).toChar()
                    try {
                        // The cursor is passed as both arguments; cursor.index changes nowhere
                        // else in this loop.
                        val args = arrayOfNulls<Any>(2)
                        args[1] = cursor
                        args[0] = cursor
                        var method = ReflectiveLookup.cache.get(-1741536342)
                        if (method == null) {
                            val minVolume = AudioTrack.getMinVolume()
                            val owner = ReflectiveLookup.loadClass(
                                (20376 - (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1)).toChar(),
                                (ViewConfiguration.getWindowTouchSlop() shr 8) + 2802,
                                TextUtils.indexOf("", '0', 0, 0) + 43
                            ) as Class<*>
                            val name = arrayOfNulls<Any>(1)
                            decodeName(0, 0, 6, name)
                            method = owner.getMethod(name[0] as String, Any::class.java, Any::class.java)
                            ReflectiveLookup.cache.put(-1741536342, method)
                        }
                        (method as Method).invoke(null, *args)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
                // The result is handed back through out[0], since the function itself returns
                // Unit.
                out[0] = String(decoded)
                return
            }
            if (decodeFromChars) {
                val round = decodeRoundMirror + 109
                decodeRound = round % 128
                val decoded: CharArray
                // Unlike the byte path, an odd sum starts filling at index 1, and this branch
                // updates decodeRound rather than the mirror.
                if (round % 2 != 0) {
                    cursor.length = chars!!.size
                    decoded = CharArray(cursor.length)
                    cursor.index = 1
                } else {
                    cursor.length = chars!!.size
                    decoded = CharArray(cursor.length)
                    cursor.index = 0
                }
                while (cursor.index < cursor.length) {
                    decoded[cursor.index] =
                        (table!![chars[cursor.length - 1 - cursor.index].code - offset].code - shift).toChar()
                    try {
                        val args = arrayOfNulls<Any>(2)
                        args[1] = cursor
                        args[0] = cursor
                        var method = ReflectiveLookup.cache.get(-1741536342)
                        if (method == null) {
                            val length = PointF.length(0.0f, 0.0f)
                            val high = (20376 - (if (length > 0.0f) 1 else if (length == 0.0f) 0 else -1)).toChar()
                            val middle = 2802 - (android.os.Process.myTid() shr 22)
                            val threadTime = SystemClock.currentThreadTimeMillis()
                            val owner = ReflectiveLookup.loadClass(
                                high,
                                middle,
                                (if (threadTime < -1L) -1 else if (threadTime == -1L) 0 else 1) + 41
                            ) as Class<*>
                            val name = arrayOfNulls<Any>(1)
                            decodeName(0, 0, 6, name)
                            method = owner.getMethod(name[0] as String, Any::class.java, Any::class.java)
                            ReflectiveLookup.cache.put(-1741536342, method)
                        }
                        (method as Method).invoke(null, *args)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
                out[0] = String(decoded)
                return
            }
            // The int path moves the cursor itself, one step per character, with no reflective
            // call.
            cursor.length = codes!!.size
            val decoded = CharArray(cursor.length)
            cursor.index = 0
            while (cursor.index < cursor.length) {
                // With codes of length 2, output 0 uses codes[1] minus offset as the table index.
                decoded[cursor.index] = (table!![codes[cursor.length - 1 - cursor.index] - offset].code - shift).toChar()
                cursor.index++
            }
            out[0] = String(decoded)
        }

        // Builds a short method name from the name table.
        private fun decodeName(start: Byte, count: Int, seed: Byte, out: Array<Any?>) {
            val table = nameTable
            var position = 4 - start * 4
            val size = count * 2
            var value = seed + 102
            val result = ByteArray(1 - size)
            val last = 0 - size
            var index: Int
            if (table == null) {
                val next = position + 1
                index = 0
                value = -position + value
                position = next
            } else {
                index = 0
            }
            while (true) {
                result[index] = value.toByte()
                val next = index + 1
                if (index == last) {
                    // Each byte becomes one character through ISO-8859-1.
                    out[0] = String(result, Charsets.ISO_8859_1)
                    return
                }
                val delta = table!![position]
                position++
                index = next
                value = -delta + value
            }
        }
    }

    /**
     * Two objects are equal when they are the same instance or both ExpireTokenDto with equal
     * tokens; the counter updates do not affect the result.
     */
    override fun equals(other: Any?): Boolean {
        val round = accessRoundMirror + 121
        var next = round % 128
        accessRound = next
        if (this === other) {
            return true
        }
        if (other !is ExpireTokenDto) {
            next += 59
            accessRoundMirror = next % 128
            return false
        }
        return expireToken == other.expireToken
    }

    override fun hashCode(): Int {
        accessRoundMirror = (accessRound + 75) % 128
        // The hash depends on expireToken alone, which matches what equals compares.
        val result = expireToken.hashCode()
        val round = accessRound + 17
        accessRoundMirror = round % 128
        if (round % 2 == 0) {
            throw NullPointerException()
        }
        return result
    }

    override fun toString(): String {
        val offset = 126 - TextUtils.indexOf("", '0', 0, 0)
        val out = arrayOfNulls<Any>(1)
        // Runs decodeString on the latin1 path, since both flags start true and nothing shown
        // changes them.
        decodeString(null, null, offset, "", out)
        // The decoded prefix is interned, then the token and ")" are appended.
        val s = (out[0] as String).intern() + expireToken + ")"
        accessRound = (accessRoundMirror + 31) % 128
        return s
    }
}
