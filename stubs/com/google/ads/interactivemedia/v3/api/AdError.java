// Stand-in for the IMA SDK (ad service, not rebuilt): AdError.
package com.google.ads.interactivemedia.v3.api;

public class AdError extends Exception {
    public enum AdErrorType {
        LOAD, PLAY
    }

    /**
     * One code here; the IMA SDK defines many more.
     */
    public enum AdErrorCode {
        INTERNAL_ERROR
    }

    private final AdErrorType type;
    private final AdErrorCode code;

    public AdError(AdErrorType type, AdErrorCode code, String message) {
        super(message);
        this.type = type;
        this.code = code;
    }

    public AdErrorType getErrorType() {
        return type;
    }

    public AdErrorCode getErrorCode() {
        return code;
    }
}
