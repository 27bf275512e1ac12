/*
 * Pairs a fetched ad request with the loaded publisher ad view that GoogleDfpLoader hands back on
 * success. Equality and hashing cover both, and the view is compared by its own equals.
 */
package app.ads.googledfp

import ad.loader.Ad2
import ad.loader.AdResult
import com.google.android.gms.ads.doubleclick.PublisherAdView

class GoogleDfpResult(override val ad: Ad2,
                      val adView: PublisherAdView) : AdResult {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is GoogleDfpResult) return false
        if (ad != other.ad) return false
        return adView == other.adView
    }

    override fun hashCode(): Int {
        var result = ad.hashCode()
        result = 31 * result + adView.hashCode()
        return result
    }

    override fun toString(): String {
        return "GoogleDfpResult(ad=$ad, adView=$adView)"
    }
}
