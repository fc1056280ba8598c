package com.zenmebex.internal

/** How frames are captured for the analysis. */
class CaptureOptions {
    companion object {
        @JvmField
        val DEFAULT = CaptureOptions()
    }
}
