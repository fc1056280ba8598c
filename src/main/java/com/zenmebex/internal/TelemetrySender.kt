package com.zenmebex.internal

/** Sends telemetry events to the SDK log, with their details as JSON. */
internal object TelemetrySender {
    fun send(event: Telemetry.Event, params: Telemetry.Params) =
        SdkLogger.log(event.name + " " + ErrorMapping.gson().toJson(params), "telemetry")
}
