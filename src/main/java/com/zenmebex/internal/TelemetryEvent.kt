package com.zenmebex.internal

/** A telemetry event with what it is about: the device and the event session. */
internal class TelemetryEvent(val meta: EventMeta) {

    class EventMeta(val deviceInfo: DeviceInfo, val isVoid: Boolean, val sessionId: String) {

        class DeviceInfo(
            val manufacturer: String,
            val device: String,
            val model: String,
            val display: String,
            val packageTag: String,
            val time: String,
            val sessionToken: String,
        )
    }
}
