// Stand-in for the Bokecc (CC video) Android SDK (closed, not served by any registry).
package com.bokecc.sdk.mobile.exception;

/** Error codes of the SDK; the stand-in raises none. */
public enum ErrorCode {
    ;

    private final int value;

    ErrorCode(int value) {
        this.value = value;
    }

    public int Value() {
        return value;
    }
}
