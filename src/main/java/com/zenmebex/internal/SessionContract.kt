package com.zenmebex.internal

/** A liveness session: its presenter can abort it. */
interface SessionContract {
    interface Presenter {
        fun abort()
    }
}
