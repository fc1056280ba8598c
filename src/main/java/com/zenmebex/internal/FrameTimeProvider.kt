package com.zenmebex.internal

/** The time of the best frame in a recorded video, in ms from its start. */
fun interface FrameTimeProvider {
    fun frameTimeMs(): Long
}
