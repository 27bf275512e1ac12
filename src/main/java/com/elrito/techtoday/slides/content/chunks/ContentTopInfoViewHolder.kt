/*
 * Binds a content item's description and author name. setContent wraps the Content in a new
 * ViewModel and sets it on the binding, replacing any earlier one.
 */
package com.elrito.techtoday.slides.content.chunks

import androidx.databinding.BaseObservable
import androidx.databinding.Bindable
import com.elrito.techtoday.BR
import com.elrito.techtoday.databinding.ContentTopInfoBinding
import com.elrito.techtoday.model.Content

class ContentTopInfoViewHolder(private val binding: ContentTopInfoBinding) :
    BindingViewHolder(binding) {

    fun setContent(content: Content) {
        binding.viewModel = ViewModel(content)
    }

    class ViewModel(content: Content) : BaseObservable() {
        @get:Bindable
        val contentDescription: String? = content.description

        @Bindable
        var authorName: String? = null

        init {
            notifyPropertyChanged(BR.contentDescription)

            // An empty author name is mapped to null, so a missing name and "" are treated the
            // same.
            authorName = content.authorName?.let {
                if (it.isEmpty()) null else it
            }

            notifyPropertyChanged(BR.authorName)
        }
    }
}
