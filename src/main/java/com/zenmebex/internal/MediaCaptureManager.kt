package com.zenmebex.internal

import kotlinx.coroutines.flow.FlowCollector

/** Captures one action: its events go to the collector until the capture ends. */
interface MediaCaptureManager {

    suspend fun collectEvents(collector: FlowCollector<CaptureEvent>)

    /** Starts the action's capture again. */
    fun reset()

    fun release()

    /** The face frame's scale for this action. */
    fun getFrameScale(): Float
}
