package com.zenmebex.liveness.sdk.exceptions

/** An SDK failure; [apiErrorCode] is the result code it stands for, if any. */
open class OzException @JvmOverloads constructor(
    message: String?,
    cause: Throwable? = null,
    val apiErrorCode: Int? = null,
) : Exception(message, cause) {
    constructor(apiErrorCode: Int, message: String) : this(message, null, apiErrorCode)

    constructor(cause: Throwable) : this(cause.message, cause)
}
