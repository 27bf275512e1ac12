/*
 * Exposes the embed URL to data binding, null when there is no data.
 */
package com.elrito.techtoday.slides.content.chunks

import androidx.databinding.BaseObservable
import com.elrito.techtoday.model.chunks.OembedData

class OembedViewModel(data: OembedData?) : BaseObservable() {
    val url = data?.url
}
