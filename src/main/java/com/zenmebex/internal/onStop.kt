/*
 * Holds three values read from JSON by Gson: a union operation, an actions object and a list of
 * rules. The union operation goes through a custom adapter. Getters return each field as stored,
 * and equals and hashCode combine all three fields. toString joins the fields between text pieces
 * produced by the private companion decoder. The decoder mixes each pair of chars over 16 rounds.
 * It looks up its round method and its cursor-advance method by reflection on first use and caches
 * them under integer keys.
 */
package com.zenmebex.internal

import android.text.AndroidCharacter
import android.text.TextUtils
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import com.zenmebex.internal.HintRule as getHintAnimation
import com.zenmebex.internal.JournalObserver as setViewTranslationCallback
import com.zenmebex.internal.MinEmsTypeAdapter as getConfidenceScore
import com.zenmebex.internal.PositiveNegativeLists as setIndicatorBoundsRelative
import com.zenmebex.internal.ReflectionCache as isLayoutRequested
import com.zenmebex.internal.ScoreAggregation as pageUp
import java.lang.reflect.Method
import kotlin.math.sign

/** @suppress */
class onStop {

    /**
     * Gson uses the named adapter class instead of its default reflection to build this field,
     * which stays null when the key is absent.
     */
    @SerializedName("union_operation")
    @JsonAdapter(getConfidenceScore::class)
    private var verticalPosition: pageUp? = null

    @SerializedName("actions")
    private var cancel: setIndicatorBoundsRelative? = null

    /**
     * Stays null when "rules" is missing from the JSON, while an empty JSON array gives an empty
     * list.
     */
    @SerializedName("rules")
    private var y: List<getHintAnimation>? = null

    fun getVerticalPosition(): pageUp? = verticalPosition

    fun cancel(): setIndicatorBoundsRelative? = cancel

    /**
     * Only reads the rules field; it takes no argument and changes nothing.
     */
    fun setY(): List<getHintAnimation>? = y

    override fun equals(other: Any?): Boolean {
        @Suppress("RedundantIfStatement")
        if (this === other) return true
        if (other !is onStop) return false

        // Compared by identity, so two instances whose union operations are equal but distinct
        // objects are unequal; hashCode stays consistent because identical objects share a hash.
        if (verticalPosition !== other.verticalPosition) return false
        // Kotlin == calls equals and treats two nulls as equal.
        if (cancel != other.cancel) return false
        if (y != other.y) return false

        return true
    }

    override fun hashCode(): Int {
        // Each null field contributes 0, so an instance with all three fields null hashes to 0.
        var result = verticalPosition?.hashCode() ?: 0
        result = 31 * result + (cancel?.hashCode() ?: 0)
        result = 31 * result + (y?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        val elapsedCpuTime = android.os.Process.getElapsedCpuTime()
        // The second argument is how many decoded chars decodeString keeps, and here it is
        // computed at run time from a system call result.
        val firstText = decodeString("", elapsedCpuTime.sign + 15).intern()
        val unionOperation = verticalPosition.toString()
        val secondText = decodeString("", 9 - android.os.Process.getGidForName("")).intern()
        val actions = cancel.toString()
        val thirdText = decodeString("", 8 - (ViewConfiguration.getScrollBarFadeDuration() shr 16)).intern()
        // A null field prints as "null", both through toString on a nullable receiver and through
        // string concatenation.
        return firstText + unionOperation + secondText + actions + thirdText + y + ""
    }

    private companion object {
        private const val key0 = '\ub549'
        private const val key1 = '\u894a'
        private const val key2 = '\u796e'
        private const val key3 = '\uc9ff'
        private const val keyMask = -0x1104e3899418fab7L
        /**
         * Supplies the byte steps that decodeName adds; when it is null, decodeName adds last to
         * its start value instead.
         */
        private val nameBytes: ByteArray? = byteArrayOf()

        // Decodes a protected string two chars at a time; the round function is loaded reflectively.
        private fun decodeString(encoded: String, length: Int): String {
            // Chars are read in pairs at the cursor position and the position after it.
            val chars = encoded.toCharArray()
            // The cursor's dispatchDisplayHint field is the shared read and write position; it is
            // reset here and moves only through the reflective call at the end of each block.
            val cursor = setViewTranslationCallback()
            val result = CharArray(chars.size)
            cursor.dispatchDisplayHint = 0
            val block = CharArray(2)
            while (cursor.dispatchDisplayHint < chars.size) {
                block[0] = chars[cursor.dispatchDisplayHint]
                block[1] = chars[cursor.dispatchDisplayHint + 1]
                // sum starts at 58224 and drops by 40503 after each of the 16 rounds, so every
                // round mixes in a different value; Int arithmetic lets it go negative without
                // error.
                var sum = 58224
                repeat(16) {
                    val right = block[1]
                    val left = block[0]
                    // The left char plus sum is XORed with the left char shifted left by 4 plus a
                    // key-derived char code, and the result goes to the round method along with
                    // the right char.
                    val mixed = (left.code + sum) xor
                        ((left.code shl 4) + (key0.code.toLong() xor keyMask).toInt().toChar().code)
                    val newRight = try {
                        // Both half-rounds use cache key -1491038725, so whichever runs first
                        // fills the cache for the other and for all later rounds.
                        var method = isLayoutRequested.setChildrenDrawingCacheEnabled.get(-1491038725)
                        if (method == null) {
                            // On a cache miss the class comes from isLayoutRequested.cancel and
                            // its static method taking four ints is looked up, so reflection
                            // lookup happens only once.
                            val cls = isLayoutRequested.cancel(
                                (43884 - AndroidCharacter.getMirror('0').code).toChar(),
                                ViewConfiguration.getFadingEdgeLength() shr 16,
                                45 - ExpandableListView.getPackedPositionChild(0L)
                            ) as Class<*>
                            method = cls.getMethod(
                                "",
                                Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType
                            )
                            isLayoutRequested.setChildrenDrawingCacheEnabled.put(-1491038725, method)
                        }
                        (method as Method).invoke(null, right.code, mixed, left.code ushr 5, key1.code) as Char
                    } catch (e: Throwable) {
                        // Rethrows the cause of the reflection wrapper, so callers see the
                        // exception raised inside the invoked method; an exception without a cause
                        // is rethrown unchanged.
                        throw e.cause ?: e
                    }
                    // The right char is replaced before the left is computed, so the second
                    // half-round works from the new right value.
                    block[1] = newRight
                    val other = block[0]
                    val mixedRight = (newRight.code + sum) xor
                        ((newRight.code shl 4) + (key2.code.toLong() xor keyMask).toInt().toChar().code)
                    val newLeft = try {
                        var method = isLayoutRequested.setChildrenDrawingCacheEnabled.get(-1491038725)
                        if (method == null) {
                            val cls = isLayoutRequested.cancel(
                                (ExpandableListView.getPackedPositionGroup(0L) + 43836).toChar(),
                                TextUtils.getCapsMode("", 0, 0),
                                (ViewConfiguration.getLongPressTimeout() shr 16) + 46
                            ) as Class<*>
                            method = cls.getMethod(
                                "",
                                Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType
                            )
                            isLayoutRequested.setChildrenDrawingCacheEnabled.put(-1491038725, method)
                        }
                        (method as Method).invoke(null, other.code, mixedRight, newRight.code ushr 5, key3.code) as Char
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    block[0] = newLeft
                    sum -= 40503
                }
                // Output goes to the same indices as the input pair, so result is exactly as long
                // as the input.
                result[cursor.dispatchDisplayHint] = block[0]
                result[cursor.dispatchDisplayHint + 1] = block[1]
                try {
                    // The advance method has its own cache key, separate from the round method's.
                    var method = isLayoutRequested.setChildrenDrawingCacheEnabled.get(466266076)
                    if (method == null) {
                        val cls = isLayoutRequested.cancel(
                            (ViewConfiguration.getFadingEdgeLength() shr 16).toChar(),
                            3297 - View.getDefaultSize(0, 0),
                            (ViewConfiguration.getTouchSlop() shr 8) + 45
                        ) as Class<*>
                        // With all three arguments zero, last is 0, so decodeName writes one char
                        // from its start value and reads no bytes.
                        val seed: Byte = 0
                        method = cls.getMethod(decodeName(seed, seed, seed.toInt()), Any::class.java, Any::class.java)
                        isLayoutRequested.setChildrenDrawingCacheEnabled.put(466266076, method)
                    }
                    // Advances the cursor to the next block.
                    (method as Method).invoke(null, cursor, cursor)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // Keeps only the first length chars; a length larger than the input size makes the
            // String constructor throw IndexOutOfBoundsException.
            return String(result, 0, length)
        }

        /**
         * Builds size*3+1 chars; it starts from 117 - seed*3 and adds one byte from nameBytes
         * after each char it writes.
         */
        private fun decodeName(seed: Byte, size: Byte, offset: Int): String {
            var value = 117 - seed * 3
            val bytes = nameBytes
            // position is incremented before each read, so the first byte read is at index 4 -
            // offset*3.
            var position = 3 - offset * 3
            val last = size * 3
            val out = ByteArray(last + 1)
            var index = -1
            if (bytes == null) {
                value += last
            }
            while (true) {
                index++
                out[index] = value.toByte()
                position++
                if (index == last) {
                    break
                }
                value += bytes!![position]
            }
            // Masking with 0xFF maps negative bytes to chars 128 to 255 rather than to
            // sign-extended codes.
            return String(CharArray(out.size) { (out[it].toInt() and 0xFF).toChar() })
        }
    }
}
