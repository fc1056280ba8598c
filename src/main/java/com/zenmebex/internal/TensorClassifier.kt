/*
 * Classifies images with a TensorFlow Lite interpreter whose models start loading on a background
 * thread as soon as the object is built. classifyBitmap turns a bitmap into a float tensor image
 * sized to inputSize and passes it to classify. classify waits for the models and the inherited
 * interpreter future, resizes if the height differs, and runs one pass that fills one output
 * buffer per model index. It then turns each buffer into a result under the same key as the loaded
 * model map. tryLoadModelInputSize resets inputSize from the first input tensor, so later resizing
 * follows the loaded model. The model name is produced at runtime by a companion block-cipher
 * routine whose helper methods are found by reflection and cached by id.
 */
package com.zenmebex.internal

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Process
import android.os.SystemClock
import android.text.TextUtils
import android.util.Size
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import com.zenmebex.internal.PodiumResult as Analysis
import com.zenmebex.internal.ReflectionCache as DecoderRuntime
import org.tensorflow.lite.DataType
import org.tensorflow.lite.Interpreter
import org.tensorflow.lite.support.image.ImageProcessor
import org.tensorflow.lite.support.image.TensorImage
import org.tensorflow.lite.support.image.ops.ResizeOp
import java.lang.reflect.Method
import java.nio.ByteBuffer
import java.util.concurrent.Executors
import java.util.concurrent.Future
import java.util.concurrent.TimeUnit

internal class TensorClassifier(private val context: Context) : Classifier<TensorImage, Map<String, Analysis>>() {
    /**
     * Starts at 240 wide by 320 high until tryLoadModelInputSize reads the real shape; the private
     * setter keeps outside code from changing it.
     */
    var inputSize: Size = Size(240, 320)
        private set
    /**
     * Loading runs on its own single-thread executor from construction onward, so classify only
     * waits on this future and never loads models itself.
     */
    private val interpreterFuture: Future<Map<String, TfClassifierModel>> =
            Executors.newSingleThreadExecutor().submit<Map<String, TfClassifierModel>> { ClassifierModelLoader.loadModels(context) }

    override fun classify(image: TensorImage): Map<String, Analysis> {
        try {
            // Each wait is capped at five seconds; a timeout throws, and the catch below turns
            // that into an empty map, as it does a null result.
            val classifierModels = interpreterFuture[5, TimeUnit.SECONDS] ?: return emptyMap()
            val interpreter = this.interpreter[5, TimeUnit.SECONDS] ?: return emptyMap()
            // One empty buffer per output index lets a single interpreter run fill every model's
            // output; models with the same index share one buffer.
            val outputMap = classifierModels.values.associate { it.outputIndex to it.emptyOutputs() }

            // Only height is compared, so an image whose height already matches skips resizing
            // whatever its width.
            val processedImage = if (image.height != inputSize.height) {
                // Resizing works on a copy, so the caller's image is not altered.
                val imageCopy = TensorImage.createFrom(image, image.dataType)
                val bufferPool = ImageProcessor.Builder()
                        .add(ResizeOp(inputSize.height, inputSize.width, ResizeOp.ResizeMethod.BILINEAR))
                        .build()
                bufferPool.process(imageCopy)
            } else {
                image
            }
            interpreter.runForMultipleInputsOutputs(arrayOf<ByteBuffer>(processedImage.tensorBuffer.buffer), outputMap)

            // Models whose getResult returns null are dropped, so the map can hold fewer entries
            // than there are models; the !! relies on the buffer made for every output index
            // above.
            return classifierModels.mapNotNull { (key, model) ->
                when (val result = model.getResult(outputMap[model.outputIndex]!!)) {
                    null -> null
                    else -> key to result
                }
            }.toMap()
        } catch (t: Throwable) {
            // Every failure, including timeouts, ends here, so callers see the same empty map as
            // when no model produced a result.
            return emptyMap()
        }
    }

    fun classifyBitmap(bitmap: Bitmap): Map<String, Analysis> {
        val processor = ImageProcessor.Builder()
                .add(ResizeOp(inputSize.height, inputSize.width, ResizeOp.ResizeMethod.BILINEAR))
                .build()
        // The bitmap is loaded as FLOAT32 and resized to inputSize before classify runs, so
        // classify finds a matching height and skips its own resize.
        val modelBuffer = TensorImage(DataType.FLOAT32).apply { load(bitmap) }
        val processedImage = processor.process(modelBuffer)
        return classify(processedImage)
    }

    override fun tryLoadModelInputSize(interpreter: Interpreter) {
        super.tryLoadModelInputSize(interpreter)
        val shape = interpreter.getInputTensor(0).shape()
        // The shape is read as batch, height, width: for example, [1, 320, 240, 3] gives Size(240,
        // 320).
        inputSize = Size(shape[2], shape[1])
    }

    override fun getModelName(): String {
        // The second argument is how many decoded characters are kept; intern makes repeated calls
        // return the pooled String instance.
        return decryptString(intArrayOf(), (ViewConfiguration.getMinimumFlingVelocity() shr 16) + 13).intern()
    }

    private companion object {
        private var cipherKey: IntArray? = intArrayOf()
        private val methodNameBytes: ByteArray? = byteArrayOf()

        // Looks up a reflective helper once per id, caches it and calls it statically.
        private fun invokeCached(id: Int, lookup: () -> Method, vararg args: Any?): Any? {
            try {
                // The lookup lambda runs only the first time an id is seen; after that the cached
                // Method is reused.
                var method = DecoderRuntime.methodCache[id]
                if (method == null) {
                    method = lookup()
                    DecoderRuntime.methodCache[id] = method
                }
                return (method as Method).invoke(null, *args)
            } catch (e: Throwable) {
                // Reflection wraps a helper's exception in its cause, so rethrowing the cause lets
                // the caller see the helper's own exception.
                throw e.cause ?: e
            }
        }

        // Decodes a string packed as pairs of ints with a 16-round block cipher.
        private fun decryptString(data: IntArray, length: Int): String {
            val block = CipherBlock()
            val chunk = CharArray(4)
            // Every pair of ints yields four chars, so the buffer holds twice as many chars as
            // there are ints.
            val output = CharArray(data.size * 2)
            var keyWords = cipherKey
            if (keyWords != null) {
                val source = keyWords
                keyWords = IntArray(source.size) { index ->
                    invokeCached(-587118909, {
                        val uptimeMillis = SystemClock.uptimeMillis()
                        (DecoderRuntime.loadClass((13447 - (Process.myPid() shr 22)).toChar(),
                                1908 - uptimeMillis.compareTo(0L),
                                44 - View.MeasureSpec.getSize(0)) as Class<*>)
                                .getMethod(decodeMethodName(0, 0, 0), Int::class.javaPrimitiveType)
                    }, source[index]) as Int
                }
            }
            // keyWords supplies only the size; the round keys are copied from the second
            // transformed copy.
            val keySize = keyWords!!.size
            val roundKeys = IntArray(keySize)
            var copiedKey = cipherKey
            if (copiedKey != null) {
                val source = copiedKey
                copiedKey = IntArray(source.size) { index ->
                    invokeCached(-587118909, {
                        (DecoderRuntime.loadClass((TextUtils.lastIndexOf("", '0', 0, 0) + 13448).toChar(),
                                View.combineMeasuredStates(0, 0) + 1907,
                                44 - TypedValue.complexToFloat(0).compareTo(0.0F)) as Class<*>)
                                .getMethod(decodeMethodName(0, 0, 0), Int::class.javaPrimitiveType)
                    }, source[index]) as Int
                }
            }
            System.arraycopy(copiedKey, 0, roundKeys, 0, keySize)
            block.index = 0
            // Each step reads two ints and splits each into high and low 16-bit chars that are
            // rejoined into the left and right halves; for example, 0x00410042 splits into 0x41
            // and 0x42.
            while (block.index < data.size) {
                chunk[0] = (data[block.index] shr 16).toChar()
                chunk[1] = data[block.index].toChar()
                chunk[2] = (data[block.index + 1] shr 16).toChar()
                chunk[3] = data[block.index + 1].toChar()
                block.left = (chunk[0].code shl 16) + chunk[1].code
                block.right = (chunk[2].code shl 16) + chunk[3].code
                // The round keys are mixed before and after every block, so consecutive blocks run
                // under different key schedules.
                CipherBlock.mixKey(roundKeys)
                // Each round XORs left with that round's key, feeds it through roundFunction and a
                // reflective helper that combines it with the block, then shifts right into left.
                for (round in 0 until 16) {
                    block.left = block.left xor roundKeys[round]
                    val mixed = CipherBlock.roundFunction(block.left)
                    val next = invokeCached(1943289792, {
                        val currentThreadTimeMillis = SystemClock.currentThreadTimeMillis()
                        (DecoderRuntime.loadClass((1 - currentThreadTimeMillis.compareTo(-1L)).toChar(),
                                1448 - (ViewConfiguration.getKeyRepeatTimeout() shr 16),
                                (KeyEvent.getMaxKeyCode() shr 16) + 43) as Class<*>)
                                .getMethod(decodeMethodName(0, 0, 1), Any::class.java, Int::class.javaPrimitiveType,
                                        Any::class.java, Any::class.java)
                    }, block, mixed, block, block) as Int
                    block.left = block.right
                    block.right = next
                }
                // The last swap is undone, and keys 16 and 17 are XORed onto the halves, so
                // roundKeys needs at least eighteen entries.
                val swap = block.left
                block.left = block.right
                block.right = swap
                block.right = block.right xor roundKeys[16]
                block.left = block.left xor roundKeys[17]
                // ushr takes the high halves without sign extension, so each char carries exactly
                // 16 bits.
                chunk[0] = (block.left ushr 16).toChar()
                chunk[1] = block.left.toChar()
                chunk[2] = (block.right ushr 16).toChar()
                chunk[3] = block.right.toChar()
                CipherBlock.mixKey(roundKeys)
                // Output positions are block.index times two, because block.index counts ints
                // while output counts chars.
                output[block.index * 2] = chunk[0]
                output[block.index * 2 + 1] = chunk[1]
                output[block.index * 2 + 2] = chunk[2]
                output[block.index * 2 + 3] = chunk[3]
                // Nothing else in this loop changes block.index, so the loop only moves forward
                // through this helper call.
                invokeCached(-184109804, {
                    (DecoderRuntime.loadClass(TypedValue.complexToFraction(0, 0.0F, 0.0F).compareTo(0.0F).toChar(),
                            132 - Color.red(0), Color.red(0) + 71) as Class<*>)
                            .getMethod("", Any::class.java, Any::class.java)
                }, block, block)
            }
            // Characters past length are dropped, which trims the padding left in the last
            // four-char block.
            return String(output, 0, length)
        }

        /**
         * Builds a byte array of size 1 minus three times first. The first byte comes from third
         * plus a fixed offset, and each later byte is the previous value minus the next byte of
         * methodNameBytes, read from position second times two plus four. With first 0 the array
         * holds one byte, and the loop returns before methodNameBytes is read.
         */
        private fun decodeMethodName(first: Int, second: Int, third: Int): String {
            val count = first * 3
            val source = methodNameBytes
            var position = second * 2 + 4
            var value = third + 110
            val bytes = ByteArray(1 - count)
            val last = 0 - count
            var index = -1
            // Without source bytes, the starting value is taken from the position and the last
            // index.
            if (source == null) {
                value = position + -last
                position++
            }
            while (true) {
                index++
                bytes[index] = value.toByte()
                if (index == last) {
                    // Masking with 0xff turns bytes above 127 into chars 128 to 255 rather than
                    // negative values.
                    return String(CharArray(bytes.size) { (bytes[it].toInt() and 0xff).toChar() })
                }
                value += -source!![position]
                position++
            }
        }
    }
}
