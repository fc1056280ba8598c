package com.zenmebex.internal

import java.util.concurrent.ConcurrentHashMap

/** Flags about this device's camera learnt at run time (e.g. after a camera device error), kept for the process. */
object DeviceFlags {
    private val enabled = ConcurrentHashMap.newKeySet<String>()

    @JvmStatic
    fun isEnabled(name: String): Boolean = name in enabled

    @JvmStatic
    fun setEnabled(name: String, value: Boolean) {
        if (value) enabled.add(name) else enabled.remove(name)
    }
}
