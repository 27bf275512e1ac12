/*
 * Loads publisher banner ads for GoogleDfpAd requests and reports each outcome through a callback.
 * fetchAd casts the request and builds a view from its sizes and unit ID. It then builds a request
 * that adds test devices in test mode and a non-personalized-ads extra, adds the ad's custom
 * targeting, and reports success or failure once. testDevices is shared state: loadProperties
 * appends the configured IDs, and each test-mode request appends this device's hashed ID.
 */
package app.ads.googledfp

import ad.loader.AbstractAdLoader
import ad.loader.Ad2
import ad.loader.AdResult
import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.provider.Settings
import android.view.ViewGroup
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.doubleclick.PublisherAdRequest
import com.google.android.gms.ads.doubleclick.PublisherAdView
import java.math.BigInteger
import java.security.MessageDigest
import java.util.Locale
import java.util.Properties

open class GoogleDfpLoader(context: Context,
                           configFile: String = "lib-ads-googledfp.properties",
                           val testMode: Boolean = false) : AbstractAdLoader(context, configFile, testMode) {

    /**
     * A set, so IDs added again by the config or by repeated test-mode requests are kept only
     * once.
     */
    private val testDevices: MutableSet<String> = mutableSetOf("B3EEABB8EE11C2BE770B684D95219ECB")

    override val name: String = "GoogleDfpLoader"

    override fun loadProperties(config: Properties) {
        testDevices += config.getProperty("com.elrito.android.ads.googledfp.test_devices")
                .split(",")

        "Loaded testDevices: $testDevices"
    }

    override fun getAdTypes(): Set<Class<out Ad2>> = setOf(GoogleDfpAd::class.java)

    private fun buildAdRequest(): PublisherAdRequest.Builder {
        val builder = PublisherAdRequest.Builder()

        if (testMode) {
            // Adds the hashed ID of the device running the app so it gets test ads; later requests
            // add the same value, which the set keeps once.
            testDevices += DeviceIdHasher.getHashedDeviceId(context)

            "Test ads enabled... automatically adding testDevices: " + testDevices.joinToString(", ")
            for (deviceId in testDevices) {
                builder.addTestDevice(deviceId)
            }
        }

        // autoPrefetch carries the stored Google Ads consent; without it only non-personalized ads
        // are asked for.
        val hint = Bundle()
        hint.putString("npa", if (autoPrefetch) "0" else "1")
        builder.addNetworkExtrasBundle(AdMobAdapter::class.java, hint)

        return builder
    }

    override fun fetchAd(ad: Ad2,
                         resultCallback: (AdResult?, Int?) -> Unit) {
        "fetch -> ad: $ad"

        ad as GoogleDfpAd

        val adView = buildAdView(ad)
        val builder = buildAdRequest()

        // Add params if they exist.
        ad.params?.forEach {
            builder.addCustomTargeting(it.key, it.value)
        }

        adView.loadAd(builder.build())
        adView.adListener = object: AdListener() {
            override fun onAdFailedToLoad(errorCode: Int) {
                // The listener is cleared before calling back, so this fetch's callback runs once
                // even if the view reports further events.
                adView.adListener = null
                resultCallback.invoke(null, errorCode)
            }

            override fun onAdClosed() {}
            override fun onAdLeftApplication() {}
            override fun onAdOpened() {}
            override fun onAdLoaded() {
                adView.adListener = null
                // On success the loaded view travels inside the result; on failure the result is
                // null and only the error code is passed.
                resultCallback.invoke(GoogleDfpResult(ad, adView), null)
            }
        }

    }

    private fun buildAdView(ad: GoogleDfpAd): PublisherAdView {
        "buildAdView -> ad: $ad"

        val adView = PublisherAdView(context)

        val parent = adView?.parent
        "buildAdView -> trying to clear the parent ($parent) for adView: $adView"
        (parent as? ViewGroup)?.removeView(adView)

        // Spread because setAdSizes takes varargs; the set's iteration order becomes the array
        // order.
        adView?.setAdSizes(*ad.adSizes.toTypedArray())
        adView?.adUnitId = ad.adUnitID

        return adView!!
    }

    companion object DeviceIdHasher {
        @SuppressLint("HardwareIds")
        fun getHashedDeviceId(context: Context): String {
            // Turns ANDROID_ID into the form test-device IDs take: an MD5 digest written as
            // upper-case hex, 32 characters long.
            return with(Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)) {
                val md = MessageDigest.getInstance("MD5")
                // Signum 1 keeps the digest positive, and padStart restores leading zeros that
                // BigInteger drops: a digest starting with byte 0x0A gives 31 hex digits until it
                // is padded.
                BigInteger(1, md.digest(toByteArray()))
                    .toString(16)
                    .padStart(32, '0')
                    .toUpperCase(Locale.ROOT)
            }
        }
    }
}
