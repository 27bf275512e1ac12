// Stand-in for the YouTube Android Player API's YouTubeInitializationResult (the API is a download, not a served package).
package com.google.android.youtube.player;

public enum YouTubeInitializationResult {
    SERVICE_MISSING
}
