/*
 * Holds an immutable configuration of an output string, a length, an insert policy and a list of
 * transformations, bound to the JSON keys output, length, insert_policy and transformation, with
 * the list read through a custom Gson type adapter. In code, instances are built only by the
 * companion's copy, which takes each field from an existing config or from its own arguments
 * according to bit flags and passes them through create to the private constructor. Accessors,
 * equals, hashCode, toString and most companion functions advance the shared static counters
 * expiresCounter and presenceCounter, each kept within 0..127 by modulo 128. toString gets its
 * labels from decodeString, which finds its helper methods reflectively on first use and keeps
 * them in ReflectionCache.methodCache under integer keys, so later calls skip the lookup.
 */
package com.zenmebex.internal

import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import com.zenmebex.internal.LastBaselineHeightListAdapter as TransformationListAdapter
import com.zenmebex.internal.ScoreAggregation as Transformation
import com.zenmebex.internal.performReceiveContent as StatusReporter
import java.lang.reflect.Method

/**
 * The constructor is private, so code outside this class cannot call it directly and goes through
 * copy. The SerializedName keys decide the JSON field names, so renaming a Kotlin property does
 * not change the wire format.
 */
class TransformationConfig private constructor(@SerializedName("output") private val output: String, @SerializedName("length") private val length: Int, @SerializedName("insert_policy") private val insertPolicy: String, @SerializedName("transformation") @JsonAdapter(TransformationListAdapter::class) private val transformation: List<Transformation>) {

    fun getOutput(): String {
        // Each call moves the counters forward: with expiresCounter at 0, presenceCounter becomes
        // 63 and expiresCounter becomes (63 + 39) % 128 = 102.
        val first = expiresCounter + 63
        presenceCounter = first % 128
        val second = presenceCounter + 39
        expiresCounter = second % 128
        if (second % 2 != 0) {
            9 / 0
        }
        return output
    }

    fun getLength(): Int {
        // presenceCounter is read once here, so both updates below start from the same value. With
        // presenceCounter at 1, expiresCounter ends as (1 + 49) % 128 = 50.
        val presence = presenceCounter
        expiresCounter = (presence + 77) % 128
        val second = presence + 49
        expiresCounter = second % 128
        if (second % 2 != 0) {
            55 / 0
        }
        return length
    }

    @Suppress("UNCHECKED_CAST")
    fun getTransformation(): List<Transformation> {
        // Passes this object as the only element of the argument array. dispatch ignores both
        // tokens and the identity hash and returns the list through transformationOf.
        return dispatch(arrayOf<Any?>(this), 1375074387, -1375074387, System.identityHashCode(this)) as List<Transformation>
    }

    override fun equals(other: Any?): Boolean {
        // The counter is updated before any comparison, so even a call that returns true at once
        // changes shared state.
        presenceCounter = (expiresCounter + 69) % 128
        if (this === other) {
            return true
        }
        // Any object that is not a TransformationConfig, null included, compares unequal.
        if (other !is TransformationConfig) {
            presenceCounter = (expiresCounter + 17) % 128
            return false
        }
        if (this.output != other.output) {
            return false
        }
        if (this.length != other.length) {
            presenceCounter = (expiresCounter + 99) % 128
            return false
        }
        if (this.insertPolicy != other.insertPolicy) {
            return false
        }
        // List equality compares the two lists element by element in order, so the same
        // transformations in a different order make the configs unequal.
        if (this.transformation != other.transformation) {
            expiresCounter = (presenceCounter + 95) % 128
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        presenceCounter = (expiresCounter + 89) % 128
        // Combines the four field hashes with the usual multiplier of 31, in the same field order
        // that equals uses. For example, if output, insertPolicy and the list each hash to 0 and
        // length is 2, the result is ((0 * 31 + 2) * 31 + 0) * 31 + 0 = 1922. Int overflow wraps
        // silently.
        val result: Int = (((((output.hashCode() * 31) + length) * 31) + insertPolicy.hashCode()) * 31) + transformation.hashCode()
        val second = expiresCounter + 61
        presenceCounter = second % 128
        if (second % 2 == 0) {
            throw NullPointerException()
        }
        return result
    }

    override fun toString(): String {
        // Each label comes back through a one-element out-array filled by decodeString and is
        // interned. The boolean argument only decides whether decodeString reverses its characters
        // before the shift step.
        val prefixOut = arrayOfNulls<Any>(1)
        decodeString("", intArrayOf(), true, prefixOut)
        val intern: String = (prefixOut[0] as String).intern()
        val output = this.output
        val lengthOut = arrayOfNulls<Any>(1)
        decodeString("", intArrayOf(), true, lengthOut)
        val intern2: String = (lengthOut[0] as String).intern()
        val length = this.length
        val policyOut = arrayOfNulls<Any>(1)
        decodeString("", intArrayOf(), false, policyOut)
        val intern3: String = (policyOut[0] as String).intern()
        val insertPolicy = this.insertPolicy
        val transformationOut = arrayOfNulls<Any>(1)
        decodeString("", intArrayOf(), true, transformationOut)
        // Joins label and value pairs in the order output, length, insertPolicy, transformation.
        // The list appears in its own toString form.
        val result = "${intern}${output}${intern2}${length}${intern3}${insertPolicy}${(transformationOut[0] as String).intern()}${this.transformation}${""}"
        presenceCounter = (expiresCounter + 103) % 128
        return result
    }

    companion object {

        /**
         * Serves as both seed and source for decodeName. The reflective lookups read its first
         * byte.
         */
        private val keyBytes: ByteArray? = byteArrayOf()

        private val keySeed: Int = 161

        /**
         * sequenceA and sequenceB are counters that only decodeString changes, each kept within
         * 0..127.
         */
        private var sequenceA: Int = 0

        private var sequenceB: Int = 1

        private var expiresCounter: Int = 0

        private var presenceCounter: Int = 1

        /**
         * The character table decodeString works on. When it is non-null, each call first runs
         * every character through a reflective helper.
         */
        private var encodedChars: CharArray? = charArrayOf()

        @JvmStatic
        fun dispatch(args: Array<Any?>, token: Int, inverseToken: Int, identity: Int): Any? {
            // Only args matters here. The other three parameters have no effect on the result.
            return transformationOf(args)
        }

        private fun transformationOf(args: Array<Any?>): Any? {
            // args[0] must be a TransformationConfig, or the cast throws ClassCastException.
            val parameter = args[0] as TransformationConfig
            val first = presenceCounter + 31
            expiresCounter = first % 128
            val transformation = parameter.transformation
            val second = expiresCounter + 75
            presenceCounter = second % 128
            if (second % 2 == 0) {
                throw NullPointerException()
            }
            return transformation
        }

        @JvmStatic
        fun reportSlot(output: Long, length: Long) {
            expiresCounter = (presenceCounter + 73) % 128
            // Reports status code 201 through the class imported as StatusReporter. expiresCounter
            // is updated before and after the report.
            val state = StatusReporter.instance
            StatusReporter.report(201)
            expiresCounter = (presenceCounter + 15) % 128
        }

        // Rebuilds a string from the character table, using reflectively looked-up helpers for each character.
        private fun decodeString(input: String?, params: IntArray, reverse: Boolean, out: Array<Any?>) {
            // Encodes input with String.getBytes using the given charset name. A null input leaves
            // mask null, and the per-character mixing pass below is skipped.
            val mask: ByteArray? = if (input != null) (input as java.lang.String).getBytes("") else null
            // The loop index lives in a holder object so that the reflective helper can advance it
            // in place.
            val holder = IndexHolder()
            // params must hold at least four entries: start offset, length, shift and rotation, in
            // that order.
            val offset = params[0]
            val length = params[1]
            val shift = params[2]
            val rotation = params[3]
            var table = encodedChars
            if (table != null) {
                sequenceA = (sequenceB + 113) % 128
                val size = table.size
                val decoded = CharArray(size)
                for (index in 0 until size) {
                    sequenceB = (sequenceA + 49) % 128
                    val encoded = table[index]
                    decoded[index] = try {
                        val args = arrayOf<Any?>(encoded.code)
                        // On a cache miss, the owning class is loaded from values computed by
                        // platform calls, and the method name is built by decodeName. The method
                        // is then cached, so this lookup runs at most once per key while the cache
                        // keeps it.
                        var method = ReflectionCache.methodCache.get(1238540433)
                        if (method == null) {
                            val keyChar = (ViewConfiguration.getKeyRepeatTimeout() shr 16).toChar()
                            val classIndex = KeyEvent.getDeadChar(0, 0) + 1303
                            val fraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
                            val owner = ReflectionCache.loadClass(keyChar, classIndex, (if (fraction > 0.0f) 1 else if (fraction == 0.0f) 0 else -1) + 48) as Class<*>
                            val seed = keyBytes!![0]
                            val nameOut = arrayOfNulls<Any>(1)
                            decodeName(seed.toInt(), seed.toInt(), (seed + 1).toByte().toInt(), nameOut)
                            method = owner.getMethod(nameOut[0] as String, Int::class.javaPrimitiveType)
                            ReflectionCache.methodCache.put(1238540433, method)
                        }
                        (method as Method).invoke(null, *args) as Char
                    } catch (e: Throwable) {
                        // Method.invoke wraps the helper's exceptions in
                        // InvocationTargetException. Rethrowing the cause lets the helper's own
                        // exception propagate unwrapped.
                        throw e.cause ?: e
                    }
                }
                sequenceB = (sequenceA + 107) % 128
                table = decoded
            }
            // Copies length characters starting at offset, so offset + length must not exceed the
            // table size.
            var result = CharArray(length)
            System.arraycopy(table, offset, result, 0, length)
            if (mask != null) {
                val mixed = CharArray(length)
                holder.index = 0
                var previous = '\u0000'
                while (holder.index < length) {
                    // A mask byte of 1 selects the helper cached under 1074950251, and any other
                    // value selects the one under 97196732. Each helper receives the current
                    // character and the previously produced character, so every output character
                    // depends on the one before it.
                    if (mask[holder.index].toInt() == 1) {
                        val step = sequenceB + 73
                        sequenceA = step % 128
                        if (step % 2 != 0) {
                            val position = holder.index
                            val current = result[holder.index]
                            mixed[position] = try {
                                val args = arrayOfNulls<Any>(2)
                                args[1] = previous.code
                                args[0] = current.code
                                var method = ReflectionCache.methodCache.get(1074950251)
                                if (method == null) {
                                    val keyChar = (-1 - MotionEvent.axisFromString("")).toChar()
                                    val classIndex = 3297 - ExpandableListView.getPackedPositionType(0L)
                                    val friction = ViewConfiguration.getScrollFriction()
                                    val owner = ReflectionCache.loadClass(keyChar, classIndex, (if (friction > 0.0f) 1 else if (friction == 0.0f) 0 else -1) + 44) as Class<*>
                                    val seed = keyBytes!![0]
                                    val nameOut = arrayOfNulls<Any>(1)
                                    decodeName(seed.toInt(), seed.toInt(), (seed + 3).toByte().toInt(), nameOut)
                                    val name = nameOut[0] as String
                                    method = owner.getMethod(name, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                                    ReflectionCache.methodCache.put(1074950251, method)
                                }
                                (method as Method).invoke(null, *args) as Char
                            } catch (e: Throwable) {
                                throw e.cause ?: e
                            }
                            91 / 0
                        } else {
                            val position = holder.index
                            val current = result[holder.index]
                            mixed[position] = try {
                                val args = arrayOfNulls<Any>(2)
                                args[1] = previous.code
                                args[0] = current.code
                                var method = ReflectionCache.methodCache.get(1074950251)
                                if (method == null) {
                                    val owner = ReflectionCache.loadClass(TextUtils.indexOf("", "", 0, 0).toChar(), (ViewConfiguration.getWindowTouchSlop() shr 8) + 3297, (android.os.Process.myTid() shr 22) + 45) as Class<*>
                                    val seed = keyBytes!![0]
                                    val nameOut = arrayOfNulls<Any>(1)
                                    decodeName(seed.toInt(), seed.toInt(), (seed + 3).toByte().toInt(), nameOut)
                                    val name = nameOut[0] as String
                                    method = owner.getMethod(name, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                                    ReflectionCache.methodCache.put(1074950251, method)
                                }
                                (method as Method).invoke(null, *args) as Char
                            } catch (e: Throwable) {
                                throw e.cause ?: e
                            }
                        }
                    } else {
                        val position = holder.index
                        val current = result[holder.index]
                        mixed[position] = try {
                            val args = arrayOfNulls<Any>(2)
                            args[1] = previous.code
                            args[0] = current.code
                            var method = ReflectionCache.methodCache.get(97196732)
                            if (method == null) {
                                val keyChar = (ViewConfiguration.getKeyRepeatDelay() shr 16).toChar()
                                val classIndex = 1838 - KeyEvent.normalizeMetaState(0)
                                val fraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
                                val owner = ReflectionCache.loadClass(keyChar, classIndex, 69 - (if (fraction > 0.0f) 1 else if (fraction == 0.0f) 0 else -1)) as Class<*>
                                val seed = keyBytes!![0]
                                val nameOut = arrayOfNulls<Any>(1)
                                decodeName(seed.toInt(), seed.toInt(), seed.toInt(), nameOut)
                                val name = nameOut[0] as String
                                method = owner.getMethod(name, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                                ReflectionCache.methodCache.put(97196732, method)
                            }
                            (method as Method).invoke(null, *args) as Char
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                    }
                    // Feeds this character into the next step as its previous value, which chains
                    // the mixing across the whole string.
                    previous = mixed[holder.index]
                    // Advances the holder's index through a reflectively looked-up helper.
                    try {
                        // The same holder is passed in both argument slots, and the call changes
                        // holder.index in place, which is what moves the while loop forward.
                        val args = arrayOfNulls<Any>(2)
                        args[1] = holder
                        args[0] = holder
                        var method = ReflectionCache.methodCache.get(1729955693)
                        if (method == null) {
                            val owner = ReflectionCache.loadClass((ViewConfiguration.getFadingEdgeLength() shr 16).toChar(), 3546 - (ViewConfiguration.getKeyRepeatDelay() shr 16), 40 - TextUtils.indexOf("", "")) as Class<*>
                            val source = keyBytes!!
                            val seed = source[0]
                            val nameOut = arrayOfNulls<Any>(1)
                            decodeName(seed.toInt(), seed.toInt(), source.size.toByte().toInt(), nameOut)
                            method = owner.getMethod(nameOut[0] as String, Any::class.java, Any::class.java)
                            ReflectionCache.methodCache.put(1729955693, method)
                        }
                        (method as Method).invoke(null, *args)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
                result = mixed
            }
            // Rotates left by rotation positions, which requires rotation to be at most length.
            // For example, with length 5 and rotation 2, abcde becomes cdeab: split is 3, so ab
            // moves to index 3 and cde moves to index 0.
            if (rotation > 0) {
                val copy = CharArray(length)
                System.arraycopy(result, 0, copy, 0, length)
                val split = length - rotation
                System.arraycopy(copy, 0, result, split, rotation)
                System.arraycopy(copy, rotation, result, 0, split)
            }
            // Reverses the characters, so abc becomes cba. This runs after rotation and before
            // shifting.
            if (reverse) {
                val reversed = CharArray(length)
                holder.index = 0
                while (holder.index < length) {
                    reversed[holder.index] = result[length - holder.index - 1]
                    holder.index = holder.index + 1
                }
                result = reversed
            }
            if (shift > 0) {
                holder.index = 0
                while (holder.index < length) {
                    sequenceA = (sequenceB + 119) % 128
                    // Subtracting an Int from a Char gives a Char in Kotlin, so a shift of 3 turns
                    // d into a.
                    result[holder.index] = result[holder.index] - params[2]
                    holder.index = holder.index + 1
                }
            }
            // The caller reads the decoded string from out[0].
            out[0] = String(result)
        }

        @JvmStatic
        @Suppress("UNCHECKED_CAST")
        fun copy(callback: TransformationConfig?, output: String?, length: Int, insertPolicy: String?, transformation: List<*>?, mask: Int, marker: Any?): TransformationConfig {
            var output = output
            var length = length
            if ((mask and 1) != 0) {
                output = callback!!.output
                presenceCounter = (expiresCounter + 27) % 128
            }
            if ((mask and 2) != 0) {
                expiresCounter = (presenceCounter + 109) % 128
                length = callback!!.length
            }
            val policy = if ((mask and 4) != 0) callback!!.insertPolicy else insertPolicy
            val list = if ((mask and 8) != 0) callback!!.transformation else transformation
            // The final output and policy must be non-null, or the !! throws NullPointerException.
            // The list is cast without checking its element type.
            return create(output!!, length, policy!!, list as List<Transformation>)
        }

        private fun create(output: String, length: Int, insertPolicy: String, transformation: List<Transformation>): TransformationConfig {
            // The only place in this file that calls the private constructor.
            val config = TransformationConfig(output, length, insertPolicy, transformation)
            val step = presenceCounter + 101
            expiresCounter = step % 128
            if (step % 2 != 0) {
                82 / 0
            }
            return config
        }

        // Builds a reflective method name from keyBytes.
        private fun decodeName(first: Int, second: Int, third: Int, out: Array<Any?>) {
            // Writes 1 - 4 * first bytes, so first must be zero or negative. The first byte is
            // third + 65. After that, position starts at 5 - 4 * second, and each later byte is
            // the previous one minus the keyBytes entry at the next position. With first 0, the
            // buffer holds a single byte and the loop returns at once.
            var current: Int = third + 65
            var position: Int = 4 - second * 4
            val scaled: Int = first * 4
            val source: ByteArray? = keyBytes
            val buffer = ByteArray(1 - scaled)
            val last: Int = 0 - scaled
            var index: Int
            if (source == null) {
                index = 0
                current = position + -last
            } else {
                index = 0
            }
            while (true) {
                buffer[index] = current.toByte()
                position++
                if (index == last) {
                    // ISO-8859-1 maps each byte to exactly one character, so the name has as many
                    // characters as bytes were written.
                    out[0] = String(buffer, Charsets.ISO_8859_1)
                    return
                }
                index++
                current += -source!![position]
            }
        }
    }
}
