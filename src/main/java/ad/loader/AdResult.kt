package ad.loader

/**
 * What an [AdLoader] hands back for an ad it has loaded.
 */
interface AdResult {
    /**
     * The ad that was requested.
     */
    val ad: Ad2
}
