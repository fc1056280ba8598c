/*
 * Callback contract that receives a single Throwable whenever an operation fails.
 */
package com.zenmebex.liveness.sdk.core;

public interface ErrorHandler {
    public void onError (Throwable th);
}
