/*
 * Builds a StatusListener from lambdas, with each callback passing its argument on unchanged; the
 * status lambda defaults to doing nothing, and @JvmOverloads gives Java callers an overload
 * without it.
 */
package com.zenmebex.liveness.sdk.core

import com.zenmebex.liveness.sdk.exceptions.OzException

@JvmOverloads
fun <T : Any> statusListener(
    success: (T?) -> Unit,
    error: (OzException) -> Unit,
    statusChanged: (String?) -> Unit = {}
): StatusListener<T> =
    object : StatusListener<T> {
        override fun onSuccess(t: T?) {
            success(t)
        }

        override fun onError(e: OzException) {
            error(e)
        }

        override fun onStatusChanged(statusString: String?) {
            statusChanged(statusString)
        }
    }
