/*
 * Shows a video chunk as a thumbnail with duration and caption, and opens the video player screen
 * on tap. The ViewModel computes its display values once from the data at construction.
 * handleClick converts the data with buildVideo into the player's video type and starts
 * VideoPlayerActivity with it as an extra. The loading indicator animation is reloaded each time
 * the view attaches to the window.
 */
package com.elrito.techtoday.slides.content.chunks

import android.content.Intent
import android.text.format.DateUtils
import android.view.View
import android.view.animation.AnimationUtils
import androidx.databinding.BaseObservable
import com.elrito.android.videoplayer.VideoPlayerActivity
import com.elrito.android.videoplayer.playlist.Video as Video2
import com.elrito.techtoday.R
import com.elrito.techtoday.databinding.BodyChunkVideoBinding
import com.elrito.techtoday.model.chunks.VideoData
import com.elrito.techtoday.videoplayer.buildVideo

class VideoViewHolder(private val binding: BodyChunkVideoBinding) : BindingViewHolder(binding) {
    var videoData: VideoData? = null
        @JvmName("assignVideoData") set(value) { field = value; setVideoData(value) }

    override fun onViewAttachedToWindow() {
        super.onViewAttachedToWindow()
        // A fresh animation is loaded on every attach rather than reused from an earlier one.
        binding.loadingIndicator.animation = AnimationUtils.loadAnimation(
            binding.loadingIndicator.context,
            R.anim.animated_loading_indicator
        )
    }

    fun setVideoData(videoData: VideoData?) {
        val viewModel = ViewModel(videoData)
        binding.viewModel = viewModel
    }

    /**
     * Exposing ViewModel variable data.
     */
    class ViewModel(private val videoData: VideoData?) : BaseObservable() {
        val videoImageUrl = videoData?.imageUrl
        /**
         * formatElapsedTime takes seconds, so duration is treated as seconds, and a missing
         * duration shows as zero.
         */
        val videoDuration: String = DateUtils.formatElapsedTime(videoData?.duration?.toLong() ?: 0L)
        val videoCaption = videoData?.title
        /**
         * Missing image dimensions default to 0.
         */
        val imageWidth = videoData?.imageWidth ?: 0
        val imageHeight = videoData?.imageHeight ?: 0

        @Synchronized
        fun handleClick(view: View) {

            val video: Video2? = videoData?.buildVideo()

            // With no data, or when buildVideo returns null, the tap does nothing.
            if (null == video) {
                return
            }

            //prepping the intent for video player activity
            val intent = Intent(view.context, VideoPlayerActivity::class.java)
            intent.putExtra("video", video)
            view.context.startActivity(intent)
        }
    }
}
