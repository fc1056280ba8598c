package com.zenmebex.internal

/** Processes camera frames; its listener hears of the results. */
interface FrameProcessor {
    interface Listener
}
