/*
 * Builds this exception's message from two decoded text parts, with the media file's name between
 * them. The decoding runs in the companion object before the superclass constructor gets the
 * message, and it uses companion state that the init block sets first. Each decrypt pass copies
 * the key and seed text and changes one char of each. It then walks a cursor through the encoded
 * text: reflected methods pick two indices, step the cursor, and mix key and seed chars. Each
 * output char is the updated key char XORed with the encoded char and three masks. Reflected
 * methods are resolved once and kept in a shared cache under fixed integer ids.
 */
package com.zenmebex.liveness.sdk.exceptions

import android.graphics.Color
import android.media.AudioTrack
import android.os.Process
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.zenmebex.internal.DecryptCursor
import com.zenmebex.internal.ReflectionCache as ReflectionRegistry
import com.zenmebex.liveness.sdk.core.model.OzAbstractMedia
import java.lang.reflect.Method

public class NoSuchMediaException(media: OzAbstractMedia) :
    RuntimeException(getDecryptedmessageFor(media)) {

    private companion object {
        private var nameTable: ByteArray? = null
        private var nameSeed: Int = 0
        private var entryCounter: Int = 0
        private var exitCounter: Int = 1
        /**
         * maskChar, maskLong and maskInt are each XORed with the same mixMask for every output
         * char; the output step decides how many bits of each one survive.
         */
        private var maskChar: Char = '\u2c8e'
        private var maskLong: Long = -7035906323126411830L
        private var maskInt: Int = 421535178

        init {
            initTables()
        }

        // The message parts around the file name are stored encrypted.
        private fun getDecryptedmessageFor(media: OzAbstractMedia): String {
            // decrypt takes its arguments in the order seeds, shift, encoded, keys, mask; the
            // shift and the mask are worked out from framework getters each time it is called.
            val prefix = decrypt(
                "\u0000\u0000\u0000\u0000",
                Process.myTid() shr 22,
                "",
                "",
                ((ViewConfiguration.getTapTimeout() shr 16) + 64270).toChar()
            ).intern()
            val name = media.mediaFile.name
            val suffix = decrypt(
                "\u0000\u0000\u0000\u0000",
                ViewConfiguration.getMaximumFlingVelocity() shr 16,
                "",
                "",
                (Process.myPid() shr 22).toChar()
            ).intern()
            return prefix + name + suffix
        }

        // Decodes a string; the per-character steps are resolved reflectively and cached by id.
        private fun decrypt(
            seeds: String?,
            shift: Int,
            encoded: String?,
            keys: String?,
            mask: Char
        ): String {
            // Example: if entryCounter is 0, exitCounter becomes 103, and a non-null encoded then
            // sets entryCounter to (103 + 105) % 128 = 80.
            val entryStep = entryCounter + 103
            exitCounter = entryStep % 128
            val keyChars = keys?.toCharArray()
            val encodedChars: CharArray?
            if (encoded != null) {
                val branchStep = exitCounter + 105
                entryCounter = branchStep % 128
                encodedChars = encoded.toCharArray()
            } else {
                encodedChars = null
            }
            val seedChars = seeds?.toCharArray()
            val cursor = DecryptCursor()
            // keys, seeds and encoded must all be non-null, because !! throws NullPointerException
            // otherwise.
            val keyLength = keyChars!!.size
            val keyCopy = CharArray(keyLength)
            val seedLength = seedChars!!.size
            val seedCopy = CharArray(seedLength)
            // All the changes below are made on these copies, not on keyChars or seedChars.
            System.arraycopy(keyChars, 0, keyCopy, 0, keyLength)
            System.arraycopy(seedChars, 0, seedCopy, 0, seedLength)
            // Only keyCopy[0] takes the mask and only seedCopy[2] takes the shift, so seeds need
            // at least three chars; because keys are also read at position % 4, they need four
            // chars once the loop runs.
            keyCopy[0] = (keyCopy[0].code xor mask.code).toChar()
            seedCopy[2] = seedCopy[2] + shift.toChar().code
            // The output has exactly one char per encoded char, and the cursor visits them in
            // order starting from 0.
            val outputLength = encodedChars!!.size
            val output = CharArray(outputLength)
            cursor.position = 0
            while (cursor.position < outputLength) {
                val firstIndex: Int
                val secondIndex: Int
                try {
                    // The first call resolves and caches each reflected method under its id; later
                    // passes reuse the cached method.
                    var firstIndexMethod = ReflectionRegistry.methodCache.get(493454103)
                    if (firstIndexMethod == null) {
                        firstIndexMethod = (ReflectionRegistry.loadClass(
                            View.MeasureSpec.getMode(0).toChar(),
                            TextUtils.getCapsMode("", 0, 0) + 132,
                            TextUtils.getCapsMode("", 0, 0) + 71
                        ) as Class<*>).getMethod("", Any::class.java)
                        ReflectionRegistry.methodCache.put(493454103, firstIndexMethod)
                    }
                    // firstIndex and secondIndex both come from the cursor's current state and are
                    // used to index seedCopy and keyCopy, so they must fall within those copies.
                    firstIndex = (firstIndexMethod as Method).invoke(null, cursor) as Int
                    var secondIndexMethod = ReflectionRegistry.methodCache.get(1932201759)
                    if (secondIndexMethod == null) {
                        val maxVolume = AudioTrack.getMaxVolume()
                        val type = ReflectionRegistry.loadClass(
                            (792 - (if (maxVolume > 0.0F) 1 else if (maxVolume == 0.0F) 0 else -1)).toChar(),
                            2045 - ExpandableListView.getPackedPositionGroup(0L),
                            48 - Color.argb(0, 0, 0, 0)
                        ) as Class<*>
                        secondIndexMethod = type.getMethod(decodeMethodName(0, 1, 0), Any::class.java)
                        ReflectionRegistry.methodCache.put(1932201759, secondIndexMethod)
                    }
                    secondIndex = (secondIndexMethod as Method).invoke(null, cursor) as Int
                } catch (e: Throwable) {
                    // If the reflected call wrapped an exception, its cause is rethrown; lookup
                    // errors with no cause are rethrown unchanged.
                    throw e.cause ?: e
                }
                // The key char is scaled by 32718; for example, key char code 2 gives 65436.
                val scaledKey = keyCopy[cursor.position % 4].code * 32718
                // seedChar is read before the step call and nextSeed after it, and both come from
                // seedCopy[firstIndex].
                val seedChar = seedCopy[firstIndex]
                try {
                    var stepMethod = ReflectionRegistry.methodCache.get(-667955120)
                    if (stepMethod == null) {
                        val packed = ExpandableListView.getPackedPositionForChild(0, 0)
                        val type = ReflectionRegistry.loadClass(
                            (ViewConfiguration.getScrollBarSize() shr 8).toChar(),
                            (if (packed < 0L) -1 else if (packed == 0L) 0 else 1) + 1839,
                            69 - KeyEvent.normalizeMetaState(0)
                        ) as Class<*>
                        val intType = Int::class.javaPrimitiveType
                        stepMethod = type.getMethod(decodeMethodName(0, 0, 0), Any::class.java, intType, intType)
                        ReflectionRegistry.methodCache.put(-667955120, stepMethod)
                    }
                    (stepMethod as Method).invoke(null, cursor, scaledKey, seedChar.code)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                // Unlike scaledKey, this uses the key char at secondIndex rather than the one at
                // position % 4.
                val scaledNext = keyCopy[secondIndex].code * 32718
                val nextSeed = seedCopy[firstIndex]
                val mixedChar: Char
                try {
                    var mixMethod = ReflectionRegistry.methodCache.get(999828319)
                    if (mixMethod == null) {
                        val packed = ExpandableListView.getPackedPositionForChild(0, 0)
                        val type = ReflectionRegistry.loadClass(
                            ((if (packed < 0L) -1 else if (packed == 0L) 0 else 1) + 20377).toChar(),
                            2802 - (ViewConfiguration.getTapTimeout() shr 16),
                            42 - (ViewConfiguration.getJumpTapTimeout() shr 16)
                        ) as Class<*>
                        // With the empty table, tableLength is 0, so the name call passes seed 0,
                        // start (0 - 4).toByte() = -4, and span 0.
                        val tableLength = nameTable!!.size.toByte()
                        val intType = Int::class.javaPrimitiveType
                        mixMethod = type.getMethod(
                            decodeMethodName(0, tableLength.toInt(), (tableLength - 4).toByte()),
                            intType,
                            intType
                        )
                        ReflectionRegistry.methodCache.put(999828319, mixMethod)
                    }
                    mixedChar = (mixMethod as Method).invoke(null, scaledNext, nextSeed.code) as Char
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                // The mixed char and the cursor's carry overwrite slot secondIndex, so later
                // passes read the updated seed and key values there.
                seedCopy[secondIndex] = mixedChar
                keyCopy[secondIndex] = cursor.carry
                val position = cursor.position
                val encodedChar = encodedChars[cursor.position]
                val mixMask = 0x9e5b707a19201dcaUL.toLong()
                // Each mask term is XORed with mixMask. The Int term keeps its low 32 bits and the
                // Char term its low 16. The final toInt().toChar() then keeps only the low 16 bits
                // of the whole XOR, so the higher bits of maskLong never reach the output.
                output[position] = ((keyCopy[secondIndex].code xor encodedChar.code).toLong() xor
                        (maskLong xor mixMask) xor
                        (maskInt.toLong() xor mixMask).toInt().toLong() xor
                        (maskChar.code.toLong() xor mixMask).toInt().toChar().code.toLong()).toInt().toChar()
                // The loop's own move to the next encoded char happens here, once per output char.
                cursor.position++
            }
            return String(output)
        }

        /**
         * The parameter order here is span, seed, start. Every call in this file passes span 0, so
         * out holds one byte and the loop returns after writing value, before any table read.
         */
        private fun decodeMethodName(span: Byte, seed: Int, start: Byte): String {
            val table = nameTable
            // The cursor is incremented before each read, so the first table entry read is at 4 -
            // start * 4.
            var cursor = 3 - start * 4
            var value = 101 - seed
            val scaledSpan = span * 3
            val out = ByteArray(1 - scaledSpan)
            val last = 0 - scaledSpan
            var index = 0
            if (table == null) {
                // With no table, the value starts from last minus the cursor instead of from the
                // seed.
                value = last + -cursor
            }
            while (true) {
                out[index] = value.toByte()
                cursor++
                if (index == last) {
                    return String(out, Charsets.ISO_8859_1)
                }
                // Each further byte is the previous value minus the next table entry, cut to 8
                // bits when stored; this read needs a non-null table.
                val delta = table!![cursor]
                index++
                value += -delta
            }
        }

        private fun initTables() {
            // The table is empty but non-null, so decodeMethodName never takes its null branch.
            nameTable = kotlin.ByteArray(0)
            nameSeed = 137
        }
    }
}
