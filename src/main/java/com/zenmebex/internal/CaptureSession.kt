package com.zenmebex.internal

import android.content.Context

/** A capture of actions: its host is the screen it runs on. */
interface CaptureSession {

    interface Host {
        val uiContext: Context

        fun finish(code: Int)
    }

    interface Listener
}
