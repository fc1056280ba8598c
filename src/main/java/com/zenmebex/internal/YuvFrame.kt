/*
 * Packs the cropped pixels of a YUV_420_888 camera Image into one reusable array: a full Y plane
 * followed by half-size interleaved chroma. fillImage can write that array back into another
 * Image's three planes. The packing runs lazily on the first read of bytes or isInterleaved and is
 * kept for this instance. The flag tells fillImage whether V or U comes first in each chroma pair.
 * Aliased semi-planar chroma buffers, or configuration flags, select a bulk copy; otherwise each
 * plane is copied within the crop rectangle.
 */
package com.zenmebex.internal

import android.graphics.ImageFormat
import com.zenmebex.liveness.sdk.customization.OzConfig
import kotlin.LazyThreadSafetyMode
import android.media.Image

internal class YuvFrame(
    val image: Image,
    private val config: OzConfig,
    private val buffers: ByteArrayCache = ByteArrayCache(),
) {

    /**
     * Decides whether byte 1 of the first buffer and byte 0 of the second share memory by writing
     * the bitwise inverse through the first and reading it back through the second.
     */
    private fun isUvOverlapping(chromaU: Image.Plane, chromaV: Image.Plane): Boolean {
        // Differing bytes cannot be the same memory, so the write test is skipped.
        if (chromaU.buffer[1] != chromaV.buffer[0]) {
            return false
        }
        val originalU = chromaU.buffer[1]
        // The inverse always differs from the original, e.g. 5 becomes -6, so a match can only
        // come from aliasing.
        val testValue = originalU.toInt().inv().toByte()
        // Temporarily modify to test for overlap
        val overlapping = try {
            chromaU.buffer.put(1, testValue)
            chromaV.buffer[0] == testValue
        } catch (e: Exception) {
            false
        } finally {
            // Restore original value
            try { chromaU.buffer.put(1, originalU) } catch (e: Exception) {}
        }
        return overlapping
    }

    val bytes: ByteArray get() = yuvData.first

    val isInterleaved: Boolean get() = yuvData.second

    internal class ByteArrayCache {
        private var buffer: ByteArray? = null
        fun ensureBuffer(length: Int): ByteArray {
            // The array is reused only for an identical length; any other size replaces the cached
            // one.
            buffer?.takeIf { it.size == length }?.let { return it }
            val newArray = ByteArray(length)
            buffer = newArray
            return newArray
        }
    }

    val width: Int get() = image.cropRect.width()

    val height: Int get() = image.cropRect.height()

    /**
     * Image timestamps are in nanoseconds, so this yields microseconds.
     */
    val timestamp: Long get() = image.timestamp / 1000

    fun fillImage(target: Image) {
        val data = bytes
        val width = this.width
        val height = this.height

        val yPlane = target.planes[0]
        copyPlaneToBuffer(data, 0, width, 1, yPlane, width, height)

        val ySize = width * height
        // When isInterleaved is set, the v-chroma byte comes first in each pair, otherwise the u-chroma byte
        if (this.isInterleaved) {
            // Fill u
            val uPlane = target.planes[1]
            // Chroma is subsampled 2x2, so each chroma plane is half the width and height and is
            // read every second byte.
            copyPlaneToBuffer(data, ySize + 1, width, 2, uPlane, width / 2, height / 2)
            // Fill v
            val vPlane = target.planes[2]
            copyPlaneToBuffer(data, ySize, width, 2, vPlane, width / 2, height / 2)

        } else {
            // Fill u
            val uPlane = target.planes[1]
            copyPlaneToBuffer(data, ySize, width, 2, uPlane, width / 2, height / 2)
            // Fill v
            val vPlane = target.planes[2]
            copyPlaneToBuffer(data, ySize +1, width, 2, vPlane, width / 2, height / 2)
        }
    }

    private val yuvData by lazy(LazyThreadSafetyMode.NONE) {
        with(this.image) {
            if (this.format == ImageFormat.YUV_420_888) {
                val cropRect = this.cropRect
                val width = cropRect.width()
                val height = cropRect.height()
                val imagePlanes = planes
                val yPlane = imagePlanes[0]
                val uPlane = imagePlanes[1]
                val vPlane = imagePlanes[2]

                // 4:2:0 needs 1.5 bytes per pixel: 640x480 gives 307200 Y bytes plus 153600 chroma
                // bytes, 460800 in all.
                val buffer = buffers.ensureBuffer(width * height * 3 / 2)

                // A crop rectangle smaller than the image rules out the bulk copies, which assume
                // rows with no padding.
                val isCropped = !(cropRect.left == 0 && cropRect.top == 0 && width == this.width && height == this.height)

                // Semi-planar detection: interleaved UV (pixelStride == 2)
                val hasInterleavedUV = yPlane.rowStride == width &&
                        yPlane.pixelStride == 1 &&
                        uPlane.rowStride == width &&
                        uPlane.pixelStride == 2 &&
                        vPlane.rowStride == width &&
                        vPlane.pixelStride == 2

                // && binds tighter than ||, so the configuration flags alone select this branch
                // without any stride or overlap check.
                if (config.nativeNV && config.swapUV || !isCropped && hasInterleavedUV && isUvOverlapping(vPlane, uPlane)) {
                    // Bulk copy with V first
                    val ySize = width * height
                    yPlane.buffer.get(buffer, 0, ySize)
                    // V's buffer begins one byte before U's in the shared interleave, so one V
                    // byte plus ySize / 2 - 1 bytes read through U give all ySize / 2 chroma bytes
                    // in V-first order.
                    vPlane.buffer.get(buffer, ySize, 1) // first V byte of NV21 interleave
                    uPlane.buffer.get(buffer, ySize + 1, ySize / 2 - 1)
                    Pair(buffer, true)
                } else if (config.nativeNV && !config.swapUV || !isCropped && hasInterleavedUV && isUvOverlapping(uPlane, vPlane)) {
                    // Bulk copy for interleaved semi-planar YUV420
                    val ySize = width * height
                    yPlane.buffer.get(buffer, 0, ySize)
                    uPlane.buffer.get(buffer, ySize, 1) // first U byte of NV12 interleave
                    // Mirrors the branch above with U leading, so the pair is marked U-first.
                    vPlane.buffer.get(buffer, ySize + 1, ySize / 2 - 1)
                    Pair(buffer, false)
                } else {
                    // Fallback: copy each plane within the crop rectangle
                    extractCroppedPlane(yPlane, buffer, 0, 1, 0, cropRect)
                    // U goes to odd and V to even chroma offsets, giving the same V-first layout
                    // as the first branch.
                    extractCroppedPlane(uPlane, buffer, width * height + 1, 2, 1, cropRect)
                    extractCroppedPlane(vPlane, buffer, width * height, 2, 1, cropRect)
                    Pair(buffer, true)
                }
            } else {
                // Any other format is rejected, with the numeric format code as the message.
                throw IllegalArgumentException("" + format)
            }
        }
    }
}
