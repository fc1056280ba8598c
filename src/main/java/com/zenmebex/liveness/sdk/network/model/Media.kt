/*
 * Holds one media record read from JSON by Gson and renders it as labelled text. Each property is
 * filled from the JSON key named in its SerializedName annotation. Every property is nullable with
 * a null default, so a missing key leaves it null. toString places labels between the property
 * values; the labels come from two companion helpers that resolve static methods by reflection,
 * keep them in a shared cache keyed by fixed integers, and step through their input with a helper
 * object whose index one of those methods advances. decodeLookupName builds the names used in some
 * of those lookups.
 */
package com.zenmebex.liveness.sdk.network.model

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.media.AudioTrack
import android.os.SystemClock
import android.text.AndroidCharacter
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.google.gson.annotations.SerializedName
import com.zenmebex.internal.DecodeCursor
import com.zenmebex.internal.DecodeObserver
import com.zenmebex.internal.ReflectionCache as MethodResolver
import java.lang.reflect.Method

/**
 * Immutable value type: the data-class equals, hashCode and copy cover all fourteen constructor
 * properties, while toString is replaced below. The times are held as Double, so fractional values
 * in the JSON are kept.
 */
data class Media(
    @SerializedName("time_created")
    val timeCreated: Double? = null,
    @SerializedName("time_updated")
    val timeUpdated: Double? = null,
    @SerializedName("meta_data")
    val metaData: MetaData? = null,
    @SerializedName("media_id")
    val mediaId: String? = null,
    @SerializedName("media_type")
    val mediaType: String? = null,
    @SerializedName("info")
    val info: Info? = null,
    @SerializedName("tags")
    val tags: List<String>? = null,
    @SerializedName("original_name")
    val originalName: String? = null,
    @SerializedName("video_id")
    val videoId: String? = null,
    @SerializedName("video_url")
    val videoUrl: String? = null,
    @SerializedName("preview_url")
    val previewUrl: String? = null,
    @SerializedName("image_id")
    val imageId: String? = null,
    @SerializedName("original_url")
    val originalUrl: String? = null,
    @SerializedName("thumb_url")
    val thumbUrl: String? = null,
) {
    /**
     * Appends fourteen label-and-value pairs in constructor order, each label taken from
     * decryptInt or decryptString and then interned. StringBuilder.append prints a null property
     * as "null", tags prints through List.toString, and metaData and info print through their own
     * toString.
     */
    override fun toString(): String {
        return buildString {
            // The key, offset and length are computed from platform calls on fixed arguments. For
            // example, combineMeasuredStates(0, 0) gives offset 0, and getPackedPositionChild(0L)
            // returns -1 for a group position, so the length is -1 + 19 = 18.
            append(
                decryptInt(
                    View.getDefaultSize(0, 0).toChar(),
                    View.combineMeasuredStates(0, 0),
                    ExpandableListView.getPackedPositionChild(0L) + 19
                ).intern()
            )
            append(timeCreated)
            append(decryptString("", View.getDefaultSize(0, 0) + 52433).intern())
            append(timeUpdated)
            append(decryptString("", (ViewConfiguration.getWindowTouchSlop() shr 8) + 36451).intern())
            append(metaData)
            append(
                decryptInt(
                    (43439 - (ViewConfiguration.getScrollBarSize() shr 8)).toChar(),
                    (ViewConfiguration.getScrollDefaultDelay() shr 16) + 18,
                    (ViewConfiguration.getTapTimeout() shr 16) + 10
                ).intern()
            )
            append(mediaId)
            // The three-way sign of the reported minimum volume (-1, 0 or 1) is added to the base
            // key, so this label's key follows the value the platform reports.
            val minVolume = AudioTrack.getMinVolume()
            append(
                decryptString(
                    "",
                    (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1) + 15661
                ).intern()
            )
            append(mediaType)
            append(decryptString("", TextUtils.indexOf("", '0') + 30804).intern())
            append(info)
            // The same sign pattern is applied to the elapsed realtime, but here it feeds the
            // length argument, so it sets how many table entries are decoded for this label.
            val elapsedRealtime = SystemClock.elapsedRealtime()
            append(
                decryptInt(
                    (9202 - Drawable.resolveOpacity(0, 0)).toChar(),
                    28 - KeyEvent.keyCodeFromString(""),
                    (if (elapsedRealtime < 0L) -1 else if (elapsedRealtime == 0L) 0 else 1) + 6
                ).intern()
            )
            append(tags)
            append(
                decryptInt(
                    (ExpandableListView.getPackedPositionChild(0L) + 60672).toChar(),
                    TextUtils.indexOf("", '0', 0) + 36,
                    15 - KeyEvent.normalizeMetaState(0)
                ).intern()
            )
            append(originalName)
            append(
                decryptInt(
                    (android.os.Process.getGidForName("") + 1).toChar(),
                    49 - MotionEvent.axisFromString(""),
                    View.MeasureSpec.getSize(0) + 10
                ).intern()
            )
            append(videoId)
            append(decryptString("", 37691 - Color.alpha(0)).intern())
            append(videoUrl)
            append(decryptString("", 50287 - KeyEvent.keyCodeFromString("")).intern())
            append(previewUrl)
            val complexToFraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
            append(
                decryptString(
                    "",
                    (if (complexToFraction > 0.0f) 1 else if (complexToFraction == 0.0f) 0 else -1) + 5147
                ).intern()
            )
            append(imageId)
            // complexToFraction and scrollFriction feed the key and the offset through the same
            // sign pattern. The length adds 20 to the thread priority and shifts the sum right by
            // 6 before adding 14.
            val complexToFractionKey = TypedValue.complexToFraction(0, 0.0f, 0.0f)
            val scrollFriction = ViewConfiguration.getScrollFriction()
            append(
                decryptInt(
                    (if (complexToFractionKey > 0.0f) 1 else if (complexToFractionKey == 0.0f) 0 else -1).toChar(),
                    61 - (if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1),
                    ((android.os.Process.getThreadPriority(0) + 20) shr 6) + 14
                ).intern()
            )
            append(originalUrl)
            append(decryptString("", Color.alpha(0) + 9281).intern())
            append(thumbUrl)
            // Appends an empty string, so the finished text ends with the thumbUrl value.
            append("")
        }
    }

    /**
     * Shared by every Media instance: the tables and keys that the three helpers below read.
     */
    companion object {

        /**
         * decodeLookupName reads this from index 4 - offset * 4 onward, using one byte for each
         * output byte after the first.
         */
        private val keyBytes: ByteArray = byteArrayOf()
        private val keyOffset: Int = 216

        /**
         * Passed unchanged as the third long argument to the second mixing method in decryptInt.
         */
        private val keyLong: Long = 3987834496007596509L
        /**
         * decryptInt reads entries offset through offset + length - 1, so each call needs that
         * whole range inside the array or the read throws ArrayIndexOutOfBoundsException.
         */
        private val charTable: CharArray = charArrayOf()
        /**
         * XORed with a fixed constant and then into each value in decryptString. Because XOR is
         * associative, this acts as one fixed mask for every char.
         */
        private val numKey: Long = 4064356537256944869L

        // Decodes an obfuscated string char by char through reflectively resolved helpers.
        private fun decryptString(text: String, key: Int): String {
            // Allocates one Long slot per input char. The observer carries the key and the running
            // index into every reflective call, passed as both object arguments.
            val chars = text.toCharArray()
            val observer = DecodeObserver()
            observer.key = key
            val length = chars.size
            val values = LongArray(length)
            observer.index = 0
            // The loop body never increments observer.index itself, so the loop ends only because
            // the method cached under -862210431 moves the index forward.
            while (observer.index < chars.size) {
                val index = observer.index
                val symbol = chars[observer.index]
                val value = try {
                    // The resolved Method is stored in MethodResolver.methodCache under a fixed
                    // integer. The class resolution and getMethod lookup therefore run only on a
                    // cache miss, and later calls and later strings reuse the stored Method.
                    var method: Any? = MethodResolver.methodCache.get(-658668081)
                    if (method == null) {
                        val complexToFloat = TypedValue.complexToFloat(0)
                        val cls = MethodResolver.resolveClass(
                            (45839 - (if (complexToFloat > 0.0f) 1 else if (complexToFloat == 0.0f) 0 else -1)).toChar(),
                            (ViewConfiguration.getKeyRepeatDelay() shr 16) + 1106,
                            (ViewConfiguration.getJumpTapTimeout() shr 16) + 66
                        ) as Class<*>
                        method = cls.getMethod(
                            decodeLookupName(2, 0, 0),
                            Int::class.javaPrimitiveType,
                            Any::class.java,
                            Any::class.java
                        )
                        MethodResolver.methodCache.put(-658668081, method)
                    }
                    (method as Method).invoke(null, symbol.code, observer, observer) as Long
                } catch (e: Throwable) {
                    // Method.invoke wraps whatever the target throws in InvocationTargetException,
                    // and rethrowing the cause surfaces that original exception. Exceptions from
                    // the lookup or casts have no cause and are rethrown as they are.
                    throw e.cause ?: e
                }
                // Stored at the index captured at the top of the iteration, so the advance call
                // that follows cannot shift where this result lands.
                values[index] = value xor (numKey xor 0x208eca8cbd371477L)
                try {
                    var method: Any? = MethodResolver.methodCache.get(-862210431)
                    if (method == null) {
                        val cls = MethodResolver.resolveClass(
                            (51138 - AndroidCharacter.getMirror('0').code).toChar(),
                            2896 - TextUtils.getTrimmedLength(""),
                            TextUtils.getOffsetAfter("", 0) + 78
                        ) as Class<*>
                        method = cls.getMethod(decodeLookupName(0, 0, 0), Any::class.java, Any::class.java)
                        MethodResolver.methodCache.put(-862210431, method)
                    }
                    (method as Method).invoke(null, observer, observer)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // The second pass resets the index and narrows each stored Long to its low 16 bits as
            // a Char. It again relies on the cached advance method to step forward.
            val decoded = CharArray(length)
            observer.index = 0
            while (observer.index < chars.size) {
                decoded[observer.index] = values[observer.index].toInt().toChar()
                try {
                    // Uses the same cache key as the first loop's advance call, so the entry is
                    // normally already filled and the lookup below is skipped.
                    var method: Any? = MethodResolver.methodCache.get(-862210431)
                    if (method == null) {
                        val elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
                        val cls = MethodResolver.resolveClass(
                            (-16726126 - Color.rgb(0, 0, 0)).toChar(),
                            (if (elapsedRealtimeNanos < 0L) -1 else if (elapsedRealtimeNanos == 0L) 0 else 1) + 2895,
                            78 - Color.argb(0, 0, 0, 0)
                        ) as Class<*>
                        method = cls.getMethod(decodeLookupName(0, 0, 0), Any::class.java, Any::class.java)
                        MethodResolver.methodCache.put(-862210431, method)
                    }
                    (method as Method).invoke(null, observer, observer)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            return String(decoded)
        }

        // Decodes a slice of the char table through reflectively resolved helpers.
        private fun decryptInt(key: Char, offset: Int, length: Int): String {
            val cursor = DecodeCursor()
            // Holds one result per requested char. A negative length makes LongArray throw
            // NegativeArraySizeException before any reflection runs.
            val values = LongArray(length)
            cursor.index = 0
            while (cursor.index < length) {
                val index = cursor.index
                val symbol = charTable[offset + cursor.index]
                val mixed = try {
                    // The first reflective step turns the table char's code into a Long. It is
                    // cached under its own key, separate from decryptString's methods.
                    var method: Any? = MethodResolver.methodCache.get(1102883676)
                    if (method == null) {
                        method = (MethodResolver.resolveClass(
                            (-1 - TextUtils.indexOf("", '0', 0)).toChar(),
                            (ViewConfiguration.getEdgeSlop() shr 16) + 87,
                            45 - TextUtils.getOffsetAfter("", 0)
                        ) as Class<*>).getMethod("", Int::class.javaPrimitiveType)
                        MethodResolver.methodCache.put(1102883676, method)
                    }
                    (method as Method).invoke(null, symbol.code) as Long
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                // The cursor index widened to Long is the position argument, so the second mixing
                // call receives both the first step's result and the char's place in the slice.
                val position = cursor.index.toLong()
                val value = try {
                    var method: Any? = MethodResolver.methodCache.get(-1873399760)
                    if (method == null) {
                        val complexToFloat = TypedValue.complexToFloat(0)
                        val cls = MethodResolver.resolveClass(
                            (Color.green(0) + 57455).toChar(),
                            (if (complexToFloat > 0.0f) 1 else if (complexToFloat == 0.0f) 0 else -1) + 416,
                            TextUtils.getTrimmedLength("") + 39
                        ) as Class<*>
                        val longType = Long::class.javaPrimitiveType
                        method = cls.getMethod("", longType, longType, longType, Int::class.javaPrimitiveType)
                        MethodResolver.methodCache.put(-1873399760, method)
                    }
                    (method as Method).invoke(null, mixed, position, keyLong, key.code) as Long
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                values[index] = value
                // As in decryptString, this cached method is the only thing that moves
                // cursor.index, so each iteration ends with this call.
                try {
                    var method: Any? = MethodResolver.methodCache.get(995882312)
                    if (method == null) {
                        val cls = MethodResolver.resolveClass(
                            (55637 - Color.alpha(0)).toChar(),
                            2555 - TextUtils.indexOf("", ""),
                            View.MeasureSpec.getSize(0) + 47
                        ) as Class<*>
                        method = cls.getMethod(decodeLookupName(39, 0, 0), Any::class.java, Any::class.java)
                        MethodResolver.methodCache.put(995882312, method)
                    }
                    (method as Method).invoke(null, cursor, cursor)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // The second pass resets the cursor and converts each Long to a Char through Int,
            // keeping the low 16 bits. It steps with the advance method cached under 995882312.
            val decoded = CharArray(length)
            cursor.index = 0
            while (cursor.index < length) {
                decoded[cursor.index] = values[cursor.index].toInt().toChar()
                try {
                    var method: Any? = MethodResolver.methodCache.get(995882312)
                    if (method == null) {
                        val globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
                        val cls = MethodResolver.resolveClass(
                            (ExpandableListView.getPackedPositionGroup(0L) + 55637).toChar(),
                            (if (globalActionKeyTimeout < 0L) -1 else if (globalActionKeyTimeout == 0L) 0 else 1) + 2554,
                            47 - (ViewConfiguration.getFadingEdgeLength() shr 16)
                        ) as Class<*>
                        method = cls.getMethod(decodeLookupName(39, 0, 0), Any::class.java, Any::class.java)
                        MethodResolver.methodCache.put(995882312, method)
                    }
                    (method as Method).invoke(null, cursor, cursor)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            return String(decoded)
        }

        // Builds the name of a reflectively looked-up method from the key bytes.
        private fun decodeLookupName(seed: Short, length: Int, offset: Int): String {
            val key = keyBytes
            // The key read starts at 4 - offset * 4, so offset 0 begins at key index 4 and each
            // larger offset moves the start four bytes earlier.
            var position = 4 - offset * 4
            val doubled = length * 2
            var value = 106 - seed
            // The output holds 1 - 2 * length bytes, and the loop stops when i reaches -2 *
            // length. With length 0, as in every call in this class, out has one byte and the
            // method returns right after writing value = 106 - seed; for example, seed 2 gives
            // byte 104.
            val out = ByteArray(1 - doubled)
            val end = 0 - doubled
            var i = 0
            while (true) {
                out[i] = value.toByte()
                if (i == end) {
                    // Each byte is masked with 0xFF and used directly as a char code, a
                    // one-byte-per-char mapping rather than a charset decode.
                    return String(CharArray(out.size) { (out[it].toInt() and 0xFF).toChar() })
                }
                i++
                value = -key[position] + value
                position++
            }
        }
    }
}
