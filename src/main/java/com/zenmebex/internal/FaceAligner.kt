package com.zenmebex.internal

import android.graphics.Bitmap
import android.graphics.Matrix
import kotlin.math.atan2

/** Levels a face image on its landmarks. */
internal object FaceAligner {

    /**
     * Rotates [bitmap] so that the line through the first two [landmarks] (the eyes, as fractions of the image's
     * width and height) is horizontal; with fewer than two landmarks the image is returned as it is.
     */
    fun alignFace(bitmap: Bitmap, landmarks: Array<DoubleArray>): Bitmap {
        if (landmarks.size < 2) return bitmap
        val (first, second) = landmarks
        val dx = (second[0] - first[0]) * bitmap.width
        val dy = (second[1] - first[1]) * bitmap.height
        val degrees = Math.toDegrees(atan2(dy, dx)).toFloat()
        val matrix = Matrix().apply { setRotate(-degrees, bitmap.width / 2f, bitmap.height / 2f) }
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
    }
}
