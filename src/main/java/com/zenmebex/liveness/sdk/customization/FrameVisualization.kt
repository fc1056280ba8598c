/*
 * Holds the frame visualization settings (an on/off flag, icons and a gradient color) as a value
 * type whose equality and hash combine all three fields. Its text form is assembled from fragments
 * produced by the companion's decode, which reads cipherData through helper methods loaded by
 * reflection and cached in ReflectionCache.methodCache under integer keys. decode walks its
 * positions with advance, and advance looks up its helper by a name built in decodeName when it is
 * not yet cached, so each toString call runs these companion functions as one chain.
 */
package com.zenmebex.liveness.sdk.customization

import com.zenmebex.internal.DecodeCursor
import com.zenmebex.internal.ReflectionCache
import com.zenmebex.liveness.sdk.R
import java.lang.reflect.Method

/**
 * Frame visualization:
 * * [enabled] - determines is frame visualization available (default true).
 * * [icons] - icons used by the frame visualization.
 * * [gradientColor] - determines the gradient color of the frame visualization.
 */
public data class FrameVisualization @JvmOverloads constructor(
    val enabled: Boolean = true,
    internal val icons: Icons = Icons(),
    val gradientColor: Color = Color.ColorRes(R.color.primary_color)
) {

    /**
     * Checks identity first, then type, then each field in the same order hashCode mixes them, so
     * objects that compare equal also hash equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
             return true
        }
        if (other !is FrameVisualization) {
             return false
        }
        if (enabled != other.enabled) {
             return false
        }
        if (icons != other.icons) {
             return false
        }
        if (gradientColor != other.gradientColor) {
             return false
        }
        return true
    }

    override fun hashCode(): Int {
        // The flag contributes 1 or 0, and each field is then folded in by multiplying by 31; for
        // example, enabled=true gives 31 + icons.hashCode() before the color is mixed in.
        var result = if (enabled) 1 else 0
        result = 31 * result + icons.hashCode()
        result = 31 * result + gradientColor.hashCode()
        return result
    }

    override fun toString(): String {
        // The three fragments are the slices 0–27, 27–35 and 35–51 of cipherData, which sit back
        // to back; intern() returns the pooled instance for equal text.
        return decode(0.toChar(), 0, 27).intern() +
                enabled +
                decode(0.toChar(), 27, 8).intern() +
                icons +
                decode(0.toChar(), 35, 16).intern() +
                gradientColor +
                ")"
    }

    private companion object {
        /**
         * Passed to the second helper as its third argument for every character.
         */
        private const val DECODE_KEY = 542982610252095668L
        private val cipherData: CharArray = charArrayOf()
        private val nameTable: ByteArray? = byteArrayOf()

        // Decodes `length` characters of cipherData starting at `offset` through reflectively loaded helpers.
        private fun decode(key: Char, offset: Int, length: Int): String {
            // The cursor's index drives both loops and is moved only through advance, never
            // incremented here.
            val cursor = DecodeCursor()
            val values = LongArray(length)
            cursor.index = 0
            while (cursor.index < length) {
                val position = cursor.index
                val encoded = cipherData[offset + cursor.index]
                val mixed: Long
                try {
                    // Each Method is looked up once per cache key and reused; on a miss its class
                    // comes from ReflectionCache.loadClass and the method is found by parameter
                    // types.
                    var method = ReflectionCache.methodCache[1102883676]
                    if (method == null) {
                        method = (ReflectionCache.loadClass(0.toChar(), 87, 45) as Class<*>)
                            .getMethod("", Int::class.java)
                        ReflectionCache.methodCache[1102883676] = method
                    }
                    mixed = (method as Method).invoke(null, encoded.code) as Long
                } catch (e: Throwable) {
                    // Method.invoke wraps a helper's own exception in an
                    // InvocationTargetException, so its cause is rethrown to surface the original
                    // error; any other failure propagates unchanged.
                    throw e.cause ?: e
                }
                val decoded: Long
                try {
                    var method = ReflectionCache.methodCache[-1873399760]
                    if (method == null) {
                        method = (ReflectionCache.loadClass(57455.toChar(), 416, 39) as Class<*>)
                            .getMethod("", Long::class.java, Long::class.java, Long::class.java, Int::class.java)
                        ReflectionCache.methodCache[-1873399760] = method
                    }
                    // The second helper receives the first helper's result, the current index,
                    // DECODE_KEY and the key character.
                    decoded = (method as Method).invoke(
                        null, mixed, cursor.index.toLong(), DECODE_KEY, key.code
                    ) as Long
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                values[position] = decoded
                advance(cursor)
            }
            val chars = CharArray(length)
            cursor.index = 0
            while (cursor.index < length) {
                // toInt().toChar() keeps only the low 16 bits of each decoded Long.
                chars[cursor.index] = values[cursor.index].toInt().toChar()
                advance(cursor)
            }
            return String(chars)
        }

        // Moves the cursor to the next position through a reflectively loaded helper.
        private fun advance(cursor: DecodeCursor) {
            try {
                var method = ReflectionCache.methodCache[995882312]
                if (method == null) {
                    method = (ReflectionCache.loadClass(55637.toChar(), 2555, 47) as Class<*>)
                        .getMethod(decodeName(0, 0, 0), Any::class.java, Any::class.java)
                    ReflectionCache.methodCache[995882312] = method
                }
                (method as Method).invoke(null, cursor, cursor)
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
        }

        // Builds a method name from nameTable; every byte is used as a character with a zero high byte.
        private fun decodeName(first: Int, second: Short, third: Byte): String {
            // With the only arguments used, (0, 0, 0), index starts at 4, result has length 1 and
            // last is 0, so the loop writes one character and returns before nameTable is read.
            var index = 4 - first * 3
            val doubled = second * 3
            val table = nameTable
            var value = 67 - third * 4
            val result = ByteArray(1 - doubled)
            val last = 0 - doubled
            var position = 0
            // A null table changes the starting value to index + last and skips one table entry.
            if (table == null) {
                value = index + last
                index++
            }
            while (true) {
                result[position] = value.toByte()
                val next = position + 1
                if (position == last) {
                    // Masking with 0xff maps each signed byte to a character from 0 to 255.
                    return String(CharArray(result.size) { (result[it].toInt() and 0xff).toChar() })
                }
                value += table!![index]
                index++
                position = next
            }
        }
    }
}
