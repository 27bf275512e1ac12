// Stand-in for Twitter Kit's TwitterException (the kit is not served by any registry): a failed request.
package com.twitter.sdk.android.core;

public class TwitterException extends RuntimeException {
    public TwitterException(String message, Throwable cause) {
        super(message, cause);
    }
}
