/*
 * Describes the request body for an analyses call as a Gson-serialized object: an outer list whose
 * entries each carry a type, a metadata map, a source-media list and a params map, each mapped to
 * a JSON key through @SerializedName. Getters, equals, hashCode, copy and the componentN operators
 * read the private backing fields and, along the way, rewrite the integer counters sequence and
 * altSequence held in each class's companion, keeping them in 0..127 with % 128. Both toString
 * methods get their labels from the companion decode helpers, which write into a one-element
 * result array and reach helper methods by reflection, caching each resolved Method under an
 * integer key. Each companion's init block sets encodedBytes and encodedKey before decode and
 * decodeName read them.
 */
package com.zenmebex.liveness.sdk.network.model

import android.graphics.Color
import android.graphics.PointF
import android.graphics.drawable.Drawable
import android.media.AudioTrack
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration

import com.google.gson.annotations.SerializedName
import com.zenmebex.internal.ReflectionCache as DynamicLoader
import com.zenmebex.internal.PairCipherState
import com.zenmebex.internal.ReverseCipherState

import java.lang.reflect.Method

class AnalysesRequest(
    @SerializedName("analyses")
    private val analysesList: List<AnalyseRequest>
) {
    /**
     * Fields are private and serialized under the JSON keys named in their annotations; metadata
     * and params default to empty maps when the caller leaves them out, while type and source
     * media have no default and may be null.
     */
    class AnalyseRequest(
        @SerializedName("type")
        private val typeValue: String?,

        @SerializedName("meta_data")
        private val metaDataValue: Map<String, Any?> = emptyMap(),

        @SerializedName("source_media")
        private val sourceMediaValue: List<String>?,

        @SerializedName("params")
        private val paramsValue: Map<String, Any?> = emptyMap(),
    ) {
        /**
         * Returns typeValue unchanged; the arithmetic before it only advances the companion
         * counters. Traced from sequence = 0: i1 = 1, altSequence = 1, i4 = 1 + 67 = 68, sequence
         * = 68, and 68 is even, so the field is returned.
         */
        val type: String?
            get() {
                val i = 2 % 2
                val i1 = sequence + 1
                altSequence = i1 % 128
                val i2 = altSequence
                val i3 = i1 % 2
                val type = typeValue
                val i4 = i2 + 67
                sequence = i4 % 128
                if (!(i4 % 2 != 0)) {
                    return type
                }
                throw null!!
            }
        val metaData: Map<String, Any?>
            get() {
                val i = 2 % 2
                // This local copy shadows the companion field, so the += 99 below changes only the
                // local value; this getter writes the companion's sequence but never its
                // altSequence.
                var altSequence = AnalysesRequest.AnalyseRequest.altSequence
                val i1 = altSequence + 113
                sequence = i1 % 128
                if (i1 % 2 != 0) {
                    (null as Any).hashCode()
                    throw null!!
                }
                val metaData = metaDataValue
                altSequence += 99
                sequence = altSequence % 128
                val i2 = altSequence % 2
                return metaData
            }
        /**
         * Returns the nullable source-media list as stored. Traced from altSequence = 1: i1 = 64,
         * sequence = 64, i4 = 64 + 111 = 175, altSequence = 175 % 128 = 47.
         */
        val sourceMedia: List<String>?
            get() {
                val i = 2 % 2
                val i1 = altSequence + 63
                sequence = i1 % 128
                val i2 = sequence
                val i3 = i1 % 2
                val sourceMedia = sourceMediaValue
                val i4 = i2 + 111
                altSequence = i4 % 128
                val i5 = i4 % 2
                return sourceMedia
            }
        /**
         * Returns the params map as stored, which is an empty map when the constructor default was
         * used; altSequence is written first and sequence is then derived from it.
         */
        val params: Map<String, Any?>
            get() {
                val i = 2 % 2
                val i1 = sequence + 77
                altSequence = i1 % 128
                val i2 = altSequence
                val i3 = i1 % 2
                val params = paramsValue
                val i4 = i2 + 47
                sequence = i4 % 128
                val i5 = i4 % 2
                return params
            }

        /**
         * Structural equality: identity short-circuits to true, any other type gives false, and
         * the four fields are then compared with ==, which calls equals on the strings, maps and
         * lists, so two requests built from equal but distinct maps compare equal.
         */
        override fun equals(other: Any?): Boolean {
            val i = 2 % 2
            if (this === other) {
                val i1 = sequence + 71
                altSequence = i1 % 128
                val i2 = i1 % 2
                return true
            }
            if (other !is AnalyseRequest) return false

            if (typeValue != other.typeValue) {
                val i1 = altSequence + 105
                sequence = i1 % 128
                if (i1 % 2 == 0) return false
                (null as Any).hashCode()
                throw null!!
            }
            // Fields are compared in the order type, metadata, source media, params; the first
            // mismatch decides the result.
            if (metaDataValue != other.metaDataValue) return false
            if (sourceMediaValue != other.sourceMediaValue) {
                val i1 = sequence + 117
                altSequence = i1 % 128
                val i2 = i1 % 2
                return false
            }
            if (paramsValue != other.paramsValue) return false

            return true
        }

        /**
         * Combines the four field hashes with the multiplier 31, in the same field order equals
         * uses, so equal requests hash equally: ((h(type) * 31 + h(metaData)) * 31 +
         * h(sourceMedia)) * 31 + h(params), where a null type or null source media contributes 0.
         */
        override fun hashCode(): Int {
            val i = 2 % 2
            // As in the metaData getter, this local copy means the += 59 below leaves the
            // companion field unchanged.
            var altSequence = AnalysesRequest.AnalyseRequest.altSequence
            val i1 = altSequence + 65
            sequence = i1 % 128
            val i2 = i1 % 2
            var i3 = 0
            val type = typeValue
            if (i2 != 0) {
                val i4 = 67 / 0
            }
            val hashCode: Int
            if (type != null) {
                hashCode = type.hashCode()
            } else {
                altSequence += 59
                sequence = altSequence % 128
                val i4 = altSequence % 2
                hashCode = 0
            }
            // Worked example: a null type and empty metadata give (0 * 31 + 0) * 31 = 0 here,
            // since an empty map's hash is 0; with null source media and empty params the result
            // is (0 + 0) * 31 + 0 = 0.
            val i4 = (hashCode * 31 + metaDataValue.hashCode()) * 31
            val sourceMedia = sourceMediaValue
            if (sourceMedia == null) {
                val i5 = AnalysesRequest.AnalyseRequest.altSequence + 35
                sequence = i5 % 128
                val i6 = i5 % 2
            } else {
                i3 = sourceMedia.hashCode()
            }
            return (i4 + i3) * 31 + paramsValue.hashCode()
        }

        /**
         * Appends a label before each field's value, in the order type, metadata, source media,
         * params, and returns the text; each label comes from decode and is interned, so repeated
         * calls share one pooled String per label.
         */
        override fun toString(): String {
            val i = 2 % 2
            val stringPlus = StringBuilder().run {
                // The offset comes to 127 because resolveSizeAndState(0, 0, 0) returns 0 for an
                // unspecified spec of size 0. The other three labels reach 127 the same way,
                // through Color.alpha(0), getTrimmedLength("") and 126 minus the -1 that
                // lastIndexOf returns.
                val i1 = View.resolveSizeAndState(0, 0, 0) + 127
                val objArray = arrayOfNulls<Any>(1)
                // decode writes its output into objArray[0] rather than returning it; each of its
                // return paths stores a String there, which the cast below depends on.
                decode(null, null, i1, "", objArray)
                append((objArray[0] as String).intern())
                append(typeValue)
                val i2 = 127 - Color.alpha(0)
                val objArray2 = arrayOfNulls<Any>(1)
                decode(null, null, i2, "", objArray2)
                append((objArray2[0] as String).intern())
                append(metaDataValue)
                val i3 = TextUtils.getTrimmedLength("") + 127
                val objArray3 = arrayOfNulls<Any>(1)
                decode(null, null, i3, "", objArray3)
                append((objArray3[0] as String).intern())
                append(sourceMediaValue)
                val i4 = 126 - TextUtils.lastIndexOf("", '0', 0, 0)
                val objArray4 = arrayOfNulls<Any>(1)
                decode(null, null, i4, "", objArray4)
                append((objArray4[0] as String).intern())
                append(paramsValue)
                append("")
                toString()
            }
            val i5 = sequence + 99
            altSequence = i5 % 128
            if (i5 % 2 == 0) {
                (null as Any).hashCode()
                throw null!!
            }
            return stringPlus
        }

        /**
         * Builds a new request, taking each argument left out from this one; the maps and the list
         * are passed by reference, so the copy and the original share the same collection objects.
         */
        fun copy(
            type: String? = this.typeValue,
            metaData: Map<String, Any?> = this.metaDataValue,
            sourceMedia: List<String>? = this.sourceMediaValue,
            params: Map<String, Any?> = this.paramsValue,
        ): AnalyseRequest {
            val i = 2 % 2
            val request = AnalyseRequest(type, metaData, sourceMedia, params)
            val i1 = sequence + 33
            altSequence = i1 % 128
            val i2 = i1 % 2
            return request
        }

        /**
         * The destructuring operators follow constructor order: component1 is type, component2
         * metadata, component3 source media and component4 params.
         */
        operator fun component4(): Map<String, Any?> {
            val i = 2 % 2
            val i1 = sequence + 93
            var i2 = i1 % 128
            altSequence = i2
            if (i1 % 2 == 0) {
                (null as Any).hashCode()
                throw null!!
            }
            val params = paramsValue
            i2 += 81
            sequence = i2 % 128
            if (i2 % 2 != 0) {
                throw null!!
            }
            return params
        }

        operator fun component3(): List<String>? {
            val i = 2 % 2
            val i1 = sequence + 49
            altSequence = i1 % 128
            val i2 = altSequence
            val i3 = i1 % 2
            val sourceMedia = sourceMediaValue
            val i4 = i2 + 73
            sequence = i4 % 128
            if (i4 % 2 != 0) {
                throw null!!
            }
            return sourceMedia
        }

        operator fun component2(): Map<String, Any?> {
            val i = 2 % 2
            val i1 = sequence + 1
            var i2 = i1 % 128
            altSequence = i2
            if (i1 % 2 == 0) {
                throw null!!
            }
            val metaData = metaDataValue
            i2 += 79
            sequence = i2 % 128
            if (i2 % 2 != 0) {
                (null as Any).hashCode()
                throw null!!
            }
            return metaData
        }

        operator fun component1(): String? {
            val i = 2 % 2
            // Local copy again: this method writes only the companion's sequence, and the += 119
            // changes the local value alone.
            var altSequence = AnalysesRequest.AnalyseRequest.altSequence
            val i1 = altSequence + 17
            sequence = i1 % 128
            if (i1 % 2 != 0) {
                throw null!!
            }
            val type = typeValue
            altSequence += 119
            sequence = altSequence % 128
            if (altSequence % 2 != 0) {
                (null as Any).hashCode()
                throw null!!
            }
            return type
        }

        /**
         * State shared by every AnalyseRequest instance: the accessor counters, the flags that
         * choose a decode branch, the key input and the character table that decode translates.
         */
        private companion object {
            private var encodedBytes: ByteArray? = null

            private var encodedKey: Int = 0

            /**
             * Companion initializers and init blocks run in textual order, so this block runs
             * after encodedBytes and encodedKey get their initial values and replaces them; moving
             * it above those declarations would let their initializers overwrite what
             * initEncodedTables sets.
             */
            init {
                initEncodedTables()
            }

            /**
             * callCounter and callIndex are changed only inside decode; sequence and altSequence
             * only by the instance methods of AnalyseRequest.
             */
            private var callCounter = 0

            private var callIndex = 1

            private var sequence = 0

            private var altSequence = 1

            /**
             * decode tests useReverse first and then useSwap; it takes the codes-array path only
             * when both are false.
             */
            private var useSwap = true

            private var useReverse = true

            /**
             * decode passes this through a reflective Int-to-Int call to get keyValue, the amount
             * subtracted from every character looked up in the table.
             */
            private var keyOffset = 1403770238

            /**
             * Each decode call translates this table character by character into a fresh array;
             * the later table!! lookups require it to be non-null.
             */
            private var decodeTable: CharArray? = charArrayOf()

            // Decodes an obfuscated string into result[0], reading the source backwards.
            fun decode(text: String?, codes: IntArray?, offset: Int, encoded: String?, result: Array<Any?>) {
                val i = 2 % 2
                var bytes: ByteArray? = null
                // bytes stays null when encoded is null; only the reverse branch reads it, and
                // that branch requires a non-null value.
                if (encoded != null) {
                    val i2 = callCounter + 19
                    callIndex = i2 % 128
                    if (i2 % 2 == 0) {
                        bytes = (encoded as java.lang.String).getBytes("")
                        val i3 = 18 / 0
                    } else {
                        bytes = (encoded as java.lang.String).getBytes("")
                    }
                }
                // chars is likewise null when text is null, and only the swap branch reads it.
                val chars: CharArray?
                if (text != null) {
                    val i2 = callIndex + 13
                    callCounter = i2 % 128
                    if (i2 % 2 != 0) {
                        text.toCharArray()
                        throw null!!
                    }
                    chars = text.toCharArray()
                } else {
                    chars = null
                }
                // The state object carries position and length between the loops here and the
                // reflective step method, which receives it as both of its arguments.
                val state = ReverseCipherState()
                // A snapshot of decodeTable is translated through a reflectively resolved static
                // method that maps one char code to a Char, giving decodedTable; only the local
                // reference is switched to it, and the companion field keeps its contents.
                var table = decodeTable
                if (table != null) {
                    val i2 = callCounter + 51
                    callIndex = i2 % 128
                    val i3 = i2 % 2
                    val length = table.size
                    val decodedTable = CharArray(length)
                    var index = 0
                    while (index < length) {
                        val i5 = callIndex + 95
                        callCounter = i5 % 128
                        if (i5 % 2 != 0) {
                            val c = table[index]
                            val charValue = try {
                                // The Method is looked up in methodCache under a fixed integer
                                // key. On a miss the class comes from DynamicLoader.load with
                                // three computed arguments and the method name from decodeName,
                                // and the result is stored under the same key so later calls skip
                                // the lookup.
                                var method = DynamicLoader.methodCache[-1050112552]
                                if (method == null) {
                                    val klass = DynamicLoader.load(
                                        (TextUtils.getOffsetAfter("", 0) + 17014).toChar(),
                                        2974 - (ViewConfiguration.getEdgeSlop() shr 16),
                                        41 - View.resolveSizeAndState(0, 0, 0)
                                    ) as Class<*>
                                    val b: Byte = 0
                                    val b1 = b
                                    val nameResult = arrayOfNulls<Any>(1)
                                    decodeName(b.toShort(), b1.toShort(), (b1 + 5).toByte().toInt(), nameResult)
                                    method = klass.getMethod(nameResult[0] as String, Int::class.java)
                                    DynamicLoader.methodCache[-1050112552] = method
                                }
                                (method as Method).invoke(null, c.code) as Char
                            } catch (e: Throwable) {
                                // Method.invoke wraps anything the target throws in
                                // InvocationTargetException; rethrowing the cause hands the
                                // original exception to the caller, and the Throwable itself is
                                // rethrown when there is no cause.
                                throw e.cause ?: e
                            }
                            decodedTable[index] = charValue
                            index--
                            continue
                        }
                        val c = table[index]
                        val charValue = try {
                            var method = DynamicLoader.methodCache[-1050112552]
                            if (method == null) {
                                val klass = DynamicLoader.load(
                                    (17014 - View.combineMeasuredStates(0, 0)).toChar(),
                                    KeyEvent.keyCodeFromString("") + 2974,
                                    41 - (ViewConfiguration.getPressedStateDuration() shr 16)
                                ) as Class<*>
                                val b: Byte = 0
                                val b1 = b
                                val nameResult = arrayOfNulls<Any>(1)
                                decodeName(b.toShort(), b1.toShort(), (b1 + 5).toByte().toInt(), nameResult)
                                method = klass.getMethod(nameResult[0] as String, Int::class.java)
                                DynamicLoader.methodCache[-1050112552] = method
                            }
                            (method as Method).invoke(null, c.code) as Char
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        decodedTable[index] = charValue
                        index++
                    }
                    table = decodedTable
                }
                // keyValue is keyOffset passed through another cached reflective method that takes
                // an Int and is cast to Int.
                val keyValue = try {
                    var method = DynamicLoader.methodCache[1239612909]
                    if (method == null) {
                        val klass = DynamicLoader.load(
                            View.MeasureSpec.makeMeasureSpec(0, 0).toChar(),
                            Drawable.resolveOpacity(0, 0) + 1303,
                            (ViewConfiguration.getMaximumFlingVelocity() shr 16) + 48
                        ) as Class<*>
                        val b: Byte = 0
                        val b1 = b
                        val nameResult = arrayOfNulls<Any>(1)
                        decodeName(b.toShort(), b1.toShort(), (b1.toInt() or 6).toByte().toInt(), nameResult)
                        method = klass.getMethod(nameResult[0] as String, Int::class.java)
                        DynamicLoader.methodCache[1239612909] = method
                    }
                    (method as Method).invoke(null, keyOffset) as Int
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                // Reverse path: output position p takes bytes[length - 1 - p], adds offset, looks
                // that index up in the translated table and subtracts keyValue, so the output
                // reads the input from its end. For length 3, position 0 reads bytes[2] and
                // position 2 reads bytes[0].
                if (useReverse) {
                    state.length = bytes!!.size
                    val output = CharArray(state.length)
                    state.position = 0
                    // Nothing in this loop body assigns state.position except through the
                    // reflective step invoked with state, so the loop depends on that call to
                    // advance it.
                    while (state.position < state.length) {
                        output[state.position] =
                            (table!![bytes[state.length - 1 - state.position] + offset].code - keyValue).toChar()
                        try {
                            var method = DynamicLoader.methodCache[-1741536342]
                            if (method == null) {
                                val c = (20375 - android.os.Process.getGidForName("")).toChar()
                                val start = TextUtils.indexOf("", '0') + 2803
                                val zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout()
                                val klass = DynamicLoader.load(
                                    c,
                                    start,
                                    43 - (if (zoomControlsTimeout < 0L) -1 else if (zoomControlsTimeout == 0L) 0 else 1)
                                ) as Class<*>
                                val b: Byte = 0
                                val b1 = b
                                val nameResult = arrayOfNulls<Any>(1)
                                decodeName(b.toShort(), b1.toShort(), b1.toInt(), nameResult)
                                method = klass.getMethod(nameResult[0] as String, Any::class.java, Any::class.java)
                                DynamicLoader.methodCache[-1741536342] = method
                            }
                            (method as Method).invoke(null, state, state)
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                    }
                    result[0] = String(output)
                    return
                }
                // Swap path: the same reversed walk, over chars, but the table index is the char
                // code minus offset rather than plus it.
                if (useSwap) {
                    val i2 = callIndex + 95
                    callCounter = i2 % 128
                    val i3 = i2 % 2
                    state.length = chars!!.size
                    val output = CharArray(state.length)
                    state.position = 0
                    while (state.position < state.length) {
                        output[state.position] =
                            (table!![chars[state.length - 1 - state.position].code - offset].code - keyValue).toChar()
                        try {
                            var method = DynamicLoader.methodCache[-1741536342]
                            if (method == null) {
                                val klass = DynamicLoader.load(
                                    (View.MeasureSpec.getMode(0) + 20376).toChar(),
                                    2802 - TextUtils.getOffsetAfter("", 0),
                                    (ViewConfiguration.getWindowTouchSlop() shr 8) + 42
                                ) as Class<*>
                                val b: Byte = 0
                                val b1 = b
                                val nameResult = arrayOfNulls<Any>(1)
                                decodeName(b.toShort(), b1.toShort(), b1.toInt(), nameResult)
                                method = klass.getMethod(nameResult[0] as String, Any::class.java, Any::class.java)
                                DynamicLoader.methodCache[-1741536342] = method
                            }
                            (method as Method).invoke(null, state, state)
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                    }
                    result[0] = String(output)
                    return
                }
                // Fallback path over the int codes array: again reversed with index code minus
                // offset, but here the loop advances the position itself through next, with no
                // reflective step.
                var next = 0
                state.length = codes!!.size
                val output = CharArray(state.length)
                while (true) {
                    state.position = next
                    if (state.position >= state.length) {
                        break
                    }
                    output[state.position] =
                        (table!![codes[state.length - 1 - state.position] - offset].code - keyValue).toChar()
                    next = state.position + 1
                }
                result[0] = String(output)
            }

            // Builds a reflective member name from the encoded byte table into result[0].
            fun decodeName(count: Short, offset: Short, start: Int, result: Array<Any?>) {
                // Produces length = 1 - count * 3 bytes: the first is 108 - start and each later
                // one subtracts the next encodedBytes entry from the running value. index starts
                // at 3 - offset * 4 and is incremented before each read, so the first entry read
                // is at 4 - offset * 4. Every call in this class passes count 0, so length is 1
                // and the method returns after one byte without reading the table.
                val bytes = encodedBytes
                var index = 3 - offset * 4
                var value = 108 - start
                val length = 1 - count * 3
                val out = ByteArray(length)
                var position = 0
                // When the table is null the first byte becomes length minus the initial value;
                // bytes!! is reached only when length exceeds 1.
                if (bytes == null) {
                    value = -value + length
                }
                while (true) {
                    val nextPosition = position + 1
                    out[position] = value.toByte()
                    index++
                    if (nextPosition == length) {
                        // ISO-8859-1 maps each byte to the char with the same unsigned value, so
                        // the name has exactly length characters.
                        result[0] = String(out, Charsets.ISO_8859_1)
                        return
                    }
                    value = -bytes!![index] + value
                    position = nextPosition
                }
            }

            /**
             * Called from the companion's init block to set encodedBytes and encodedKey.
             */
            fun initEncodedTables() {
                encodedBytes = ByteArray(0)
                encodedKey = 183
            }
        }
    }

    /**
     * Returns the list as stored, without copying; callers get the same list the constructor
     * received.
     */
    val analyses: List<AnalyseRequest>
        get() {
            val i = 2 % 2
            val i1 = altSequence + 49
            sequence = i1 % 128
            if (i1 % 2 != 0) {
                (null as Any).hashCode()
                throw null!!
            }
            return analysesList
        }

    /**
     * Equal when the other object is also an AnalysesRequest whose list equals this one; List
     * equality compares elements in order through AnalyseRequest.equals.
     */
    override fun equals(other: Any?): Boolean {
        val i = 2 % 2
        val i1 = sequence + 43
        altSequence = i1 % 128
        val i2 = i1 % 2
        if (this === other) {
            return true
        }
        if (other !is AnalysesRequest) return false
        if (analysesList == other.analysesList) return true
        val i3 = sequence + 125
        altSequence = i3 % 128
        val i4 = i3 % 2
        return false
    }

    /**
     * Returns the list's hash, which is built from each element's hashCode in order, so it stays
     * consistent with equals.
     */
    override fun hashCode(): Int {
        val i = 2 % 2
        val i1 = altSequence + 105
        sequence = i1 % 128
        if (i1 % 2 != 0) {
            analysesList.hashCode()
            (null as Any).hashCode()
            throw null!!
        }
        val hashCode = analysesList.hashCode()
        val i2 = altSequence + 7
        sequence = i2 % 128
        val i3 = i2 % 2
        return hashCode
    }

    /**
     * The label length passed to decode is 25 - (myTid() shr 22), which is 25 for any thread id
     * below 4,194,304, and the shift is 18 + Color.blue(0) = 18; the label precedes the list's own
     * toString.
     */
    override fun toString(): String {
        val i = 2 % 2
        val stringPlus = StringBuilder().run {
            val i1 = 25 - (android.os.Process.myTid() shr 22)
            val b = (Color.blue(0) + 18).toByte()
            val objArray = arrayOfNulls<Any>(1)
            decode(i1, "", b, objArray)
            append((objArray[0] as String).intern())
            append(analysesList)
            append("")
            toString()
        }
        val i3 = altSequence + 103
        sequence = i3 % 128
        val i4 = i3 % 2
        return stringPlus
    }

    /**
     * Creates a request holding the given list, which defaults to this one's list by reference.
     */
    fun copy(list: List<AnalyseRequest> = analysesList): AnalysesRequest {
        val i = 2 % 2
        val request = AnalysesRequest(list)
        val i1 = altSequence + 109
        sequence = i1 % 128
        if (i1 % 2 != 0) {
            val i2 = 27 / 0
        }
        return request
    }

    operator fun component1(): List<AnalyseRequest> {
        val i = 2 % 2
        // The local val shadows the companion altSequence, so both updates below write only
        // sequence, the second computed from the same local value and overwriting the first.
        val altSequence = AnalysesRequest.altSequence
        val i1 = altSequence + 99
        sequence = i1 % 128
        val i2 = i1 % 2
        val analyses = analysesList
        val i3 = altSequence + 31
        sequence = i3 % 128
        if (i3 % 2 != 0) {
            val i4 = 66 / 0
        }
        return analyses
    }

    /**
     * These counters and tables are separate from AnalyseRequest's companion and belong to the
     * outer class alone.
     */
    private companion object {
        private var encodedBytes: ByteArray? = null

        private var encodedKey: Int = 0

        /**
         * Runs after encodedBytes and encodedKey are initialized, so the values set by
         * initEncodedTables are the ones kept.
         */
        init {
            initEncodedTables()
        }

        private var callCounter = 0

        private var callIndex = 1

        private var sequence = 0

        private var altSequence = 1

        /**
         * decode passes this through a cached reflective Int-to-Char method; the resulting
         * keyValue is the row width of the character grid.
         */
        private var decodeKey: Char = '\u7355'

        /**
         * Read as a grid with keyValue columns: the char for row r and column c sits at r *
         * keyValue + c.
         */
        private var decodeTable: CharArray? = charArrayOf()

        // Decodes an obfuscated string into result[0] using a character-pair table cipher.
        fun decode(count: Int, encoded: String?, shift: Byte, result: Array<Any?>) {
            val i = 2 % 2
            // count sets the output length; chars is null when encoded is null, and any count
            // above 0 then needs it non-null.
            val chars = encoded?.toCharArray()
            val state = ReverseCipherState()
            var table = decodeTable
            // As in the nested decode, the table is translated into a fresh array on each call,
            // leaving decodeTable unchanged.
            if (table != null) {
                val length = table.size
                val decodedTable = CharArray(length)
                var index = 0
                while (index < length) {
                    val i3 = callCounter + 15
                    callIndex = i3 % 128
                    if (i3 % 2 == 0) {
                        val c = table[index]
                        val charValue = try {
                            var method = DynamicLoader.methodCache[-1574914517]
                            if (method == null) {
                                method = (DynamicLoader.load(
                                    (KeyEvent.normalizeMetaState(0) + 43836).toChar(),
                                    View.MeasureSpec.getMode(0),
                                    (ViewConfiguration.getPressedStateDuration() shr 16) + 46
                                ) as Class<*>).getMethod("", Int::class.java)
                                DynamicLoader.methodCache[-1574914517] = method
                            }
                            (method as Method).invoke(null, c.code) as Char
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        decodedTable[index] = charValue
                        index = index ushr 1
                        continue
                    }
                    val c = table[index]
                    val charValue = try {
                        var method = DynamicLoader.methodCache[-1574914517]
                        if (method == null) {
                            val c1 = (43835 - KeyEvent.getModifierMetaStateMask().toByte()).toChar()
                            val longPressTimeout = ViewConfiguration.getLongPressTimeout() shr 16
                            val maxVolume = AudioTrack.getMaxVolume()
                            method = (DynamicLoader.load(
                                c1,
                                longPressTimeout,
                                (if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1) + 45
                            ) as Class<*>).getMethod("", Int::class.java)
                            DynamicLoader.methodCache[-1574914517] = method
                        }
                        (method as Method).invoke(null, c.code) as Char
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    decodedTable[index] = charValue
                    index++
                }
                table = decodedTable
            }
            val key = decodeKey
            val keyValue = try {
                var method = DynamicLoader.methodCache[-1574914517]
                if (method == null) {
                    method = (DynamicLoader.load(
                        (43836 - KeyEvent.getDeadChar(0, 0)).toChar(),
                        ViewConfiguration.getDoubleTapTimeout() shr 16,
                        46 - (ViewConfiguration.getMinimumFlingVelocity() shr 16)
                    ) as Class<*>).getMethod("", Int::class.java)
                    DynamicLoader.methodCache[-1574914517] = method
                }
                (method as Method).invoke(null, key.code) as Char
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            // An odd count leaves a last char without a partner, and that char only has shift
            // subtracted. For count 5, pairEnd is 4, output[4] = chars[4] - shift, and pairs 0-1
            // and 2-3 go through the loop below.
            val output = CharArray(count)
            val pairEnd: Int
            if (count % 2 != 0) {
                pairEnd = count - 1
                output[pairEnd] = (chars!![pairEnd].code - shift).toChar()
            } else {
                pairEnd = count
            }
            // Counts of 0 or 1 skip the pair loop; count 1 is handled entirely by the odd-length
            // step above.
            if (pairEnd > 1) {
                state.index = 0
                while (state.index < pairEnd) {
                    state.first = chars!![state.index].code
                    state.second = chars[state.index + 1].code
                    // A pair of identical chars takes no grid step; both just drop by shift.
                    if (state.first == state.second) {
                        output[state.index] = (state.first - shift).toChar()
                        output[state.index + 1] = (state.second - shift).toChar()
                    } else {
                        // The reflective call receives state and keyValue; afterwards decode reads
                        // firstRow, firstColumn, secondRow and secondColumn from state and
                        // compares the returned column with secondColumn to choose a branch.
                        val column = try {
                            var method = DynamicLoader.methodCache[-1644314029]
                            if (method == null) {
                                val klass = DynamicLoader.load(
                                    (View.MeasureSpec.getMode(0) + 29449).toChar(),
                                    3239 - TextUtils.indexOf("", '0'),
                                    57 - (ViewConfiguration.getLongPressTimeout() shr 16)
                                ) as Class<*>
                                val b1: Byte = 0
                                val b2 = b1
                                val nameResult = arrayOfNulls<Any>(1)
                                decodeName(b1, b2.toShort(), b2, nameResult)
                                val name = nameResult[0] as String
                                method = klass.getMethod(
                                    name,
                                    Any::class.java, Any::class.java, Int::class.java,
                                    Any::class.java, Any::class.java, Int::class.java,
                                    Any::class.java, Any::class.java, Int::class.java,
                                    Any::class.java, Any::class.java, Int::class.java,
                                    Any::class.java
                                )
                                DynamicLoader.methodCache[-1644314029] = method
                            }
                            (method as Method).invoke(
                                null,
                                state, state, keyValue.code,
                                state, state, keyValue.code,
                                state, state, keyValue.code,
                                state, state, keyValue.code,
                                state
                            ) as Int
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        // Matching column: the first output char's index comes from a second
                        // reflective call, and the second char's index is secondRow * keyValue +
                        // secondColumn.
                        if (column == state.secondColumn) {
                            val firstIndex = try {
                                var method = DynamicLoader.methodCache[1599454176]
                                if (method == null) {
                                    val length = PointF.length(0.0f, 0.0f)
                                    val klass = DynamicLoader.load(
                                        (if (length > 0.0f) 1 else if (length == 0.0f) 0 else -1).toChar(),
                                        Color.alpha(0) + 2602,
                                        (android.os.Process.myPid() shr 22) + 52
                                    ) as Class<*>
                                    // encodedKey is 147 after init, so 147 and 5 gives 1 and b2 is
                                    // 0; decodeName therefore gets start 1, offset 0 and count 0.
                                    val b1 = (encodedKey and 5).toByte()
                                    val b2 = (b1 - 1).toByte()
                                    val nameResult = arrayOfNulls<Any>(1)
                                    decodeName(b1, b2.toShort(), b2, nameResult)
                                    val name = nameResult[0] as String
                                    method = klass.getMethod(
                                        name,
                                        Any::class.java, Any::class.java, Int::class.java, Int::class.java,
                                        Any::class.java, Any::class.java, Int::class.java, Int::class.java,
                                        Any::class.java, Int::class.java, Any::class.java
                                    )
                                    DynamicLoader.methodCache[1599454176] = method
                                }
                                (method as Method).invoke(
                                    null,
                                    state, state, keyValue.code, keyValue.code,
                                    state, state, keyValue.code, keyValue.code,
                                    state, keyValue.code, state
                                ) as Int
                            } catch (e: Throwable) {
                                throw e.cause ?: e
                            }
                            val secondIndex = state.secondRow * keyValue.code + state.secondColumn
                            output[state.index] = table!![firstIndex]
                            output[state.index + 1] = table[secondIndex]
                        } else if (state.firstRow == state.secondRow) {
                            val i3 = callIndex + 29
                            callCounter = i3 % 128
                            val i4 = i3 % 2
                            state.firstColumn = (state.firstColumn + keyValue.code - 1) % keyValue.code
                            state.secondColumn = (state.secondColumn + keyValue.code - 1) % keyValue.code
                            val i5 = state.firstRow * keyValue.code + state.firstColumn
                            val i6 = state.secondRow * keyValue.code + state.secondColumn
                            output[state.index] = table!![i5]
                            output[state.index + 1] = table[i6]
                        } else {
                            val i3 = state.firstRow * keyValue.code + state.secondColumn
                            val i4 = state.secondRow * keyValue.code + state.firstColumn
                            output[state.index] = table!![i3]
                            output[state.index + 1] = table[i4]
                        }
                    }
                    // Advances by two because each iteration writes a pair.
                    state.index += 2
                }
            }
            val i3 = callCounter + 73
            callIndex = i3 % 128
            val i4 = i3 % 2
            // Every output char, the odd tail included, is XORed with 0x359a before the String is
            // built.
            for (i5 in 0 until count) {
                output[i5] = (output[i5].code xor 0x359a).toChar()
            }
            result[0] = String(output)
        }

        // Builds a reflective member name from the encoded byte table into result[0].
        fun decodeName(start: Byte, offset: Short, count: Byte, result: Array<Any?>) {
            // Writes 1 - 2 * count bytes: the first is start + 113 and each later one is the
            // running value minus the next encodedBytes entry, read from index 4 - offset * 3
            // onward. position starts at -1 and is incremented before each write, and last = -2 *
            // count marks the final slot. Both calls here pass count 0, so one byte is written and
            // encodedBytes is never read.
            var index = 4 - offset * 3
            val doubled = count * 2
            var value = start + 113
            val bytes = encodedBytes
            val out = ByteArray(1 - doubled)
            val last = 0 - doubled
            var position = -1
            // A null table moves index on by one and replaces the first value with last minus it;
            // bytes!! is reached only when more than one byte is needed.
            if (bytes == null) {
                index++
                value = -value + last
                position = -1
            }
            while (true) {
                position++
                out[position] = value.toByte()
                if (position == last) {
                    result[0] = String(out, Charsets.ISO_8859_1)
                    return
                }
                val next = bytes!![index]
                index++
                value = -next + value
            }
        }

        /**
         * Called from init; the encodedKey of 147 is the value the column-match lookup masks with
         * 5.
         */
        private fun initEncodedTables() {
            encodedBytes = ByteArray(0)
            encodedKey = 147
        }
    }
}
