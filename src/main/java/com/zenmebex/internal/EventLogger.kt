package com.zenmebex.internal

/** The SDK's analytics events: kept until they are sent, then written to the SDK log as JSON. */
object EventLogger {
    private val events = mutableListOf<AnalyticsEvent>()

    fun logEvent(type: AnalyticsEvent.Type, payload: AnalyticsEvent.Payload, message: String? = null) {
        synchronized(events) { events.add(AnalyticsEvent(type, payload, message)) }
    }

    fun log(message: String) = SdkLogger.log(message)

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
}
