/*
 * Describes one ad request as a value: an ad unit ID, the accepted sizes and optional targeting
 * params. Equality, hashing and the id string all use these three fields.
 */
package app.ads.googledfp

import ad.loader.Ad2
import com.google.android.gms.ads.AdSize

class GoogleDfpAd(val adUnitID: String,
                  val adSizes: Set<AdSize>,
                  val params: Map<String, String>?) : Ad2 {

    override val id: String
        get() = "$adUnitID.$adSizes.$params"

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is GoogleDfpAd) return false
        if (adUnitID != other.adUnitID) return false
        if (adSizes != other.adSizes) return false
        return params == other.params
    }

    override fun hashCode(): Int {
        var result = adUnitID.hashCode()
        result = 31 * result + adSizes.hashCode()
        // A null params map hashes as 0, matching equals, where two null maps are equal.
        result = 31 * result + (params?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "GoogleDfpAd(adUnitID=$adUnitID, adSizes=$adSizes, params=$params)"
    }
}
