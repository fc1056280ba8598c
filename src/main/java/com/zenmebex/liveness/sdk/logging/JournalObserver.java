/*
 * Declares a one-method callback that receives log messages as plain strings.
 */
package com.zenmebex.liveness.sdk.logging;

public interface JournalObserver {

    void update(String message);

}
