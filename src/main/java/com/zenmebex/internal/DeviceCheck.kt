package com.zenmebex.internal

import android.content.Context

/** A check of the device the SDK runs on; each check says whether it finds what it looks for. */
interface DeviceCheck {
    fun isDetected(): Boolean = check()

    fun check(): Boolean = isDetected()

    companion object {
        /** The device may verify the licence: none of the checks finds anything. */
        @JvmStatic
        fun isReady(context: Context): Boolean =
            listOf(BuildPropertiesCheck(), EnvironmentCheck(context)).none { it.isDetected() }
    }
}
