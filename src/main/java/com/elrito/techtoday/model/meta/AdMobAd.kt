/*
 * AdMob ad holding a unit ID, its sizes and extra request parameters, plus readable names for
 * AdRequest error codes.
 */
package com.elrito.techtoday.model.meta

import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize

class AdMobAd(
        val adUnitID: String,
        val adSizes: List<AdSize>,
        val params: Map<String, String> = emptyMap()
) : Ad(Ad.Type.AdMob) {
    companion object {
        /**
         * Returns null for any code outside the four listed constants, and the map is rebuilt on
         * each call.
         */
        @Suppress("MemberVisibilityCanPrivate")
        fun getErrorString(code: Int) = mapOf(
                AdRequest.ERROR_CODE_INTERNAL_ERROR to "ERROR_CODE_INTERNAL_ERROR",
                AdRequest.ERROR_CODE_INVALID_REQUEST to "ERROR_CODE_INVALID_REQUEST",
                AdRequest.ERROR_CODE_NETWORK_ERROR to "ERROR_CODE_NETWORK_ERROR",
                AdRequest.ERROR_CODE_NO_FILL to "ERROR_CODE_NO_FILL"
        )[code]
    }
}
