/*
 * Turns a Bitmap into a float array shaped [1][height][width][3] that holds each pixel's red,
 * green and blue values as floats from 0 to 255. Alpha is dropped.
 */
package com.zenmebex.internal

import android.graphics.Bitmap
import android.graphics.Color

object BitmapPixelConverter {
    operator fun invoke() = this

    @JvmStatic
    fun bitmapToFloatArray(bitmap: Bitmap): Array<Array<Array<FloatArray>>> {
        val height: Int = bitmap.height
        val width: Int = bitmap.width
        // The outer dimension has a single element. A 2-by-3 bitmap therefore gives input[0] with
        // 2 rows of 3 pixels, each pixel being a three-float array.
        val input: Array<Array<Array<FloatArray>>> = Array(1) {
            Array(height) {
                Array(width) {
                    FloatArray(3)
                }
            }
        }
        for (y in 0 until height) {
            for (x in 0 until width) {
                val color: Int = bitmap.getPixel(x, y)
                input[0][y][x][0] = Color.red(color).toFloat()
                input[0][y][x][1] = Color.green(color).toFloat()
                input[0][y][x][2] = Color.blue(color).toFloat()
            }
        }
        return input
    }
}
