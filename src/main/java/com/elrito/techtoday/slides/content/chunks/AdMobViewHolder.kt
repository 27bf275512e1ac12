/*
 * Shows one ad inside a list row. Assigning `ad`, or calling setAd, builds a result callback and
 * passes it with the ad to the injected AdManager. When a result arrives, the callback releases
 * the previous view and empties the container. It then either adds the returned ad view and shows
 * the container, or hides the container when there is no usable result. The AdManager is injected
 * in init, so it is ready before any ad can be requested.
 */
package com.elrito.techtoday.slides.content.chunks

import android.view.View
import android.view.ViewGroup
import com.elrito.techtoday.Application
import com.elrito.techtoday.databinding.LayoutContentBodyChunkAdmobBinding
import ad.loader.Ad2
import ad.loader.AdManager
import ad.loader.AdResult
import app.ads.googledfp.GoogleDfpResult
import com.google.android.gms.ads.s.e_2
import java.lang.ref.WeakReference
import javax.inject.Inject

class AdMobViewHolder(private val binding: LayoutContentBodyChunkAdmobBinding) :
    BindingViewHolder(binding) {
    @Inject
    lateinit var adManager: AdManager

    init {
        // The cast fails with a ClassCastException if the application context is not this app's
        // Application class.
        val app = itemView.context.applicationContext as Application
        app.applicationComponent.inject(this)
    }

    /**
     * Holds the callback for the latest request; the callback sets this back to null as its first
     * step after reading the result.
     */
    private var adResultCallback: ((AdResult?, Int?) -> Unit)? = null

    /**
     * Only a weak reference is kept, so the next result can reach the old view to release it
     * without this holder keeping it alive.
     */
    private var adView: WeakReference<e_2>? = null

    var ad: Ad2? = null
        /**
         * The JvmName keeps this setter from clashing on the JVM with the setAd(Ad2) function
         * below. Assigning null stores null but requests nothing and leaves the current view in
         * place.
         */
        @JvmName("assignAd") set(value) { field = value; value?.let { setAd(it) } }

    fun setAd(ad: Ad2) {

        adResultCallback = { adResult, _ ->
            val result = adResult as? GoogleDfpResult
            adResultCallback = null

            // Release the previously shown ad view before replacing it
            adView?.get()?.b()
            adView?.get()?.a()
            adView = null

            binding.mpuContainer.removeAllViews()

            result?.let {
                val adView = it.adView
                adView.run {
                    this@AdMobViewHolder.adView = WeakReference(this)

                    // A view can have only one parent, so addView would throw if the ad view were
                    // still attached elsewhere.
                    if (parent != null) {
                        (parent as? ViewGroup)?.removeView(adView)
                    }

                    binding.mpuContainer.addView(this)
                    binding.mpuContainer.visibility = View.VISIBLE
                }
            } ?: kotlin.run {
                binding.mpuContainer.visibility = View.GONE
            }
        }

        adResultCallback?.let { adManager.get(ad, it) }
    }
}
