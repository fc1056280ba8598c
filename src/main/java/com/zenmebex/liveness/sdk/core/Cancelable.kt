/*
 * Something in progress that can be stopped; OzLivenessSDK keeps the current capture's one through
 * a weak reference.
 */
package com.zenmebex.liveness.sdk.core

interface Cancelable {
    fun cancel()
}
