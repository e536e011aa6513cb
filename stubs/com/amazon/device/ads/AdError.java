// Stand-in for the Amazon Mobile Ads SDK (an ad service, not reachable here): called members only.
package com.amazon.device.ads;

public final class AdError {
    public enum ErrorCode { NO_FILL }

    private final ErrorCode code;
    private final String message;

    AdError(ErrorCode code, String message) {
        this.code = code;
        this.message = message;
    }

    public ErrorCode getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
