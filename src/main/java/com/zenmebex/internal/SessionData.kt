package com.zenmebex.internal

import java.util.UUID

/** The liveness session the SDK's events belong to: its id and, once its media are uploaded, their folder. */
class SessionData(private val sessionId: String, val folderId: String? = null) {

    fun sessionId(): String = sessionId

    /** What an update of the session changes. */
    class Snapshot(val folderId: String? = null)

    object Store {
        @Volatile
        var current = SessionData(UUID.randomUUID().toString())
    }
}
