/*
 * Hashes a certificate's public key with SHA-256 and pulls the first capture group out of a
 * principal's name, using a pattern string built at run time. The pattern comes from decodeChars,
 * which turns each char of charTable into an output char through three static methods found by
 * reflection. Each Method is stored in ReflectionCache.methodCache under a fixed int key, so its
 * class is loaded only on the first miss. decodeBytes builds the name of the method that moves the
 * DecodeCursor forward. All state sits in plain vars of this object, shared by every caller, and
 * initKeys fills them when the object is first touched.
 */
package com.zenmebex.internal

import android.graphics.Color
import android.os.Process
import android.os.SystemClock
import android.text.TextUtils
import android.util.TypedValue
import android.view.ViewConfiguration
import java.lang.reflect.Method
import java.security.Principal
import java.security.cert.Certificate
import okio.ByteString

object CertificateUtils {

    // Byte table read by decodeBytes
    private var keyBytes: ByteArray? = null
    private var byteMask = 0

    // Call counters; the parity of hintCursor picks the branch in publicKeyHash
    private var hintSlotA = 0
    private var hintSlotB = 1
    private var hintIndex = 0
    private var hintCursor = 1
    /**
     * Passed to the second helper for every char, together with the char's position.
     */
    private var seed = -4710297118680793162L
    private var charTable = CharArray(0)

    init {
        // Runs once, when the object is first loaded, so keyBytes is set before any decode call.
        initKeys()
    }

    @JvmStatic
    fun publicKeyHash(certificate: Certificate): ByteString {
        // Counters are kept modulo 128. For example, with hintCursor at 1, i is 80, which is even,
        // so the hash is returned and hintCursor becomes (80 + 85) % 128 = 37.
        val i = hintCursor + 79
        hintIndex = i % 128
        if (i % 2 == 0) {
            // okio copies the encoded key bytes and returns a 32-byte SHA-256 digest.
            val hash = ByteString.of(*certificate.publicKey.encoded).sha256()
            hintCursor = (hintIndex + 85) % 128
            return hash
        }
        ByteString.of(*certificate.publicKey.encoded).sha256()
        throw NullPointerException()
    }

    @JvmStatic
    fun extractFirstGroup(principal: Principal): String? {
        val obfuscatedPattern = arrayOfNulls<Any?>(1)
        decodeChars(
            (1 - ViewConfiguration.getZoomControlsTimeout().compareTo(0L)).toChar(),
            ViewConfiguration.getMaximumFlingVelocity() shr 16,
            Process.getElapsedCpuTime().compareTo(0L) + 14,
            obfuscatedPattern
        )
        val regex = Regex((obfuscatedPattern[0] as String).intern())
        var group: String? = null
        // find returns the first match anywhere in the name. With no match, group stays null.
        val result = regex.find(principal.name)
        if (result != null) {
            hintIndex = (hintCursor + 15) % 128
            val groupValues = result.groupValues
            hintIndex = (hintCursor + 31) % 128
            // getOrNull(1) yields null when the pattern has no capture group, instead of throwing.
            group = groupValues.getOrNull(1)
            hintCursor = (hintIndex + 17) % 128
        }
        return group
    }

    // Decodes obfuscatedSlotA chars of charTable starting at obfuscatedKey through reflectively loaded helpers
    private fun decodeChars(
        obfuscatedHash: Char,
        obfuscatedKey: Int,
        obfuscatedSlotA: Int,
        obfuscatedSize: Array<Any?>
    ) {
        val obfuscatedBuffer = DecodeCursor()
        // Holds one Long per output char. The second loop narrows each one to a Char.
        val result = LongArray(obfuscatedSlotA)
        obfuscatedBuffer.position = 0
        while (obfuscatedBuffer.position < obfuscatedSlotA) {
            hintSlotB = (hintSlotA + 27) % 128
            val index = obfuscatedBuffer.position
            val encoded = charTable[obfuscatedKey + obfuscatedBuffer.position]
            val charValue = try {
                // On a cache miss the class is loaded and the method is looked up once. It is then
                // invoked with a null receiver, so it must be static.
                var method = ReflectionCache.methodCache[1102883676]
                if (method == null) {
                    val threadTime = SystemClock.currentThreadTimeMillis()
                    val fraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
                    method = (ReflectionCache.loadClass(
                        TextUtils.getTrimmedLength("").toChar(),
                        88 - threadTime.compareTo(-1L),
                        (if (fraction > 0.0f) 1 else if (fraction == 0.0f) 0 else -1) + 45
                    ) as Class<*>).getMethod("", Int::class.javaPrimitiveType)
                    ReflectionCache.methodCache[1102883676] = method
                }
                (method as Method).invoke(null, encoded.code) as Long
            } catch (e: Throwable) {
                // Method.invoke wraps a thrown exception in InvocationTargetException. Rethrowing
                // the cause passes the helper's own exception to the caller.
                throw e.cause ?: e
            }
            // The position is read before the third call, which receives the cursor itself.
            val position = obfuscatedBuffer.position.toLong()
            val seedValue = seed
            result[index] = try {
                var method = ReflectionCache.methodCache[-1873399760]
                if (method == null) {
                    method = (ReflectionCache.loadClass(
                        ((ViewConfiguration.getWindowTouchSlop() shr 8) + 57455).toChar(),
                        TextUtils.getOffsetAfter("", 0) + 416,
                        39 - TextUtils.getOffsetBefore("", 0)
                    ) as Class<*>).getMethod(
                        "",
                        Long::class.javaPrimitiveType,
                        Long::class.javaPrimitiveType,
                        Long::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType
                    )
                    ReflectionCache.methodCache[-1873399760] = method
                }
                (method as Method).invoke(null, charValue, position, seedValue, obfuscatedHash.code) as Long
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            // The loop body never changes position, so the loop ends only because this call moves
            // the cursor forward.
            try {
                var method = ReflectionCache.methodCache[995882312]
                if (method == null) {
                    val helper = ReflectionCache.loadClass(
                        (Color.red(0) + 55637).toChar(),
                        (ViewConfiguration.getFadingEdgeLength() shr 16) + 2555,
                        TextUtils.lastIndexOf("", '0', 0) + 48
                    ) as Class<*>
                    val nameOut = arrayOfNulls<Any?>(1)
                    decodeBytes(0, 0, 0, nameOut)
                    method = helper.getMethod(nameOut[0] as String, Any::class.java, Any::class.java)
                    ReflectionCache.methodCache[995882312] = method
                }
                (method as Method).invoke(null, obfuscatedBuffer, obfuscatedBuffer)
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
        }
        val chars = CharArray(obfuscatedSlotA)
        // The cursor is reset so that the second pass walks the same indices from 0.
        obfuscatedBuffer.position = 0
        while (obfuscatedBuffer.position < obfuscatedSlotA) {
            // toInt().toChar() keeps only the low 16 bits of each Long.
            chars[obfuscatedBuffer.position] = result[obfuscatedBuffer.position].toInt().toChar()
            try {
                var method = ReflectionCache.methodCache[995882312]
                if (method == null) {
                    val helper = ReflectionCache.loadClass(
                        (55637 - TextUtils.getOffsetBefore("", 0)).toChar(),
                        2556 - SystemClock.uptimeMillis().compareTo(0L),
                        (ViewConfiguration.getDoubleTapTimeout() shr 16) + 47
                    ) as Class<*>
                    val nameOut = arrayOfNulls<Any?>(1)
                    decodeBytes(0, 0, 0, nameOut)
                    method = helper.getMethod(nameOut[0] as String, Any::class.java, Any::class.java)
                    ReflectionCache.methodCache[995882312] = method
                }
                (method as Method).invoke(null, obfuscatedBuffer, obfuscatedBuffer)
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            hintSlotA = (hintSlotB + 17) % 128
        }
        obfuscatedSize[0] = String(chars)
    }

    // Builds a string from keyBytes by running differences; each byte becomes the char with the same low 8 bits
    private fun decodeBytes(
        keyMask: Byte,
        keyOffset: Byte,
        keyLength: Int,
        keyOut: Array<Any?>
    ) {
        val data = keyBytes
        // The first byte is 67 - 2 * keyLength, and each later byte subtracts keyBytes[cursor]
        // from the one before it. cursor starts at 2 * keyMask + 4, and the output has keyOffset *
        // 4 + 1 bytes.
        var secret = 67 - keyLength * 2
        val last = keyOffset * 4
        var cursor = keyMask * 2 + 4
        val bytes = ByteArray(last + 1)
        var index = 0
        if (data == null) {
            secret = -cursor + last
            cursor++
        }
        while (true) {
            bytes[index] = secret.toByte()
            // When called with all-zero arguments, last is 0, so one byte is written and keyBytes
            // is never read.
            if (index == last) {
                // ISO-8859-1 maps each byte to the char of the same value, from 0 to 255.
                keyOut[0] = String(bytes, Charsets.ISO_8859_1)
                return
            }
            index++
            secret = -data!![cursor] + secret
            cursor++
        }
    }

    private fun initKeys() {
        keyBytes = byteArrayOf()
        byteMask = 254
    }
}
