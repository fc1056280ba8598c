package com.zenmebex.internal

/**
 * The SDK's analytics events: kept until they are sent, then written to the SDK log as JSON. The loggers of the
 * capture screen, camera and network (EventLog, Analytics, AnalyticsLogger, EventReporter, DebugLog,
 * SessionLogger, SessionRegistry) are this one under other names.
 */
object EventLogger : EventTracker {
    private val events = mutableListOf<AnalyticsEvent>()

    fun logEvent(type: AnalyticsEvent.Type, payload: AnalyticsEvent.Payload, message: String? = null) {
        synchronized(events) { events.add(AnalyticsEvent(type, payload, message)) }
    }

    fun log(type: AnalyticsEvent.Type, payload: AnalyticsEvent.Payload, resultCode: Long? = null) =
        logEvent(type, payload, resultCode?.toString())

    fun log(type: AnalyticsEvent.Type, data: AnalyticsEvent.Data) {
        synchronized(events) { events.add(AnalyticsEvent(type, null, data = data)) }
    }

    fun logEvent(type: AnalyticsEvent.Type, data: AnalyticsEvent.Data) = log(type, data)

    fun track(type: AnalyticsEvent.Type, data: AnalyticsEvent.Data) = log(type, data)

    fun sendEvent(type: AnalyticsEvent.Type, data: AnalyticsEvent.Data) = log(type, data)

    fun report(type: AnalyticsEvent.Type, data: AnalyticsEvent.Data, sessionStart: Long? = null) =
        log(type, data.also { sessionStart?.let { SdkLogger.log("session started at $it") } })

    fun trackEvent(event: Telemetry.Event, payload: Telemetry.Payload) =
        SdkLogger.log(event.name + " " + ErrorMapping.gson().toJson(payload), "telemetry")

    fun logError(message: String?, info: AnalyticsEvent.Data.ErrorInfo? = null) =
        SdkLogger.log(message + (info?.let { " " + ErrorMapping.gson().toJson(it) } ?: ""), "error")

    fun log(message: String) = SdkLogger.log(message)

    fun write(message: String) = SdkLogger.log(message)

    fun log(tag: String, message: String?) = SdkLogger.log(message, tag)

    override fun sendCameraEvent(tag: String, message: String?) = log(tag.ifEmpty { "camera" }, message)

    /** The events from now on belong to the liveness session [sessionId]. */
    fun setSessionId(sessionId: String) {
        SessionData.Store.current = SessionData(sessionId)
    }

    fun update(session: SessionData, snapshot: SessionData.Snapshot) {
        SessionData.Store.current = SessionData(session.sessionId(), snapshot.folderId)
    }

    private fun sendEvents() {
        val sent = synchronized(events) { events.toList().also { events.clear() } }
        if (sent.isNotEmpty()) SdkLogger.log(ErrorMapping.gson().toJson(sent), "events")
    }

    /** The member dispatcher of the loggers: selector 0 (first + second) logs args[1] under args[0], 2 sends the events. */
    @JvmStatic
    fun dispatchCall(args: Array<out Any?>, first: Int, second: Int, salt: Int) {
        when (first + second) {
            0 -> SdkLogger.log(args[1] as String?, args[0] as String?)
            2 -> sendEvents()
        }
    }

    @JvmStatic
    fun log(args: Array<out Any?>, first: Int, second: Int, salt: Int) = dispatchCall(args, first, second, salt)

    @JvmStatic
    fun dispatch(args: Array<out Any?>, first: Int, second: Int, salt: Int) = dispatchCall(args, first, second, salt)

    @JvmStatic
    fun write(args: Array<out Any?>, first: Int, second: Int, salt: Int) = dispatchCall(args, first, second, salt)

    @JvmStatic
    fun logMessage(args: Array<out Any?>, first: Int, second: Int, salt: Int) = dispatchCall(args, first, second, salt)

    @JvmStatic
    fun dispatchLog(args: Array<out Any?>, first: Int, second: Int, salt: Int) = dispatchCall(args, first, second, salt)
}
