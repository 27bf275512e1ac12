// Stand-in for Twitter Kit's Result (the kit is not served by any registry): holds a loaded item.
package com.twitter.sdk.android.core;

public class Result<T> {
    public final T data;

    public Result(T data) {
        this.data = data;
    }
}
