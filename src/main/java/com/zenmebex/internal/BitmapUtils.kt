package com.zenmebex.internal

import android.graphics.Bitmap

/** Bitmap helpers of the model inputs. */
internal object BitmapUtils {

    /** The centre of [bitmap] scaled to cover [height] x [width], then cut to that size. */
    @JvmStatic
    fun centerCrop(bitmap: Bitmap, height: Int, width: Int): Bitmap {
        val scale = maxOf(width.toFloat() / bitmap.width, height.toFloat() / bitmap.height)
        val scaled = Bitmap.createScaledBitmap(
            bitmap, maxOf(width, Math.round(bitmap.width * scale)), maxOf(height, Math.round(bitmap.height * scale)), true
        )
        return Bitmap.createBitmap(scaled, (scaled.width - width) / 2, (scaled.height - height) / 2, width, height)
    }
}
