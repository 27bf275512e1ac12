package ad.loader

import android.content.Context
import java.lang.ref.WeakReference
import java.util.ArrayDeque
import java.util.Properties

/**
 * Base Ad Loader that keeps a buffer of results for each registered ad.
 *
 * @param context - Android context provided by Android
 * @param configFile - name of config file
 * @param autoPrefetch - automatically prefetch ads?
 * @param resilientToConfigError - not used; errors loading the config file are always ignored
 */
abstract class AbstractAdLoader : AdLoader {
    protected val context: Context

    /**
     * Name of configuration file, within assets directory.
     */
    private val configFile: String

    /**
     * Auto prefetch setting of this loader.
     */
    var autoPrefetch: Boolean

    /**
     * Configuration loaded at startup from the config file in the assets directory.
     *
     * The loaded properties are handed to the loadProperties method.
     */
    private val properties: Properties = Properties()
    /**
     * Mapped by ad ID
     */
    private val adsById: MutableMap<String, Ad2> = mutableMapOf()

    private val buffers: MutableList<Buffer> = mutableListOf()

    /**
     * When paused is true the loader will NOT fetch any ads
     */
    private var paused: Boolean = false

    private data class Buffer(
            /**
             * Ad ID
             */
            val id: String,
            val bufferSize: Int = 1,
            val maxRetries: Int = 1,
            var autoPrefetchEnabled: Boolean = false,
            var pollTime: Long = 0L,
            var busy: Boolean = false) {

        /*
         * FIFO
         */
        private val results: ArrayDeque<AdResult> = ArrayDeque(bufferSize)

        /**
         * Held weakly, so a lambda that nothing else references can be collected; it then reads as
         * null and the buffer counts as having nobody waiting.
         */
        var callback: WeakReference<((AdResult?, timeoutMillis: Int?) -> Unit)>? = null

        /**
         * Consumed only by null results that arrive with nobody waiting; at zero the ad is
         * unregistered.
         */
        var retriesLeft: Int = maxRetries

        val isBufferEmpty: Boolean
            get() = results.isEmpty()

        /**
         * If polling, we may return a value but not clear it.
         */
        fun pollResult(): AdResult? {
            // Peeks without removing, so every get returns the same result until clearCache
            // empties the buffer.
            return results.firstOrNull()
        }

        fun addResult(result: AdResult) {
            results.addLast(result)
        }

        fun clearResults() {
            results.clear()
        }

        fun setCallback(resultCallback: (AdResult?, timeoutMillis: Int?) -> Unit) {
            callback = WeakReference(resultCallback)
        }

        /**
         * Returns the callback, if it is still alive, and clears it.
         */
        fun takeCallback(): ((AdResult?, timeoutMillis: Int?) -> Unit)? {
            // Each callback set by get receives at most one delivery.
            val callback = this.callback?.get()
            this.callback = null
            return callback
        }

        fun resetRetries() {
            retriesLeft = maxRetries
        }

        /**
         * A string description of the buffer so we can log it's content
         */
        fun describe(): String {
            return " - $id" +
                    " | buffer fill: [ ${results.size} / $bufferSize ]" +
                    " | retry: [ $retriesLeft / $maxRetries ]" +
                    " | autoPreFetch: $autoPrefetchEnabled" +
                    " | pollTime: $pollTime" +
                    " | callback: $callback"
        }

        override fun toString(): String {
            return describe()
        }
    }

    companion object {}

    constructor(context: Context,
                configFile: String,
                autoPrefetch: Boolean = true,
                resilientToConfigError: Boolean = false) {
        this.context = context
        this.configFile = configFile
        this.autoPrefetch = autoPrefetch
        loadConfig()
    }

    private fun loadConfig() {
        val start = "(${name}) trying to load config file ($configFile)..."
        try {
            // Any failure opening or parsing the asset, such as a missing file, is swallowed, and
            // loadProperties is then not called.
            this.context.assets.open(configFile).use { properties.load(it) }
            loadProperties(properties)
        } catch (e: Exception) {
        }
    }

    private fun logBufferStats() {
        val stats = buffers.joinToString(prefix = "BUFFERS STATS:\n-------------------------------------------------------------------------\n", separator = "\n", postfix = "\n-------------------------------------------------------------------------", transform = { it.toString() })
    }

    /**
     * A buffer is fetched for only when idle, empty, with retries left, and either
     * auto-prefetching or holding a live callback.
     */
    private fun replenishIfNeeded() {
        val start = "(${name}) replenishIfNeeded"
        // Find buffers that need to be replenished
        val selectedBuffers = buffers.filter { !it.busy && it.isBufferEmpty && (it.retriesLeft > 0) && (it.autoPrefetchEnabled || it.callback?.get() != null) }
        // Ask for replacement(s) for each selected buffer
        for (selectedBuffer in selectedBuffers) {
            val start_ = "  * selectedBuffer: $selectedBuffer"
            val ad = adsById[selectedBuffer.id]
            if (ad == null) {
                buffers.removeAll { it.id == selectedBuffer.id }
                return
            }
            val bufferLine = "  [${selectedBuffer.id}]"
            val fetchingLine = "    -> fetching ad: $ad"

            // Stays true until fetchAd's callback runs, so a refresh triggered meanwhile, for
            // example by get, starts no second fetch for this buffer.
            selectedBuffer.busy = true

            fetchAd(ad) { result, timeoutMillis ->
                val resultBufferLine = "  [${selectedBuffer.id}]"
                val resultLine = "    -> got result: $result"
                // Only auto-prefetch buffers keep results; other buffers just hand the result to
                // the waiter.
                if (selectedBuffer.autoPrefetchEnabled && result != null) {
                    // Cache the result for subsequent polls
                    selectedBuffer.addResult(result)
                }
                // Deliver to a waiting callback, else count a failed attempt
                val callback = selectedBuffer.takeCallback()
                if (callback != null) {
                    val deliveringLine = "    -> delivering using callback $callback"
                    callback(result, timeoutMillis)
                } else if (result == null) {
                    // A failed fetch costs a retry only when no caller was waiting for it.
                    selectedBuffer.retriesLeft--
                    val retriesLine = "    -> decremented retries left to: ${selectedBuffer.retriesLeft}"
                }
                val hasCallbackLine = "    -> has result callbacks: ${selectedBuffer.callback?.get() != null}"
                // Reset retries while someone waits, else drop the ad once retries run out
                if (selectedBuffer.callback?.get() != null) {
                    // A callback here was set during delivery, typically by the callback calling
                    // get again, so that new waiter gets a full set of retries.
                    selectedBuffer.resetRetries()
                } else {
                    if (selectedBuffer.retriesLeft == 0) {
                        // Removes both the ad and its buffer; a later get registers it afresh.
                        unregisterAd(ad)
                    }
                }
                selectedBuffer.busy = false
            }
        }
    }

    /**
     * Logs the buffer stats and replenishes the buffers, unless paused.
     */
    private fun refreshBuffers() {
        // While paused, get still stores its callback, but nothing is fetched until resume.
        if (paused) return
        logBufferStats()

        replenishIfNeeded()
    }

    /**
     * Destroy the Ad Loader.
     */
    override fun destroy() {
        val start = "(${name}) destroy"
        // Clear ads and buffers
        adsById.clear()
        buffers.clear()
    }

    /**
     * Do any initialization your ad loader does here.
     */
    override fun initialize(): Boolean {
        val start = "(${name}) initialize"
        return true
    }

    /**
     * Pause the ad loader: buffers are not refreshed while paused.
     */
    override fun pause() {
        val start = "(${name}) pause"
        paused = true
    }

    /**
     * Resume the ad loader and refresh the buffers.
     */
    override fun resume() {
        val start = "(${name}) resume"
        paused = false
        // Force buffer refresh
        refreshBuffers()
    }

    /**
     * Create a buffer for the ad, unless it already has one.
     */
    override fun register(ad: Ad2, bufferSize: Int, autoPrefetch: Boolean) {
        val start = "(${name}) register: $ad | bufferSize: $bufferSize | autoPrefetch: $autoPrefetch"
        val adId = ad.id

        fun pollTimeSort(left: Buffer, right: Buffer) = compareValues(left.pollTime, right.pollTime)

        val foundOurAlready = buffers.find { it.id == adId }
        // Registering an id that already has a buffer is a no-op, so its first bufferSize and
        // autoPrefetch stay.
        if (foundOurAlready == null) {
            // At most 3 buffers: evict the least recently polled one with no live callback. With
            // poll times 100, 200 and 300 and nobody waiting, the 100 buffer goes. If all three
            // have callbacks, nothing is removed and the new buffer makes 4.
            if (buffers.size == 3) {
                // Remove the least recently polled buffer without a callback
                val buffersToRemove = buffers.filter { it.callback?.get() == null }.sortedWith(::pollTimeSort).firstOrNull()
                val removeLine = "(${name}) register: $ad | buffersToRemove: $buffersToRemove"
                buffers.remove(buffersToRemove)
            }
            // Beyond 3, every buffer without a live callback is dropped.
            if (buffers.size > 3) {
                buffers.removeAll { it.callback?.get() == null }
            }
            adsById[adId] = ad
            val buffer = Buffer(
                    id = adId,
                    bufferSize = bufferSize,
                    autoPrefetchEnabled = autoPrefetch,
                    pollTime = System.currentTimeMillis()
            )

            buffers.add(buffer)
        }
    }

    private fun unregisterAd(ad: Ad2) {
        val start = "unRegisterAd: $ad"
        val adIdToRemove = ad.id
        adsById.remove(adIdToRemove)
        buffers.removeAll { it.id == adIdToRemove }
    }

    override fun clearCache() {
        val start = "(${name}) clearCache"
        for (buffer in buffers) {
            buffer.clearResults()
        }
    }

    /**
     * An unknown ad is registered with the interface defaults, bufferSize 1 and autoPrefetch
     * false, not with this loader's autoPrefetch setting.
     */
    override fun get(ad: Ad2, resultCallback: (AdResult?, timeoutMillis: Int?) -> Unit) {
        val adId = ad.id
        val buffer = buffers.find { it.id == adId }
        if (buffer == null) {
            // register ad with buffer
            register(ad)
            // set callback and go with that!
            buffers.find { it.id == adId }?.setCallback(resultCallback)
        } else {
            val start_ = "get -> ad taken from buffer: $buffer"
            val result = buffer.pollResult()
            // A buffered result is delivered synchronously with a null timeout.
            if (result != null) {
                // See if we can poll to get results out
                resultCallback(result, null)
            } else {
                // Otherwise, set the callback and hope that it will be called
                // when the result becomes available.
                buffer.setCallback(resultCallback)
            }
            // Update poll time
            buffer.pollTime = System.currentTimeMillis()
        }
        // Force buffer refresh
        refreshBuffers()
    }
}
