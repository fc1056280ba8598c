/*
 * Copies a bitmap's pixels into a nested byte array with one batch entry, indexed as
 * [0][y][x][channel] and holding red, green and blue per pixel while alpha is dropped.
 */
package com.zenmebex.internal

import android.graphics.Bitmap
import android.graphics.Color

object BitmapConverter {
    operator fun invoke() = this


    @JvmStatic
    fun toInputBuffer(bitmap: Bitmap): Array<Array<Array<ByteArray>>> {
        val width = bitmap.width
        val height = bitmap.height
        // Channel values from 128 to 255 become negative once toByte is applied.
        val rgbImage = arrayOf(Array(height) { Array(width) { ByteArray(3) } })
        for (y in 0 until height) {
            for (x in 0 until width) {
                val pixel = bitmap.getPixel(x, y)
                rgbImage[0][y][x][0] = Color.red(pixel).toByte()
                rgbImage[0][y][x][1] = Color.green(pixel).toByte()
                rgbImage[0][y][x][2] = Color.blue(pixel).toByte()
            }
        }
        return rgbImage
    }
}
