/*
 * Turns player events into callbacks that report ad and content playback. send is the single entry
 * point: it refreshes mute state, updates a playlist position derived from changes of content id,
 * calls beforeCallback, dispatches on event type and subtype to start, end or quartile hooks, then
 * calls afterCallback and returns true. Quartile state is shared between explicit quartile events
 * and progress events that compute a percentage from the player's position and duration. Each
 * quartile therefore fires once, until an ad or content start event resets it. All hooks are open
 * and only log by default.
 */
package com.elrito.android.videoplayer.y

import android.content.Context
import android.util.Log

import com.galsavio.android.uvp.player.dao.ApplicationData
import com.galsavio.android.uvp.player.dao.SessionData
import com.galsavio.android.uvp.player.dao.UVPEvent
import com.galsavio.android.uvp.player.dao.VideoData
import com.galsavio.android.uvp.player.track.dao.TrackerInterface
import com.galsavio.android.uvp.player.uvp_api.UVPAPI
import com.galsavio.android.uvp.player.uvp_api.UVPAPIException
import com.elrito.android.videoplayer.UVPWrapper

abstract class BaseVideoTracker : TrackerInterface {

    companion object {
        private const val TAG = "VideoTracker"
    }

    /**
     * Called only from the progress branch of send when reading position or duration throws. The
     * default does nothing, and send still runs afterCallback and returns true.
     */
    protected open fun onException(exception: UVPAPIException) {}

    abstract override fun getEventSubscriptions(): List<Int>

    /**
     * The ordinal order None < First < Second < Third drives fireVideoQuartileReached, which fires
     * every quartile between the stored one and the new one. There is no value for completion, so
     * the end of playback is reported only through the ended hooks.
     */
    enum class Quartile {
        None, First, Second, Third
    }

    /**
     * Refreshed on every send from the player looked up by the event's player id.
     */
    private var isMuted: Boolean = false

    /**
     * One-based index of the current item in contentIds, or 0 until the first event carrying a
     * content id. It is passed unchanged to every hook.
     */
    private var playlistPosition: Int = 0

    // Event types: 1 = ad, 2 = content, 4 = playback progress
    open val subscribeToEvents: List<Int> = listOf(1, 2, 4)

    /**
     * Highest quartile fired for the current media item. It only rises through
     * fireVideoQuartileReached and returns to None on ad or content start events.
     */
    private var videoQuartileReached = Quartile.None

    /**
     * Only logs. No state is kept from playerId or context; player lookups in send use the event's
     * own ids.
     */
    override fun initialize(playerId: String, context: Context) {
        Log.d(
            TAG, "initialize -> " +
                    "playerId: $playerId | context: $context"
        )
    }

    /**
     * start, stop and unload do nothing here, so quartile and playlist state survive them.
     */
    override fun start() {

    }

    override fun stop() {

    }

    override fun unload() {

    }

    /**
     * Runs after the event's dispatch, even when the progress branch caught an exception or no
     * branch matched.
     */
    protected open fun afterCallback(
        parameterMap: Map<String, Any>,
        applicationData: ApplicationData,
        sessionData: SessionData,
        videoData: VideoData?,
        playlistPosition: Int
    ) {
        Log.d(
            TAG, "afterCallback -> " +
                    "parameterMap: $parameterMap | " +
                    "applicationData: $applicationData | " +
                    "sessionData: $sessionData | " +
                    "videoData: $videoData | " +
                    "playlistPosition: $playlistPosition"
        )
    }

    /**
     * Runs before any dispatch, for every event, with the already updated playlist position.
     */
    protected open fun beforeCallback(
        parameterMap: Map<String, Any>,
        applicationData: ApplicationData,
        sessionData: SessionData,
        videoData: VideoData?,
        playlistPosition: Int
    ) {
        Log.d(
            TAG, "beforeCallback -> parameterMap: $parameterMap | " +
                    "applicationData: $applicationData | " +
                    "sessionData: $sessionData | " +
                    "videoData: $videoData | " +
                    "playlistPosition: $playlistPosition"
        )
    }

    protected open fun onAdEnded(
        parameterMap: Map<String, Any>,
        applicationData: ApplicationData,
        sessionData: SessionData,
        videoData: VideoData?,
        playlistPosition: Int
    ) {
        Log.d(
            TAG, "onAdEnded -> parameterMap: $parameterMap | " +
                    "applicationData: $applicationData | " +
                    "sessionData: $sessionData | " +
                    "videoData: $videoData | " +
                    "playlistPosition: $playlistPosition"
        )
    }

    /**
     * Called once per quartile crossed, so possibly several times in one send, always in ascending
     * order.
     */
    protected open fun onAdQuartileReached(
        quartileReached: Quartile,
        parameterMap: Map<String, Any>,
        applicationData: ApplicationData,
        sessionData: SessionData,
        videoData: VideoData?,
        playlistPosition: Int
    ) {
        Log.d(
            TAG, "onAdQuartileReached -> " +
                    "quartileReached: $quartileReached | " +
                    "parameterMap: $parameterMap | " +
                    "applicationData: $applicationData | " +
                    "sessionData: $sessionData | " +
                    "videoData: $videoData | " +
                    "playlistPosition: $playlistPosition"
        )
    }

    protected open fun onAdStarted(
        parameterMap: Map<String, Any>,
        applicationData: ApplicationData,
        sessionData: SessionData,
        videoData: VideoData?,
        playlistPosition: Int
    ) {
        Log.d(
            TAG, "onAdStarted -> parameterMap: $parameterMap | " +
                    "applicationData: $applicationData | " +
                    "sessionData: $sessionData | " +
                    "videoData: $videoData | " +
                    "playlistPosition: $playlistPosition"
        )
    }

    protected open fun onContentEnded(
        parameterMap: Map<String, Any>,
        applicationData: ApplicationData,
        sessionData: SessionData,
        videoData: VideoData?,
        playlistPosition: Int
    ) {
        Log.d(
            TAG, "onContentEnded -> " +
                    "parameterMap: $parameterMap | " +
                    "applicationData: $applicationData | " +
                    "sessionData: $sessionData | videoData: $videoData | " +
                    "playlistPosition: $playlistPosition"
        )
    }

    /**
     * Called once per quartile crossed, so possibly several times in one send, always in ascending
     * order.
     */
    protected open fun onContentQuartileReached(
        quartileReached: Quartile,
        parameterMap: Map<String, Any>,
        applicationData: ApplicationData,
        sessionData: SessionData,
        videoData: VideoData?,
        playlistPosition: Int
    ) {
        Log.d(
            TAG, "onContentQuartileReached -> " +
                    "quartileReached: $quartileReached | parameterMap: $parameterMap | " +
                    "applicationData: $applicationData | " +
                    "sessionData: $sessionData | " +
                    "videoData: $videoData | " +
                    "playlistPosition: $playlistPosition"
        )
    }

    protected open fun onContentStarted(
        parameterMap: Map<String, Any>,
        applicationData: ApplicationData,
        sessionData: SessionData,
        videoData: VideoData?,
        playlistPosition: Int
    ) {
        Log.d(
            TAG, "onContentStarted -> parameterMap: $parameterMap | " +
                    "applicationData: $applicationData | " +
                    "sessionData: $sessionData | videoData: $videoData | " +
                    "playlistPosition: $playlistPosition"
        )
    }

    override fun send(
        parameterMap: Map<String, Any>,
        uvpEvent: UVPEvent,
        applicationData: ApplicationData,
        sessionData: SessionData,
        videoData: VideoData?
    ): Boolean {
        Log.d(
            TAG, "send -> " +
                    "parameterMap: $parameterMap | " +
                    "uvpEvent: $uvpEvent | " +
                    "applicationData: $applicationData | " +
                    "sessionData: $sessionData | videoData: $videoData"
        )

        val playerId = uvpEvent.playerId
        // The comparison with true maps both a missing player and a null isMuted to false.
        isMuted = UVPWrapper.getPlayer(playerId)?.isMuted == true

        // Runs before beforeCallback so that every hook for this event sees a position that
        // already counts a new content id.
        updatePlaylistPosition(
            parameterMap,
            uvpEvent,
            applicationData,
            sessionData,
            videoData
        )

        beforeCallback(parameterMap, applicationData, sessionData, videoData, playlistPosition)

        // Event types or subtypes not matched below reach no hook, but beforeCallback and
        // afterCallback still run.
        when (uvpEvent.type) {
            // Ad events: 1 = start, 2 = end, 16..18 = quartiles
            1 ->
                when (uvpEvent.subType) {
                    // Explicit quartile events pass through the same guard as progress events, so
                    // a quartile already reached by progress is not reported twice. Whether the ad
                    // or the content hook runs depends on videoData.adFlag, not on this event
                    // type.
                    16 ->
                        fireVideoQuartileReached(
                            Quartile.First,
                            parameterMap,
                            applicationData,
                            sessionData,
                            videoData
                        )
                    17 ->
                        fireVideoQuartileReached(
                            Quartile.Second,
                            parameterMap,
                            applicationData,
                            sessionData,
                            videoData
                        )
                    18 ->
                        fireVideoQuartileReached(
                            Quartile.Third,
                            parameterMap,
                            applicationData,
                            sessionData,
                            videoData
                        )

                    1 ->
                        {
                        // Reset so the next item's quartiles fire again from First. Without it, a
                        // new item following one that reached Third would report none.
                        videoQuartileReached = Quartile.None
                        onAdStarted(
                            parameterMap,
                            applicationData,
                            sessionData,
                            videoData,
                            playlistPosition
                        )
                    }
                    2 ->
                        onAdEnded(parameterMap, applicationData, sessionData, videoData, playlistPosition)
                }
            // Content events: 1 = start, 2 = end
            2 ->
                when (uvpEvent.subType) {
                    1 ->
                        {
                        // Same reset for content, so a content item played after an ad starts its
                        // quartiles from First.
                        videoQuartileReached = Quartile.None
                        onContentStarted(
                            parameterMap,
                            applicationData,
                            sessionData,
                            videoData,
                            playlistPosition
                        )
                    }
                    2 ->
                        onContentEnded(parameterMap, applicationData, sessionData, videoData, playlistPosition)
                }
            // Progress events: derive the quartile from the playback position
            4 ->
                try {

                    // Position and duration are read for videoData's player id, which is null when
                    // videoData is null; the mute check instead uses the event's player id.
                    val playerId = videoData?.playerId
                    val currentPlayPosition =
                        UVPAPI.getInstance().getContentPosition(playerId).toInt()
                    val totalPlayDuration = UVPAPI.getInstance().getDuration(playerId).toInt()

                    Log.d(
                        TAG, "currentTime = $currentPlayPosition | totalTime = $totalPlayDuration"
                    )

                    // Skips a zero or negative duration, which would otherwise divide by zero,
                    // e.g. before the duration is known.
                    if (totalPlayDuration > 0) {

                        // Integer division truncates: position 37_400 of duration 100_000 gives
                        // 37, in the First band, and 74_999 gives 74, still Second.
                        val percentComplete = currentPlayPosition * 100 / totalPlayDuration

                        // A value below 25 or above 100 matches nothing. A jump from 10 to 80
                        // percent fires First, Second and Third in one call through
                        // fireVideoQuartileReached.
                        when (percentComplete) {

                            in 25..49 ->
                                fireVideoQuartileReached(
                                    Quartile.First,
                                    parameterMap,
                                    applicationData,
                                    sessionData,
                                    videoData
                                )

                            in 50..74 ->
                                fireVideoQuartileReached(
                                    Quartile.Second,
                                    parameterMap,
                                    applicationData,
                                    sessionData,
                                    videoData
                                )

                            in 75..100 ->
                                fireVideoQuartileReached(
                                    Quartile.Third,
                                    parameterMap,
                                    applicationData,
                                    sessionData,
                                    videoData
                                )
                        }
                    }
                } catch (e: UVPAPIException) {

                    Log.e(TAG, "send error: ${e.message}")

                    // The exception is not rethrown, so the event still counts as handled.
                    onException(e)
                }
        }
        afterCallback(parameterMap, applicationData, sessionData, videoData, playlistPosition)

        // Returns true for every event, handled or not.
        return true
    }

    /**
     * Content ids in the order seen, with consecutive duplicates collapsed. The list is never
     * cleared in this class, so positions keep growing for the tracker's lifetime.
     */
    private val contentIds = mutableListOf<String>()

    private fun updatePlaylistPosition(
        parameterMap: Map<String, Any>,
        uvpEvent: UVPEvent,
        applicationData: ApplicationData,
        sessionData: SessionData,
        videoData: VideoData?
    ) {
        Log.d(
            TAG, "updatePlaylistPosition (start) -> " +
                    "playlistPosition: $playlistPosition | " +
                    "videoData.contentId: ${videoData?.contentId} | " +
                    "contentIds: $contentIds | " +
                    "parameterMap: $parameterMap | " +
                    "uvpEvent: $uvpEvent | " +
                    "applicationData: $applicationData | " +
                    "sessionData: $sessionData | " +
                    "videoData: $videoData"
        )

        // A null videoData or null contentId leaves both the list and playlistPosition unchanged.
        videoData?.contentId?.also { currentContentId ->

            // Note: 'last' is only valid if the list is not empty
            if (contentIds.isEmpty() || contentIds.last() != currentContentId) {
                // Only a change from the last id counts. For example, ids A, A, B, A give the list
                // [A, B, A] and positions 1, 1, 2, 3, so returning to an earlier item gets a new
                // position.
                contentIds.add(currentContentId)
                playlistPosition = contentIds.size
            }
        }

        Log.d(
            TAG, "updatePlaylistPosition (stop) -> " +
                    "playlistPosition: $playlistPosition | " +
                    "contentIds: $contentIds | " +
                    "parameterMap: $parameterMap | " +
                    "uvpEvent: $uvpEvent | " +
                    "applicationData: $applicationData | " +
                    "sessionData: $sessionData | " +
                    "videoData: $videoData"
        )
    }

    private fun fireVideoQuartileReached(
        quartileReached: Quartile,
        parameterMap: Map<String, Any>,
        applicationData: ApplicationData,
        sessionData: SessionData,
        videoData: VideoData?
    ) {
        // An equal quartile returns early without logging. A lower one, e.g. Second arriving after
        // Third, passes this check, but the filters below select nothing, so nothing fires and the
        // stored state does not drop.
        if (videoQuartileReached != quartileReached) {

            // A missing videoData or adFlag counts as content.
            val isAd = videoData?.adFlag ?: false

            Log.d(
                TAG, "fireVideoQuartileReached -> quartileReached: $quartileReached | " +
                        "isAd: $isAd | " +
                        "parameterMap: $parameterMap | " +
                        "applicationData: $applicationData | " +
                        "sessionData: $sessionData | " +
                        "videoData: $videoData"
            )

            // Selects ordinals in the range (stored, reached]. From None to Third this fires
            // First, Second and Third in order; from First to Third it fires only Second and
            // Third.
            Quartile.values()
                .filter { quartile -> quartile.ordinal <= quartileReached.ordinal }
                .filter { quartile -> quartile.ordinal > videoQuartileReached.ordinal }
                .forEach { quartile ->

                    if (isAd) {

                        onAdQuartileReached(
                            quartile,
                            parameterMap,
                            applicationData,
                            sessionData,
                            videoData,
                            playlistPosition
                        )
                    } else {

                        onContentQuartileReached(
                            quartile,
                            parameterMap,
                            applicationData,
                            sessionData,
                            videoData,
                            playlistPosition
                        )
                    }

                    // Updated after each hook, so if a hook throws, the stored quartile stays at
                    // the last one delivered.
                    videoQuartileReached = quartile
                }
        }
    }
}
