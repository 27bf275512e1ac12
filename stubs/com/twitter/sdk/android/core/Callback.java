// Stand-in for Twitter Kit's Callback (the kit is not served by any registry): gets a request's result or failure.
package com.twitter.sdk.android.core;

public abstract class Callback<T> {
    public abstract void success(Result<T> result);

    public abstract void failure(TwitterException exception);
}
