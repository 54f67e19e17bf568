// Stand-in for the Bokecc (CC video) Android SDK (closed, not served by any registry).
package com.bokecc.sdk.mobile.exception;

/** Failure reported by the SDK, with its error code. */
public class DreamwinException extends Exception {
    private final ErrorCode errorCode;

    public DreamwinException(ErrorCode errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public ErrorCode getErrorCode() {
        return errorCode;
    }
}
