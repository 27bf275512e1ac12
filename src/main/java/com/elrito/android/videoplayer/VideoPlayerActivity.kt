/*
 * Shows a single video: onCreate inflates the layout through data binding and hands the Parcelable
 * "video" extra to the player view. If the extra is absent, the view gets no video.
 */
package com.elrito.android.videoplayer

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil

import com.elrito.android.videoplayer.databinding.VideoPlayerBinding
import com.elrito.android.videoplayer.playlist.Video

class VideoPlayerActivity : AppCompatActivity() {

    companion object {

    }

    /**
     * Set in onCreate; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var binding: VideoPlayerBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(
            this,
            R.layout.activity_video
        )

        val video = intent?.getParcelableExtra<Video>("video")
        video?.let {
            binding.videoPlayerView.video = it
        }

    }

}
