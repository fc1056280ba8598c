/*
 * Wraps a call to jws on a NativeLibWrapper receiver as a one-argument Kotlin function that takes
 * a String and returns jws's String result. The companion builds the member name and signature for
 * the FunctionReferenceImpl superclass by running scramble on platform-derived parameters.
 * scramble maps each char through a method it loads reflectively and caches in ReflectionCache,
 * then rotates and optionally reverses the chars. decodeBytes builds the reflective method names
 * from keyBytes, which the companion's init block sets before any decode runs. The counters and
 * state fields are static and shared by all instances without synchronization.
 */
package com.zenmebex.liveness.sdk.network

import android.graphics.Color
import android.graphics.ImageFormat
import android.graphics.drawable.Drawable
import android.media.AudioTrack
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.zenmebex.internal.CipherCursor
import com.zenmebex.internal.ReflectionCache
import com.zenmebex.liveness.sdk.core.NativeLibWrapper
import java.lang.reflect.Method
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * decodeName and decodeSignature are evaluated as constructor arguments, so every new instance
 * repeats the reflective decode rather than reusing an earlier result.
 */
internal class JwsReference(receiver: Any?) : FunctionReferenceImpl(1, receiver, NativeLibWrapper::class.java, decodeName(), decodeSignature(), 0), Function1<Any?, Any?> {
    companion object {
        /**
         * Rewritten as a value mod 128 inside scramble, so after the first call they stay in the
         * range 0..127.
         */
        private var counterA: Int = 0
        private var counterB: Int = 1
        /**
         * Updated the same way by invoke and invokeJws, which hand the value back and forth
         * between stateA and stateB.
         */
        private var stateA: Int = 0
        private var stateB: Int = 1
        /**
         * Passed unchanged as the second int argument to the reflective transform for every
         * decoded char.
         */
        private var seedValue: Int = -135799455
        /**
         * Read by decodeBytes; whether it is null changes both the starting key index and the
         * first output byte there.
         */
        private var keyBytes: ByteArray? = null
        private var keyIndex: Int = 0

        init {
            initKeys()
        }

        /**
         * Runs only from the companion init block, so keyBytes is assigned before decodeBytes can
         * first read it.
         */
        private fun initKeys() {
            keyBytes = ByteArray(0)
            keyIndex = 211
        }

        /**
         * Derives the rotation, char offset and length from platform calls, lets scramble write
         * the result into a one-slot holder, and returns the interned string.
         */
        private fun decodeName(): String {
            val rotation = 3 - Color.alpha(0)
            val defaultSize = View.getDefaultSize(0, 0)
            val offset = 251 + defaultSize
            val length = 2 - ImageFormat.getBitsPerPixel(0)
            val holder = arrayOfNulls<Any?>(1)
            scramble(
                false,
                rotation,
                "",
                offset,
                length,
                holder
            )
            // The cast relies on scramble filling holder[0] as its last step; if scramble throws,
            // nothing is returned.
            return (holder[0] as String).intern()
        }

        private fun decodeSignature(): String {
            val pressedDuration = ViewConfiguration.getPressedStateDuration()
            val rotation = (pressedDuration shr 16) + 1
            val tid = android.os.Process.myTid()
            val offset = 231 - (tid shr 22)
            val packed = ExpandableListView.getPackedPositionForChild(0, 0)
            // The sign of the packed position maps to -1, 0 or 1, so length ends up as 41, 40 or
            // 39.
            val length = 40 - (if (packed < 0L) -1 else if (packed == 0L) 0 else 1)
            val holder = arrayOfNulls<Any?>(1)
            scramble(
                false,
                rotation,
                "",
                offset,
                length,
                holder
            )
            return (holder[0] as String).intern()
        }

        // Decodes seed into outputHolder[0]: each char is shifted by charOffset and mapped by a
        // reflectively loaded transform, then the result is rotated and optionally reversed.
        private fun scramble(
            reverse: Boolean,
            rotation: Int,
            seed: String?,
            charOffset: Int,
            length: Int,
            outputHolder: Array<Any?>
        ) {
            val defaultSkip = 2 % 2
            // counterB becomes (counterA + 21) mod 128; for example, counterA 0 gives 21.
            val modGate = counterA + 21
            counterB = modGate % 128
            val seedChars =
                if (modGate % 2 == 0) {
                    val tmp = 26 / 0
                    seed?.toCharArray()
                } else seed?.toCharArray()

            // The loop never increments cursor.position itself, so the reflective step method,
            // which receives the cursor, must advance it or the loop never ends.
            val cursor = CipherCursor()
            val work = CharArray(length)
            cursor.position = 0
            while (cursor.position < length) {
                // Each char is first set to charOffset plus the seed char's code and is then
                // replaced at the same index by the transform's result.
                cursor.current = seedChars!![cursor.position]
                work[cursor.position] = (charOffset + cursor.current.code).toChar()
                val charIndex = cursor.position
                val charRef = work[charIndex]
                val key = seedValue
                val mixed = try {
                    // Resolved once under a fixed cache key and stored, so later chars and calls
                    // skip the class lookup and decodeBytes.
                    var transform = ReflectionCache.methods.get(-107631791)
                    if (transform == null) {
                        val owner = ReflectionCache.resolveClass(
                            (17013 - android.os.Process.getGidForName("")).toChar(),
                            2974 - View.MeasureSpec.getSize(0),
                            41 - Drawable.resolveOpacity(0, 0)
                        ) as Class<*>
                        val nameHolder = arrayOfNulls<Any?>(1)
                        decodeBytes(0, 0, 0, nameHolder)
                        // Invoked with a null receiver, so the resolved method must be a public
                        // static method taking two ints and returning a char.
                        transform = owner.getMethod(
                            nameHolder[0] as String,
                            Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType
                        )
                        ReflectionCache.methods.put(-107631791, transform)
                    }
                    (transform as Method).invoke(null, charRef.code, key) as Char
                } catch (e: Throwable) {
                    // Rethrowing the cause unwraps InvocationTargetException, so callers see the
                    // exception the target actually threw.
                    throw e.cause ?: e
                }
                work[charIndex] = mixed
                try {
                    var step = ReflectionCache.methods.get(1440967003)
                    if (step == null) {
                        val maxVolume = AudioTrack.getMaxVolume()
                        val owner = ReflectionCache.resolveClass(
                            (45840 - (if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1)).toChar(),
                            1106 - (ViewConfiguration.getScrollBarFadeDuration() shr 16),
                            66 - (KeyEvent.getMaxKeyCode() shr 16)
                        ) as Class<*>
                        val nameHolder = arrayOfNulls<Any?>(1)
                        decodeBytes(0, 0, 1, nameHolder)
                        step = owner.getMethod(nameHolder[0] as String, Any::class.java, Any::class.java)
                        ReflectionCache.methods.put(1440967003, step)
                    }
                    (step as Method).invoke(null, cursor, cursor)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            var result = work
            // This rotates left by rotation: "abcde" with rotation 2 becomes "cdeab". A rotation
            // larger than length makes arraycopy throw IndexOutOfBoundsException.
            if (rotation > 0) {
                val skip = counterA + 59
                counterB = skip % 128
                val skipMod = skip % 2
                cursor.shift = rotation
                val temp = CharArray(length)
                // The snapshot in temp is needed because both copies write into result; copying
                // from result directly would overwrite chars before they move.
                System.arraycopy(result, 0, temp, 0, length)
                System.arraycopy(temp, 0, result, length - cursor.shift, cursor.shift)
                System.arraycopy(temp, cursor.shift, result, 0, length - cursor.shift)
                val auxGate = counterA + 121
                counterB = auxGate % 128
                val auxMod = auxGate % 2
            }
            // buffer[i] takes result[length - 1 - i], which again depends on the step method to
            // advance cursor.position.
            if (reverse) {
                val buffer = CharArray(length)
                cursor.position = 0
                while (cursor.position < length) {
                    val idxFlip = length - cursor.position - 1
                    buffer[cursor.position] = result[idxFlip]
                    try {
                        // Uses the same cache key as the first loop, so the step method is
                        // resolved by whichever branch misses the cache first.
                        var step = ReflectionCache.methods.get(1440967003)
                        if (step == null) {
                            val owner = ReflectionCache.resolveClass(
                                (45839 - View.getDefaultSize(0, 0)).toChar(),
                                1106 - TextUtils.indexOf("", "", 0, 0),
                                (ViewConfiguration.getJumpTapTimeout() shr 16) + 66
                            ) as Class<*>
                            val nameHolder = arrayOfNulls<Any?>(1)
                            decodeBytes(0, 0, 1, nameHolder)
                            step = owner.getMethod(nameHolder[0] as String, Any::class.java, Any::class.java)
                            ReflectionCache.methods.put(1440967003, step)
                        }
                        (step as Method).invoke(null, cursor, cursor)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
                result = buffer
            }
            val text = String(result)
            // counterA is rewritten from counterB after each decode, so the next call starts from
            // a different gate value.
            val finalGate = counterB + 49
            counterA = finalGate % 128
            val finalMod = finalGate % 2
            outputHolder[0] = text
        }

        /**
         * Produces offset*2+1 bytes. The first byte is lo*2+107, lowered by offset*2 when keyBytes
         * is null. Each later byte subtracts the next keyBytes entry, starting at index hi*2+4, or
         * one higher when keyBytes is null. For example, offset 1 yields three bytes and reads two
         * key entries.
         */
        private fun decodeBytes(offset: Byte, hi: Short, lo: Short, target: Array<Any?>) {
            val seedPack1 = hi * 2 + 4
            val seedPack2 = lo * 2 + 107
            val packBase = seedPack1
            val decoded = ByteArray((offset * 2) + 1)
            var localA = packBase
            var localB = seedPack2
            var pos = 0
            if (keyBytes === null) {
                localB += -(offset * 2)
                localA++
            }
            val keyArray = keyBytes
            while (true) {
                val lastIndex = offset * 2
                // toByte keeps only the low 8 bits, so the running value can wrap without error;
                // ISO-8859-1 later maps each byte to exactly one char.
                decoded[pos] = localB.toByte()
                if (pos == lastIndex) break
                pos++
                localB += -keyArray!![localA]
                localA++
            }
            target[0] = String(decoded, Charsets.ISO_8859_1)
        }
    }

    /**
     * p1 is cast to String, so a non-String argument throws ClassCastException; both branches make
     * the same call.
     */
    override fun invoke(p1: Any?): Any? {
        val flip = 2 % 2
        val bumpA = stateA + 119
        stateB = bumpA % 128
        val dump = if (bumpA % 2 == 0) {
            invokeJws(p1 as String)
        } else invokeJws(p1 as String)
        val bumpB = stateB + 115
        stateA = bumpB % 128
        if (bumpB % 2 != 0) {
            val crash = 30 / 0
        }
        return dump
    }

    /**
     * The receiver is the object passed to the constructor and is cast to NativeLibWrapper on
     * every call.
     */
    fun invokeJws(p1: String): String {
        val parity = 2 % 2
        val gate = stateB + 45
        stateA = gate % 128
        if (gate % 2 != 0) {
            (this.receiver as NativeLibWrapper).jws(p1)
            throw NullPointerException()
        }
        return (this.receiver as NativeLibWrapper).jws(p1)
    }
}
