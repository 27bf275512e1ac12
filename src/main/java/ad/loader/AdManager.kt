/*
 * Holds a set of ad loaders, initializing each one once at construction, and forwards cache,
 * destroy, pause and resume calls to every loader. Each ad request goes to one loader, chosen by
 * the ad's runtime class.
 */
package ad.loader

import android.util.Log
import java.util.NoSuchElementException

class AdManager constructor(loaders: Set<AdLoader>) {
    private val loaders: MutableSet<AdLoader> = mutableSetOf()

    companion object {}

    init {
        this.loaders.addAll(loaders)
        for (loader in this.loaders) {
            // A failed initialization is only reported; that loader still receives requests.
            val status = loader.initialize()
            val start = "  * loader: ${loader.name} initialization: ${if (status) "SUCCESSFUL" else "FAILED"}"
        }
    }

    /**
     * Clear caches for all Ad Loaders
     */
    fun clearCaches() {
        for (loader in loaders) {
            loader.clearCache()
        }
    }

    /**
     * Inform all loaders that they should destroy
     */
    fun destroyAll() {
        for (loader in loaders) {
            loader.destroy()
        }
    }

    /**
     * Returns a copy, so callers cannot change the manager's own set.
     */
    fun getLoaders() = loaders.toSet()

    fun pauseAll() {
        for (loader in loaders) {
            loader.pause()
        }
    }

    fun resumeAll() {
        for (loader in loaders) {
            loader.resume()
        }
    }

    fun get(ad: Ad2, adResultCallback: (AdResult?, Int?) -> Unit) {
        val start = "get: $ad"
        // Picks the first loader, in set order, whose types contain the ad's exact class. A
        // subclass does not match its parent's entry. If no loader matches, the callback gets
        // (null, null) at once.
        val loader = try {
            (loaders.first({ it.getAdTypes().contains(ad.javaClass) }))
        } catch (e: NoSuchElementException) {
            Log.e("Ads::Manager", "get exception: $e")
            adResultCallback(null, null)
            return
        }
        loader.get(ad, adResultCallback)
    }
}
