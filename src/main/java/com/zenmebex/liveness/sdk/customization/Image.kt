package com.zenmebex.liveness.sdk.customization

/** An image given as a drawable resource or as a bitmap. */
sealed class Image {
    data class Drawable(val resource: Int) : Image()

    data class Bitmap(val bitmap: android.graphics.Bitmap) : Image()
}
