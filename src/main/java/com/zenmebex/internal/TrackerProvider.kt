package com.zenmebex.internal

/** The event tracker of the SDK's analysis runs. */
object TrackerProvider {
    val instance: EventTracker = EventLogger
}
