/*
 * Binds a gallery chunk preview through a view model that the galleryData setter rebuilds on each
 * assignment. Attaching the view starts the loading indicator animation. The view model exposes
 * the gallery's image, count, title and size, and its click handler opens the full gallery in
 * SingleContentActivity.
 */
package com.elrito.techtoday.slides.content.chunks

import android.content.Intent
import android.view.View
import android.view.animation.AnimationUtils
import androidx.databinding.BaseObservable
import com.elrito.techtoday.R
import com.elrito.techtoday.SingleContentActivity
import com.elrito.techtoday.databinding.BodyChunkGalleryBinding
import com.elrito.techtoday.model.ContentType
import com.elrito.techtoday.model.chunks.GalleryData

class GalleryViewHolder(
    private val binding: BodyChunkGalleryBinding
) : BindingViewHolder(binding) {
    var galleryData: GalleryData? = null
        /**
         * The JvmName avoids a clash with the setGalleryData(GalleryData?) function, which has the
         * same JVM signature as the default setter.
         */
        @JvmName("assignGalleryData") set(value) { field = value; setGalleryData(value) }

    override fun onViewAttachedToWindow() {
        super.onViewAttachedToWindow()

        binding.loadingIndicator.animation = AnimationUtils.loadAnimation(binding.loadingIndicator.context, R.anim.animated_loading_indicator)
    }

    fun setGalleryData(data: GalleryData?) {
        binding.viewModel = ViewModel(data)
    }

    class ViewModel(private val galleryData: GalleryData?) : BaseObservable() {
        val galleryImageUrl = galleryData?.imageUrl
        /**
         * The count is shown as text, or null when the gallery or its count is missing.
         */
        val galleryImageCount = galleryData?.count?.toString()
        val galleryCaption = galleryData?.title
        val imageWidth = galleryData?.imageWidth ?: 0
        /**
         * Missing dimensions fall back to 0.
         */
        val imageHeight = galleryData?.imageHeight ?: 0

        /**
         * Starts SingleContentActivity with the Gallery type name and the gallery's id as extras.
         * When galleryData is null, the id extra is put as null.
         */
        fun handleClick(view: View) {
            Intent(view.context, SingleContentActivity::class.java).also { intent ->
                intent.putExtra(SingleContentActivity.CONTENT_TYPE, ContentType.Gallery.typeName)
                intent.putExtra(SingleContentActivity.CONTENT_ID, galleryData?.id)
                view.context.startActivity(intent)
            }
        }

    }
}
