// Stand-in for Twitter Kit's TweetUtils (the kit is not served by any registry): loads a tweet from the local stand-in server.
package com.twitter.sdk.android.tweetui;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.models.Tweet;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Fetches GET {tweets.url}/tweets/{id} (setting {@code tweets.url}, default http://localhost:8089,
 * where stubs/server/OembedServer answers) off the main thread and reports on the main thread.
 */
public final class TweetUtils {
    private TweetUtils() {
    }

    public static void loadTweet(final long tweetId, final Callback<Tweet> callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try {
                URL url = new URL(System.getProperty("tweets.url", "http://localhost:8089") + "/tweets/" + tweetId);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                if (connection.getResponseCode() != 200) {
                    throw new java.io.IOException("HTTP " + connection.getResponseCode() + " for " + url);
                }
                try (Reader reader = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
                    Tweet tweet = new Gson().fromJson(reader, Tweet.class);
                    main.post(() -> callback.success(new Result<>(tweet)));
                }
            } catch (Exception e) {
                main.post(() -> callback.failure(new TwitterException("Tweet " + tweetId + " not loaded", e)));
            }
        }, "tweet-" + tweetId).start();
    }
}
