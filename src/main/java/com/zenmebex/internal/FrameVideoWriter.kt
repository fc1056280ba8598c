package com.zenmebex.internal

import android.content.Context
import android.graphics.Bitmap
import java.io.File

/** Writes frames as a video file; null when it could not. */
fun interface FrameVideoWriter {
    fun writeVideo(context: Context, frames: List<Bitmap>): File?
}
