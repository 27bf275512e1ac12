// Stand-in for the YouTube Android Player API's YouTubeBaseActivity (the API is a download, not a served package): the activity that hosts a YouTubePlayerView.
package com.google.android.youtube.player;

import android.app.Activity;

public class YouTubeBaseActivity extends Activity {
}
