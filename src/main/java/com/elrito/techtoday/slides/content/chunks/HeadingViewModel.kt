/*
 * Holds a heading's text for data binding, null when the data is missing, and signals a text
 * property change on construction.
 */
package com.elrito.techtoday.slides.content.chunks

import androidx.databinding.BaseObservable
import com.elrito.techtoday.BR
import com.elrito.techtoday.model.chunks.HeadingData

class HeadingViewModel(data: HeadingData?) : BaseObservable() {
    val text = data?.text

    init {
        notifyPropertyChanged(BR.text)
    }
}
