/*
 * Binds a review by building a ReviewViewModel from it with the root view's context, which the
 * view model needs for its rating label strings.
 */
package com.elrito.techtoday.slides.content.chunks

import android.content.Context
import com.elrito.techtoday.databinding.ContentReviewBinding
import com.elrito.techtoday.model.Review

/**
 * Formats ViewHolder for review view
 */

class ReviewViewHolder(private val binding: ContentReviewBinding) : BindingViewHolder(binding) {

    var review: Review? = null
        /**
         * A null assignment is stored but leaves the current view model in place.
         */
        @JvmName("assignReview") set(value) { field = value; value?.let { setReview(it) } }

    fun setReview(review: Review) {
        val context: Context = binding.root.context
        binding.viewModel = ReviewViewModel(review, context)
    }

}
