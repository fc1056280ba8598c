/*
 * Runs a TensorFlow Lite model on a Bitmap to produce one float, and builds the model's name
 * string through a table-driven character decoding. infer hands the bitmap to inferAlpha, which
 * waits for an interpreter, reads the input size from the first input tensor, fits the bitmap to
 * that size by scaling or center cropping, and returns the first output value. modelName calls
 * decodeString, which maps character pairs through a character grid whose row width comes from a
 * method found by reflection and cached in ReflectionCache.methods. The counters in the companion
 * object are shared by every instance and are rewritten on each call.
 */
package com.zenmebex.internal

import android.graphics.Bitmap
import android.graphics.ImageFormat
import android.media.AudioTrack
import android.text.AndroidCharacter
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.zenmebex.internal.BitmapUtils as ImageCropper
import org.tensorflow.lite.Interpreter
import java.lang.reflect.Method
import java.nio.FloatBuffer
import java.util.concurrent.TimeUnit

/**
 * Typed as a ModelRunner taking a Bitmap and producing a Float.
 */
class AlphaInferer : ModelRunner<Bitmap, Float>() {
    private val converter: BitmapConverter = BitmapConverter()

    /**
     * The result is exactly what inferAlpha returns, so the 1.0f fallbacks pass through unchanged;
     * the step arithmetic only writes flowState, kept in 0..127 by the modulo.
     */
    override fun infer(image: Bitmap?): Float? {
        val step = flowCounter + 83
        flowState = step % 128
        val branch = step % 2
        val result = inferAlpha(image)
        if (branch == 0) {
            val unused = 52 / 0
        }
        return result
    }

    /**
     * Returns 1.0f when the interpreter future yields null or the bitmap is null, and otherwise
     * the model's first output value; Future.get throws TimeoutException if no interpreter is
     * ready within five seconds.
     */
    private fun inferAlpha(bitmap: Bitmap?): Float? {
        val step = flowCounter + 45
        flowState = step % 128
        val interpretor: Interpreter?
        if (step % 2 == 0) {
            interpretor = interpreterFuture().get(5L, TimeUnit.SECONDS) as Interpreter?
            val unused = 62 / 0
            if (interpretor == null) {
                return 1.0f
            }
        } else {
            interpretor = interpreterFuture().get(5L, TimeUnit.SECONDS) as Interpreter?
            if (interpretor == null) {
                return 1.0f
            }
        }
        // The input tensor shape is read as [batch, height, width, ...], so it needs at least
        // three dimensions; for example a shape of [1, 224, 224, 3] gives inputWidth 224 and
        // inputHeight 224.
        val inputWidth = interpretor.getInputTensor(0).shape()[2]
        val inputHeight = interpretor.getInputTensor(0).shape()[1]
        // The null check comes after the interpreter wait, so a null bitmap still blocks on the
        // future for up to five seconds.
        if (bitmap == null) {
            val nullStep = flowState + 93
            flowCounter = nullStep % 128
            return 1.0f
        }
        // Room for four floats; the model's output must fit, and only index 0 is returned.
        val outputBuff0 = FloatBuffer.allocate(4)
        val mappedShape: Bitmap
        // A bitmap taller than the input is center cropped; one that fits in both dimensions is
        // scaled to the exact input size with filtering off; one that fits in height but is too
        // wide is center cropped. With a 224x224 input, a 100x100 bitmap is scaled up, while a
        // 300-wide, 100-tall one goes to centerCrop(bitmap, 224, 224).
        if (bitmap.height <= inputHeight) {
            val sizeStep = flowCounter + 5
            flowState = sizeStep % 128
            if (sizeStep % 2 == 0) {
                bitmap.width
                throw NullPointerException()
            }
            mappedShape = if (bitmap.width <= inputWidth) {
                Bitmap.createScaledBitmap(bitmap, inputWidth, inputHeight, false)
            } else {
                ImageCropper.centerCrop(bitmap, inputHeight, inputWidth)
            }
        } else {
            mappedShape = ImageCropper.centerCrop(bitmap, inputHeight, inputWidth)
        }
        // get(0) is an absolute read, so it returns the first value whatever position run leaves
        // the buffer at.
        interpretor.run(BitmapConverter.toInputBuffer(mappedShape), outputBuff0)
        return outputBuff0.get(0)
    }

    /**
     * The length and key are built from platform call results plus constants; decodeString puts
     * its result in out[0], and intern returns the pooled instance, so repeated calls share one
     * String.
     */
    override fun modelName(): String {
        val step = flowState + 105
        flowCounter = step % 128
        val length = ImageFormat.getBitsPerPixel(0) + 29
        val key = (43 - (ViewConfiguration.getLongPressTimeout() shr 16)).toByte()
        val out = arrayOfNulls<Any>(1)
        decodeString(length, key, "", out)
        val name = (out[0] as String).intern()
        val endStep = flowState + 113
        flowCounter = endStep % 128
        if (endStep % 2 != 0) {
            throw NullPointerException()
        }
        return name
    }

    companion object {
        /**
         * nameBytes is the byte table that decodeName sums over, and initNameBytes sets it during
         * companion initialization.
         */
        private var nameBytes: ByteArray? = null
        private var nameSeed = 0
        private var decodeCounter = 0
        private var decodeState = 1
        /**
         * Each counter update writes (other counter + constant) % 128, so the flow and decode
         * pairs stay in 0..127 and their parity picks branches.
         */
        private var flowCounter = 0
        private var flowState = 1
        /**
         * The code of this char is passed through the cached reflective method to get keyChar, the
         * row width of the character grid.
         */
        private var tableKey = '\u7355'
        private var charTable: CharArray? = charArrayOf()

        /**
         * Runs once when the companion is first used, so nameBytes is set before any decodeName
         * call.
         */
        init {
            initNameBytes()
        }

        // Decodes an obfuscated string through a pair-substitution table resolved via reflection.
        private fun decodeString(length: Int, key: Byte, encoded: String?, out: Array<Any?>) {
            // A null encoded leaves chars null, and the !! reads then throw NullPointerException
            // as soon as any character is read.
            val chars = encoded?.toCharArray()
            val state = DecodeState()
            // Each table entry is passed through the reflective method into a fresh array; when
            // tableStep is even the loop starts at 1, leaving decodedTable[0] as the zero char.
            var table = charTable
            if (table != null) {
                val tableStep = decodeCounter + 95
                decodeState = tableStep % 128
                val size = table.size
                val decodedTable = CharArray(size)
                var index = if (tableStep % 2 == 0) 1 else 0
                while (index < size) {
                    val args = arrayOf<Any?>(table[index].code)
                    val mapped: Char
                    try {
                        // The Method is looked up once, keyed by an int, and reused from
                        // ReflectionCache.methods on later calls.
                        var method = ReflectionCache.methods[-1574914517]
                        if (method == null) {
                            val deadChar = (KeyEvent.getDeadChar(0, 0) + 43836).toChar()
                            val pressedDuration = ViewConfiguration.getPressedStateDuration() shr 16
                            val packed = ExpandableListView.getPackedPositionForGroup(0)
                            method = (ReflectionCache.loadClass(
                                deadChar,
                                pressedDuration,
                                46 - (if (packed < 0L) -1 else if (packed == 0L) 0 else 1)
                            ) as Class<*>).getMethod("", Int::class.javaPrimitiveType)
                            ReflectionCache.methods.put(-1574914517, method)
                        }
                        mapped = (method as Method).invoke(null, *args) as Char
                    } catch (e: Throwable) {
                        // Unwraps an InvocationTargetException so the method's own exception
                        // reaches the caller; a throwable with no cause is rethrown as is.
                        throw e.cause ?: e
                    }
                    decodedTable[index] = mapped
                    index++
                }
                table = decodedTable
            }

            // keyChar.code is the grid width: a cell at row r, column c is table[r * width + c],
            // so with width 5, row 2 column 3 is index 13.
            val keyArgs = arrayOf<Any?>(tableKey.code)
            val keyChar: Char
            try {
                var method = ReflectionCache.methods[-1574914517]
                if (method == null) {
                    method = (ReflectionCache.loadClass(
                        ((ViewConfiguration.getTapTimeout() shr 16) + 43836).toChar(),
                        ViewConfiguration.getMaximumFlingVelocity() shr 16,
                        TextUtils.indexOf("", "") + 46
                    ) as Class<*>).getMethod("", Int::class.javaPrimitiveType)
                    ReflectionCache.methods.put(-1574914517, method)
                }
                keyChar = (method as Method).invoke(null, *keyArgs) as Char
            } catch (e: Throwable) {
                throw e.cause ?: e
            }

            val result = CharArray(length)
            val end: Int
            // With an odd length the last character is handled alone so the pair loop reads only
            // full pairs; in the branch that sets end to length - 1, length 7 gives end 6 and
            // result[6] = chars[6] - key.
            if (length % 2 != 0) {
                val oddStep = decodeState + 17
                decodeCounter = oddStep % 128
                if (oddStep % 2 != 0) {
                    end = length + 115
                    result[end] = (chars!![end].code * key).toChar()
                } else {
                    end = length - 1
                    result[end] = (chars!![end].code - key).toChar()
                }
            } else {
                end = length
            }

            if (end > 1) {
                state.index = 0
                val pairStep = decodeCounter + 11
                decodeState = pairStep % 128
                // Each pair with two equal characters is shifted down by key; otherwise the
                // reflective result and the row and column fields read from state afterwards
                // choose one of three grid rules.
                while (state.index < end) {
                    state.first = chars!![state.index]
                    state.second = chars[state.index + 1]
                    if (state.first == state.second) {
                        val sameStep = decodeCounter + 121
                        decodeState = sameStep % 128
                        result[state.index] = (state.first.code - key).toChar()
                        result[state.index + 1] = (state.second.code - key).toChar()
                    } else {
                        val positionResult: Int
                        try {
                            val args = arrayOf<Any?>(
                                state, state, keyChar.code, state, state, keyChar.code, state,
                                state, keyChar.code, state, state, keyChar.code, state
                            )
                            var method = ReflectionCache.methods[-1644314029]
                            if (method == null) {
                                val owner = ReflectionCache.loadClass(
                                    ((ViewConfiguration.getMaximumFlingVelocity() shr 16) + 29449).toChar(),
                                    View.resolveSizeAndState(0, 0, 0) + 3240,
                                    ExpandableListView.getPackedPositionType(0L) + 57
                                ) as Class<*>
                                val nameOut = arrayOfNulls<Any>(1)
                                decodeName(0, 0, 1, nameOut)
                                val methodName = nameOut[0] as String
                                val objType = Any::class.java
                                val intType = Int::class.javaPrimitiveType
                                val types = arrayOf<Class<*>?>(
                                    objType, objType, intType, objType, objType, intType, objType,
                                    objType, intType, objType, objType, intType, objType
                                )
                                method = owner.getMethod(methodName, *types)
                                ReflectionCache.methods.put(-1644314029, method)
                            }
                            positionResult = (method as Method).invoke(null, *args) as Int
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        // When the call's result equals state.secondColumn, the first output index
                        // comes from a second reflective call and the second from the second
                        // character's own row and column.
                        if (positionResult == state.secondColumn) {
                            val firstIndex: Int
                            try {
                                val args = arrayOf<Any?>(
                                    state, state, keyChar.code, keyChar.code, state, state,
                                    keyChar.code, keyChar.code, state, keyChar.code, state
                                )
                                var method = ReflectionCache.methods[1599454176]
                                if (method == null) {
                                    val maxVolume = AudioTrack.getMaxVolume()
                                    val complexValue = TypedValue.complexToFloat(0)
                                    val owner = ReflectionCache.loadClass(
                                        ((if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1) - 1).toChar(),
                                        2602 - (if (complexValue > 0.0f) 1 else if (complexValue == 0.0f) 0 else -1),
                                        AndroidCharacter.getMirror('0').code + 4
                                    ) as Class<*>
                                    val nameOut = arrayOfNulls<Any>(1)
                                    decodeName(0, 0, 0, nameOut)
                                    val methodName = nameOut[0] as String
                                    val objType = Any::class.java
                                    val intType = Int::class.javaPrimitiveType
                                    val types = arrayOf<Class<*>?>(
                                        objType, objType, intType, intType, objType, objType,
                                        intType, intType, objType, intType, objType
                                    )
                                    method = owner.getMethod(methodName, *types)
                                    ReflectionCache.methods.put(1599454176, method)
                                }
                                firstIndex = (method as Method).invoke(null, *args) as Int
                            } catch (e: Throwable) {
                                throw e.cause ?: e
                            }
                            val secondIndex = state.secondRow * keyChar.code + state.secondColumn
                            result[state.index] = table!![firstIndex]
                            result[state.index + 1] = table[secondIndex]
                        } else if (state.firstRow == state.secondRow) {
                            val rowStep = decodeCounter + 51
                            decodeState = rowStep % 128
                            state.firstColumn = (state.firstColumn + keyChar.code - 1) % keyChar.code
                            state.secondColumn = (state.secondColumn + keyChar.code - 1) % keyChar.code
                            val firstIndex = state.firstRow * keyChar.code + state.firstColumn
                            val secondIndex = state.secondRow * keyChar.code + state.secondColumn
                            result[state.index] = table!![firstIndex]
                            result[state.index + 1] = table[secondIndex]
                        } else {
                            val firstIndex = state.firstRow * keyChar.code + state.secondColumn
                            val secondIndex = state.secondRow * keyChar.code + state.firstColumn
                            result[state.index] = table!![firstIndex]
                            result[state.index + 1] = table[secondIndex]
                        }
                    }
                    // Moving by two keeps state.index even, so every index below end is written
                    // once.
                    state.index += 2
                    val nextStep = decodeCounter + 7
                    decodeState = nextStep % 128
                }
            }

            // decodeState does not change inside this loop, so every pass takes the same branch:
            // either each character is XORed with one constant, or only positions 0, 64, 128 and
            // so on are XORed with the other.
            var position = 0
            while (position < length) {
                val xorStep = decodeState + 43
                decodeCounter = xorStep % 128
                if (xorStep % 2 != 0) {
                    result[position] = (result[position].code xor 0x766).toChar()
                    position += 64
                    continue
                }
                result[position] = (result[position].code xor 0x359a).toChar()
                position++
            }
            out[0] = String(result)
        }

        // Builds a method name from the running sums of the name byte table.
        private fun decodeName(offset: Int, count: Int, base: Int, out: Array<Any?>) {
            val scaledCount = count * 4
            var source = 4 - offset * 2
            val bytes = nameBytes
            var value = 114 - base
            val decoded = ByteArray(1 - scaledCount)
            val last = 0 - scaledCount
            var position: Int
            // Only a null table adds the shifted source to the start value; after initNameBytes
            // the table is non-null and value stays 114 - base.
            if (bytes == null) {
                position = 0
                value = source + value
                source++
            } else {
                position = 0
            }
            while (true) {
                decoded[position] = value.toByte()
                if (position == last) {
                    // Each byte maps to the char of the same code (high byte 0).
                    out[0] = String(decoded, Charsets.ISO_8859_1)
                    return
                }
                val b = bytes!![source]
                position++
                value += b
                source++
            }
        }

        /**
         * Calling this again resets the table that every later decodeName call reads.
         */
        internal fun initNameBytes() {
            nameBytes = byteArrayOf()
            nameSeed = 80
        }
    }
}
