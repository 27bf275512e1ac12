/*
 * Carries play, mute and full-screen state for one player id between parts of the app as broadcast
 * intents. The send and request methods build intents that hold the player id, plus a boolean
 * extra where one applies. The full-screen methods first set the player's TransitionState in
 * UVPWrapper. After register, onReceive drops intents for other ids and dispatches the rest by
 * action to the open hooks, which subclasses override. register and unregister share the
 * registered flag, so repeated calls of either do nothing.
 */
package com.elrito.android.videoplayer

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.util.Log

abstract class PlayerStateReceiver(
    private val context: Context,
    private val playerId: String,
) : BroadcastReceiver() {
    companion object {
    }

    private var registered: Boolean = false

    override fun onReceive(
        context: Context?,
        intent: Intent?,
    ) {
        // A null intent or a missing extra gives null, which never equals the non-null playerId,
        // so such intents are ignored.
        val receivedPlayerId = intent?.getStringExtra("extra.player_id")
        if (receivedPlayerId == playerId) {
            intent?.action?.let {
                when (it) {
                    "action.play_pause" -> {
                        // A missing boolean extra reads as false.
                        val isPlaying = intent.getBooleanExtra("extra.is_playing", false)
                        onPlayStateChanged(isPlaying)
                    }
                    "action.mute" -> {
                        val isMuted = intent.getBooleanExtra("extra.is_muted", false)
                        onMuteStateChanged(isMuted)
                    }
                    "action.full_screen" -> {
                        val isFullscreen = intent.getBooleanExtra("extra.is_full_screen", false)
                        onFullScreenStateChanged(isFullscreen)
                    }
                    "action.enter_full_screen" -> {
                        onEnterFullScreen()
                    }
                    "action.exit_full_screen" -> {
                        onExitFullScreen()
                    }
                }
            }
        }
    }

    fun register() {
        if (!registered) {
            val filter =
                IntentFilter().apply {
                    addAction("action.enter_full_screen")
                    addAction("action.exit_full_screen")
                    addAction("action.full_screen")
                    addAction("action.mute")
                    addAction("action.play_pause")
                }
            // From Android 13, a receiver registered at runtime must declare whether it is
            // exported. RECEIVER_NOT_EXPORTED limits delivery to broadcasts sent from within this
            // app.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                context.registerReceiver(this, filter, Context.RECEIVER_NOT_EXPORTED)
            } else {
                context.registerReceiver(this, filter)
            }
            registered = true
        }
    }

    fun unregister() {
        // The flag check keeps unregisterReceiver from being called on a receiver that is not
        // registered, which would throw.
        if (registered) {
            context.unregisterReceiver(this)
            registered = false
        }
    }

    fun sendPlayStateChange(isPlaying: Boolean) {
        Log.d("WAPI", "sendPlayStateChange -> isPlaying: $isPlaying")
        val intent =
            Intent("action.play_pause").apply {
                putExtra("extra.player_id", playerId)
                putExtra("extra.is_playing", isPlaying)
            }
        // The intent names no package, so every registered receiver for this player id gets it,
        // this one included once it is registered.
        context.sendBroadcast(intent)
    }

    fun sendFullScreenStateChange(isFullScreen: Boolean) {
        Log.d("WAPI", "sendFullScreenStateChange -> isFullScreen: $isFullScreen")
        val playerData = UVPWrapper.getPlayer(playerId)
        // Full-screen state is recorded as StableOn or StableOff before the broadcast is sent. A
        // player that UVPWrapper does not know is skipped.
        playerData?.state = if (isFullScreen) TransitionState.StableOn else TransitionState.StableOff
        val intent =
            Intent("action.full_screen").apply {
                putExtra("extra.player_id", playerId)
                putExtra("extra.is_full_screen", isFullScreen)
            }
        context.sendBroadcast(intent)
    }

    fun sendMuteStateChange(isMuted: Boolean) {
        Log.d("WAPI", "sendMuteStateChange -> isMuted: $isMuted")
        val intent =
            Intent("action.mute").apply {
                putExtra("extra.player_id", playerId)
                putExtra("extra.is_muted", isMuted)
            }
        context.sendBroadcast(intent)
    }

    fun requestEnterFullScreen() {
        val playerData = UVPWrapper.getPlayer(playerId)
        // Entering marks a transition in progress. Receivers learn of it only through
        // onEnterFullScreen, because the intent carries no boolean.
        playerData?.state = TransitionState.Entering
        val intent =
            Intent("action.enter_full_screen").apply {
                putExtra("extra.player_id", playerId)
            }
        context.sendBroadcast(intent)
    }

    fun requestExitFullScreen() {
        val playerData = UVPWrapper.getPlayer(playerId)
        playerData?.state = TransitionState.Exiting
        val intent =
            Intent("action.exit_full_screen").apply {
                putExtra("extra.player_id", playerId)
            }
        context.sendBroadcast(intent)
    }

    open fun onPlayStateChanged(isPlaying: Boolean) {
        Log.d("WAPI", "onPlayStateChanged -> isPlaying: $isPlaying")
    }

    open fun onMuteStateChanged(isMuted: Boolean) {
        Log.d("WAPI", "onMuteStateChanged -> isMuted: $isMuted")
    }

    open fun onFullScreenStateChanged(isFullScreen: Boolean) {
        Log.d("WAPI", "onFullScreenStateChanged -> isFullScreen: $isFullScreen")
    }

    /**
     * This hook is empty by default, so enter and exit requests do nothing unless a subclass
     * overrides it.
     */
    open fun onEnterFullScreen() {
    }

    open fun onExitFullScreen() {
    }
}
