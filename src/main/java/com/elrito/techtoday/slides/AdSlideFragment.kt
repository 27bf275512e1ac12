/*
 * Shows a full-page ad slide, or the app logo when no ad is shown. onCreateView builds a 320x480
 * ad request and passes it to adManager with a callback. The callback puts a GoogleDfpResult's
 * view into the container on a black background; any other result, null included, hides the
 * container and shows the logo on the default background. destroyAd runs before each result is
 * shown and again from onDestroyView. adManager must be set before the view is created.
 */
package com.elrito.techtoday.slides

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import ad.loader.AdManager
import ad.loader.AdResult
import app.ads.googledfp.GoogleDfpAd
import app.ads.googledfp.GoogleDfpResult
import app.tracking.ContextData
import com.elrito.techtoday.BuildConfig
import com.elrito.techtoday.R
import com.elrito.techtoday.databinding.FragmentAdSlideBinding
import com.elrito.techtoday.di.modules.tracking.Omniture
import java.lang.ref.WeakReference

class AdSlideFragment : SlideFragment() {
    /**
     * Held weakly, so the fragment does not keep the ad view from being collected; each use goes
     * through get() and tolerates null.
     */
    private var adView: WeakReference<com.google.android.gms.ads.s.e_2>? = null

    lateinit var adManager: AdManager

    private lateinit var binding: FragmentAdSlideBinding
    private var adResultCallback: ((AdResult?, Int?) -> Unit)? = null
    /**
     * Lets the callback return early if adManager answers after onDestroyView.
     */
    private var viewDestroyed = false

    /**
     * Reads binding, so it must not run before onCreateView has inflated it. Emptying the
     * container makes a second result replace the first instead of stacking.
     */
    private fun destroyAd() {
        adResultCallback = null

        adView?.get()?.b()
        adView?.get()?.a()
        adView = null

        binding.adContainer.removeAllViews()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentAdSlideBinding.inflate(inflater, container, false)
        viewDestroyed = false

        context?.let {
            // Release builds format one network number into R.string.ad_full_page and other builds
            // another.
            val network = if (BuildConfig.RELEASE) 8264 else 7336
            val ad = GoogleDfpAd(
                adUnitID = it.resources.getString(R.string.ad_full_page, network),
                adSizes = setOf(com.google.android.gms.ads.e_2(320, 480)),
                params = mapOf(
                    "ptype" to "ad-slide",
                    "pos" to "fullpage"
                )
            )

            adResultCallback = cb@{ result, _ ->
                if (viewDestroyed) return@cb
                destroyAd() // clear any existing views and state
                when (result) {
                    is GoogleDfpResult -> {
                        adView = WeakReference(result.adView)
                        // A view may have only one parent, and addView throws if the ad view is
                        // still attached elsewhere.
                        if (result.adView.parent != null) {
                            (result.adView.parent as? ViewGroup)?.removeView(result.adView)
                        }

                        binding.adContainer.addView(result.adView)

                        binding.adContainer.visibility = View.VISIBLE
                        binding.appLogo.visibility = View.INVISIBLE
                        binding.root.setBackgroundColor(Color.BLACK)
                    }
                    else -> {
                        binding.adContainer.visibility = View.GONE
                        binding.appLogo.visibility = View.VISIBLE
                        binding.root.setBackgroundResource(R.drawable.default_background)
                    }
                }
            }
            adResultCallback?.let { adManager.get(ad, adResultCallback = it) }
        }
        return binding.root
    }

    override fun onDestroyView() {
        viewDestroyed = true
        destroyAd()
        super.onDestroyView()
    }

    override fun getContextData(): ContextData = super.getContextData().apply {
        putValue(Omniture.Parameter.PageType.toString(), "ad-slide")
    }

    override fun contextData(): ContextData = getContextData()
}
