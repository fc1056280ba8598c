package com.zenmebex.internal

import com.zenmebex.liveness.sdk.core.ErrorHandler

/** A video recording: its listener hears of the recorder's errors. */
interface VideoRecorder {

    interface Listener : ErrorHandler
}
