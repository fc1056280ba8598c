package com.zenmebex.internal

import android.media.Image

/** One YUV frame of the camera, as its image reader gives it. */
class CameraFrame(val image: Image)
