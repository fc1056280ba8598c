package com.zenmebex.internal

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.util.Size
import com.zenmebex.liveness.sdk.customization.OzConfig
import org.tensorflow.lite.DataType
import org.tensorflow.lite.support.image.TensorImage

/** Turns a camera frame (YuvFrame's NV21/NV12 bytes, BT.601) into a model input image of the given size. */
internal class FrameConverter(private val config: OzConfig, context: Context) {
    private val buffers = YuvFrame.ByteArrayCache()

    class Options

    fun convert(frame: CameraFrame, size: Size, options: Options): TensorImage {
        val yuv = YuvFrame(frame.image, config, buffers)
        val bytes = yuv.bytes
        val width = yuv.width
        val ySize = width * yuv.height
        // Each 2x2 block shares one chroma pair: v first when the frame is interleaved (NV21), else u first (NV12)
        val vAt = if (yuv.isInterleaved) 0 else 1
        val pixels = IntArray(ySize) { i ->
            val pair = ySize + (i / width / 2) * width + (i % width) / 2 * 2
            val y = (bytes[i].toInt() and 0xff) - 16
            val v = (bytes[pair + vAt].toInt() and 0xff) - 128
            val u = (bytes[pair + 1 - vAt].toInt() and 0xff) - 128
            Color.rgb(
                (1.164f * y + 1.596f * v).toInt().coerceIn(0, 255),
                (1.164f * y - 0.392f * u - 0.813f * v).toInt().coerceIn(0, 255),
                (1.164f * y + 2.017f * u).toInt().coerceIn(0, 255),
            )
        }
        val bitmap = Bitmap.createBitmap(pixels, width, yuv.height, Bitmap.Config.ARGB_8888)
        val scaled = Bitmap.createScaledBitmap(bitmap, size.width, size.height, true)
        return TensorImage(DataType.FLOAT32).apply { load(scaled) }
    }
}
