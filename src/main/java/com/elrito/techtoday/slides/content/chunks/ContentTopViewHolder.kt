/*
 * Shows the header block of a content item and changes it as the content is scrolled. On attach,
 * one receiver is registered through LocalBroadcastManager for four scroll actions, and on detach
 * it is unregistered. setContent gives that receiver the item's UUID and binds a
 * ContentTopViewModel. The receiver ignores broadcasts for other UUIDs. It resets or fades the top
 * image overlay, hides it once the content is read, and starts the video once on reaching the
 * bottom. Separately, init shrinks the root's height after its first layout.
 */
package com.elrito.techtoday.slides.content.chunks

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.view.View
import android.view.ViewTreeObserver
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.elrito.techtoday.databinding.ContentTopBinding
import com.elrito.techtoday.model.Content
import com.elrito.techtoday.slides.ContentSlideFragment

class ContentTopViewHolder(private val binding: ContentTopBinding) : BindingViewHolder(binding) {

    /**
     * A single receiver instance is registered under all four filters, so the one
     * unregisterReceiver call on detach removes every registration.
     */
    private val contentFragmentStateBroadcastReceiver: ContentStateBroadcastReceiver =
        ContentStateBroadcastReceiver(
            binding
        )

    init {
        // Shrink the top block to 90% of its first measured height
        binding.root.viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                val params = binding.root.layoutParams
                params.height =
                    Math.round(binding.root.measuredHeight * 0.9).toInt()
                // The listener removes itself so the shrink runs only once. Left in place, it
                // would shrink the block again on every later layout pass.
                binding.root.viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        })
    }

    override fun onViewAttachedToWindow() {
        super.onViewAttachedToWindow()

        LocalBroadcastManager.getInstance(binding.root.context)
            .registerReceiver(
                contentFragmentStateBroadcastReceiver,
                IntentFilter(ContentSlideFragment.ACTION_CONTENT_SCROLLED_TOP)
            )
        LocalBroadcastManager.getInstance(binding.root.context)
            .registerReceiver(
                contentFragmentStateBroadcastReceiver,
                IntentFilter(ContentSlideFragment.ACTION_CONTENT_PRE_READ_SCROLLING)
            )
        LocalBroadcastManager.getInstance(binding.root.context)
            .registerReceiver(
                contentFragmentStateBroadcastReceiver,
                IntentFilter(ContentSlideFragment.ACTION_CONTENT_READ)
            )
        LocalBroadcastManager.getInstance(binding.root.context)
            .registerReceiver(
                contentFragmentStateBroadcastReceiver,
                IntentFilter(ContentSlideFragment.ACTION_CONTENT_SCROLLED_BOTTOM)
            )
    }

    override fun onViewDetachedFromWindow() {
        super.onViewDetachedFromWindow()

        LocalBroadcastManager.getInstance(binding.root.context)
            .unregisterReceiver(contentFragmentStateBroadcastReceiver)
    }

    fun setContent(content: Content) {
        // The UUID must be set for broadcasts to match. While it is null, only intents without a
        // UUID extra pass the check, since getStringExtra then also returns null.
        contentFragmentStateBroadcastReceiver.contentUuid = content.apiUUID
        binding.viewModel = ContentTopViewModel(itemView.context, content)
    }

    class ContentStateBroadcastReceiver(private val binding: ContentTopBinding) :
        BroadcastReceiver() {
        public var contentUuid: String? = null
        /**
         * Makes repeated bottom broadcasts start the player only once. It is cleared when the
         * content is scrolled back to the top.
         */
        private var videoPlaybackTriggered: Boolean = false

        override fun onReceive(context: Context, intent: Intent) {
            if (contentUuid == intent.getStringExtra(ContentSlideFragment.ACTION_EXTRA_CONTENT_UUID)) {
                if (intent.action == ContentSlideFragment.ACTION_CONTENT_SCROLLED_TOP) {
                    binding.topImageOverlay.alpha = 1f
                    binding.topImageOverlay.visibility = View.VISIBLE
                    videoPlaybackTriggered = false
                } else if (intent.action == ContentSlideFragment.ACTION_CONTENT_PRE_READ_SCROLLING) {
                    // If the progress extra is missing, the default of 1 makes the overlay fully
                    // transparent.
                    val progress =
                        intent.getFloatExtra(
                            ContentSlideFragment.ACTION_EXTRA_CONTENT_PRE_READ_SCROLLING_PROGRESS,
                            1f
                        )
                    // The overlay fades out as progress grows, e.g. a progress of 0.25 gives an
                    // alpha of 0.75.
                    binding.topImageOverlay.alpha = 1 - progress
                    binding.topImageOverlay.visibility = View.VISIBLE
                } else if (intent.action == ContentSlideFragment.ACTION_CONTENT_READ) {
                    // INVISIBLE hides the overlay but keeps its layout space, so the header does
                    // not reflow.
                    binding.topImageOverlay.visibility = View.INVISIBLE
                } else if (intent.action == ContentSlideFragment.ACTION_CONTENT_SCROLLED_BOTTOM) {
                    if (!videoPlaybackTriggered) {
                        videoPlaybackTriggered = true
                        // Nothing plays if no view model has been bound yet, or if the content has
                        // no video.
                        binding.viewModel?.playVideo(binding.root.context)
                    }
                }
            }
        }
    }
}
