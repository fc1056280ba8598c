/*
 * Unchecked exception whose message is exactly the detail string it was built with.
 */
package com.zenmebex.liveness.sdk.exceptions

public class LicenseException(private val detail: String) : RuntimeException(detail) {

    override val message: String
        get() = detail
}
