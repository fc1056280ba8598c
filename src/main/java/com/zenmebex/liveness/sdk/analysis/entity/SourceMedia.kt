/*
 * SourceMedia holds one media item: an optional OzAbstractMedia plus four optional descriptive
 * fields, and it can be sent through an Android Parcel. writeToParcel and the nested creator's
 * fromParcel move the five fields in one fixed order, and equals and hashCode use the same five
 * fields. toString builds its text by calling decrypt five times, and each result is placed in
 * front of one field value. decrypt runs its per-character loop through static methods that it
 * finds by reflection and keeps in ReflectionCache.methods, and decodeName builds the method names
 * those lookups need.
 */
package com.zenmebex.liveness.sdk.analysis.entity

import android.graphics.Color
import android.media.AudioTrack
import android.os.Parcel
import android.os.Parcelable
import android.os.SystemClock
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.ViewConfiguration
import com.zenmebex.internal.CipherState
import com.zenmebex.internal.ReflectionCache
import com.zenmebex.liveness.sdk.core.model.OzAbstractMedia
import java.lang.reflect.Method

data class SourceMedia
/**
 * JvmOverloads creates Java constructors for each prefix of the defaulted parameters, so Java
 * callers can pass zero to five arguments and the rest stay null.
 */
@JvmOverloads constructor(
    val ozMedia: OzAbstractMedia? = null,
    val mediaId: String? = null,
    val mediaType: String? = null,
    val tags: List<String>? = null,
    val originalName: String? = null
) :
    Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The cast requires ozMedia to implement Parcelable or to be null. Otherwise it throws
        // ClassCastException before anything is written.
        parcel.writeParcelable(ozMedia as Parcelable?, flags)
        // The write order must match the read order in SourceMediaCreator.fromParcel. Reordering
        // or adding a field on one side only shifts every later read.
        parcel.writeString(mediaId)
        parcel.writeString(mediaType)
        // A null list is written as a null marker, and createStringArrayList on the reading side
        // turns it back into null rather than an empty list.
        parcel.writeStringList(tags)
        parcel.writeString(originalName)
    }

    override fun describeContents(): Int {
        return 0
    }

    // Two instances are equal only when all five fields are equal. ozMedia is compared through its
    // own equals, and tags is compared element by element.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SourceMedia) return false

        if (ozMedia != other.ozMedia) return false
        if (mediaId != other.mediaId) return false
        if (mediaType != other.mediaType) return false
        if (tags != other.tags) return false
        if (originalName != other.originalName) return false
        return true
    }

    override fun hashCode(): Int {
        // Each null field adds 0. For example, with only mediaId set to "a" (hash 97), the result
        // runs 0, 97, 3007, 93217, 2889727.
        var result = ozMedia?.hashCode() ?: 0
        result = 31 * result + (mediaId?.hashCode() ?: 0)
        result = 31 * result + (mediaType?.hashCode() ?: 0)
        result = 31 * result + (tags?.hashCode() ?: 0)
        result = 31 * result + (originalName?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        val prefixShift = ViewConfiguration.getMinimumFlingVelocity() shr 16
        val elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
        // The seed is one minus the sign of the elapsed-realtime clock. The sign is mapped by hand
        // to -1, 0 or 1.
        val prefixSeed = (1 - (if (elapsedRealtimeNanos < 0L) -1 else if (elapsedRealtimeNanos == 0L) 0 else 1)).toChar()
        val prefixOut = arrayOfNulls<Any>(1)
        // decrypt returns its string through the one-slot array. The string is interned before it
        // is joined into the result.
        decrypt("\u0000\u0000\u0000\u0000", prefixShift, "", "", prefixSeed, prefixOut)
        val prefix = (prefixOut[0] as String).intern()
        // Kotlin's nullable toString turns a null ozMedia into the text "null", and the same
        // happens for tags below.
        val mediaText = ozMedia.toString()

        val idShift = Gravity.getAbsoluteGravity(0, 0)
        // TextUtils.lastIndexOf returns -1 when the character is not found, so this seed evaluates
        // to 0.
        val idSeed = (-1 - TextUtils.lastIndexOf("", '0', 0, 0)).toChar()
        val idOut = arrayOfNulls<Any>(1)
        decrypt("\u0000\u0000\u0000\u0000", idShift, "", "", idSeed, idOut)
        val idLabel = (idOut[0] as String).intern()
        val id = mediaId

        val typeShift = ViewConfiguration.getScrollDefaultDelay() shr 16
        val typeSeed = TextUtils.getTrimmedLength("").toChar()
        val typeOut = arrayOfNulls<Any>(1)
        decrypt("\u0000\u0000\u0000\u0000", typeShift, "", "", typeSeed, typeOut)
        val typeLabel = (typeOut[0] as String).intern()
        val type = mediaType

        val tagsShift = 1672213493 - android.os.Process.getGidForName("")
        val tagsSeed = Color.alpha(0).toChar()
        val tagsOut = arrayOfNulls<Any>(1)
        decrypt("\u0000\u0000\u0000\u0000", tagsShift, "", "", tagsSeed, tagsOut)
        val tagsLabel = (tagsOut[0] as String).intern()
        val tagsText = tags.toString()

        val nameShift = (ViewConfiguration.getPressedStateDuration() shr 16) - 212781178
        val complexToFraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
        // complexToFraction of 0 is 0.0, so the sign term is 0 and the seed is 58710 as a char.
        val nameSeed = ((if (complexToFraction > 0.0f) 1 else if (complexToFraction == 0.0f) 0 else -1) + 58710).toChar()
        val nameOut = arrayOfNulls<Any>(1)
        decrypt("\u0000\u0000\u0000\u0000", nameShift, "", "", nameSeed, nameOut)

        // The pieces are joined in field order. Each decoded piece is followed by ozMedia,
        // mediaId, mediaType, tags and originalName, and null values appear as "null".
        return prefix + mediaText + idLabel + id + typeLabel + type + tagsLabel + tagsText +
                (nameOut[0] as String).intern() + originalName + ""
    }

    // Android calls createFromParcel and newArray through CREATOR. Both only pass the call on to
    // the helper methods below.
    class SourceMediaCreator : Parcelable.Creator<SourceMedia> {
        override fun createFromParcel(parcel: Parcel): SourceMedia {
            return fromParcel(parcel)
        }

        override fun newArray(size: Int): Array<SourceMedia?> {
            return newMediaArray(size)
        }

        fun fromParcel(parcel: Parcel): SourceMedia {
            // The class loader of SourceMedia is given so the nested Parcelable can be found. The
            // result is cast to OzAbstractMedia, which fails if a different Parcelable type was
            // written.
            return SourceMedia(
                parcel.readParcelable<Parcelable>(SourceMedia::class.java.classLoader) as OzAbstractMedia?,
                parcel.readString(),
                parcel.readString(),
                parcel.createStringArrayList(),
                parcel.readString()
            )
        }

        fun newMediaArray(size: Int): Array<SourceMedia?> {
            // The array is returned with every slot set to null. Android fills it afterwards.
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which Android requires to rebuild the object
         * from a Parcel.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<SourceMedia> = SourceMediaCreator()

        private const val KEY_MASK = -0x61a48f85e6dfe236L
        private const val KEY_CHAR = '\u1dca'
        private const val KEY_LONG = -7035906323126411830L
        private const val KEY_INT = 621980810
        private val NAME_DATA = byteArrayOf()
        private const val NAME_SEED = 179

        // Decodes an obfuscated string, resolving the cipher steps through reflection.
        private fun decrypt(table: String?, shift: Int, data: String?, key: String?, seed: Char, out: Array<Any?>) {
            val keyChars = key?.toCharArray()
            val dataChars = data?.toCharArray()
            val tableChars = table?.toCharArray()
            val state = CipherState()
            // key, data and table must not be null. The non-null assertions throw
            // NullPointerException otherwise.
            val keyLength = keyChars!!.size
            val keyCopy = CharArray(keyLength)
            val tableLength = tableChars!!.size
            val tableCopy = CharArray(tableLength)
            // The working copies are changed as the loop runs, so the loop never touches the
            // arrays made from the parameters.
            System.arraycopy(keyChars, 0, keyCopy, 0, keyLength)
            System.arraycopy(tableChars, 0, tableCopy, 0, tableLength)
            // The seed is XORed into the first key char and the shift is added to the third table
            // char, so both values change every character produced later.
            keyCopy[0] = (keyCopy[0].code xor seed.code).toChar()
            tableCopy[2] = tableCopy[2] + shift
            val dataLength = dataChars!!.size
            val result = CharArray(dataLength)
            // state.index is the loop position shared with the reflected methods. They receive
            // state as their argument and can read or change it.
            state.index = 0
            while (state.index < dataLength) {
                val tableIndex = try {
                    // Each lookup first checks the cache under a fixed key and resolves the class
                    // and method only on a miss. Later characters and calls reuse the stored
                    // Method.
                    var method = ReflectionCache.methods[493454103]
                    if (method == null) {
                        method = (ReflectionCache.loadClass(
                            Color.argb(0, 0, 0, 0).toChar(),
                            ((android.os.Process.getThreadPriority(0) + 20) shr 6) + 132,
                            TextUtils.lastIndexOf("", '0', 0) + 72
                        ) as Class<*>).getMethod("", Any::class.java)
                        ReflectionCache.methods[493454103] = method
                    }
                    (method as Method).invoke(null, state) as Int
                } catch (e: Throwable) {
                    // invoke wraps exceptions thrown by the target in InvocationTargetException.
                    // Rethrowing the cause gives callers the target's original exception.
                    throw e.cause ?: e
                }
                val keyIndex = try {
                    var method = ReflectionCache.methods[1932201759]
                    if (method == null) {
                        val minVolume = AudioTrack.getMinVolume()
                        val owner = ReflectionCache.loadClass(
                            (791 - (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1)).toChar(),
                            2045 - KeyEvent.keyCodeFromString(""),
                            48 - (ViewConfiguration.getLongPressTimeout() shr 16)
                        ) as Class<*>
                        // 179 and 5 is 1, so start is 1 and step is 0 for this name.
                        val start = (NAME_SEED and 5).toByte()
                        val step = (start - 1).toByte()
                        val name = arrayOfNulls<Any>(1)
                        decodeName(start.toShort(), step, step.toShort(), name)
                        method = owner.getMethod(name[0] as String, Any::class.java)
                        ReflectionCache.methods[1932201759] = method
                    }
                    (method as Method).invoke(null, state) as Int
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                // Only the low two bits of index choose the key char here. keyIndex, taken from
                // the second reflected call, chooses it later.
                val keyMix = keyCopy[state.index % 4].code * 32718
                val tableChar = tableCopy[tableIndex]
                try {
                    var method = ReflectionCache.methods[-667955120]
                    if (method == null) {
                        val owner = ReflectionCache.loadClass(
                            (ViewConfiguration.getJumpTapTimeout() shr 16).toChar(),
                            1837 - TextUtils.lastIndexOf("", '0', 0, 0),
                            69 - (ViewConfiguration.getMinimumFlingVelocity() shr 16)
                        ) as Class<*>
                        val start: Byte = 0
                        val name = arrayOfNulls<Any>(1)
                        decodeName(start.toShort(), start, start.toShort(), name)
                        method = owner.getMethod(
                            name[0] as String,
                            Any::class.java,
                            Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType
                        )
                        ReflectionCache.methods[-667955120] = method
                    }
                    (method as Method).invoke(null, state, keyMix, tableChar.code)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                // These values are read again after the third call, so they reflect any change
                // that call made to the arrays.
                val selectedMix = keyCopy[keyIndex].code * 32718
                val selectedTableChar = tableCopy[tableIndex]
                val nextChar = try {
                    var method = ReflectionCache.methods[999828319]
                    if (method == null) {
                        val ownerSeed = (20375 - TextUtils.indexOf("", '0', 0)).toChar()
                        val complexToFloat = TypedValue.complexToFloat(0)
                        val owner = ReflectionCache.loadClass(
                            ownerSeed,
                            2802 - (if (complexToFloat > 0.0f) 1 else if (complexToFloat == 0.0f) 0 else -1),
                            (ViewConfiguration.getLongPressTimeout() shr 16) + 42
                        ) as Class<*>
                        val start = NAME_DATA.size.toByte()
                        val step = (start - 4).toByte()
                        val name = arrayOfNulls<Any>(1)
                        decodeName(start.toShort(), step, step.toShort(), name)
                        method = owner.getMethod(
                            name[0] as String,
                            Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType
                        )
                        ReflectionCache.methods[999828319] = method
                    }
                    (method as Method).invoke(null, selectedMix, selectedTableChar.code) as Char
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                // The new char replaces a table entry, and state.value replaces the key char at
                // keyIndex. The output char below then uses the updated key char.
                tableCopy[keyIndex] = nextChar
                keyCopy[keyIndex] = state.value
                val position = state.index
                val dataChar = dataChars[state.index]
                // The output char is the updated key char XOR the input char XOR fixed constants.
                // The XOR runs over longs and is truncated to its low 16 bits.
                result[position] = (keyCopy[keyIndex].code.toLong() xor dataChar.code.toLong() xor
                        (KEY_LONG xor KEY_MASK) xor
                        (KEY_INT.toLong() xor KEY_MASK).toInt().toLong() xor
                        (KEY_CHAR.code.toLong() xor KEY_MASK).toInt().toChar().code.toLong()).toInt().toChar()
                state.index++
            }
            // The result always has the same length as data.
            out[0] = String(result)
        }

        // Builds a reflective method name from the encoded name data.
        @Suppress("PLATFORM_CLASS_MAPPED_TO_KOTLIN", "DEPRECATION")
        private fun decodeName(start: Short, step: Byte, length: Short, out: Array<Any?>) {
            val data: ByteArray? = NAME_DATA
            // The first byte is 101 minus start. Each later byte adds the next NAME_DATA entry to
            // the running value.
            var value = 101 - start
            // The output holds length * 2 + 1 bytes. With length 0 the loop writes one byte and
            // returns before it reads NAME_DATA.
            val last = length * 2
            // cursor starts at 3 - step * 4 and is incremented before each read, so step chooses
            // where reading begins in NAME_DATA.
            var cursor = 3 - step * 4
            val output = ByteArray(last + 1)
            var index = -1
            if (data == null) {
                value += cursor
                index = -1
            }
            while (true) {
                index++
                output[index] = value.toByte()
                if (index == last) {
                    // The deprecated String(bytes, hibyte) constructor sets each char's high byte
                    // to 0 and its low byte to one output byte, with no charset decoding.
                    out[0] = java.lang.String(output, 0).toString()
                    return
                }
                cursor++
                value += data!![cursor]
            }
        }
    }
}
