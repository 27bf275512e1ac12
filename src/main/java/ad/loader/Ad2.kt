package ad.loader

/**
 * An ad that can be requested from an [AdLoader].
 */
interface Ad2 {
    /**
     * Identifier of the ad. Loaders key their buffers by it.
     */
    val id: String
}
