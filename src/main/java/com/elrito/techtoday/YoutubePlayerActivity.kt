/*
 * Shows a YouTube player for the video id passed in the YOUTUBE_ID extra. onCreate builds the
 * player view in code, adds it to the layout root and starts initialization with this activity as
 * the listener. The success callback then loads the video, and a failure closes the screen.
 */
package com.elrito.techtoday

import android.os.Bundle
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import com.elrito.techtoday.databinding.ActivityYoutubePlayerBinding
import com.google.android.youtube.player.YouTubeBaseActivity
import com.google.android.youtube.player.YouTubeInitializationResult
import com.google.android.youtube.player.YouTubePlayer
import com.google.android.youtube.player.YouTubePlayerView

/**
 * Plays the YouTube video whose id arrives in the [YOUTUBE_ID] extra.
 */
class YoutubePlayerActivity : YouTubeBaseActivity(), YouTubePlayer.OnInitializedListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = DataBindingUtil.setContentView<ActivityYoutubePlayerBinding>(this, R.layout.activity_youtube_player)
        // The player view only works inside a YouTubeBaseActivity, which is why the class extends
        // it rather than BaseActivity.
        val playerView = YouTubePlayerView(this)
        (binding.root as ViewGroup).addView(playerView)
        playerView.initialize("YOUR_YOUTUBE_API_KEY", this)
    }

    override fun onInitializationSuccess(provider: YouTubePlayer.Provider, player: YouTubePlayer, wasRestored: Boolean) {
        // A restored player already holds its video, for example after a rotation, so loading it
        // again would restart playback.
        if (!wasRestored) {
            // If the extra is missing, nothing is loaded and the player stays empty.
            intent.getStringExtra(YOUTUBE_ID)?.let { player.loadVideo(it) }
        }
    }

    override fun onInitializationFailure(provider: YouTubePlayer.Provider, result: YouTubeInitializationResult) {
        finish()
    }

    companion object {
        const val YOUTUBE_ID = "YOUTUBE_ID"
    }
}
