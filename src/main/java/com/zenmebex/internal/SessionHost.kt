package com.zenmebex.internal

/** Who holds a capture session: the session is released when the host is done with it. */
interface SessionHost {

    interface Listener {
        fun release()
    }
}
