/*
 * Wraps the UVPAPI singleton to run several video players keyed by player ID, and keeps a
 * PlayerData record for each one alongside the API's own playlists. init must run first, because
 * every method that calls ensureInitialized throws IllegalStateException until it has. init also
 * subscribes a listener that reacts to API events by loading more videos, tracking pause state and
 * pausing players so that the number playing stays within maxConcurrentPlayers. initPlayer
 * registers a player and pushes its playlist, play2 and pause2 drive playback under the
 * concurrency limit, and destroyPlayer tears a player down. The context is held weakly, so methods
 * that need it do nothing once it has been collected.
 */
package com.elrito.android.videoplayer

import android.content.Context
import android.os.Handler
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import com.galsavio.android.uvp.player.config.dao.Module
import com.galsavio.android.uvp.player.core.util.Util
import com.galsavio.android.uvp.player.dao.ApplicationData
import com.galsavio.android.uvp.player.dao.UVPEvent
import com.galsavio.android.uvp.player.event.dao.EventHandlerInterface
import com.galsavio.android.uvp.player.track.dao.TrackerInterface
import com.galsavio.android.uvp.player.ui.SubtitleView
import com.galsavio.android.uvp.player.ui.SurfaceView
import com.galsavio.android.uvp.player.uvp_api.UVPAPI
import com.galsavio.android.uvp.player.uvp_api.UVPAPIException
import com.elrito.android.videoplayer.playlist.Playlist
import com.elrito.android.videoplayer.playlist.Video as Video2
import com.elrito.android.videoplayer.extensions.stringValue
import java.lang.ref.WeakReference

/**
 * Being an object, all state below is shared by every caller in the process.
 */
object UVPWrapper {

    /**
     * Set once by init; any later init call returns early, and its arguments are ignored.
     */
    private var initialized = false
    /**
     * Read by configureTracking, addVideos, setVideos and setDefaultSubtitle; reading it before
     * init throws UninitializedPropertyAccessException because it is lateinit.
     */
    private lateinit var weakContext : WeakReference<Context>

    /**
     * Its simpleName names the tracking module, and its package name is passed to
     * initializeTrackers.
     */
    private lateinit var trackerClass : Class<out TrackerInterface>

    /**
     * Invoked by handleAdClickThrough; when it is null, clicks are dropped.
     */
    private var adClickHandler : ((url : String, title : String) -> Unit)? = null

    /**
     * Compared with the count of players whose isPlaying is true; with 1, a second player cannot
     * start while another is playing.
     */
    private var maxConcurrentPlayers = 1

    /**
     * Values go out as the subType of event type 99 through sendEvent; only MUTED and UNMUTED are
     * sent here.
     */
    enum class CustomSubtitleEvent(val value : Int) {
        CUSTOM_SUB_MUTED(1000),
        CUSTOM_SUB_UNMUTED(1001),
        CUSTOM_SUB_FULLSCREEN_ENTER(1002),
        CUSTOM_SUB_FULLSCREEN_EXIT(1003)
    }

    /**
     * Equality and hash use only playerId, so the players set holds at most one record per ID
     * whatever its playlist.
     */
    class PlayerData(val playerId : String,
                     val playlist: Playlist
    ) {

        /**
         * Set to true by event type 6 subtype 1 and to false by subtype 2; pause2 reads it to
         * decide whether to defer.
         */
        var paused = false

        /**
         * Set by pause2 when a pause arrives while paused is already true; the next type 6 event
         * reissues the pause and clears it. play2 resets it.
         */
        var stalled = false

        /**
         * Event 12/13 stores whether the player was playing when it was paused; event 12/12
         * resumes it with play2 only when this is true, then resets it to null.
         */
        var playableOverride : Boolean? = null

        /**
         * Starts from the playlist's isStartMuted, which initPlayer forces to false unless the
         * playlist autoplays.
         */
        private var muted = playlist.isStartMuted
        val isMuted : Boolean get() = muted
        /**
         * isInAd and isPlaying query the API on every read and are not cached.
         */
        val isInAd : Boolean get() = UVPAPI.getInstance().isInAd(playerId)
        val isPlaying : Boolean get() = UVPAPI.getInstance().isPlaying(playerId)
        /**
         * Returns early when the value is unchanged. Otherwise it writes metadata key 401 into
         * each resource of the API playlist, stores the new value, tells the API to mute or
         * unmute, updates subtitles and broadcasts a custom event. API and state errors are only
         * logged, so muted can already hold the new value when a later step fails.
         */
        fun setMuted(value : Boolean) {
            val valueChanged = muted != value
            log("setMuted -> value: $value | valueChanged: $valueChanged")
            if (!valueChanged) return
            try {
                val resourceConfigurations = UVPAPI.getInstance().getCurrentPlaylist(playerId)
                resourceConfigurations.forEach { config -> config.setMetadata(401, value) }
                muted = value
                // The stored playlist's videos are replaced with those of a copy made with
                // startMuted equal to the new value.
                getPlayer(playerId)?.playlist?.copy(startMuted = muted)?.videos?.let { videos ->
                    getPlayer(playerId)?.playlist?.videos?.clear()
                    getPlayer(playerId)?.playlist?.videos?.addAll(videos)
                }
                UVPAPI.getInstance().setMute(playerId, muted)
                // Muting selects the default subtitle language, and unmuting clears the subtitle
                // selection.
                setDefaultSubtitle(muted, playerId)
                // Sends event type 99 with subtype 1000 when muted or 1001 when unmuted.
                sendEvent(playerId, 99, (if (muted) CustomSubtitleEvent.CUSTOM_SUB_MUTED else CustomSubtitleEvent.CUSTOM_SUB_UNMUTED).value)
            } catch (ex: UVPAPIException) {
                Log.e("UVPWrapper", "setMuted -> error: ", ex)
            } catch (ex: IllegalStateException) {
                Log.e("UVPWrapper", "setMuted -> error: ", ex)
            }
        }

        /**
         * Stops loadMoreVideos from queuing a second task until the loader's completion callback
         * runs.
         */
        private var loadingMore = false

        // players whose state is not StableOff are reported as active
        var state = TransitionState.StableOff

        /**
         * Calls playlistLoader with the current playlist, and its completion appends the new
         * videos through addVideos. If playlistLoader is null, loadingMore stays true, so every
         * later loadMoreVideos call returns early.
         */
        private val loadMoreTask = Runnable {
            loadingMore = true
            playlistLoader?.invoke(playlist) { newVideos ->
                addVideos(playerId, newVideos)
                loadingMore = false
            }
        }

        /**
         * Set by the caller; it receives the playlist and a completion callback that takes the new
         * videos.
         */
        var playlistLoader : ((playlist : Playlist, completion : (List<Video2>) -> Unit) -> Unit)? = null
        /**
         * Triggered by event type 2. It schedules a load only when the API playlist holds at most
         * one item and no load is in flight. For example, a count of 2 returns at once, while a
         * count of 1 posts the task after the delay (3000 ms by default) on a Handler bound to the
         * calling thread's Looper.
         */
        fun loadMoreVideos(delay : Long = 3000) {
            val playlistCount = UVPAPI.getInstance().getPlaylistCount(playerId)
            log("performLoadMoreVideos -> playerId: $playerId | delay: $delay | uvpPlaylistCount: $playlistCount")
            if (playlistCount > 1) return
            if (loadingMore) return
            loadingMore = true
            Handler().postDelayed(loadMoreTask, delay)
        }

        /**
         * Matches only when the runtime classes are the same and the playerIds are equal.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false
            other as PlayerData
            if (playerId != other.playerId) return false
            return true
        }

        override fun hashCode(): Int {
            return playerId.hashCode()
        }

        override fun toString(): String {
            return "PlayerData(playerId=$playerId, playlist=$playlist)"
        }
    }

    /**
     * Records are added by initPlayer and removed by destroyPlayer. mutableSetOf keeps insertion
     * order, which the firstOrNull lookups rely on.
     */
    private val players = mutableSetOf<PlayerData>()

    /**
     * Rebuilt on every read from the players whose isPlaying is true, so each read queries the API
     * once per player.
     */
    private val activePlayers : List<PlayerData>
        get() {
            return players.filter { it.isPlaying }.apply {
                log("activePlayers -> activePlayers: ${if (isEmpty()) "none" else joinToString("") { "\n  * ${it.playerId}" }}")
            }
        }

    /**
     * True when the count is at least the limit; with a limit of 1 and one player playing, play2
     * does not start another.
     */
    val isConcurrencyLevelReached : Boolean get() = (activePlayers.size >= maxConcurrentPlayers).apply {
        log("isPlaybackConcurrencyLevelReached -> result: $this")
    }

    /**
     * Strictly greater than the limit; pauseToConcurrencyLevel keeps pausing while this holds.
     */
    private val isConcurrencyLevelExceeded : Boolean get() = (activePlayers.size > maxConcurrentPlayers).apply {
        log("isPlaybackConcurrencyLevelReached -> result: $this")
    }

    /**
     * Throws IllegalStateException until init has set the flag.
     */
    private fun ensureInitialized() {
        if (!initialized) throw IllegalStateException("UVPWrapper is not initialized!")
    }

    // Debug messages are formatted but not printed.
    private fun log(message : String) = Unit

    /**
     * Starts an async configuration load from the URL in a system property, or from the default,
     * and only logs a failure before setup continues. It then sets debug mode and the tracker
     * class, sets metadata 110 to the display size as "WIDTHxHEIGHT" (for example "1080x1920"),
     * and lets configure adjust ApplicationData last.
     */
    fun init(context: Context, debugMode: Boolean, trackerClass: Class<out TrackerInterface>, configure : ((ApplicationData) -> Unit)?, adClickHandler : ((url : String, title : String) -> Unit)?) {
        log("init -> isInitialized: $initialized")
        if (initialized) return
        weakContext = WeakReference(context)
        try {
            UVPAPI.getInstance().loadConfigurationAsync(context, System.getProperty("com.elrito.android.videoplayer.player_config_url", "https://player-config.example/config/android/uvpc.xml"))
        } catch (ex : UVPAPIException) {
            Log.e("UVPWrapper", "init -> error: ${ex.message}")
        }
        UVPAPI.getInstance().apply {
            setDebugMode(debugMode)
            this@UVPWrapper.trackerClass = trackerClass
            applicationData.apply {
                context.resources?.displayMetrics?.let {
                    setMetadata(110,
                        it.widthPixels.toString() + "x" + it.heightPixels.toString()
                    )
                }
                configure?.invoke(this)
            }
        }
        this.adClickHandler = adClickHandler
        // Set before subscribing, because event handling calls pause2 and play2, which run
        // ensureInitialized.
        initialized = true
        eventListener.subscribe()
    }

    /**
     * Unsubscribes from the same event types. initialized stays true, so calling init again does
     * not resubscribe.
     */
    fun stopListening() {
        eventListener.unsubscribe()
    }

    private val eventListener = object : EventHandlerInterface {

        // Spread into both subscribe and unsubscribe, so the two calls always use the same list.
        private val eventTypes = arrayOf(6, 2, 12)

        fun subscribe() {
            UVPAPI.getInstance().subscribeToEvents(this, *eventTypes)
        }

        fun unsubscribe() {
            UVPAPI.getInstance().unSubscribeFromEvents(this, *eventTypes)
        }

        // Null events are ignored. Type 2 loads more videos, type 6 updates pause state and
        // applies deferred pauses, and type 12 subtypes 12 and 13 resume or pause the player
        // around playableOverride.
        override fun onEvent(uvpEvent: UVPEvent?) {
            log("onEvent -> event: $uvpEvent")
            if (uvpEvent == null) return
            val playerId = uvpEvent.playerId
            when (uvpEvent.type) {
                2 -> getPlayer(playerId)?.loadMoreVideos()
                6 -> {
                    when (uvpEvent.subType) {
                        1 -> getPlayer(playerId)?.paused = true
                        2 -> getPlayer(playerId)?.paused = false
                        else -> Unit
                    }
                    // stalled means pause2 was called while the player was already paused, so that
                    // pause is applied now and the flag is cleared.
                    if (getPlayer(playerId)?.stalled == true) {
                        pause2(playerId)
                        getPlayer(playerId)?.stalled = false
                    }
                    else if (uvpEvent.subType == 1) {
                        // With no player ignored, this pauses playing players while more than
                        // maxConcurrentPlayers are playing.
                        pauseToConcurrencyLevel()
                    }
                }
                12 -> when (uvpEvent.subType) {
                    // Resumes as user-initiated, which unmutes the player and frees a slot, only
                    // if it was playing when subtype 13 paused it.
                    12 -> getPlayer(playerId)?.apply {
                        if (playableOverride == true) {
                            playableOverride = null
                            play2(playerId, true)
                        }
                    }
                    13 -> {
                        getPlayer(playerId)?.apply {
                            // Records the playing state before pause2 stops playback, so subtype
                            // 12 knows whether to resume.
                            playableOverride = getPlayer(playerId)?.isPlaying
                        }
                        pause2(playerId, true)
                    }
                    else -> Unit
                }
            }
        }

    }

    /**
     * Throws before init; when no handler was given, nothing happens.
     */
    fun handleAdClickThrough(url: String, title: String) {
        log("handleAdClickThrough -> url: $url | title: $title")
        ensureInitialized()
        adClickHandler?.invoke(url, title)
    }

    /**
     * Linear scan of the set; returns null for an unknown ID.
     */
    fun getPlayer(playerId: String) : PlayerData? {
        return players.firstOrNull { it.playerId == playerId }
    }

    /**
     * Returns the first player in insertion order whose state is not StableOff, or null.
     */
    fun getActivePlayerId() : String? {
        return players.firstOrNull { it.state != TransitionState.StableOff }?.playerId
    }

    /**
     * Returns false only when a UVPAPIException escapes the inner try. Tracking errors are
     * swallowed, and clearPlaylist logs its own errors.
     */
    fun initPlayer(playerId: String, playlist: Playlist) : Boolean {
        log("initPlayer -> playerId: $playerId\n  * playlist: $playlist")
        ensureInitialized()
        log("initPlayer -> playerId: $playerId | players: ${players.joinToString("") { "\n    * $it" }}")
        // The old record must go first: because equality is by ID, players.add would otherwise
        // keep the old PlayerData and its playlist.
        players.firstOrNull { it.playerId == playerId }?.let { destroyPlayer(playerId) }
        UVPAPI.getInstance().setMaxRedirects(playerId, 4)
        UVPAPI.getInstance().setMaximumBitrate(playerId, 1000000L)
        return try {
            configurePlatformUri(playerId)
            try {
                configureTracking(playerId, playlist.trackingParams)
            } catch (ex : UVPAPIException) {
                // tracking setup errors are ignored
            }
            clearPlaylist(playerId)
            // Keeps startMuted only for autoplay playlists; for example, autoplay false with
            // isStartMuted true yields an unmuted player.
            playlist.copy(
                startMuted = if (playlist.isAutoplay) playlist.isStartMuted else false
            ).let { optimisticPlaylist ->
                players.add(PlayerData(playerId, optimisticPlaylist))
                setPlaylist(playerId, optimisticPlaylist)
            }
            log("initPlayer -> playerId: $playerId | players: ${players.joinToString("") { "\n    * $it" }}")
            true
        } catch(ex: UVPAPIException) {
            Log.e("UVPWrapper", "initPlayer -> error: ", ex)
            false
        }
    }

    /**
     * Takes the first HttpVideoSettings module, sets its platformUri parameter and writes it back;
     * when no module exists, nothing is changed.
     */
    private fun configurePlatformUri(playerId : String) {
        log("configurePlatformUri -> playerId: $playerId")
        val httpVideoSettingsModule = UVPAPI.getInstance().getConfiguration(playerId, "HttpVideoSettings", null).firstOrNull()
        httpVideoSettingsModule?.apply {
            log("configurePlatformUri -> httpVideoSettingsModule: ${httpVideoSettingsModule.stringValue()}")
            // The backslash keeps ${PID} literal in the default value instead of making it a
            // Kotlin string template.
            setParameter("platformUri", 100, System.getProperty("com.elrito.android.videoplayer.platform_uri", "http://link.theplatform.com/s/YOUR_ACCOUNT_ID/\${PID}?format=SMIL"))
            log("configurePlatformUri -> updating config with httpVideoSettingsModule: ${httpVideoSettingsModule.stringValue()}")
            UVPAPI.getInstance().updateConfiguration(playerId, httpVideoSettingsModule)
        }
    }

    /**
     * Does nothing once the weakly held context has been collected.
     */
    private fun configureTracking(playerId: String, trackingParams: Map<String, Any?>?) {
        log("configureTracking -> playerId: $playerId\n  * trackingParams: $trackingParams")
        weakContext.get()?.also { context ->
            Module(trackerClass.simpleName, "tracking").apply {
                setEnabledFlag(true)
            }.also { trackerModule ->
                UVPAPI.getInstance().getConfiguration(trackerModule.name, trackerModule.category)?.filterNotNull()?.toMutableList()?.run {
                    // The tracker module is added and trackers initialized only when the lookup
                    // finds no such module (the API lists a missing one as null); a null result
                    // skips both.
                    if (isEmpty()) {
                        UVPAPI.getInstance().addConfiguration(playerId, trackerModule)
                        UVPAPI.getInstance().initializeTrackers(playerId, context, trackerClass.`package`?.name, trackingParams)
                    }
                }
            }
        }
    }

    /**
     * Pauses playing players other than ignorePlayerId, each at most once, while the limit is
     * exceeded, and stops when no untried candidate is left. A user-initiated call also pauses one
     * more player. For example, with a limit of 1 and only B playing, ignoring A: the loop is
     * skipped, then B is paused.
     */
    private fun pauseToConcurrencyLevel(ignorePlayerId: String? = null, isUserInitiated : Boolean = false) {
        log("pauseToConcurrencyLevel -> ignorePlayerId: $ignorePlayerId | isUserInitiated: $isUserInitiated")
        val tried = mutableSetOf<String>()
        while (isConcurrencyLevelExceeded) {
            // tried.add returns false for an ID already attempted, so a player that keeps playing
            // after pause2 cannot loop forever.
            activePlayers.firstOrNull { it.playerId != ignorePlayerId && tried.add(it.playerId) }?.also {
                pause2(it.playerId, isUserInitiated)
            } ?: break
        }
        if (isUserInitiated) {
            activePlayers.filter { it.playerId != ignorePlayerId }.firstOrNull()?.also {
                pause2(it.playerId, isUserInitiated)
            }
        }
    }

    /**
     * Clears stalled; a user-initiated call also unmutes the player and pauses others first. If
     * the limit is still reached, the call does nothing.
     */
    fun play2(playerId: String, isUserInitiated: Boolean = false, v : SurfaceView? = null, cc : SubtitleView? = null) {
        log("play -> playerId: $playerId | isUserInitiated: $isUserInitiated")
        ensureInitialized()
        getPlayer(playerId)?.stalled = false
        if (isUserInitiated) {
            getPlayer(playerId)?.setMuted(false)
            pauseToConcurrencyLevel(playerId, isUserInitiated)
        }
        if (!isConcurrencyLevelReached) {
            try {
                var player : PlayerData? = null
                if (UVPAPI.getInstance().isPlayerActive(playerId)) {
                    getPlayer(playerId)?.also { player = it }
                }
                // The check is false for an unregistered or inactive player, so those take the
                // else branch, which also starts the resource provider and sets subtitles from the
                // API's mute state.
                if (player?.isPlaying == false) {
                    v?.visibility = View.VISIBLE
                    cc?.visibility = View.VISIBLE

                    UVPAPI.getInstance().play(playerId, isUserInitiated)
                } else {

                    UVPAPI.getInstance().play(playerId, isUserInitiated)

                    UVPAPI.getInstance().playResources(playerId)

                    setDefaultSubtitle(UVPAPI.getInstance().isMuted(playerId), playerId)
                }
                v?.setZOrderMediaOverlay(true)

            } catch(ex: UVPAPIException) {
                Log.e("UVPWrapper", "play -> error: ", ex)
            }
        }
    }

    /**
     * Resumes inline only for a registered player that is not playing.
     */
    fun resumeInline(playerId: String, isUserInitiated: Boolean, v : SurfaceView?) {
        log("pause ->  playerId: $playerId | isUserInitiated: $isUserInitiated")
        ensureInitialized()
        getPlayer(playerId)?.also {
            if (!it.isPlaying) {
                UVPAPI.getInstance().resumeInlinePlayer(playerId, v)
            }
        }
    }

    fun setAdContainer2(playerId: String, flAdContainer: FrameLayout) {
        log("setAdContainer ->  playerId: $playerId | adContainer: $flAdContainer")
        ensureInitialized()
        UVPAPI.getInstance().setAdContainer(playerId, flAdContainer)
    }

    fun clearPlayerSurface(playerId : String) {
        log("clearPlayerSurface -> playerId: $playerId")
        ensureInitialized()
        UVPAPI.getInstance().clearVideoSurface(playerId)
    }

    /**
     * If events already marked the player paused, it only records stalled for the next type 6
     * event to act on. Otherwise it pauses the player and its resource provider, but only while
     * the player is playing.
     */
    fun pause2(playerId: String, isUserInitiated: Boolean = false) {
        log("pause ->  playerId: $playerId | isUserInitiated: $isUserInitiated")
        ensureInitialized()
        if (getPlayer(playerId)?.paused == true) {
            getPlayer(playerId)?.stalled = true
            return
        }
        getPlayer(playerId)?.also {
            if (it.isPlaying) {
                UVPAPI.getInstance().pause(playerId, isUserInitiated)
                UVPAPI.getInstance().pauseResourceProvider(playerId, isUserInitiated)
            }
        }
    }

    /**
     * Errors are only logged, so initPlayer and destroyPlayer continue past a failed clear.
     */
    private fun clearPlaylist(playerId: String) {
        log("clearPlaylist -> playerId: $playerId")
        ensureInitialized()
        try {
            UVPAPI.getInstance().clearResourcesFromPlaylist(playerId)
        } catch(ex: UVPAPIException) {
            Log.e("UVPWrapper", "clearPlaylist -> error: ", ex)
        }
    }

    /**
     * The record is removed before API teardown, so the player is unregistered even if teardown
     * fails; an exception skips the remaining teardown calls.
     */
    fun destroyPlayer(playerId : String) {
        log("destroyPlayer -> playerId: $playerId")
        ensureInitialized()
        clearPlaylist(playerId)
        players.removeAll { it.playerId == playerId }
        try {
            UVPAPI.getInstance().run {
                stopTrackers(playerId)
                unload(playerId)
                destroyInlinePlayer(playerId)
                destroy(playerId)
            }
        } catch(ex : UVPAPIException) {
            Log.e("UVPWrapper", "destroyPlayer error", ex)
        }
    }

    /**
     * Each video gets autoplay set to whether the player is playing now and startMuted set to its
     * mute state, and is then appended to both the API playlist and the stored playlist. Does
     * nothing for an unknown player or a collected context.
     */
    fun addVideos(playerId: String, videos : List<Video2>) {
        log("addVideos -> playerId: $playerId\n  * videos: ${videos.joinToString("") { "\n    * $it" }}")
        ensureInitialized()
        weakContext.get()?.let { context ->
            getPlayer(playerId)?.let { data ->
                val updatedVideos = videos
                    .map { it.copy(autoplay = data.isPlaying, startMuted = data.isMuted) }
                UVPAPI.getInstance().addResourcesToPlaylist(playerId, *updatedVideos
                    .map { it.toResourceConfiguration(context) }
                    .toTypedArray()
                )
                data.playlist.videos.addAll(updatedVideos)
            }
        }
    }

    /**
     * True only when the API reports zero remaining playlist items.
     */
    fun isPlaylistDone(playerId : String) : Boolean {
        log("isPlaylistDone -> playerId: $playerId | uvpPlaylistCount: ${UVPAPI.getInstance().getPlaylistCount(playerId)}")
        return UVPAPI.getInstance().getPlaylistCount(playerId) == 0
    }

    /**
     * Appends to the API playlist only; the PlayerData playlist is not touched and nothing is
     * cleared first.
     */
    fun setVideos(playerId: String, videos : List<Video2>) {
        log("setVideos -> playerId: $playerId\n  * videos: ${videos.joinToString("") { "\n    * $it" }}")
        ensureInitialized()
        weakContext.get()?.let { context ->
            videos
                .map { it.toResourceConfiguration(context) }
                .toTypedArray()
                .let { UVPAPI.getInstance().addResourcesToPlaylist(playerId, *it) }
        }
    }

    fun setPlaylist(playerId: String, playlist: Playlist) {
        log("setVideos -> playerId: $playerId\n  * playlist: $playlist")
        setVideos(playerId, playlist.videos)
    }

    /**
     * The enabled language comes from a string resource and needs the context; disabling sends a
     * null selection.
     */
    fun setDefaultSubtitle(enabled : Boolean, playerId : String) {
        if (enabled) {
            weakContext.get()?.let { context ->
                UVPAPI.getInstance().setSubtitleSelected(playerId, context.getString(R.string.video_player_default_subtitle_language))
            }
        } else {
            UVPAPI.getInstance().setSubtitleSelected(playerId, null)
        }
    }

    /**
     * Builds a UVPEvent and posts it through Util.sendEventNotification; there is no
     * initialization check.
     */
    fun sendEvent(
        playerId: String,
        eventType: Int,
        eventSubType: Int
    ) {
        Util.sendEventNotification(UVPEvent(playerId, eventType, eventSubType))
    }

}
