/*
 * Turns a Result into its failure message text; LicenseException messages are read the same way as
 * those of any Throwable.
 */
package com.zenmebex.internal

import com.zenmebex.liveness.sdk.exceptions.LicenseException

internal object ExceptionMessageMapper : (Result<Any?>) -> CharSequence {
    override fun invoke(result: Result<Any?>): CharSequence {
        return describe(result)
    }

    private fun describe(result: Result<Any?>): CharSequence {
        val error = result.exceptionOrNull()
        val message = (error as? LicenseException)?.message ?: error?.message
        // For a successful Result or a null message, toString() on null gives "null".
        return message.toString()
    }
}
