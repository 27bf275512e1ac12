package ad.loader

import java.util.Properties

/**
 * Interface for all AdLoaders.
 */
interface AdLoader {

    /**
     * Clear any cached Ads
     */
    fun clearCache()

    /**
     * Destroy any resources associated with the Ad Loader
     */
    fun destroy()

    /**
     * Name of this Ad Loader
     */
    val name: String

    /**
     * Initialize any resources associated with this Ad Loader
     *
     * Returns whether the initialization succeeded.
     */
    fun initialize(): Boolean

    /**
     * Pause any processing of this Ad Loader
     */
    fun pause()

    /**
     * Resume any processing of this Ad Loader
     */
    fun resume()

    /**
     * The Ad classes this Ad Loader can handle
     *
     * The AdManager uses it to pick the Ad Loader for an Ad.
     */
    fun getAdTypes(): Set<Class<*>>

    /**
     * Register an Ad with this loader, specifying a certain buffer size
     *
     * The optional autoprefetch parameter allows you to specify if fetched
     * results should be kept in the buffer and the buffer refilled even when
     * nobody is waiting for a result.
     */
    fun register(ad: Ad2, bufferSize: Int = 1, autoPrefetch: Boolean = false)

    /**
     * Tell the Ad Loader about where or how to load certain Ads
     *
     * Receives the properties loaded from the loader's config file.
     */
    fun loadProperties(properties: Properties)

    /**
     * Fetch an Ad, return result when ready.
     */
    fun get(ad: Ad2, resultCallback: (AdResult?, timeoutMillis: Int?) -> Unit)

    /**
     * Fetch an Ad for a buffer.
     *
     * This is used by the framework when replenishing buffers.
     */
    fun fetchAd(ad: Ad2, resultCallback: (AdResult?, timeoutMillis: Int?) -> Unit)
}
