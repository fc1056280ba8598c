/*
 * Holds a rules document read by Gson, whose JSON keys map through @SerializedName onto seven
 * nullable fields, and exposes three of them through getters. Every getter, equals, hashCode and
 * toString advances the shared companion counters accessIndex and accessStep, so what a call
 * returns can depend on the order of earlier calls, on any instance. toString builds its field
 * labels at run time through decode, which looks up its per-character steps as reflected static
 * methods whose names come from decodeName.
 */
package com.zenmebex.internal

import android.os.Process
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName
import com.zenmebex.internal.TransformationConfig as CaptureConfig
import com.zenmebex.internal.onStop as StagesConfig
import java.lang.reflect.Method

class RulesConfig {
    /**
     * Gson fills these fields by reflection from the key named in each annotation; a key missing
     * from the JSON leaves its field null.
     */
    @SerializedName("podium_version")
    private var podiumVersion: String? = null

    @SerializedName("rules_version")
    private var rulesVersion: String? = null

    @SerializedName("action")
    private var action: String? = null

    @SerializedName("constants")
    private var constants: List<JsonObject>? = null

    @SerializedName("callbacks")
    private var callbacks: List<String>? = null

    @SerializedName("stages")
    private var stages: StagesConfig? = null

    @SerializedName("capture")
    private var captures: List<CaptureConfig>? = null

    private companion object {
        /**
         * Read by decodeName; initNameTable sets it to an empty array, so it is non-null after
         * init.
         */
        private var nameBytes: ByteArray? = null
        private var nameBase: Int = 0
        /**
         * decode rolls these two values, but the text it produces is not computed from them.
         */
        private var decodeIndex: Int = 0
        private var decodeStep: Int = 0

        // Rolling counters; some parities make the accessors throw.
        private var accessIndex: Int = 0
        private var accessStep: Int = 0
        /**
         * Set once in init; decode XORs it with a fixed mask before calling StringCipher.prepare
         * and also passes it unchanged to each per-character step.
         */
        private var cipherKey: Long = 0L

        /**
         * initNameTable runs first so nameBytes is set before any decodeName call, and the
         * counters start at 0 and 1, the values the worked traces below begin from.
         */
        init {
            initNameTable()
            decodeIndex = 0
            decodeStep = 1
            accessIndex = 0
            accessStep = 1
            cipherKey = -5717055748646777713L
        }

        /** Decodes an encrypted string, resolving the per-character steps through reflection. */
        private fun decode(text: String?, seed: Int, out: Array<Any?>) {
            val entry = decodeIndex + 61
            decodeStep = entry % 128
            val chars = text?.toCharArray()
            val cipher = StringCipher()
            // The decoded array keeps a four-char prefix ahead of the text; the loop below
            // rewrites only the chars after it.
            val decoded = StringCipher.prepare(cipherKey xor 0x4f21ce5a9c5f9ed1L, chars, seed)
            cipher.position = 4
            // The loop ends only when cipher.position reaches decoded.size. After setting position
            // to 4 this method never changes it, so progress relies on the second reflected call.
            while (cipher.position < decoded.size) {
                val round = decodeStep + 93
                decodeIndex = round % 128
                cipher.offset = cipher.position - 4
                val target = cipher.position
                // Each char is XORed with one of the four prefix chars, chosen by position % 4.
                // For example, position 5 mixes decoded[5] with decoded[1].
                val mixed = (decoded[cipher.position].code xor decoded[cipher.position % 4].code).toLong()
                val offset = cipher.offset.toLong()
                val key = cipherKey
                val next: Char = try {
                    // The reflected method is looked up only when the cache has no entry under
                    // this key, and it is then stored there for later chars and later decode
                    // calls.
                    var method = ReflectionCache.methods.get(944430082)
                    if (method == null) {
                        val owner = ReflectionCache.loadClass(
                            (TextUtils.indexOf("", "") + 47018).toChar(),
                            (ViewConfiguration.getMinimumFlingVelocity() shr 16) + 658,
                            47 - KeyEvent.keyCodeFromString("")
                        ) as Class<*>
                        val zero: Byte = 0
                        val zeroCopy: Byte = zero
                        val nameOut = arrayOfNulls<Any>(1)
                        // Passing count 0 makes decodeName return a one-char name without reading
                        // the table.
                        decodeName(zero.toShort(), zeroCopy.toShort(), (zeroCopy + 1).toByte().toInt(), nameOut)
                        val name = nameOut[0] as String
                        val longType = Long::class.javaPrimitiveType
                        // The step method must be static and take three primitive longs: the mixed
                        // char, the offset from the prefix, and the key.
                        method = owner.getMethod(name, longType, longType, longType)
                        ReflectionCache.methods.put(944430082, method)
                    }
                    (method as Method).invoke(null, mixed, offset, key) as Char
                } catch (e: Throwable) {
                    // Method.invoke wraps errors in InvocationTargetException; rethrowing the
                    // cause lets the step's own exception reach the caller.
                    throw e.cause ?: e
                }
                decoded[target] = next
                try {
                    var method = ReflectionCache.methods.get(551632379)
                    if (method == null) {
                        val owner = ReflectionCache.loadClass(
                            KeyEvent.normalizeMetaState(0).toChar(),
                            (ViewConfiguration.getKeyRepeatDelay() shr 16) + 1232,
                            KeyEvent.getModifierMetaStateMask().toByte() + 72
                        ) as Class<*>
                        val zero: Byte = 0
                        val zeroCopy: Byte = zero
                        val nameOut = arrayOfNulls<Any>(1)
                        decodeName(zero.toShort(), zeroCopy.toShort(), zeroCopy.toInt(), nameOut)
                        method = owner.getMethod(nameOut[0] as String, Any::class.java, Any::class.java)
                        ReflectionCache.methods.put(551632379, method)
                    }
                    (method as Method).invoke(null, cipher, cipher)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // The four-char prefix is dropped from the returned string.
            out[0] = String(decoded, 4, decoded.size - 4)
        }

        /** Builds a reflective member name from the name table. */
        private fun decodeName(count: Short, start: Short, seed: Int, out: Array<Any?>) {
            // Each count adds four chars. Count 0 gives length 1, and count 2 gives length 9.
            val length = count * 4 + 1
            val table = nameBytes
            var index = 3 - start * 3
            var value = 105 - seed * 7
            val bytes = ByteArray(length)
            var pos: Int
            // Only a null table folds the start index into the first value. With the table set by
            // initNameTable, the else branch is taken.
            if (table == null) {
                pos = 0
                value = index + value
            } else {
                pos = 0
            }
            while (true) {
                index++
                val next = pos + 1
                bytes[pos] = value.toByte()
                // The first char is written before this check, so the table is read only from the
                // second char onward.
                if (next == length) {
                    // Each byte becomes one char with a zero high byte.
                    out[0] = String(CharArray(length) { (bytes[it].toInt() and 0xff).toChar() })
                    return
                }
                val b = table!![index]
                pos = next
                value += b
            }
        }

        internal fun initNameTable() {
            nameBytes = byteArrayOf()
            nameBase = 72
        }
    }

    fun getConstantList(): List<JsonObject>? {
        // Worked trace from the init values: accessIndex 0 gives first 47, so accessStep is 47;
        // second is 150, so accessIndex becomes 22; 150 is even, so constants is returned.
        val first = accessIndex + 47
        accessStep = first % 128
        val value = constants
        val second = accessStep + 103
        accessIndex = second % 128
        if (second % 2 != 0) {
            throw NullPointerException()
        }
        return value
    }

    fun getStageConfig(): StagesConfig? {
        // The outcome depends on accessStep alone. With accessStep 1, second is 64, which is even,
        // so stages is returned. The first write to accessIndex is overwritten by the second.
        val step = accessStep
        val first = step + 25
        accessIndex = first % 128
        val value = stages
        val second = step + 63
        accessIndex = second % 128
        if (second % 2 != 0) {
            throw NullPointerException()
        }
        return value
    }

    fun getCaptureList(): List<CaptureConfig>? {
        // It throws when accessIndex is odd. With accessIndex 0, first is 109, which is odd, so
        // captures is returned and accessStep becomes 109.
        val first = accessIndex + 109
        accessStep = first % 128
        if (first % 2 == 0) {
            throw NullPointerException()
        }
        return captures
    }

    override fun equals(other: Any?): Boolean {
        // The counter check comes before the identity test, so even x.equals(x) depends on
        // accessStep. With accessStep 1, first is 80, which is even, and the comparison goes on.
        val first = accessStep + 79
        val firstState = first % 128
        accessIndex = firstState
        if (first % 2 != 0) {
            throw NullPointerException()
        }
        if (this === other) {
            val second = firstState + 1
            accessStep = second % 128
            val third = accessStep + 67
            accessIndex = third % 128
            return true
        }
        if (other !is RulesConfig) {
            val second = firstState + 1
            accessStep = second % 128
            return false
        }
        if (podiumVersion != other.podiumVersion) {
            val second = accessStep + 85
            accessIndex = second % 128
            return false
        }
        if (rulesVersion != other.rulesVersion) {
            return false
        }
        if (action != other.action) {
            return false
        }
        // Fields are compared in declaration order; when constants differ, the nested checks are
        // skipped and false is returned.
        if (constants == other.constants) {
            if (callbacks != other.callbacks) {
                return false
            }
            if (stages != other.stages) {
                val second = accessIndex + 109
                accessStep = second % 128
                return false
            }
            if (captures != other.captures) {
                val second = accessIndex + 7
                accessStep = second % 128
                return second % 2 == 0
            }
            return true
        }
        return false
    }

    override fun hashCode(): Int {
        // The counters are advanced, but no path here throws.
        val first = accessIndex + 25
        accessStep = first % 128
        // This is a 31-multiplier fold over all seven fields in declaration order, with a null
        // field counting as 0, so configs equal field by field hash the same.
        val result = ((((((podiumVersion?.hashCode() ?: 0) * 31 + (rulesVersion?.hashCode() ?: 0)) * 31 + (action?.hashCode() ?: 0)) * 31
            + (constants?.hashCode() ?: 0)) * 31 + (callbacks?.hashCode() ?: 0)) * 31 + (stages?.hashCode() ?: 0)) * 31 +
            (captures?.hashCode() ?: 0)
        val second = accessStep + 53
        accessIndex = second % 128
        return result
    }

    override fun toString(): String {
        val objArr = arrayOfNulls<Any>(1)
        // Each label is decoded from its own seed, taken from a platform call, and interned before
        // use.
        decode("", KeyEvent.normalizeMetaState(0), objArr)
        val obj = (objArr[0] as String).intern()
        val str = podiumVersion
        val objArr2 = arrayOfNulls<Any>(1)
        decode("", ViewConfiguration.getJumpTapTimeout() shr 16, objArr2)
        val obj3 = (objArr2[0] as String).intern()
        val str2 = rulesVersion
        val objArr3 = arrayOfNulls<Any>(1)
        decode("", -1 - Process.getGidForName(""), objArr3)
        val obj5 = (objArr3[0] as String).intern()
        val str3 = action
        val packed = ExpandableListView.getPackedPositionForChild(0, 0)
        // This maps the packed position to -1, 0 or 1 and then adds 1, so the seed is 0, 1 or 2.
        val packedSign = (if (packed < 0L) -1 else if (packed == 0L) 0 else 1) + 1
        val objArr4 = arrayOfNulls<Any>(1)
        decode("", packedSign, objArr4)
        val obj7 = (objArr4[0] as String).intern()
        // Kotlin's toString on a null list gives the text "null" and does not throw.
        val str4 = constants.toString()
        val objArr5 = arrayOfNulls<Any>(1)
        decode("", View.resolveSize(0, 0), objArr5)
        val obj9 = (objArr5[0] as String).intern()
        val str5 = callbacks.toString()
        val objArr6 = arrayOfNulls<Any>(1)
        decode("", KeyEvent.getMaxKeyCode() shr 16, objArr6)
        val obj11 = (objArr6[0] as String).intern()
        val str7 = stages.toString()
        val objArr7 = arrayOfNulls<Any>(1)
        decode("", -1 - ExpandableListView.getPackedPositionChild(0L), objArr7)
        // The result alternates decoded labels with field values in declaration order, from
        // podiumVersion to captures.
        val result = obj + str + obj3 + str2 + obj5 + str3 + obj7 + str4 + obj9 + str5 + obj11 + str7 +
            (objArr7[0] as String).intern() + captures + ""
        val last = accessStep + 47
        accessIndex = last % 128
        return result
    }
}
