/*
 * Unchecked exception holding an error code; codes 400 through 499 report no retry, all others do.
 */
package com.jalterix.attendemployee.job;

public class NetworkException extends RuntimeException {

    private final int mErrorCode;

    public NetworkException(int errorCode) {
        this.mErrorCode = errorCode;
    }

    public boolean shouldRetry() {
        return mErrorCode < 400 || mErrorCode > 499;
    }
}
