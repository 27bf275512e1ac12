/*
 * Binds a single gallery item to its layout through a view model that the galleryItem setter
 * rebuilds on each assignment. Attaching the view starts the loading indicator animation. The view
 * model turns the item's fields into display values, with defaults for a missing item.
 */
package com.elrito.techtoday.slides.content.chunks

import android.view.animation.AnimationUtils
import androidx.databinding.BaseObservable
import com.elrito.techtoday.R
import com.elrito.techtoday.databinding.LayoutContentGalleryItemBinding
import com.elrito.techtoday.model.GalleryItem
import java.util.Locale

class GalleryItemViewHolder(
    private val binding: LayoutContentGalleryItemBinding
) : BindingViewHolder(binding) {

    override fun onViewAttachedToWindow() {
        super.onViewAttachedToWindow()

        binding.loadingIndicator.animation = AnimationUtils.loadAnimation(binding.loadingIndicator.context, R.anim.animated_loading_indicator)
    }

    var galleryItem: GalleryItem? = null
        /**
         * The JvmName avoids a JVM signature clash with the explicit setGalleryItem(GalleryItem?)
         * function.
         */
        @JvmName("assignGalleryItem") set(value) { field = value; setGalleryItem(value) }

    fun setGalleryItem(item: GalleryItem?) {
        binding.viewModel = ViewModel(item)
    }

    class ViewModel(item: GalleryItem?) : BaseObservable() {
        val imageUrl = item?.imageUrl
        /**
         * Zero-padded to two digits with a trailing ". ", so 3 becomes "03. " and 12 becomes "12.
         * ". A null item or sequence shows "01. ". Locale.US keeps the digits ASCII.
         */
        val sequenceText = String.format(Locale.US, "%02d. ", item?.sequence ?: 1)
        val titleText = item?.title
        val captionText = item?.caption
        /**
         * Missing dimensions fall back to 0 for both width and height.
         */
        val imageWidth = item?.imageWidth ?: 0
        val imageHeight = item?.imageHeight ?: 0
    }
}
