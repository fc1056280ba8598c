/*
 * Checks that FrameConverter turns a fake 16x16 YUV_420_888 frame into an 8x4 image whose centre
 * pixel is strongly red, for both orders of the interleaved chroma bytes. Frame builds a flat luma
 * plane of 128s and two chroma planes that view one shared byte array at offsets 0 and 1 with
 * pixel stride 2, so the chroma forms semi-planar pairs, V first as in NV21 or U first as in NV12.
 * The test runs one converter over both layouts and expects the same result from each.
 */
package com.zenmebex.internal

import android.graphics.Color
import android.graphics.ImageFormat
import android.media.Image
import android.util.Size
import androidx.test.core.app.ApplicationProvider
import com.zenmebex.liveness.sdk.customization.OzConfig
import java.nio.ByteBuffer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** A camera frame becomes a model image of the asked size, whichever chroma byte its semi-planar pairs put first. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class FrameConverterTest {

    /**
     * A plane with a fixed row stride of 16 bytes, which fits both the 16-pixel luma rows at
     * stride 1 and the chroma rows of 8 pairs at stride 2.
     */
    private class Plane(private val buffer: ByteBuffer, private val pixelStride: Int) : Image.Plane() {
        override fun getRowStride() = 16
        override fun getPixelStride() = pixelStride
        override fun getBuffer() = buffer
    }

    // A 16x16 YUV_420_888 frame whose chroma planes share one interleaved buffer, as a camera gives them
    private class Frame(vFirst: Boolean) : Image() {
        private val y = ByteBuffer.wrap(ByteArray(256) { 128.toByte() })
        /**
         * Bytes alternate 240 and 16: with vFirst the even bytes are 240, otherwise the odd ones;
         * the plane order below makes the 240s the V plane either way, so V is high and U low,
         * which decodes as red.
         */
        private val chroma = ByteArray(128) { if ((it % 2 == 0) == vFirst) 240.toByte() else 16.toByte() }
        private val first = Plane(ByteBuffer.wrap(chroma), 2)
        /**
         * The second plane starts one byte into the array and slice() makes that byte its position
         * 0; its 64 samples at stride 2 end on the array's last byte, index 127.
         */
        private val second = Plane(ByteBuffer.wrap(chroma, 1, 127).slice(), 2)
        /**
         * Planes are read as Y, U, V: with vFirst the V plane is the one at offset 0 (V,U pairs);
         * otherwise U is at offset 0 (U,V pairs).
         */
        private val all: Array<Image.Plane> = if (vFirst) arrayOf(Plane(y, 1), second, first) else arrayOf(Plane(y, 1), first, second)
        /**
         * Sets the base Image's validity flag, which Image checks before it lets the frame be
         * read.
         */
        init { mIsImageValid = true }
        override fun getFormat() = ImageFormat.YUV_420_888
        override fun getWidth() = 16
        override fun getHeight() = 16
        override fun getTimestamp() = 0L
        override fun getTransform() = 0
        override fun getScalingMode() = 0
        override fun getPlanes() = all
        override fun close() {}
    }

    @Test
    fun nv21AndNv12FramesGiveTheSameRedImageOfTheAskedSize() {
        val converter = FrameConverter(OzConfig(), ApplicationProvider.getApplicationContext())
        for (vFirst in listOf(true, false)) {
            val image = converter.convert(CameraFrame(Frame(vFirst)), Size(8, 4), FrameConverter.Options())
            assertEquals(8, image.width)
            assertEquals(4, image.height)
            // The pixel at (4, 2) is the centre of the 8x4 output, away from any edge.
            val pixel = image.bitmap.getPixel(4, 2)
            // With Y at 128, V at 240 and U at 16, red must come out high and blue low; the
            // message names the layout and the pixel so that a failing layout can be told apart.
            assertTrue("v-first $vFirst: ${Integer.toHexString(pixel)}", Color.red(pixel) > 200 && Color.blue(pixel) < 60)
        }
    }
}
