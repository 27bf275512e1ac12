/*
 * Shows an embedded tweet by converting the chunk's string tweet id to a Long on a bindable
 * ViewModel.
 */
package com.elrito.techtoday.slides.content.chunks

import androidx.databinding.BaseObservable
import com.elrito.techtoday.BR
import com.elrito.techtoday.databinding.BodyChunkTwitterTweetBinding
import com.elrito.techtoday.model.chunks.TwitterTweetData

/**
 * Formats ViewHolder for twitter tweets
 */

class TwitterTweetViewHolder(private val binding: BodyChunkTwitterTweetBinding) : BindingViewHolder(binding) {
    var twitterTweetData: TwitterTweetData? = null
        /**
         * Assigning rebuilds the view model; the JVM name avoids a clash with setTwitterTweetData.
         */
        @JvmName("assignTwitterTweetData") set(value) { field = value; setTwitterTweetData(value) }

    fun setTwitterTweetData(twitterTweetData: TwitterTweetData?) {
        val viewModel = ViewModel(twitterTweetData)
        binding.viewModel = viewModel
    }

    class ViewModel(twitterTweetData: TwitterTweetData?) : BaseObservable() {
        /**
         * Null data or a null id yields null, and a non-numeric id throws NumberFormatException
         * while the view model is being built.
         */
        var tweetId: Long? = twitterTweetData
                ?.tweetId
                ?.let(String::toLong)

        init {
            notifyPropertyChanged(BR.tweetId)
        }
    }
}
