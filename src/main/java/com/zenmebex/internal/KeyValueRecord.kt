/*
 * Holds five nullable strings that Gson maps to JSON properties, and gives value-based equality,
 * hashing and a labelled string form over them. Every method also advances stateA and stateB,
 * counters kept modulo 128 in the companion, so all instances share them. toString gets its labels
 * from decodeString. decodeString runs each pair of ints through sixteen rounds of xor and swap,
 * using subkeys and round helpers that are looked up by reflection and cached in
 * ReflectionCache.methods. decodeMethodName builds the names used for those lookups from
 * decodeTable, which the companion init fills before any of this runs.
 */
package com.zenmebex.internal

import android.graphics.Color
import android.media.AudioTrack
import android.os.Process
import android.os.SystemClock
import android.telephony.cdma.CdmaCellLocation
import android.text.AndroidCharacter
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.google.gson.annotations.SerializedName
import java.lang.reflect.Method

class KeyValueRecord {
    @SerializedName("key")
    private var key: String? = null

    @SerializedName("value")
    private var value: String? = null

    @SerializedName("id")
    private var id: String? = null

    @SerializedName("createdAt")
    private var createdAt: String? = null

    @SerializedName("updatedAt")
    private var updatedAt: String? = null

    fun key(): String? {
        // This updates the shared counters as a side effect. With the initial stateA of 0, step is
        // 5, so stateB becomes 5, then check is 35 and stateB becomes 35.
        val current = stateA
        val step = current + 5
        stateB = step % 128
        val key = this.key
        val check = current + 35
        stateB = check % 128
        if (check % 2 == 0) {
            throw ArithmeticException("/ by zero")
        }
        return key
    }

    fun value(): String? {
        // Starting from the initial stateB of 1, step is 66, so stateA becomes 66. Then check is
        // 159 and stateB becomes 31.
        val step = stateB + 65
        stateA = step % 128
        val current = stateA
        val value = this.value
        val check = current + 93
        stateB = check % 128
        if (check % 2 == 0) {
            throw NullPointerException()
        }
        return value
    }

    override fun equals(other: Any?): Boolean {
        val step = stateA + 85
        stateB = step % 128
        if (step % 2 == 0) {
            throw NullPointerException()
        }
        // The identity shortcut returns true before any field is compared.
        if (this === other) {
            return true
        }
        // KeyValueRecord is final, so this check accepts only this exact type and returns false
        // for null.
        if (other !is KeyValueRecord) {
            return false
        }
        if (key != other.key) {
            val check = stateB + 101
            stateA = check % 128
            return if (check % 2 == 0) false else true
        }
        // A mismatch in value or id returns false at once, without touching the counters.
        if (value != other.value) {
            return false
        }
        if (id != other.id) {
            return false
        }
        if (createdAt != other.createdAt) {
            val check = stateB + 61
            stateA = check % 128
            return if (check % 2 == 0) false else true
        }
        // A mismatch in updatedAt advances stateB before returning false.
        if (updatedAt != other.updatedAt) {
            val check = stateA + 109
            stateB = check % 128
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        val step = stateB + 125
        stateA = step % 128
        // This is the usual 31-multiplier fold over the same five fields, and a null field adds 0.
        // For example, with only key set to "a", the result is 97 × 31^4 = 89581537. Larger values
        // wrap around in Int arithmetic.
        val result = (((((key?.hashCode() ?: 0) * 31 + (value?.hashCode() ?: 0)) * 31 + (id?.hashCode() ?: 0)) * 31 + (createdAt?.hashCode() ?: 0)) * 31
                + (updatedAt?.hashCode() ?: 0))
        val check = stateB + 27
        stateA = check % 128
        return result
    }

    override fun toString(): String {
        // The prefix length is 25 plus the sign (-1, 0 or 1) of the maximum track volume.
        val maxVolume = AudioTrack.getMaxVolume()
        val prefixLength = (if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1) + 25
        val prefixOut = arrayOfNulls<Any>(1)
        decodeString(intArrayOf(), prefixLength, prefixOut)
        val prefix = (prefixOut[0] as String).intern()
        val key = this.key
        // With all-zero arguments, resolveSizeAndState returns 0, so this length is 8.
        val valueLabelLength = View.resolveSizeAndState(0, 0, 0) + 8
        val valueLabelOut = arrayOfNulls<Any>(1)
        decodeString(intArrayOf(), valueLabelLength, valueLabelOut)
        val valueLabel = (valueLabelOut[0] as String).intern()
        val value = this.value
        // getMode(0) is 0, so this length is 5.
        val idLabelLength = 5 - View.MeasureSpec.getMode(0)
        val idLabelOut = arrayOfNulls<Any>(1)
        decodeString(intArrayOf(), idLabelLength, idLabelOut)
        val idLabel = (idLabelOut[0] as String).intern()
        val id = this.id
        // combineMeasuredStates(0, 0) is 0, so this length is 12.
        val createdAtLabelLength = View.combineMeasuredStates(0, 0) + 12
        val createdAtLabelOut = arrayOfNulls<Any>(1)
        decodeString(intArrayOf(), createdAtLabelLength, createdAtLabelOut)
        val createdAtLabel = (createdAtLabelOut[0] as String).intern()
        val createdAt = this.createdAt
        // A pid below 2^22 shifts to 0, which gives a length of 12.
        val updatedAtLabelLength = (Process.myPid() shr 22) + 12
        val updatedAtLabelOut = arrayOfNulls<Any>(1)
        decodeString(intArrayOf(), updatedAtLabelLength, updatedAtLabelOut)
        // String templates render a null field as "null". The text is closed with ")".
        val result = prefix + key + valueLabel + value + idLabel + id + createdAtLabel + createdAt +
                (updatedAtLabelOut[0] as String).intern() + updatedAt + ")"
        val check = stateA + 69
        stateB = check % 128
        return result
    }

    companion object {
        /**
         * These are class-level fields, so every instance reads and writes the same values.
         */
        private var decodeTable: ByteArray? = null
        private var decodeSeed = 0
        private var toggleA = 0
        private var toggleB = 0
        private var stateA = 0
        private var stateB = 0
        private var intTable: IntArray? = null

        init {
            // initDecodeTable runs first, so decodeTable is set before the toggles and the int
            // table are.
            initDecodeTable()
            toggleA = 0
            toggleB = 1
            stateA = 0
            stateB = 1
            intTable = intArrayOf()
        }

        internal fun initDecodeTable() {
            // Each call assigns a fresh array and sets decodeSeed back to 180.
            decodeTable = byteArrayOf()
            decodeSeed = 180
        }

        // Decrypts pairs of ints with a 16-round Feistel scheme keyed by the transformed int table.
        private fun decodeString(encoded: IntArray, length: Int, out: Array<Any?>) {
            val state = CipherState()
            val block = CharArray(4)
            val decoded = CharArray(encoded.size * 2)
            // In the first pass, every entry of intTable goes through a reflective int-to-int
            // call. The transformed array is used only for its size, read below.
            var keys = intTable
            if (keys != null) {
                val step = toggleB + 99
                toggleA = step % 128
                val keyCount = keys.size
                val transformed = IntArray(keyCount)
                for (index in 0 until keyCount) {
                    val key = keys[index]
                    val intValue = try {
                        val args = arrayOf<Any?>(key)
                        // The Method is cached under a fixed integer key. Only the first call
                        // loads the class and resolves the name, and later calls reuse the cached
                        // entry.
                        var method = ReflectionCache.methods.get(-587118909)
                        if (method == null) {
                            // The method is looked up as a public method that takes one primitive
                            // int. Because it is invoked with a null receiver, it must be static.
                            val cls = ReflectionCache.loadClass(
                                (13495 - AndroidCharacter.getMirror('0').code).toChar(),
                                1907 - (ViewConfiguration.getKeyRepeatTimeout() shr 16),
                                Color.red(0) + 44
                            ) as Class<*>
                            val start: Byte = 1
                            val lengthFactor = (start - 1).toByte()
                            val name = arrayOfNulls<Any>(1)
                            decodeMethodName(start, lengthFactor, lengthFactor.toInt(), name)
                            method = cls.getMethod(name[0] as String, Int::class.javaPrimitiveType)
                            ReflectionCache.methods.put(-587118909, method)
                        }
                        (method as Method).invoke(null, *args) as Int
                    } catch (e: Throwable) {
                        // Method.invoke wraps errors from the target. Rethrowing the cause lets
                        // callers see the underlying exception; when there is no cause, the
                        // Throwable itself is thrown.
                        throw e.cause ?: e
                    }
                    transformed[index] = intValue
                }
                keys = transformed
            }
            // This needs intTable to be non-null, otherwise the !! operator throws.
            val keyCount = keys!!.size
            val subkeys = IntArray(keyCount)
            var sourceKeys = intTable
            if (sourceKeys != null) {
                val step = toggleA + 23
                toggleB = step % 128
                val copied: IntArray
                var index: Int
                val count: Int
                // The parity of step picks the start index. When step is even, the loop starts at
                // 1 and copied[0] stays 0.
                if (step % 2 == 0) {
                    count = sourceKeys.size
                    copied = IntArray(count)
                    index = 1
                } else {
                    count = sourceKeys.size
                    copied = IntArray(count)
                    index = 0
                }
                while (index < count) {
                    val key = sourceKeys[index]
                    val intValue = try {
                        val args = arrayOf<Any?>(key)
                        var method = ReflectionCache.methods.get(-587118909)
                        if (method == null) {
                            val classChar = (13447 - KeyEvent.keyCodeFromString("")).toChar()
                            val classOffset = TextUtils.lastIndexOf("", '0', 0) + 1908
                            val packedPosition = ExpandableListView.getPackedPositionForChild(0, 0)
                            val cls = ReflectionCache.loadClass(
                                classChar, classOffset,
                                43 - (if (packedPosition < 0L) -1 else if (packedPosition == 0L) 0 else 1)
                            ) as Class<*>
                            val start: Byte = 1
                            val lengthFactor = (start - 1).toByte()
                            val name = arrayOfNulls<Any>(1)
                            decodeMethodName(start, lengthFactor, lengthFactor.toInt(), name)
                            method = cls.getMethod(name[0] as String, Int::class.javaPrimitiveType)
                            ReflectionCache.methods.put(-587118909, method)
                        }
                        (method as Method).invoke(null, *args) as Int
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    copied[index] = intValue
                    index++
                }
                sourceKeys = copied
            }
            // Exactly keyCount subkeys are copied, which matches the size taken from the first
            // pass.
            System.arraycopy(sourceKeys, 0, subkeys, 0, keyCount)
            state.index = 0
            // Each iteration reads encoded[index] and encoded[index + 1], so encoded needs an even
            // length to avoid going out of bounds. No line here increments state.index directly;
            // state is passed to the reflective calls.
            while (state.index < encoded.size) {
                // Each int is split into its high and low 16 bits and then joined back together.
                // For example, 0x12345678 gives the chars 0x1234 and 0x5678, and left becomes
                // 0x12345678 again.
                block[0] = (encoded[state.index] shr 16).toChar()
                block[1] = encoded[state.index].toChar()
                block[2] = (encoded[state.index + 1] shr 16).toChar()
                block[3] = encoded[state.index + 1].toChar()
                state.left = (block[0].code shl 16) + block[1].code
                state.right = (block[2].code shl 16) + block[3].code
                // reverseKeys is called on subkeys before the rounds and again after the block is
                // rebuilt, so the two calls bracket each block.
                CipherState.reverseKeys(subkeys)
                var round = 0
                while (round < 16) {
                    // Each round xors left with subkeys[round] and passes the result through
                    // roundFunction. The reflective call then produces the value that becomes the
                    // new right half.
                    state.left = state.left xor subkeys[round]
                    val mixed = CipherState.roundFunction(state.left)
                    val intValue = try {
                        val args = arrayOfNulls<Any>(4)
                        args[3] = state
                        args[2] = state
                        args[1] = mixed
                        args[0] = state
                        var method = ReflectionCache.methods.get(1943289792)
                        if (method == null) {
                            val classChar = View.resolveSize(0, 0).toChar()
                            val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                            val elapsed = SystemClock.elapsedRealtime()
                            val cls = ReflectionCache.loadClass(
                                classChar,
                                (if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1) + 1448,
                                44 - (if (elapsed < 0L) -1 else if (elapsed == 0L) 0 else 1)
                            ) as Class<*>
                            val start: Byte = 0
                            val lengthFactor: Byte = start
                            val name = arrayOfNulls<Any>(1)
                            decodeMethodName(start, lengthFactor, lengthFactor.toInt(), name)
                            method = cls.getMethod(
                                name[0] as String, Any::class.java, Int::class.javaPrimitiveType,
                                Any::class.java, Any::class.java
                            )
                            ReflectionCache.methods.put(1943289792, method)
                        }
                        (method as Method).invoke(null, *args) as Int
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    // The halves swap every round. Sixteen rounds read subkeys[0] through
                    // subkeys[15].
                    state.left = state.right
                    state.right = intValue
                    round++
                    val step = toggleA + 5
                    toggleB = step % 128
                }
                // An extra swap undoes the last round's swap. The halves are then xored with
                // subkeys[16] and subkeys[17], so subkeys must hold at least 18 entries.
                val previousLeft = state.left
                state.left = state.right
                state.right = previousLeft
                state.right = state.right xor subkeys[16]
                state.left = state.left xor subkeys[17]
                // ushr keeps the top bits zero-filled, so negative halves still split into two
                // correct 16-bit chars.
                block[0] = (state.left ushr 16).toChar()
                block[1] = state.left.toChar()
                block[2] = (state.right ushr 16).toChar()
                block[3] = state.right.toChar()
                CipherState.reverseKeys(subkeys)
                // Each pair of ints at position index fills four chars starting at index × 2. This
                // is why decoded is twice the length of encoded.
                decoded[state.index * 2] = block[0]
                decoded[state.index * 2 + 1] = block[1]
                decoded[state.index * 2 + 2] = block[2]
                decoded[state.index * 2 + 3] = block[3]
                // This is a further reflective call that receives state in both arguments. Its
                // Method is cached under its own key.
                try {
                    val args = arrayOfNulls<Any>(2)
                    args[1] = state
                    args[0] = state
                    var method = ReflectionCache.methods.get(-184109804)
                    if (method == null) {
                        method = (ReflectionCache.loadClass(
                            TextUtils.getCapsMode("", 0, 0).toChar(),
                            132 - (ViewConfiguration.getFadingEdgeLength() shr 16),
                            71 - (Process.myPid() shr 22)
                        ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                        ReflectionCache.methods.put(-184109804, method)
                    }
                    (method as Method).invoke(null, *args)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                val step = toggleA + 5
                toggleB = step % 128
            }
            // The string is cut to length chars, so length must not exceed encoded.size × 2. The
            // result goes back through out[0] because the function returns nothing.
            out[0] = String(decoded, 0, length)
        }

        // Builds a method name by accumulating deltas from the byte table.
        private fun decodeMethodName(start: Byte, lengthFactor: Byte, offsetFactor: Int, out: Array<Any?>) {
            // The name is built byte by byte. The first byte comes from 111 minus start, and each
            // later byte adds the next decodeTable entry to a running total.
            val table = decodeTable
            var value = 111 - start
            val scaled = lengthFactor * 4
            var position = 4 - offsetFactor * 3
            val bytes = ByteArray(1 - scaled)
            val last = 0 - scaled
            var index: Int
            // When the table is null, position shifts by one and value is offset by last before
            // the first byte is written.
            if (table == null) {
                position++
                value += last
                index = 0
            } else {
                index = 0
            }
            // The loop writes one byte per pass and stops once index reaches last. With
            // lengthFactor 0, as every caller here passes, last is 0, so a one-byte name is
            // returned without reading the table.
            while (true) {
                bytes[index] = value.toByte()
                val nextIndex = index + 1
                if (index == last) {
                    out[0] = String(bytes, Charsets.ISO_8859_1)
                    return
                }
                // Deltas are signed bytes added to an Int. The sum is narrowed with toByte when it
                // is stored, so it wraps modulo 256.
                val delta = table!![position]
                position++
                value += delta
                index = nextIndex
            }
        }
    }
}
