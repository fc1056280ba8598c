/*
 * Makes a TensorImage a fixed target size. If the bitmap is at least the target on both sides it
 * is scaled to the target, and otherwise it goes to BitmapUtils.centerCrop. The output-size
 * methods report the target dimensions and ignore the input sizes. inverseTransform maps a point
 * back into input coordinates by the ratio of input size to target size. Every method also steps
 * two counters in the companion modulo 128 and branches on their parity, and the companion builds
 * the precondition message from an encoded string through reflectively loaded helpers.
 */
package com.zenmebex.internal

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.PointF
import android.os.Process
import android.text.AndroidCharacter
import android.text.TextUtils
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import java.lang.reflect.Method
import org.tensorflow.lite.support.common.internal.SupportPreconditions
import org.tensorflow.lite.support.image.ColorSpaceType
import org.tensorflow.lite.support.image.ImageOperator
import org.tensorflow.lite.support.image.TensorImage

class ResizeOrCropOp(private val targetHeight: Int, private val targetWidth: Int) : ImageOperator {

    /**
     * Returns the same TensorImage it was given, after load swaps in the new bitmap.
     */
    override fun apply(image: TensorImage): TensorImage {
        // evenCounter always holds an even value and oddCounter an odd one, so the guarded
        // branches of these parity checks are never taken.
        val parity = oddCounter + 105
        evenCounter = parity % 128
        if (parity % 2 == 0) {
            val isRgb: Boolean
            // Only RGB passes the checkArgument below, and any other colour space throws with its
            // name appended to the message.
            if (image.colorSpaceType == ColorSpaceType.RGB) {
                isRgb = true
            } else {
                val next = evenCounter + 69
                oddCounter = next % 128
                isRgb = false
            }
            // The length passed to decrypt comes from 51 minus the top byte of the maximum
            // drawing-cache size, and it is the length of the text decrypt returns.
            val messageLength = 51 - (ViewConfiguration.getMaximumDrawingCacheSize() shr 24)
            SupportPreconditions.checkArgument(
                isRgb,
                decrypt("", messageLength).intern() + image.colorSpaceType.name
            )
            val height = image.bitmap.height
            val width = image.bitmap.width
            // For example, with a 224x224 target a 480x640 bitmap is scaled, but one 200 high and
            // 300 wide goes to centerCrop because its height is short. createScaledBitmap takes
            // width before height, while centerCrop takes height first.
            val cropped = if (height >= this.targetHeight && width >= this.targetWidth) {
                val next = oddCounter + 19
                evenCounter = next % 128
                Bitmap.createScaledBitmap(image.bitmap, this.targetWidth, this.targetHeight, true)
            } else {
                BitmapUtils.centerCrop(image.bitmap, this.targetHeight, this.targetWidth)
            }
            image.load(cropped)
            return image
        }
        image.colorSpaceType
        throw NullPointerException()
    }

    /**
     * Trace with evenCounter 106: first is 115 and second is 143, both odd, so neither throw
     * fires, oddCounter ends at 15, and targetWidth is returned.
     */
    override fun getOutputImageWidth(inputImageHeight: Int, inputImageWidth: Int): Int {
        val base = evenCounter
        val first = base + 9
        oddCounter = first % 128
        val width = this.targetWidth
        if (first % 2 == 0) {
            throw ArithmeticException("/ by zero")
        }
        val second = base + 37
        oddCounter = second % 128
        if (second % 2 == 0) {
            throw NullPointerException()
        }
        return width
    }

    override fun getOutputImageHeight(inputImageHeight: Int, inputImageWidth: Int): Int {
        // Continuing that trace, oddCounter 15 gives 102, which is even, so no throw. evenCounter
        // becomes 102 and next becomes 187, leaving oddCounter at 59.
        val first = oddCounter + 87
        var next = first % 128
        evenCounter = next
        if (first % 2 != 0) {
            throw NullPointerException()
        }
        val height = this.targetHeight
        next += 85
        oddCounter = next % 128
        if (next % 2 == 0) {
            throw ArithmeticException("/ by zero")
        }
        return height
    }

    /**
     * The division is in Float, so a zero target gives Infinity or NaN rather than an exception.
     * For example, x 112 with input width 640 and target width 224 maps to 320.
     */
    override fun inverseTransform(point: PointF, inputImageHeight: Int, inputImageWidth: Int): PointF {
        val result = PointF(
            point.x * inputImageWidth / this.targetWidth,
            point.y * inputImageHeight / this.targetHeight
        )
        // evenCounter is even here, so next is odd and the point is returned.
        val next = evenCounter + 37
        oddCounter = next % 128
        if (next % 2 == 0) {
            throw NullPointerException()
        }
        return result
    }

    /**
     * These fields belong to the companion, so every instance reads and writes the same counters.
     */
    companion object {
        private val nameBytes: ByteArray? = byteArrayOf()
        private val nameSeed: Int = 201
        private var loopSeed: Int = 0
        private var loopState: Int = 1
        private var evenCounter: Int = 0
        private var oddCounter: Int = 1
        private val key1: Char = '\u1bf1'
        private val key0: Char = '\ub489'
        private val key2: Char = '\ue414'
        private val key3: Char = '\ue97e'

        // Decrypts an obfuscated string two chars at a time with a 16-round Feistel cipher; the round
        // function and the cursor step are methods loaded reflectively.
        private fun decrypt(encoded: String, length: Int): String {
            val chars = encoded.toCharArray()
            val cursor = DecodeCursor()
            val result = CharArray(chars.size)
            cursor.index = 0
            val block = CharArray(2)
            // Characters are taken in pairs, reading index and index+1, so the input is expected
            // to have even length.
            while (cursor.index < chars.size) {
                block[0] = chars[cursor.index]
                block[1] = chars[cursor.index + 1]
                loopState = (loopSeed + 85) % 128
                // sum starts at 58224 and falls by 40503 after each of the 16 rounds, and both
                // half-rounds of a round use its current value.
                var sum = 58224
                for (round in 0 until 16) {
                    val right = block[1]
                    val left = block[0]
                    val leftMix = (left.code + sum) xor
                        ((left.code shl 4) + (key0.code.toLong() xor -0x1104e3899418fab7L).toInt().toChar().code)
                    val leftShift = left.code ushr 5
                    val newRight: Char
                    try {
                        // Both half-rounds look up the same cache key, so the first lookup to run
                        // loads and stores the method and every later round reuses it.
                        var method: Any? = ReflectionCache.methodCache[-1491038725]
                        if (method == null) {
                            val owner = ReflectionCache.loadClass(
                                (43835 - TextUtils.lastIndexOf("", '0', 0)).toChar(),
                                -1 - TextUtils.lastIndexOf("", '0', 0),
                                46 - ExpandableListView.getPackedPositionGroup(0L)
                            ) as Class<*>
                            val intType = Integer.TYPE
                            method = owner.getMethod("", intType, intType, intType, intType)
                            ReflectionCache.methodCache[-1491038725] = method
                        }
                        newRight = (method as Method).invoke(null, right.code, leftMix, leftShift, key1.code) as Char
                    } catch (e: Throwable) {
                        // Rethrows the underlying cause, so a failure inside the reflected call
                        // surfaces as its own exception rather than as a reflection wrapper.
                        throw e.cause ?: e
                    }
                    block[1] = newRight
                    val currentLeft = block[0]
                    val rightMix = (newRight.code + sum) xor
                        ((newRight.code shl 4) + (key2.code.toLong() xor -0x1104e3899418fab7L).toInt().toChar().code)
                    val rightShift = newRight.code ushr 5
                    val newLeft: Char
                    try {
                        var method: Any? = ReflectionCache.methodCache[-1491038725]
                        if (method == null) {
                            val owner = ReflectionCache.loadClass(
                                (AndroidCharacter.getMirror('0').code + 43788).toChar(),
                                Process.getGidForName("") + 1,
                                46 - View.combineMeasuredStates(0, 0)
                            ) as Class<*>
                            val intType = Integer.TYPE
                            method = owner.getMethod("", intType, intType, intType, intType)
                            ReflectionCache.methodCache[-1491038725] = method
                        }
                        newLeft = (method as Method).invoke(null, currentLeft.code, rightMix, rightShift, key3.code) as Char
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    block[0] = newLeft
                    sum -= 40503
                    loopState = (loopSeed + 23) % 128
                }
                // The transformed pair is written back at the same positions it was read from.
                result[cursor.index] = block[0]
                result[cursor.index + 1] = block[1]
                // Nothing else in the loop changes cursor.index, so the loop ends only if this
                // reflected call, which receives the cursor as both arguments, moves the index
                // forward.
                try {
                    var method: Any? = ReflectionCache.methodCache[466266076]
                    if (method == null) {
                        val firstArg = ExpandableListView.getPackedPositionGroup(0L).toChar()
                        val friction = ViewConfiguration.getScrollFriction()
                        val owner = ReflectionCache.loadClass(
                            firstArg,
                            3298 - (if (friction > 0.0f) 1 else if (friction == 0.0f) 0 else -1),
                            45 - Color.alpha(0)
                        ) as Class<*>
                        method = owner.getMethod(decodeName(0, 0, 0), Any::class.java, Any::class.java)
                        ReflectionCache.methodCache[466266076] = method
                    }
                    (method as Method).invoke(null, cursor, cursor)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // Only the first length characters are kept, so length must not exceed the encoded
            // string's size.
            return String(result, 0, length)
        }

        // Rebuilds a method name from the encoded byte table.
        private fun decodeName(first: Int, second: Int, third: Int): String {
            // A start value is written first, and each following byte is the previous value minus
            // the next table byte. This gives third*4+1 bytes in total, read as ISO-8859-1.
            var index = second * 4 + 4
            val last = third * 4
            var value = 117 - first * 4
            val source = nameBytes
            val out = ByteArray(last + 1)
            var position = 0
            if (source == null) {
                value = last + -index
                index++
            }
            while (true) {
                out[position] = value.toByte()
                if (position == last) {
                    return String(out, Charsets.ISO_8859_1)
                }
                position++
                value += -source!![index]
                index++
            }
        }
    }
}
