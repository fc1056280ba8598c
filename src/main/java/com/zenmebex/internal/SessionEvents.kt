package com.zenmebex.internal

/** A session's events; its listener hears of them. */
interface SessionEvents {
    interface Listener
}
