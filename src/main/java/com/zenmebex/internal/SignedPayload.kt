/*
 * SignedPayload holds a signature, an encoded public key and a base64 payload, all filled by Gson
 * through their serialized names, and exposes them through read-only properties plus value-based
 * equals, hashCode and toString. toString builds its text from labels made at runtime by
 * decodeString, which transforms characters through helper methods it resolves by reflection.
 * buildString produces those method names, and ReflectionCache stores the resolved Method objects.
 * The counters live in the companion, so they are shared by all instances, and most calls here
 * advance them.
 */
package com.zenmebex.internal

import android.graphics.Color
import android.graphics.ImageFormat
import android.media.AudioTrack
import android.text.TextUtils
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.google.gson.annotations.SerializedName
import java.lang.reflect.Method

/**
 * Gson sets these private fields from JSON, and callers read them through the getters further
 * down; nothing in the class assigns them.
 */
class SignedPayload {
    /**
     * A field whose key is absent from the JSON keeps its null default.
     */
    @SerializedName("signature")
    private var signature: String? = null

    @SerializedName("enc_public_key")
    private var encPublicKey: String? = null

    @SerializedName("payload_b64")
    private var payloadB64: String? = null

    companion object {
        // Byte table consumed by buildString when producing reflective method names
        private val nameData: ByteArray? = byteArrayOf()
        private val nameSeed = 113

        // Step counters used by decodeString
        private var decodeCounter = 0
        private var decodeToggle = 1

        // Branch counters shared by the accessors, equals, hashCode and toString
        private var branchState = 0
        private var branchCounter = 1

        /**
         * Passed unchanged as the second argument to the per-character transform for every
         * character decoded.
         */
        private var charKey = -135799419

        // Decodes an encoded string: offsets each char, transforms it through a reflectively
        // resolved method, then optionally rotates by shift and reverses the result.
        private fun decodeString(reverse: Boolean, shift: Int, source: String, offset: Int, length: Int, out: Array<Any?>) {
            val input = source.toCharArray()
            val state = CipherState()
            var chars = CharArray(length)
            state.index = 0
            // Nothing in this loop increments state.index directly, so progress depends on the
            // second reflective call updating state.
            while (state.index < length) {
                val step = decodeCounter + 7
                decodeToggle = step % 128
                state.current = input[state.index]
                // Adds offset to the char code, so offset 201 turns a code of 10 into 211 before
                // the reflective transform runs.
                chars[state.index] = (offset + state.current.code).toChar()
                val position = state.index
                val value = chars[position]
                val key = charKey
                val decoded = try {
                    // The Method is looked up under a fixed key and stored after the first
                    // resolution, so later characters skip loading the class and building the
                    // name.
                    var method = ReflectionCache.methods[-107631791]
                    if (method == null) {
                        val target = ReflectionCache.loadClass(
                            (17014 - Color.green(0)).toChar(),
                            2973 - TextUtils.indexOf("", '0', 0),
                            TextUtils.indexOf("", "", 0, 0) + 41
                        ) as Class<*>
                        val name = arrayOfNulls<Any>(1)
                        buildString(0, 0, 1, name)
                        // Resolves a method that takes two Int arguments; it is invoked statically
                        // with the char code and charKey, and the result is cast to Char.
                        method = target.getMethod(name[0] as String, Int::class.java, Int::class.java)
                        ReflectionCache.methods[-107631791] = method
                    }
                    (method as Method).invoke(null, value.code, key) as Char
                } catch (e: Throwable) {
                    // Reflection wraps exceptions from the target, so the cause is rethrown to
                    // surface the original exception.
                    throw e.cause ?: e
                }
                chars[position] = decoded
                try {
                    var method = ReflectionCache.methods[1440967003]
                    if (method == null) {
                        val target = ReflectionCache.loadClass(
                            (45838 - ImageFormat.getBitsPerPixel(0)).toChar(),
                            TextUtils.indexOf("", "", 0, 0) + 1106,
                            View.getDefaultSize(0, 0) + 66
                        ) as Class<*>
                        val name = arrayOfNulls<Any>(1)
                        buildString(0, 0, 0, name)
                        // This second method takes the shared CipherState as both arguments.
                        method = target.getMethod(name[0] as String, Any::class.java, Any::class.java)
                        ReflectionCache.methods[1440967003] = method
                    }
                    (method as Method).invoke(null, state, state)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // Rotates left by shift: with length 5 and shift 2, "abcde" becomes "cdeab". A shift
            // larger than length makes a copy length negative, and arraycopy then throws.
            if (shift > 0) {
                val first = decodeToggle + 55
                decodeCounter = first % 128
                state.shift = shift
                val buffer = CharArray(length)
                System.arraycopy(chars, 0, buffer, 0, length)
                // The first shift characters of the buffer move to the tail of chars.
                System.arraycopy(buffer, 0, chars, length - state.shift, state.shift)
                // The remaining length - shift characters move to the front.
                System.arraycopy(buffer, state.shift, chars, 0, length - state.shift)
                val second = decodeCounter + 81
                decodeToggle = second % 128
            }
            // Reversal runs after the rotation, so a call with both options rotates first and then
            // reverses.
            if (reverse) {
                val reversed = CharArray(length)
                state.index = 0
                // As in the first loop, the index advances only through the reflective call on
                // state.
                while (state.index < length) {
                    reversed[state.index] = chars[length - state.index - 1]
                    try {
                        var method = ReflectionCache.methods[1440967003]
                        if (method == null) {
                            val packedPosition = ExpandableListView.getPackedPositionForGroup(0)
                            val minVolume = AudioTrack.getMinVolume()
                            val target = ReflectionCache.loadClass(
                                (45839 - (if (packedPosition < 0L) -1 else if (packedPosition == 0L) 0 else 1)).toChar(),
                                (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1) + 1106,
                                66 - TextUtils.indexOf("", "", 0, 0)
                            ) as Class<*>
                            val name = arrayOfNulls<Any>(1)
                            buildString(0, 0, 0, name)
                            method = target.getMethod(name[0] as String, Any::class.java, Any::class.java)
                            ReflectionCache.methods[1440967003] = method
                        }
                        (method as Method).invoke(null, state, state)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
                chars = reversed
            }
            out[0] = String(chars)
        }

        // Builds a reflective method name from the byte table
        private fun buildString(length: Byte, start: Int, seed: Short, out: Array<Any?>) {
            val data = nameData
            // index is incremented before each read, so with start 0 the first table entry used is
            // index 4.
            var index = 3 - start * 4
            // With length 0, last is 0: the loop returns on its first pass with a one-byte string
            // and never reads the table.
            val last = length * 3
            var value = 109 - seed * 2
            val bytes = ByteArray(last + 1)
            var position: Int
            if (data == null) {
                position = 0
                // When there is no table, the starting value is lowered by last.
                value += -last
            } else {
                position = 0
            }
            while (true) {
                index++
                bytes[position] = value.toByte()
                if (position == last) {
                    // ISO-8859-1 maps each byte to the char with the same code in 0..255, so every
                    // value gives exactly one character.
                    out[0] = String(bytes, Charsets.ISO_8859_1)
                    return
                }
                val delta = data!![index]
                position++
                value += -delta
            }
        }
    }

    /**
     * Compares the payload, signature and key in that order, using Kotlin's null-tolerant
     * equality, so two null fields count as equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            val next = branchCounter + 63
            branchState = next % 128
            return next % 2 == 0
        }
        if (other !is SignedPayload) {
            val next = branchState + 109
            branchCounter = next % 128
            return false
        }
        if (payloadB64 != other.payloadB64) {
            return false
        }
        if (signature != other.signature) {
            val next = branchCounter + 21
            branchState = next % 128
            return false
        }
        if (encPublicKey != other.encPublicKey) {
            val next = branchState + 33
            branchCounter = next % 128
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        val first = branchState + 27
        branchCounter = first % 128
        // Combines the payload, signature and key with the usual factor 31, matching the fields
        // equals compares; the !! operators require all three to be non-null.
        val hashCode = (payloadB64!!.hashCode() * 31 + signature!!.hashCode()) * 31 + encPublicKey!!.hashCode()
        val second = branchState + 33
        branchCounter = second % 128
        return hashCode
    }

    /**
     * Joins a decoded label before each field: label, payload, label, signature, label, key. Each
     * label's shift, offset and length come from platform values.
     */
    override fun toString(): String {
        val firstShift = ImageFormat.getBitsPerPixel(0) + 8
        val actionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
        val firstOffset = 201 - (if (actionKeyTimeout < 0L) -1 else if (actionKeyTimeout == 0L) 0 else 1)
        val scrollFriction = ViewConfiguration.getScrollFriction()
        val firstLength = (if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1) + 18
        val first = arrayOfNulls<Any>(1)
        decodeString(false, firstShift, "", firstOffset, firstLength, first)
        // intern returns the pooled String instance for an equal label.
        val prefix = (first[0] as String).intern()
        val payloadValue = this.payloadB64
        val secondShift = (ViewConfiguration.getScrollBarFadeDuration() shr 16) + 12
        val secondOffset = 202 - (ViewConfiguration.getWindowTouchSlop() shr 8)
        val secondLength = 12 - TextUtils.getOffsetAfter("", 0)
        val second = arrayOfNulls<Any>(1)
        decodeString(false, secondShift, "", secondOffset, secondLength, second)
        val firstSeparator = (second[0] as String).intern()
        val signatureText = this.signature
        val thirdShift = 13 - (ViewConfiguration.getScrollDefaultDelay() shr 16)
        val thirdOffset = 202 - View.resolveSize(0, 0)
        val thirdLength = View.MeasureSpec.getMode(0) + 19
        val third = arrayOfNulls<Any>(1)
        // Only the third label is decoded with reversal.
        decodeString(true, thirdShift, "", thirdOffset, thirdLength, third)
        val result = prefix + payloadValue + firstSeparator + signatureText + (third[0] as String).intern() + encPublicKey + ""
        val next = branchCounter + 29
        branchState = next % 128
        if (next % 2 != 0) {
            throw NullPointerException()
        }
        return result
    }

    val payload: String?
        get() {
            // Adds a per-accessor constant to the shared counter and stores the sum mod 128: with
            // branchCounter 1, next is 54 and branchState becomes 54.
            val next = branchCounter + 53
            branchState = next % 128
            val value = this.payloadB64
            if (next % 2 != 0) {
                throw ArithmeticException("/ by zero")
            }
            return value
        }

    val signatureValue: String?
        get() {
            val next = branchCounter + 95
            branchState = next % 128
            if (next % 2 != 0) {
                throw NullPointerException()
            }
            return signature
        }

    val publicKey: String?
        get() {
            // Both sums start from the same counter snapshot, so the second write to branchState
            // replaces the first.
            val counter = branchCounter
            val first = counter + 49
            branchState = first % 128
            val value = encPublicKey
            val second = counter + 119
            branchState = second % 128
            if (second % 2 != 0) {
                throw NullPointerException()
            }
            return value
        }
}
