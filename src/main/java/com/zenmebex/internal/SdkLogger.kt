package com.zenmebex.internal

import android.util.Log
import com.zenmebex.liveness.sdk.logging.OzLogging

/** The SDK's log: messages go to the Android log under a tag, unless the level set turns them off. */
object SdkLogger {
    private const val DEFAULT_TAG = "OzLivenessSDK"
    private var logging = OzLogging()
    private var level = LogLevel.DEFAULT

    @JvmStatic
    val instance: SdkLogger
        get() = this

    fun configure(logging: OzLogging) {
        this.logging = logging
    }

    fun setLevel(level: LogLevel) {
        this.level = level
    }

    fun log(message: String?, tag: String? = null) {
        if (level.priority <= Log.INFO) Log.i(tag ?: DEFAULT_TAG, message.orEmpty())
    }

    /** [log] called with defaults: bit 2 of [mask] leaves [tag] at its default. */
    @JvmStatic
    fun dispatchOp(logger: SdkLogger, message: String?, tag: String?, mask: Int, marker: Any?) =
        logger.log(message, if (mask and 2 != 0) null else tag)

    /** The member dispatcher of the loggers: selector 0 (first + second) logs args[1] under the tag args[0]. */
    @JvmStatic
    fun dispatchCall(args: Array<out Any?>, first: Int, second: Int, salt: Int) {
        if (first + second == 0) log(args[1] as String?, args[0] as String?)
    }

    @JvmStatic
    fun log(args: Array<out Any?>, first: Int, second: Int, salt: Int) = dispatchCall(args, first, second, salt)
}
