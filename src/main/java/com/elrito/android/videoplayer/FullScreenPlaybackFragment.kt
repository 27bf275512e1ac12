/*
 * Shows an existing player full screen inside a dialog-styled fragment and restores the host when
 * full screen ends. show() records in the arguments whether the player was playing, pauses it and
 * clears its surface, then shows the fragment. onCreate binds to the active player id, not to the
 * id passed to show(). onCreateView builds the adapter, the event handler and the receiver. The
 * event handler's state callback drives setUiState, which swaps the overlay. Showing the dialog
 * runs performEnterActions, and a back press asks the receiver to exit, whose callback dismisses
 * the fragment and runs performExitActions.
 */
package com.elrito.android.videoplayer

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR
import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import com.galsavio.android.uvp.player.uvp_api.UVPAPI
import com.elrito.android.ui.extensions.android.view.hideSystemUI
import com.elrito.android.ui.extensions.android.view.showSystemUI
import com.elrito.android.videoplayer.controls.PlaybackAdOverlay
import com.elrito.android.videoplayer.controls.PlaybackContentOverlay
import com.elrito.android.videoplayer.controls.PlayerControls
import com.elrito.android.videoplayer.controls.TapToUnmuteOverlay
import com.elrito.android.videoplayer.databinding.FullscreenPlaybackBinding

/**
 * Hosts and manages the lifecycle of the controls within a full-screen player.
 */
internal class FullScreenPlaybackFragment : DialogFragment() {

    // Companion ------------------

    companion object {

        /**
         * Displays the FullScreenPlaybackFragment.
         *
         * @param playerId The wrapped SDK player ID to bind to
         * @param exitFullScreenOrientation Orientation to set when exiting full screen
         */
        fun show(
            appCompatActivity: AppCompatActivity,
            playerId: String,
            exitFullScreenOrientation: Int?,
        ) {
            val fragment = FullScreenPlaybackFragment()

            val args = Bundle()
            // The key is written only when an orientation was given, and onCreate reads a missing
            // key as the sentinel -100, which it turns back into null.
            if (exitFullScreenOrientation != null) {
                args.putInt(BundleKey_ExitFullScreenOrientation, exitFullScreenOrientation)
            }
            fragment.arguments = args

            val player = UVPWrapper.getPlayer(playerId)
            // Records the playing state before the pause below. An unknown player leaves the key
            // out, which onCreate reads as false.
            player?.let { args.putBoolean(BundleKey_ShouldAutoResume, it.isPlaying) }
            // Pausing and clearing the surface here frees the player before the dialog's own
            // surface is attached.
            UVPWrapper.pause2(playerId)
            UVPWrapper.clearPlayerSurface(playerId)

            fragment.show(appCompatActivity.supportFragmentManager, "FullScreenPlayback")
        }

        private const val TAG = "FullScreenPlayback"

        private fun logVerbose(message: () -> String) = Log.v(TAG, message())
        private const val BundleKey_ExitFullScreenOrientation = "exit_full_screen_orientation"
        private const val BundleKey_ShouldAutoResume = "should_auto_resume"
    }

    // Fields -----------------------

    private lateinit var binding: FullscreenPlaybackBinding

    /**
     * Null means performExitActions falls back to defaultExitOrientation.
     */
    private var exitOrientation: Int? = null
    /**
     * Read from the arguments in onCreate and overwritten in performExitActions with whether
     * content was playing at exit.
     */
    private var shouldAutoResume: Boolean = false

    private lateinit var playerId: String

    private var playbackController: PlayerAdapter? = null

    private var overlayController: PlayerEventHandler? = null

    private var fullscreenDialog: PlaybackDialog? = null

    private var surfaceController: PlayerControls? = null

    /**
     * Orientation restored on exit when no exit orientation was supplied.
     */
    private var defaultExitOrientation = SCREEN_ORIENTATION_UNSPECIFIED

    /**
     * While true, performEnterActions and performExitActions return at once.
     */
    private var isAutoRotating: Boolean = false

    /**
     * Handed to PlayerEventHandler so player state updates reach setUiState.
     */
    private val onStateChanged: (VideoPlayerView.UiState) -> Unit = { uiState ->
        this.setUiState(uiState)
    }

    /**
     * Starts at Init, so the first PlaybackContent or PlaybackAd state always passes the equality
     * check in setUiState and attaches an overlay.
     */
    private var uiState: VideoPlayerView.UiState = VideoPlayerView.UiState.Init

    // Overrides -----------------

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // With no active player, playerId stays uninitialised and the check below dismisses.
        UVPWrapper.getActivePlayerId()?.let { playerId ->
            this.playerId = playerId
        }
        if (!::playerId.isInitialized) {
            Log.e(TAG, "onCreate -> playerId is not set... dismissing")
            // dismiss() still runs performExitActions, which guards its use of playerId.
            dismiss()
            return
        }

        logVerbose { "onCreate -> ${describeState()}" }

        // Example: with no orientation passed to show(), getInt returns -100, this becomes null,
        // and exit later restores SCREEN_ORIENTATION_UNSPECIFIED.
        exitOrientation = arguments?.getInt(BundleKey_ExitFullScreenOrientation, -100)
        if (exitOrientation == -100) {
            exitOrientation = null
        }

        shouldAutoResume = (arguments?.getBoolean(BundleKey_ShouldAutoResume, false) ?: false)

        logVerbose { "onCreate -> playerId: $playerId | exitFullScreenOrientation: $exitOrientation | shouldAutoResume: $shouldAutoResume" }

        // Lets the sensor rotate the screen while full screen; performExitActions sets the exit
        // orientation again.
        hostActivity?.requestedOrientation = SCREEN_ORIENTATION_FULL_SENSOR
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = FullscreenPlaybackBinding.inflate(inflater, null, true)

        logVerbose { "onCreateView -> ${describeState()}" }

        // Without a context or a player id the controllers stay null, and every later safe call
        // on them does nothing.
        context?.takeIf { ::playerId.isInitialized }?.also { context ->
            playbackController = PlayerAdapter(
                context,
                playerId,
                binding.videoSurface,
            )
            overlayController = PlayerEventHandler(
                playerId = playerId,
                shutterView = binding.shutter,
                loadingIndicator = binding.loadingIndicator,
                onPlayerStateChanged = onStateChanged,
            )

            fullscreenDialog = PlaybackDialog(context, playerId)
        }

        // Paired with unsubscribe and unregister in onDestroyView, so each view creation registers
        // once.
        overlayController?.subscribe()
        fullscreenDialog?.register()

        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()

        logVerbose { "onDestroy -> ${describeState()}" }

        // System bars and full-screen mode are restored only when the fragment is really being
        // removed, not when it is destroyed for a configuration change.
        if (this.isRemoving) {
            hostActivity?.window?.decorView?.showSystemUI()
            playbackController?.setFullScreen(false)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

        overlayController?.unsubscribe()
        fullscreenDialog?.unregister()
    }

    override fun onPause() {
        super.onPause()

        logVerbose { "onPause -> ${describeState()}" }

        // Skipped while the fragment is being removed.
        if (!isRemoving)
            playbackController?.setPlaybackEnabled()

    }

    override fun onResume() {
        super.onResume()

        logVerbose { "onResume -> ${describeState()}" }
        // Runs on every resume, so the system bars are hidden again after the dialog comes back to
        // the foreground.
        dialog?.window?.decorView?.hideSystemUI()
        if (isVisible)
            playbackController?.setInlineMode()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)

        if (isVisibleToUser) {
            hostActivity?.requestedOrientation = SCREEN_ORIENTATION_FULL_SENSOR
        }
    }

    // Methods ----------------------

    private fun describeState(): String {

        // Guards the lateinit playerId so logging before it is set, as in a dismiss from onCreate,
        // does not throw.
        return "playerId: ${if (::playerId.isInitialized) playerId else "not-initialised"} | " +
            "isAutoRotating: $isAutoRotating | " +
            "isPlaying: ${playbackController?.isPlayingContent()} | " +
            "isVisible: $isVisible | " +
            "userVisibleHint: $userVisibleHint | " +
            "isRemoving: $isRemoving"
    }

    override fun getTheme() = R.style.FullscreenDialog

    /**
     * Null when the fragment is detached or its context is not an Activity.
     */
    private val hostActivity: Activity?
        get() = context as? Activity

    /** Attach the user interface layer to the player */
    private fun attachSurfaceController(controller: PlayerControls?) {
        // The old overlay is detached first, so only one overlay is parented in videoOverlay at a
        // time.
        surfaceController?.setParent(null)

        surfaceController = controller
        surfaceController?.setParent(binding.videoOverlay)

        // Rebinds the player to the full-screen surface on every overlay change.
        UVPAPI.getInstance()
            .setVideoSurface(playerId, binding.videoSurface)
    }

    private fun performEnterActions() {

        logVerbose { "performEnterActions -> ${describeState()}" }

        if ( isAutoRotating ) return

        // Returns when the controller is null or already full screen; the actions below run only
        // when isFullScreen() is exactly false.
        if ( playbackController?.isFullScreen() != false )
            return

        playbackController?.setFullScreen(true)
        // Picks the ad or content state, which attaches the matching overlay through setUiState.
        setUiState(
                if (playbackController?.isInAd() == true)
            VideoPlayerView.UiState.PlaybackAd
        else
            VideoPlayerView.UiState.PlaybackContent
        )

        playbackController?.setSurfaceEnabled()

        // When the player was playing before, setInlineMode is posted to run after the surface's
        // pending layout; otherwise it runs at once and is followed by setPlaybackEnabled.
        if (shouldAutoResume)
            binding.videoSurface.post {
                playbackController?.setInlineMode()
            }
        else {
            playbackController?.setInlineMode()
            playbackController?.setPlaybackEnabled()
        }
    }

    private fun performExitActions() {

        logVerbose { "performExitActions -> ${describeState()}" }

        if ( isAutoRotating ) return

        // Saved so that shouldAutoResume reflects whether content was playing at exit.
        shouldAutoResume = playbackController?.isPlayingContent() == true
        if (playbackController?.isPlayingContent() == true) {
            playbackController?.setPlaybackEnabled()
        }

        // playerId may be unset when dismiss() came from onCreate.
        if (::playerId.isInitialized)
            UVPAPI.getInstance().clearVideoSurface(playerId)

        // Example: exitOrientation null gives defaultExitOrientation, which is
        // SCREEN_ORIENTATION_UNSPECIFIED.
        hostActivity?.requestedOrientation = exitOrientation ?: defaultExitOrientation


    }

    private fun setUiState(state : VideoPlayerView.UiState){
        // A repeated state returns here, so the current overlay is not rebuilt.
        if (uiState == state) return
        logVerbose {"setUiState -> previousValue: $uiState | newValue: $state"}
        uiState = state

        when (state) {
            VideoPlayerView.UiState.PlaybackContent,
            VideoPlayerView.UiState.PlaybackAd -> {
                // A muted player gets TapToUnmuteOverlay. Otherwise an ad gets PlaybackAdOverlay,
                // and content gets a non-inline PlaybackContentOverlay. A null context or
                // controller passes null, which only detaches the current overlay.
                attachSurfaceController(
                    controller = context?.let {  ctx ->
                        playbackController?.let { controller ->
                            if (controller.isMuted()) {
                                TapToUnmuteOverlay(
                                    context = ctx,
                                    playerId = playerId, playerAdapter = controller
                                )
                            } else {
                                if (state == VideoPlayerView.UiState.PlaybackAd) {
                                    PlaybackAdOverlay(
                                        context = ctx,
                                        playerId = playerId, playerAdapter = controller
                                    )
                                }
                                else{
                                    PlaybackContentOverlay(
                                        context = ctx, showTitle = false,
                                        playerId = playerId, playerAdapter = controller
                                    )
                                }
                            }
                        }
                    }
                )

            }

            // Both end states call resumePlayback and keep the current overlay.
            VideoPlayerView.UiState.Error,
            VideoPlayerView.UiState.Done -> {
                playbackController?.resumePlayback()
            }
            else -> { /* noop */ }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        // Back does not dismiss the dialog directly; it asks the receiver to exit full screen, and
        // onExitFullScreen then dismisses.
        val dialog = object : Dialog(requireContext(), theme) {

            override fun onBackPressed() {
                logVerbose { "onBackPressed -> ${describeState()}" }

                fullscreenDialog?.requestExitFullScreen()
            }
        }

        logVerbose { "onCreateDialog -> ${describeState()}" }

        // requestFeature has to run before the dialog's content is set, so the window is set up
        // here rather than in onResume.
        dialog.window?.let { window ->
            window.requestFeature(Window.FEATURE_NO_TITLE)

            window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
            )

            window.attributes?.apply {
                // Removes the dim behind the dialog.
                dimAmount = 0f
            }

            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
            window.setGravity(Gravity.CENTER)
        }

        // Enter actions run only once the dialog is on screen.
        dialog.setOnShowListener {
            performEnterActions()
        }

        return dialog
    }

    /**
     * Exit actions run after every dismiss, including the early one in onCreate.
     */
    override fun dismiss() {
        super.dismiss()

        logVerbose { "dismiss -> ${describeState()}" }

        performExitActions()
    }

    // Nested classes------------------

    /**
     * Receives player state and dismisses the fragment when full screen is exited.
     */
    private inner class PlaybackDialog(
        context: Context,
        playerId: String,
    ) : PlayerStateReceiver(context, playerId) {

        /**
         * The receiver's exit notification ends in dismiss(), which runs performExitActions.
         */
        override fun onExitFullScreen() {
            super.onExitFullScreen()

            this@FullScreenPlaybackFragment.dismiss()
        }
    }
}
