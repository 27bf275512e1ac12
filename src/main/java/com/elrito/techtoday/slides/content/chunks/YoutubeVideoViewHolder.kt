/*
 * Shows a YouTube video chunk whose bound view model opens a separate player activity when
 * clicked. Setting youtubeVideoData replaces the binding's view model, which keeps only the video
 * id.
 */
package com.elrito.techtoday.slides.content.chunks

import android.content.Intent
import android.view.View
import androidx.databinding.BaseObservable
import com.elrito.techtoday.BR
import com.elrito.techtoday.YoutubePlayerActivity
import com.elrito.techtoday.databinding.LayoutContentBodyChunkYoutubeVideoBinding
import com.elrito.techtoday.model.chunks.YoutubeVideoData

class YoutubeVideoViewHolder(private val binding: LayoutContentBodyChunkYoutubeVideoBinding)
  : BindingViewHolder(binding) {

  var youtubeVideoData: YoutubeVideoData? = null
    set(value) {
      binding.viewModel = ViewModel(value)
    }

  class ViewModel(youtubeVideoData: YoutubeVideoData?): BaseObservable() {
    var youtubeVideoId = youtubeVideoData?.videoId

    init {
      notifyPropertyChanged(BR.youtubeVideoId)
    }

    /**
     * A null or empty id gives a length of 0, so the click does nothing. Otherwise the id is
     * passed to the player activity as an extra.
     */
    fun handleClick(view: View) {
      (youtubeVideoId?.length ?: 0).takeIf { it > 0 }?.run {
        view.context.startActivity(Intent(view.context, YoutubePlayerActivity::class.java)
            .putExtra(YoutubePlayerActivity.YOUTUBE_ID, youtubeVideoId))
      }
    }
  }
}
