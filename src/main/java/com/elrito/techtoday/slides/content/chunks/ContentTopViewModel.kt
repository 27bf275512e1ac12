/*
 * Prepares the header values for a content item: its title, and whether an overlay applies, which
 * is true only for Gallery and Video types. Video content also gets a formatted duration and a
 * player Video. Gallery content gets its image count. playVideo opens VideoPlayerActivity with
 * that Video as an extra, so it does nothing for other content types, where video stays null.
 */
package com.elrito.techtoday.slides.content.chunks

import android.content.Context
import android.content.Intent
import android.text.format.DateUtils
import android.view.View
import androidx.databinding.BaseObservable
import androidx.databinding.Bindable
import com.elrito.android.videoplayer.VideoPlayerActivity
import com.elrito.android.videoplayer.playlist.Video as PlayerVideo
import com.elrito.techtoday.BR
import com.elrito.techtoday.model.Content
import com.elrito.techtoday.model.ContentType
import com.elrito.techtoday.videoplayer.buildVideo

class ContentTopViewModel(context: Context, content: Content) : BaseObservable() {
    @get:Bindable
    val contentTitle: String? = content.title

    val showOverlay: Boolean = listOf(ContentType.Gallery, ContentType.Video).contains(
        content.contentType
    )

    @Bindable
    var contentVideoDuration: String? = null
        private set

    private var video: PlayerVideo? = null

    @Bindable
    var contentGalleryImagesCount: Int = 0
        private set

    init {
        notifyPropertyChanged(BR.contentTitle)
        notifyPropertyChanged(BR.showOverlay)
        if (showOverlay) {
            when (content.contentType) {
                ContentType.Video -> {
                    // The duration is read as whole seconds. A missing video or duration formats
                    // as zero elapsed time.
                    contentVideoDuration =
                        DateUtils.formatElapsedTime(content.video?.duration?.toLong() ?: 0L)
                    notifyPropertyChanged(BR.contentVideoDuration)

                    // The player Video is built only for the Video type, which is what limits
                    // playVideo to video content.
                    video = content.buildVideo()
                }
                ContentType.Gallery -> {
                    // The count falls back to 0 when the gallery or its item list is missing.
                    contentGalleryImagesCount = content.gallery?.items?.size ?: 0
                    notifyPropertyChanged(BR.contentGalleryImagesCount)
                }
                else -> {
                    // Inaccessible branch: ContentType must be Video or Gallery
                }
            }
        }
    }

    /**
     * Click-handler form that takes a View and plays the video using that view's context.
     */
    fun handleVideoPlayClick(view: View) = playVideo(view.context)

    fun playVideo(context: Context) {
        video?.let {
            Intent(context, VideoPlayerActivity::class.java).run {
                putExtra("video", it)
                context.startActivity(this)
            }
        }
    }
}
