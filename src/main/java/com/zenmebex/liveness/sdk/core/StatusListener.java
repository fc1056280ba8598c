/*
 * Generic callback receiving a typed result on success, an OzException on failure, and optional
 * status text.
 */
package com.zenmebex.liveness.sdk.core;

import com.zenmebex.liveness.sdk.exceptions.OzException;

import kotlin.jvm.JvmDefault;

public interface StatusListener<T> {
    public void onSuccess (T t);
    public void onError (OzException ex);
    @JvmDefault
    default void onStatusChanged(String str) {
    }
}
