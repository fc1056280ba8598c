/*
 * Wraps any Throwable in an OzException carrying its message and itself.
 */
package com.zenmebex.internal

import com.zenmebex.liveness.sdk.exceptions.OzException

internal object ErrorToOzException : (Throwable) -> OzException {
    override fun invoke(error: Throwable) =
        OzException(error.message, error)
}
