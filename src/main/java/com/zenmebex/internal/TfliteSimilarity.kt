/*
 * Scores how similar two bitmaps are by converting both to float tensors, running them together
 * through a TensorFlow Lite interpreter and reading back one float. apply hands the pair to
 * runModel, which waits a bounded time for the interpreter and returns 0 when none arrives or
 * inference throws. name builds its text through decodeString, which maps characters through
 * static methods found by reflection and cached in ReflectionCache, with decodeBytes supplying the
 * method names. Several methods also update the companion's counters modulo 128 as they run.
 */
package com.zenmebex.internal

import android.graphics.Bitmap
import android.graphics.Color
import android.os.SystemClock
import android.telephony.cdma.CdmaCellLocation
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.zenmebex.internal.BitmapPixelConverter as BitmapTensorConverter
import java.lang.reflect.Method
import java.util.concurrent.TimeUnit
import org.tensorflow.lite.Interpreter

internal class TfliteSimilarity : TfliteModel<Pair<Bitmap, Bitmap>, Float>() {

    private val converter = BitmapTensorConverter()
    /**
     * One-slot buffer the interpreter writes the score into. It is reused across calls on this
     * instance and read straight after run.
     */
    private val outputBuffer = floatArrayOf(0f)

    override fun apply(arguments: Pair<Bitmap, Bitmap>): Float {
        val counter = stateOne + 81
        stateTwo = counter % 128
        if (counter % 2 == 0) {
            runModel(arguments)
            throw NullPointerException()
        }
        return runModel(arguments)
    }

    override fun name(): String {
        stateTwo = (stateOne + 55) % 128
        // intern returns the canonical String instance, so repeated calls yield the same object
        // for equal text.
        val name = decodeString(Color.red(0) + 17, false, KeyEvent.normalizeMetaState(0) + 244, 2 - TextUtils.lastIndexOf("", '0', 0), "").intern()
        stateOne = (stateTwo + 33) % 128
        return name
    }

    private fun runModel(apply: Pair<Bitmap, Bitmap>): Float {
        // Blocks for at most five seconds. A null interpreter gives a score of 0 without touching
        // the bitmaps.
        val interpreter = loadInterpreter().get(5, TimeUnit.SECONDS) as Interpreter?
        if (interpreter == null) {
            stateOne = (stateTwo + 15) % 128
            return 0f
        }

        // Sizes two height×width×3 float planes from the first bitmap; for example, a 224×224
        // bitmap gives two 224×224×3 arrays. Both entries are replaced just below.
        val inputs = Array(2) {
            val plane = Array(apply.first.height) { Array(apply.first.width) { FloatArray(3) } }
            stateOne = (stateTwo + 37) % 128
            plane
        }
        // Index 0 of each converted batch is used, so each model input is a single image of rank
        // three.
        inputs[0] = BitmapTensorConverter.bitmapToFloatArray(apply.first)[0]
        inputs[1] = BitmapTensorConverter.bitmapToFloatArray(apply.second)[0]

        // Any Exception from run is mapped to 0, so a failed inference looks the same to callers
        // as a zero similarity.
        val score = try {
            interpreter.run(inputs, outputBuffer)
            outputBuffer[0]
        } catch (exception: Exception) {
            0f
        }
        stateTwo = (stateOne + 33) % 128
        return score
    }

    companion object {
        /**
         * Holds the byte deltas decodeBytes adds to its running value. initKeyData sets it,
         * together with keySeed.
         */
        private var keyBytes: ByteArray? = null
        private var keySeed: Int = 0
        private var slotA: Int
        private var slotB: Int
        private var stateOne: Int
        private var stateTwo: Int
        private var magic: Int

        init {
            // Runs before the counters are set, so keyBytes is non-null before any decodeBytes
            // call.
            initKeyData()
            slotA = 0
            slotB = 1
            stateOne = 0
            stateTwo = 1
            magic = -135799439
        }

        private fun initKeyData() {
            keyBytes = ByteArray(0)
            keySeed = 68
        }
    }

    // Shifts each input char, maps it through a reflectively loaded method, then optionally
    // rotates and reverses the result; the second reflective call advances state.index.
    private fun decodeString(outputLength: Int, seed: Boolean, keyIndex: Int, cipherOffset: Int, input: String?): String {
        // inputChars must hold at least outputLength characters, because the loop indexes it up to
        // outputLength - 1.
        var inputChars: CharArray? = null
        if (input != null) {
            slotB = (slotA + 49) % 128
            inputChars = input.toCharArray()
        }
        val state = DecodeState()
        var outputChars = CharArray(outputLength)
        state.index = 0

        // The loop ends only because the second reflective call moves state.index forward. Nothing
        // in this body increments it.
        while (state.index < outputLength) {
            slotA = (slotB + 63) % 128
            state.current = inputChars!![state.index]
            outputChars[state.index] = (keyIndex + state.current.code).toChar()
            val position = state.index
            val encoded = outputChars[position]
            val key = magic
            val result: Char
            try {
                // The method is resolved once and stored under a fixed int key; later iterations
                // and calls reuse the cached Method.
                var shiftMethod: Any? = ReflectionCache.methods.get(-107631791)
                if (shiftMethod == null) {
                    val shiftClass = ReflectionCache.loadClass(
                        (17014 - (ViewConfiguration.getJumpTapTimeout() shr 16)).toChar(),
                        View.resolveSize(0, 0) + 2974,
                        40 - KeyEvent.getModifierMetaStateMask().toByte()
                    ) as Class<*>
                    shiftMethod = shiftClass.getMethod(decodeBytes(1, 0, 0), Int::class.java, Int::class.java)
                    ReflectionCache.methods.put(-107631791, shiftMethod)
                }
                result = (shiftMethod as Method).invoke(null, encoded.code, key) as Char
            } catch (exception: Throwable) {
                // Rethrows the wrapped cause, so an exception thrown inside the invoked method
                // reaches the caller instead of its reflective wrapper.
                throw exception.cause ?: exception
            }
            outputChars[position] = result
            try {
                var advanceMethod: Any? = ReflectionCache.methods.get(1440967003)
                if (advanceMethod == null) {
                    val packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0)
                    val firstKey = (45838 - (if (packedPositionForChild < 0L) -1 else if (packedPositionForChild == 0L) 0 else 1)).toChar()
                    val secondKey = KeyEvent.getDeadChar(0, 0) + 1106
                    val convertQuartSecToDecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                    val advanceClass = ReflectionCache.loadClass(
                        firstKey,
                        secondKey,
                        (if (convertQuartSecToDecDegrees > 0.0) 1 else if (convertQuartSecToDecDegrees == 0.0) 0 else -1) + 66
                    ) as Class<*>
                    advanceMethod = advanceClass.getMethod(decodeBytes(0, 0, 0), Any::class.java, Any::class.java)
                    ReflectionCache.methods.put(1440967003, advanceMethod)
                }
                (advanceMethod as Method).invoke(null, state, state)
            } catch (exception: Throwable) {
                throw exception.cause ?: exception
            }
        }

        // Rotates left by cipherOffset, which must not exceed outputLength. With five characters
        // and an offset of 2, "abcde" becomes "cdeab": the first two go to the tail and the rest
        // shift to the front.
        if (cipherOffset > 0) {
            state.rotation = cipherOffset
            val rotatedChars = CharArray(outputLength)
            System.arraycopy(outputChars, 0, rotatedChars, 0, outputLength)
            System.arraycopy(rotatedChars, 0, outputChars, outputLength - state.rotation, state.rotation)
            System.arraycopy(rotatedChars, state.rotation, outputChars, 0, outputLength - state.rotation)
        }

        // Reverses the buffer, so "cdeab" becomes "baedc". The same cached advance method moves
        // the index.
        if (seed) {
            slotA = (slotB + 35) % 128
            val decodeChars = CharArray(outputLength)
            // Reset here because the first loop left state.index at outputLength.
            state.index = 0
            while (state.index < outputLength) {
                decodeChars[state.index] = outputChars[outputLength - state.index - 1]
                try {
                    var advanceMethod: Any? = ReflectionCache.methods.get(1440967003)
                    if (advanceMethod == null) {
                        val firstKey = (ExpandableListView.getPackedPositionGroup(0L) + 45839).toChar()
                        val secondKey = 1105 - TextUtils.lastIndexOf("", '0', 0, 0)
                        val currentThreadTimeMillis = SystemClock.currentThreadTimeMillis()
                        val advanceClass = ReflectionCache.loadClass(
                            firstKey,
                            secondKey,
                            (if (currentThreadTimeMillis < -1L) -1 else if (currentThreadTimeMillis == -1L) 0 else 1) + 65
                        ) as Class<*>
                        advanceMethod = advanceClass.getMethod(decodeBytes(0, 0, 0), Any::class.java, Any::class.java)
                        ReflectionCache.methods.put(1440967003, advanceMethod)
                    }
                    (advanceMethod as Method).invoke(null, state, state)
                } catch (exception: Throwable) {
                    throw exception.cause ?: exception
                }
            }
            outputChars = decodeChars
        }
        return String(outputChars)
    }

    /**
     * Builds a string of 1 - 3·count bytes. The first byte is 109 - 2·fadeTime, and each later
     * byte adds keyBytes[byteIndex] to the running value, starting at 4·index + 4. The loop stops
     * once offset reaches byteCount. With count 0 the buffer has one byte, and the loop breaks
     * after writing it.
     */
    private fun decodeBytes(fadeTime: Int, count: Int, index: Int): String {
        val decodeKey = 1 - (3 * count)
        val byteCount = 0 - (3 * count)
        val bytes = ByteArray(decodeKey)
        var value = 109 - (2 * fadeTime)
        var byteIndex = (4 * index) + 4
        if (keyBytes == null) {
            value += byteIndex
            byteIndex++
        }
        var offset = 0
        while (true) {
            bytes[offset] = value.toByte()
            if (offset == byteCount) {
                break
            }
            offset++
            value += keyBytes!![byteIndex]
            byteIndex++
        }
        // ISO-8859-1 maps each byte to exactly one char, so the string length equals the byte
        // count.
        return String(bytes, Charsets.ISO_8859_1)
    }
}
