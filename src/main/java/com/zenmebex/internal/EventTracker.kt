package com.zenmebex.internal

/** Tracks the events of an analysis run and of the camera; EventLogger is the one the SDK has. */
interface EventTracker {
    fun sendCameraEvent(tag: String, message: String?)
}
