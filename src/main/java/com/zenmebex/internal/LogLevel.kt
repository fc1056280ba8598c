package com.zenmebex.internal

import android.util.Log

/** How much the SDK logs: messages below the level's Android priority are dropped. */
enum class LogLevel(val priority: Int) {
    DEBUG(Log.DEBUG),
    INFO(Log.INFO),
    WARNING(Log.WARN),
    ERROR(Log.ERROR),
    NONE(Int.MAX_VALUE);

    companion object {
        val DEFAULT = INFO

        fun fromName(name: String): LogLevel? = values().firstOrNull { it.name.equals(name, true) }
    }
}
