/*
 * Holds two nullable lists of ResultEntry values, which Gson reads from the "positive" and
 * "negative" keys through ResultEntryListAdapter, and exposes them through accessors, equals,
 * hashCode and toString. Every method steps counters kept in the companion object, so all
 * instances share that state and each call changes what the next one sees. toString builds its
 * label text at runtime through decodeString, which remaps a character table and looks up helper
 * methods by reflection, caching each Method in ReflectionCache.methods under a fixed integer key.
 * decodeName supplies those method names from nameBytes, which the companion's init block sets
 * before any decode runs.
 */
package com.zenmebex.internal

import android.graphics.Color
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView

import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

import com.zenmebex.liveness.sdk.core.model.OzAction as ResultEntry
import java.lang.reflect.Method

import kotlin.math.sign

class PositiveNegativeLists {
    /**
     * Gson fills this from the "positive" key using ResultEntryListAdapter; it stays null when the
     * key is absent, and the list itself may hold null entries.
     */
    @SerializedName("positive")
    @JsonAdapter(ResultEntryListAdapter::class)
    private var positive: List<ResultEntry?>? = null

    /**
     * Filled the same way from the "negative" key, with the same null rules.
     */
    @SerializedName("negative")
    @JsonAdapter(ResultEntryListAdapter::class)
    private var negative: List<ResultEntry?>? = null

    /**
     * Steps the shared counters before returning the stored list: with accessCounter at its
     * initial 0, next is 5 and accessParity becomes 5, an odd value, so the list is returned as
     * stored, possibly null.
     */
    fun positive(): List<ResultEntry?>? {
        val next = accessCounter + 5
        accessParity = next % 128
        if (next % 2 == 0) {
            throw NullPointerException()
        }
        return this.positive
    }

    /**
     * Same pattern as positive() with a step of 23: from accessCounter 0, accessParity becomes 23
     * and the negative list is returned.
     */
    fun negative(): List<ResultEntry?>? {
        val next = accessCounter + 23
        accessParity = next % 128
        if (next % 2 == 0) {
            throw NullPointerException()
        }
        return this.negative
    }

    public override fun equals(o: Any?): Boolean {
        val next = accessParity + 91
        var counter = next % 128
        accessCounter = counter
        if (next % 2 != 0) {
            throw NullPointerException()
        }
        // Identity shortcut; past it, equality needs the same class and both lists equal, so two
        // instances whose lists are both null compare equal.
        if (this === o) {
            return true
        }
        // Any other type, including null, returns false after stepping accessParity.
        if (o !is PositiveNegativeLists) {
            counter += 85
            accessParity = counter % 128
            return false
        }
        // Kotlin == on nullable lists is null-safe and compares element by element, so the same
        // entries in a different order are not equal.
        return ((positive == o.positive)
                && (negative == o.negative))
    }

    public override fun hashCode(): Int {
        val next = accessParity + 91
        accessCounter = next % 128
        // Combines the two list hashes with the usual 31 multiplier, treating a null list as 0:
        // list hashes 2 and 3 give 31 * 2 + 3 = 65, and two null lists give 0, which keeps it
        // consistent with equals.
        val result = 31 * (positive?.hashCode() ?: 0) + (negative?.hashCode() ?: 0)
        val after = accessParity + 9
        accessCounter = after % 128
        if (after % 2 != 0) {
            throw ArithmeticException("/ by zero")
        }
        return result
    }

    /**
     * Assembles the text as a decoded prefix, the positive list, a second decoded piece, then the
     * negative list; each decoded piece comes back through a one-slot array because decodeString
     * returns nothing.
     */
    public override fun toString(): String {
        val firstOut = arrayOfNulls<Any>(1)
        // Color.green(0) is 0, so the shift passed here is 127.
        decodeString(null, null, Color.green(0) + 127, "", firstOut)
        val str: String = (firstOut[0] as String).intern()
        val positiveText: String = this.positive.toString()
        val packed = ExpandableListView.getPackedPositionForChild(0, 0)
        val secondOut = arrayOfNulls<Any>(1)
        decodeString(null, null, packed.sign + 128, "", secondOut)
        val str2: String = (secondOut[0] as String).intern()
        // Lists are rendered by their own toString, so a null list appears as the word null.
        val result = str + positiveText + str2 + negative + ""
        val next = accessCounter + 121
        accessParity = next % 128
        return result
    }

    companion object {
        /**
         * Read by decodeName from index start + 5 onward, and only when its count argument is
         * above zero.
         */
        private var nameBytes: ByteArray? = null

        private var nameSeed: Int = 0

        // Counters stepped on every call; their parity picks the branches below.
        private var decodeCounter: Int = 0

        private var decodeParity: Int = 1

        private var accessCounter: Int = 0

        private var accessParity: Int = 1

        /**
         * useByteInput is checked first in decodeString, so while it is true the char and int-code
         * paths are never reached.
         */
        private var useCharInput: Boolean = true

        private var useByteInput: Boolean = true

        /**
         * Passed through a reflective Int-to-Int method to produce the key subtracted from every
         * decoded character.
         */
        private var charOffset: Int = 1403769927

        /**
         * Starts empty, so the remapping loop in decodeString builds an empty table.
         */
        private var charTable: CharArray? = charArrayOf()

        /**
         * Runs when the companion is first initialized, before any method here can call
         * decodeName.
         */
        init {
            initNameTable()
        }

        // Decodes an obfuscated string through the char table and stores it in out[0].
        private fun decodeString(chars: String?, codes: IntArray?, shift: Int, byteSource: String?, out: Array<Any?>) {
            // Byte input comes from the encoded bytes of byteSource and drives the first decoding
            // loop; a null byteSource leaves it null.
            val bytes: ByteArray? = if (byteSource != null) (byteSource as java.lang.String).getBytes("") else null
            val charInput: CharArray?
            if (chars != null) {
                val next = decodeParity + 113
                decodeCounter = next % 128
                charInput = chars.toCharArray()
            } else {
                charInput = null
            }
            // Shared cursor whose index and length the loops read; in the byte and char loops the
            // index is moved by the reflectively invoked helper, not by the loop body.
            val cursor = DecodeCursor()
            var table: CharArray? = charTable
            if (table != null) {
                val next = decodeParity + 31
                decodeCounter = next % 128
                val length = table.size
                val mapped = CharArray(length)
                // Each table character is passed through a cached reflective Int-to-Char method,
                // and the remapped copy replaces the table for this call only; charTable itself is
                // not changed.
                for (index in 0 until length) {
                    val source = table[index]
                    mapped[index] = try {
                        val args = arrayOf<Any?>(source.code)
                        // Methods are looked up once and cached under fixed keys; the class comes
                        // from ReflectionCache.loadClass with arguments built from platform calls,
                        // and the method name from decodeName.
                        var method: Any? = ReflectionCache.methods[-1050112552]
                        if (method == null) {
                            val type = ReflectionCache.loadClass(
                                ((ViewConfiguration.getMinimumFlingVelocity() shr 16) + 17014).toChar(),
                                2974 - View.resolveSize(0, 0),
                                KeyEvent.keyCodeFromString("") + 41
                            ) as Class<*>
                            val zero: Byte = 0
                            val minusOne = (zero - 1).toByte()
                            val name = arrayOfNulls<Any>(1)
                            decodeName(zero, minusOne.toShort(), (-minusOne).toByte().toShort(), name)
                            method = type.getMethod(name[0] as String, Int::class.javaPrimitiveType)
                            ReflectionCache.methods[-1050112552] = method
                        }
                        (method as Method).invoke(null, *args) as Char
                    } catch (e: Throwable) {
                        // Reflection wraps thrown errors in InvocationTargetException, so
                        // rethrowing the cause hands the helper's own exception to the caller.
                        throw e.cause ?: e
                    }
                }
                table = mapped
            }
            val offset = charOffset
            // key is recomputed on every call from charOffset through a second cached method and
            // is subtracted from each output character.
            val key: Int = try {
                val args = arrayOf<Any?>(offset)
                var method: Any? = ReflectionCache.methods[1239612909]
                if (method == null) {
                    val first = (KeyEvent.getMaxKeyCode() shr 16).toChar()
                    val second = View.resolveSize(0, 0) + 1303
                    val packed = ExpandableListView.getPackedPositionForChild(0, 0)
                    val type = ReflectionCache.loadClass(first, second, 47 - packed.sign) as Class<*>
                    val zero: Byte = 0
                    val minusOne = (zero - 1).toByte()
                    val name = arrayOfNulls<Any>(1)
                    decodeName(zero, minusOne.toShort(), (minusOne + 1).toByte().toShort(), name)
                    method = type.getMethod(name[0] as String, Int::class.javaPrimitiveType)
                    ReflectionCache.methods[1239612909] = method
                }
                (method as Method).invoke(null, *args) as Int
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            if (useByteInput) {
                val next = decodeCounter + 91
                decodeParity = next % 128
                val result: CharArray
                // The parity of the stepped counter picks whether output filling starts at index 0
                // or 1; both branches size the result to the byte count.
                if (next % 2 == 0) {
                    cursor.length = bytes!!.size
                    result = CharArray(cursor.length)
                    cursor.index = 1
                } else {
                    cursor.length = bytes!!.size
                    result = CharArray(cursor.length)
                    cursor.index = 0
                }
                while (cursor.index < cursor.length) {
                    // Reads the bytes back to front and adds shift to index the table: with three
                    // bytes, output 0 takes bytes[2], output 1 takes bytes[1], and output 2 takes
                    // bytes[0].
                    result[cursor.index] =
                        (table!![bytes[cursor.length - 1 - cursor.index] + shift].code - key).toChar()
                    try {
                        // The cursor is passed as both arguments to the helper, and its effect on
                        // cursor.index is what ends the loop.
                        val args = arrayOf<Any?>(cursor, cursor)
                        var method: Any? = ReflectionCache.methods[-1741536342]
                        if (method == null) {
                            val type = ReflectionCache.loadClass(
                                ((ViewConfiguration.getScrollDefaultDelay() shr 16) + 20376).toChar(),
                                2801 - android.os.Process.getGidForName(""),
                                42 - TextUtils.indexOf("", "", 0, 0)
                            ) as Class<*>
                            val zero: Byte = 0
                            val minusOne = (zero - 1).toByte()
                            val name = arrayOfNulls<Any>(1)
                            decodeName(zero, minusOne.toShort(), (minusOne.toInt() and 6).toByte().toShort(), name)
                            method = type.getMethod(name[0] as String, Any::class.java, Any::class.java)
                            ReflectionCache.methods[-1741536342] = method
                        }
                        (method as Method).invoke(null, *args)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
                out[0] = String(result)
                return
            }
            // Reached only when useByteInput is false; reads characters back to front and
            // subtracts shift from each code before the table lookup.
            if (useCharInput) {
                cursor.length = charInput!!.size
                val result = CharArray(cursor.length)
                cursor.index = 0
                while (cursor.index < cursor.length) {
                    val next = decodeParity + 33
                    decodeCounter = next % 128
                    result[cursor.index] =
                        (table!![charInput[cursor.length - 1 - cursor.index].code - shift].code - key).toChar()
                    try {
                        val args = arrayOf<Any?>(cursor, cursor)
                        var method: Any? = ReflectionCache.methods[-1741536342]
                        if (method == null) {
                            val type = ReflectionCache.loadClass(
                                (TextUtils.indexOf("", '0', 0, 0) + 20377).toChar(),
                                View.MeasureSpec.makeMeasureSpec(0, 0) + 2802,
                                42 - TextUtils.getOffsetAfter("", 0)
                            ) as Class<*>
                            val zero: Byte = 0
                            val minusOne = (zero - 1).toByte()
                            val name = arrayOfNulls<Any>(1)
                            decodeName(zero, minusOne.toShort(), (minusOne.toInt() and 6).toByte().toShort(), name)
                            method = type.getMethod(name[0] as String, Any::class.java, Any::class.java)
                            ReflectionCache.methods[-1741536342] = method
                        }
                        (method as Method).invoke(null, *args)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
                val text = String(result)
                val next = decodeCounter + 63
                decodeParity = next % 128
                out[0] = text
                return
            }
            // Last path, used when both flags are false, decodes from the int array codes.
            var nextIndex = 0
            cursor.length = codes!!.size
            val result = CharArray(cursor.length)
            while (true) {
                cursor.index = nextIndex
                if (cursor.index >= cursor.length) {
                    break
                }
                val next = decodeCounter + 5
                decodeParity = next % 128
                if (next % 2 == 0) {
                    result[cursor.index] =
                        (table!![codes[cursor.length shr cursor.index] + shift].code ushr key).toChar()
                    nextIndex = cursor.index / 0
                    continue
                }
                // On the odd-parity branch each code, read back to front, minus shift indexes the
                // table, and key is subtracted as in the char path.
                result[cursor.index] =
                    (table!![codes[cursor.length - 1 - cursor.index] - shift].code - key).toChar()
                nextIndex = cursor.index + 1
            }
            out[0] = String(result)
        }

        // Builds a reflective method name from the name table and stores it in out[0].
        private fun decodeName(count: Byte, start: Short, seed: Short, out: Array<Any?>) {
            // With count 0, last is 0, so the result holds one byte and the loop returns on its
            // first pass without reading nameBytes; that single character comes from seed + 102.
            val last = count * 4
            var value = seed + 102
            val source = nameBytes
            var position = start + 4
            val result = ByteArray(last + 1)
            var index = 0
            // A null table makes the first value position + last instead of the seed-based one.
            if (source == null) {
                value = position + last
            }
            while (true) {
                result[index] = value.toByte()
                if (index == last) {
                    // Each byte is masked with 0xff so values above 127 map to chars 128 to 255
                    // rather than to negative codes.
                    out[0] = String(CharArray(result.size) { (result[it].toInt() and 0xff).toChar() })
                    return
                }
                // For count above 0, each later byte is a running sum of nameBytes entries from
                // start + 5 onward, one per step until index reaches last.
                position++
                index++
                value = source!![position] + value
            }
        }

        /**
         * Sets the name table and seed once, from the companion's init block.
         */
        private fun initNameTable() {
            nameBytes = byteArrayOf()
            nameSeed = 164
        }
    }
}
