/*
 * Represents a color as a hex string, a packed ARGB int or a color resource id, and resolves any
 * of them to an ARGB int with an optional alpha percentage, or to a hex string. getColor is the
 * one resolution path, and getHex reuses it for the non-hex variants. The hex format string is
 * rebuilt at call time by decodeString. decodeString calls static methods of internal classes
 * through invokeCached, which caches each looked-up method in ReflectionCache under an integer
 * key.
 */
package com.zenmebex.liveness.sdk.customization

import android.content.Context
import android.graphics.Color as AndroidColor
import androidx.core.graphics.ColorUtils
import com.zenmebex.internal.ReflectionCache
import com.zenmebex.internal.StringDecodeState
import java.lang.reflect.Method

/**
 * Being sealed lets the when expressions below cover all three variants without an else branch.
 */
sealed class Color {

    /**
     * Parsed by android.graphics.Color.parseColor on every getColor call, which throws
     * IllegalArgumentException for an unparseable string.
     */
    data class ColorHex(val colorHex: String) : Color()

    data class ColorInt(val colorInt: Int) : Color()

    /**
     * Holds a resource id, not a color value; it is resolved through the context's resources.
     */
    data class ColorRes(val colorRes: Int) : Color()


    /**
     * @param alpha — 0 - 100.
     */
    fun getColor(context: Context, alpha: Int? = null): Int {
        return when (this) {
            is ColorHex -> AndroidColor.parseColor(colorHex)
            is ColorInt -> colorInt
            is ColorRes -> context.resources.getColor(colorRes)
        }.let {
            // Null alpha means fully opaque, and the given alpha replaces any alpha already in the
            // color. A ColorInt with alpha 0x80 therefore comes back with alpha 255 when no alpha
            // is passed.
            val alphaComponent = alpha ?: 100
            // The percentage is scaled to 0-255 and truncated, so 50 gives 127 and 100 gives 255.
            // Inputs outside 0-100 produce an alpha outside 0-255, which setAlphaComponent rejects
            // with IllegalArgumentException.
            ColorUtils.setAlphaComponent(it, (alphaComponent * 2.55f).toInt())
        }
    }

    fun getHex(context: Context): String {
        // ColorHex returns its stored string unchanged, including any alpha digits or letter case.
        return when (this) {
            is ColorHex -> colorHex
            else -> {
                // getColor runs without alpha, and masking with 0xFFFFFF drops the alpha byte, so
                // 0x80FF0000 is formatted from 0xFF0000.
                String.format(
                    decodeString(432577409, 95.toByte(), 1840621865, -11, 3.toShort()).intern(),
                    getColor(context) and 0xFFFFFF
                )
            }
        }
    }

    private companion object {
        private const val XOR_KEY = 0x3bccfe5213087a54L
        private const val OFFSET_KEY = -2126369410
        private const val LENGTH_KEY = 319322718
        private const val SEED_KEY = -180412682

        /**
         * encodedShorts is read only when encodedBytes is null.
         */
        private val nameBytes = byteArrayOf()
        private val encodedBytes: ByteArray? = byteArrayOf()
        private val encodedShorts: ShortArray? = null

        // Builds a method name from the name table.
        private fun decodeName(first: Int, length: Short, start: Byte): String {
            // Each later byte adds the next nameBytes entry to a running value. With length 0, the
            // loop returns after writing one byte and never reads the table.
            var value = 120 - first
            val last = length * 2
            var source = start * 2 + 4
            val bytes = ByteArray(last + 1)
            var position = 0
            while (true) {
                bytes[position] = value.toByte()
                if (position == last) {
                    return String(bytes, Charsets.ISO_8859_1)
                }
                value += nameBytes[source++]
                position++
            }
        }

        // Looks up (and caches) a static method of an internal class and calls it,
        // rethrowing the cause of a failed call.
        private fun invokeCached(
            key: Int,
            classKey: Char,
            classOffset: Int,
            classLength: Int,
            methodName: () -> String,
            parameterTypes: Array<Class<*>>,
            vararg args: Any?
        ): Any? {
            try {
                var method = ReflectionCache.methods[key]
                // The class load and getMethod run only until a method is stored for this key;
                // later calls reuse it.
                if (method == null) {
                    val owner = ReflectionCache.loadClass(classKey, classOffset, classLength) as Class<*>
                    method = owner.getMethod(methodName(), *parameterTypes)
                    ReflectionCache.methods[key] = method
                }
                // A null receiver works because the looked-up methods are static.
                return (method as Method).invoke(null, *args)
            } catch (e: Throwable) {
                // An InvocationTargetException is unwrapped to the exception thrown inside the
                // called method. Lookup failures that have no cause propagate unchanged.
                throw e.cause ?: e
            }
        }

        // Rebuilds an encoded string through the SDK's internal decoder methods.
        private fun decodeString(seed: Int, mask: Byte, offset: Int, lengthIndex: Int, delta: Short): String {
            val intType = Int::class.javaPrimitiveType!!
            val state = StringDecodeState()
            val builder = StringBuilder()
            var length = invokeCached(
                -1896369378, 0.toChar(), 3546, 40, { decodeName(1, 0, 0) },
                arrayOf(intType, intType), lengthIndex, LENGTH_KEY
            ) as Int
            // A result of -1 means the length must be read from the tables instead of taken as
            // returned.
            val fromBytes = length == -1
            if (fromBytes) {
                var table = encodedBytes
                if (table != null) {
                    val mapped = ByteArray(table.size)
                    for (k in table.indices) {
                        mapped[k] = invokeCached(
                            853553010, 41965.toChar(), 3391, 54, { decodeName(0, 0, 0) },
                            arrayOf(intType), table[k].toInt()
                        ) as Byte
                    }
                    table = mapped
                }
                length = if (table != null) {
                    val index = invokeCached(
                        -1896369378, 0.toChar(), 3546, 40, { decodeName(1, 0, 0) },
                        arrayOf(intType, intType), offset, OFFSET_KEY
                    ) as Int
                    ((encodedBytes!![index].toLong() xor XOR_KEY).toInt().toByte() +
                        (LENGTH_KEY.toLong() xor XOR_KEY).toInt()).toByte().toInt()
                } else {
                    ((encodedShorts!![offset + (OFFSET_KEY.toLong() xor XOR_KEY).toInt()].toLong() xor XOR_KEY)
                        .toInt().toShort() + (LENGTH_KEY.toLong() xor XOR_KEY).toInt()).toShort().toInt()
                }
            }
            // A non-positive length skips all decoding, so the empty builder yields an empty
            // string.
            if (length > 0) {
                state.index = offset + length - 2 + (OFFSET_KEY.toLong() xor XOR_KEY).toInt() + if (fromBytes) 1 else 0
                // This call sets the first character in state.current, which is appended to the
                // returned builder. The loop below appends later characters to builder.
                val target = invokeCached(
                    -1421291142, 0.toChar(), 132, 71, { "" },
                    arrayOf(Any::class.java, intType, intType, Any::class.java), state, seed, SEED_KEY, builder
                ) as StringBuilder
                target.append(state.current)
                state.previous = state.current
                val useBytes = encodedBytes != null
                state.position = 1
                // Entries are read while state.index walks downward. Each character is the
                // previous character's code plus (entry + delta) XORed with mask.
                while (state.position < length) {
                    if (useBytes) {
                        val value = (encodedBytes!![state.index--].toLong() xor XOR_KEY).toInt().toByte()
                        state.current = (state.previous.code + ((value + delta).toByte().toInt() xor mask.toInt())).toChar()
                    } else {
                        val value = (encodedShorts!![state.index--].toLong() xor XOR_KEY).toInt().toShort()
                        state.current = (state.previous.code + ((value + delta).toShort().toInt() xor mask.toInt())).toChar()
                    }
                    builder.append(state.current)
                    state.previous = state.current
                    state.position++
                }
            }
            return builder.toString()
        }
    }
}
