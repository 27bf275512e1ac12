package com.galsavio.android.uvp.player.core;
import com.galsavio.android.uvp.player.core.dao.VideoPlayerInterface;
import com.galsavio.android.uvp.player.core.util.CustomThread;
import com.galsavio.android.uvp.player.core.util.ObjectStore;
import com.galsavio.android.uvp.player.core.util.UVPBandwidthMeter;
import com.galsavio.android.uvp.player.core.util.UVPLoadControl;
import com.galsavio.android.uvp.player.core.util.Util;
import com.galsavio.android.uvp.player.dao.SubtitleCue;
import com.galsavio.android.uvp.player.dao.UVPEvent;
import com.galsavio.android.uvp.player.dao.VideoData;
import com.galsavio.android.uvp.player.dao.VideoDimension;
import com.galsavio.android.uvp.player.exception.PlaybackDecoderException;
import com.galsavio.android.uvp.player.exception.PlaybackException;
import com.galsavio.android.uvp.player.exception.PlaybackTimeoutException;
import com.galsavio.android.uvp.player.logger.LogManager;
import com.galsavio.android.uvp.player.uvp_api.UVPAPI;
import g.e.a.b.c0;
import g.e.a.b.d0;
import g.e.a.b.g0.p_2;
import g.e.a.b.n0.c;
import g.e.a.b.n0.f_2;
import g.e.a.b.o0.i_2;
import g.e.a.b.o0.o_2;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class VideoPlayer implements VideoPlayerInterface {
	private static final String TAG = VideoPlayer.class.getName();
	private final String playerId;
	private c0 player;
	private long lastPosition;
	private final i_2 trackSelector;
	private final f_2.a_2 trackSelectionFactory;
	private final c trackSelector2;
	private final VideoData videoData;
	private final UVPBandwidthMeter bandwidthMeter;
	private final UVPLoadControl loadControl;
	private final String userAgent;
	private final UVPEvent pendingEvent;
	private final ChainedEventListener eventListener;
	private int decoderErrorCount;
	private boolean buffering;
	private final VideoPlayer self = this;
	private boolean firstFramePending;
	private boolean released;
	private CustomThread playbackThread;
	private long lastBufferedPosition;
	private String captionLanguage;
	private VideoDimension videoDimension;
	private boolean autoReloadEnabled;
	private long bufferingStartTime;
	private long bufferingDuration;
	private long bufferStartTime;
	private boolean bufferingEvent;
	private boolean awaitingFirstFrame;
	private long lastActivityTime;
	private boolean loadCompleted;
	private boolean autoPlayStarted;

	/**
	 * Receives the player's callbacks for one playerId. Every callback returns at once when the
	 * player is null or released.
	 */
	final class ChainedEventListener implements g.e.a.b.v.a_2, g.e.a.b.e0.f_2, g.e.a.b.g0.c.b,
			g.e.a.b.j0.f_2, g.e.a.b.l0.l_2, g.e.a.b.m0.k_2, g.e.a.b.o0.c.a_2, g.e.a.b.q0.g_2,
			g.e.a.b.q0.h_2 {

		@Override
		public void a(d0 timeline,
				Object manifest, int reason) {
			if ((player == null) || (released)) {
				return;
			}

			String logMessage = null;
			if (UVPAPI.getInstance().isDebugMode()) {
				logMessage = Util.concatenate("Timeline Change: Periods=",
						timeline.a(), ", Windows=",
						timeline.b());
				LogManager.getInstance().debug(getTag(), logMessage);
			}
			// Reasons 0, 1 and 2 map to sub-types 28, 29 and 30; any other reason keeps sub-type
			// 8.
			int eventSubType = 8;
			if (reason == 0) {
				eventSubType = 28;
			} else if (reason == 1) {
				eventSubType = 29;
			} else if (reason == 2) {
				eventSubType = 30;
			}
			Util.sendEventNotification(new UVPEvent(playerId, 33, eventSubType));
		}

		@Override
		public void b(int repeatMode) {
			if ((player == null) || (released)) {
				return;
			}
		}

		@Override
		public void c(int reason) {
			if ((player == null) || (released)) {
				return;
			}
			String logMessage = null;
			String action = null;

			if (reason == 0) {
				action = "PERIOD_TRANSITION";
				// After a period transition the next rendered frame must be handled again, so the
				// wait flag is raised.
				awaitingFirstFrame = true;
			} else if (reason == 1) {
				action = "SEEK";
			} else if (reason == 2) {
				action = "SEEK_ADJUSTMENT";
			} else if (reason == 3) {
				action = "AD_INSERTION";
			} else if (reason == 4) {
				action = "INTERNAL";
			} else {
				action = String.valueOf(reason);
			}

			if (UVPAPI.getInstance().isDebugMode()) {
				logMessage = Util.concatenate("Position Discontinuity: ", action);
				LogManager.getInstance().debug(getTag(), logMessage);
			}
		}

		// DRM event notification
		@Override
		public void d() {
			if ((player == null) || (released)) {
				return;
			}

			// Chained listeners live in ObjectStore under a per-player key as a map from category
			// to list; only the "DRM" list is used here.
			Object eventListeners = ObjectStore.getInstance().get(Util.concatenate("UVP.chainedEventListener_", playerId));
			if (eventListeners != null) {
				@SuppressWarnings("unchecked")
				Map<String, List<g.e.a.b.g0.c.b>> listeners = (Map<String, List<g.e.a.b.g0.c.b>>) eventListeners;
				if (listeners.get("DRM") != null) {
					final List<g.e.a.b.g0.c.b> drmListeners = listeners.get("DRM");
					// Runs on its own thread. Each listener's exception becomes a warning, so one
					// failing listener never stops the rest, and the thread unregisters itself
					// when done.
					Runnable runnable = new Runnable() {
						@Override
						public void run() {
							for (g.e.a.b.g0.c.b listener : drmListeners) {
								try {
									listener.d();
								} catch (Exception e) {
									PlayListManager.getInstance().setWarning(playerId,
											"Chained EventListener Error", Util.concatenate("onDrmKeysRemoved: ", e.getMessage()),
											new PlaybackException(e.getMessage(), e));
								}
							}
							PlayListManager.getInstance().removeCustomThread(playerId, this);
						}
					};
					PlayListManager.getInstance().newCustomThread(playerId, runnable,
							1, false,
							Util.concatenate("UVP.", ("chainedListener_"), playerId));
				}
			}

			if (UVPAPI.getInstance().isDebugMode()) {
				String logMessage = Util.concatenate("DRM Keys Removed");
				LogManager.getInstance().debug(getTag(), logMessage);
			}
		}

		// DRM event notification
		@Override
		public void c() {
			if ((player == null) || (released)) {
				return;
			}

			Object eventListeners = ObjectStore.getInstance().get(Util.concatenate("UVP.chainedEventListener_", playerId));
			if (eventListeners != null) {
				@SuppressWarnings("unchecked")
				Map<String, List<g.e.a.b.g0.c.b>> listeners = (Map<String, List<g.e.a.b.g0.c.b>>) eventListeners;
				if (listeners.get("DRM") != null) {
					final List<g.e.a.b.g0.c.b> drmListeners = listeners.get("DRM");
					Runnable runnable = new Runnable() {
						@Override
						public void run() {
							for (g.e.a.b.g0.c.b listener : drmListeners) {
								try {
									listener.c();
								} catch (Exception e) {
									PlayListManager.getInstance().setWarning(playerId,
											"Chained EventListener Error", Util.concatenate("onDrmKeysLoaded: ", e.getMessage()),
											new PlaybackException(e.getMessage(), e));
								}
							}
							PlayListManager.getInstance().removeCustomThread(playerId, this);
						}
					};
					PlayListManager.getInstance().newCustomThread(playerId, runnable,
							1, false,
							Util.concatenate("UVP.", ("chainedListener_"), playerId));
				}
			}

			if (UVPAPI.getInstance().isDebugMode()) {
				String logMessage = Util.concatenate("DRM Keys Loaded");
				LogManager.getInstance().debug(getTag(), logMessage);
			}
		}

		@Override
		public void e() {
			if ((player == null) || (released)) {
				return;
			}
			awaitingFirstFrame = false;
			if (bufferingEvent) {
				Util.sendEventNotification(new UVPEvent(playerId, 12, 22));
				bufferingEvent = false;
			}
			// Metadata 409 is the time since the last first-frame event; 418 is written once, as
			// the time since playback start for this player.
			long lastTime = Long.valueOf(System.currentTimeMillis());
			VideoData videoData = Util.getVideoData(playerId);
			if (videoData != null) {
				videoData.setMetadata(Util.getInternalMethodKeyTag(), 409,
						( (lastTime-lastActivityTime)) );
				if (videoData.getMetadata(Integer.valueOf(418)) == null) {
					videoData.setMetadata(Util.getInternalMethodKeyTag(),
							418,
							(lastTime - PlayListManager.getInstance().getStartTime(playerId)));
				}
			}
			lastActivityTime = lastTime;

			if (UVPAPI.getInstance().isDebugMode()) {
				LogManager.getInstance().debug(getTag(), "First Frame Rendered");
			}
			// This flag is true once the first frame has been reported, so the events below fire
			// only once until it is cleared.
			if (!firstFramePending) {
				if (buffering) {
					Util.sendEventNotification(new UVPEvent(playerId, 6, 2));
					buffering = false;
					awaitingFirstFrame = false;
					if (videoData != null) {
						// Metadata 423 is how long the buffering that ended with this frame
						// lasted, measured from bufferStartTime.
						videoData.setMetadata(Util.getInternalMethodKeyTag(), 423,
								( (Long.valueOf(System.currentTimeMillis()) - bufferStartTime)) );
					}
				}
				Util.sendEventNotification(new UVPEvent(playerId, 8, 25));
				Util.sendEventNotification(new UVPEvent(playerId, 6, 31));
				firstFramePending = true;
			}
		}

		@Override
		public void onCues(List<g.e.a.b.m0.b> cues) {
			if ((player == null) || (released)) {
				return;
			}

			Object obj = ObjectStore.getInstance().get(Util.concatenate("UVP.ccLanguage_", playerId));
			// No cue event is sent unless a caption language has been chosen.
			if (obj == null) {
				return;
			}

			List<g.e.a.b.m0.b> newCues = cues;
			// A null list or a single cue is passed through unchanged. Two cues "A" and "B" become
			// one cue "A\r\nB" that keeps the first cue's layout fields.
			if ((cues != null) && (cues.size() > 1)) {
				newCues = new ArrayList<g.e.a.b.m0.b>();
				g.e.a.b.m0.b defaultCue = null;
				StringBuilder builder = new StringBuilder();
				// Merge the texts of all cues into one cue laid out like the first one
				for (g.e.a.b.m0.b cue : cues) {
					if (defaultCue == null) {
						defaultCue = cue;
					}
					if (builder.length() > 0) {
						builder.append("\r\n");
					}
					builder.append(cue.a_5);
				}
				if (defaultCue != null) {
					newCues.add(new g.e.a.b.m0.b(builder.toString().trim(),
							defaultCue.b, defaultCue.d,
							defaultCue.e, defaultCue.f,
							defaultCue.g_4,
							defaultCue.h, defaultCue.i, defaultCue.k, defaultCue.l));
				}
			}
			UVPEvent event = new UVPEvent(playerId, 8, 7);
			event.setValue(Util.getInternalMethodKeyTag(), new SubtitleCue(newCues));
			Util.sendEventNotification(event);
		}

		@Override
		public void b(int subType, long startTime, long endTime) {
			if ((player == null) || (released)) {
				return;
			}

			Object obj = ObjectStore.getInstance().get(Util.concatenate("UVP.videoPlayer.ProcessEnd_", playerId));
			// Once the end of processing is flagged for this player, later end times are ignored.
			if ((obj != null) && (Boolean) obj) {
				return;
			}
			VideoData vData = Util.getVideoData(playerId);
			if (vData != null) {
				vData.setMetadata(Util.getInternalMethodKeyTag(), 402, endTime);
			}
		}

		@Override
		public void a() {
			if ((player == null) || (released)) {
				return;
			}
		}

		/**
		 * Allows at most three reload attempts per error streak: the counter runs 0 to 2 before
		 * incrementing and is reset to 0 only when the player reaches state 3. Returns true only
		 * if the reload sequence finished without throwing.
		 */
		public synchronized boolean handleDecoderError(boolean immediate, Exception ex) {
			boolean successful = false;
			if (autoReloadEnabled) {
				if (decoderErrorCount <= 2) {
					decoderErrorCount++;
					PlayListManager.getInstance().setWarning(playerId, "Decoder Error", ex.getMessage(),
							new PlaybackDecoderException("Decoder Error", ex));

					try {
						// Defaults to playing after the reload when there is no live player whose
						// play-when-ready flag can be read.
						boolean isPlayWhenReady = true;
						if ((player != null) && (!released)) {
							isPlayWhenReady = player.I();
						}

						VideoData videoData = Util.getVideoData(playerId);
						// The position must be read and stored before release() tears the player
						// down, or the resume point is lost.
						long position = videoData.getPlayerPosition();
						Util.setPlayerPosition(playerId, position);
						release();
						// Waits 500 ms between releasing the old player and creating the new one.
						Util.delay(500L);
						createExoPlayer(false, true);

						if (immediate) {
							reloadRenderers2(true);
						} else {
							long currentTime = System.currentTimeMillis();
							// lastPosition holds the time of the first non-immediate retry in this
							// streak, not a media position; -1 means no retry yet. State 3 sets it
							// back to -1.
							if (lastPosition == -1) {
								lastPosition = currentTime;
							} else {
								Object setting = ObjectStore.getInstance().get(Util.concatenate("UVP.retryInterval_", playerId));
								if (setting != null) {
									// The setting is in seconds, e.g. 10 gives a 10000 ms window
									// measured from the first retry.
									long timeout = (1000 * (Integer) setting);
									if ((currentTime - lastPosition) > timeout) {
										return false;
									}
								}
							}
							Util.incrementAutoReloadCount(playerId);
						}

						if (videoData.getLiveFlag()) {
							// Live streams never resume at a saved offset; they fall through to
							// the seek to the live edge or start.
							position = -1;
						}
						if (!released) {
							if ((position > 0) && (player != null)) {
								// Pauses around the seek and then restores the play-when-ready
								// flag captured before the reload.
								player.b(false);
								player.a(position);
								player.b(isPlayWhenReady);
							} else {
								if (videoData.getLiveFlag() && (player != null)) {
									player.b(false);
									seekToLiveOrStart();
									player.b(true);
								}
							}
						}
						successful = true;
					} catch (Exception ex2) {
					}
				}
			}
			return successful;
		}

		private void updateVideoDimensions(int width, int height,
				int rotationDegrees, float pixelWidthHeightRatio) {
			// Dimensions of zero or less are ignored and the last reported size is kept.
			if ((width > 0) && (height > 0)) {
				String sizeString = Util.concatenate(width, "x", height);
				videoData.setMetadata(Util.getInternalMethodKeyTag(), 408, sizeString);

				boolean change = ((videoDimension == null) ||
						(videoDimension.getHeight() != height) || (videoDimension.getWidth() != width));
				if (change) {
					if (pixelWidthHeightRatio < 0) {
						// Default to screen ratio
						pixelWidthHeightRatio = width / height;
					}
					// The constructor takes height before width.
					VideoDimension newDimension = new VideoDimension(height, width, rotationDegrees,
							pixelWidthHeightRatio);
					videoData.setMetadata(Util.getInternalMethodKeyTag(), 408, sizeString);
					videoData.setMetadata(Util.getInternalMethodKeyTag(), 502, newDimension);

					UVPEvent event = new UVPEvent(playerId, 11, 10);
					event.setValue(Util.getInternalMethodKeyTag(), newDimension);
					Util.sendEventNotification(event);

					videoDimension = newDimension;
					String logMessage = null;
					if (UVPAPI.getInstance().isDebugMode()) {
						logMessage = Util.concatenate("Video Dimensions: ", newDimension.getWidth(), "x", newDimension.getHeight());
						LogManager.getInstance().debug(getTag(), logMessage);
					}
				}
			}
		}
	}

	/**
	 * Decides whether an error triggers a reload. Only a direct o_2.f_2 with code 301 or 302, or a
	 * nested one with those codes, returns early with just a warning.
	 */
	private void handlePlaybackError(Exception ex) {
		boolean autoReload = false;
		if ((ex instanceof g.e.a.b.f_2) || (ex instanceof p_2)) {
			if (UVPAPI.getInstance().isDebugMode()) {
				String logMessage = Util.concatenate("Playback Error",
						ex.getMessage());
				LogManager.getInstance().error(TAG, logMessage);
			}
		} else if (ex instanceof o_2.f_2) {
			o_2.f_2 rEx = (o_2.f_2) ex;
			switch (rEx.b) {
			case 301:
			case 302:
				PlayListManager.getInstance().setWarning(playerId, "Renderer Not Ready", rEx.getMessage(), rEx);
				return;
			default:
				break;
			}
			autoReload = true;
		} else if (ex instanceof o_2.d_2) {
			o_2.d_2 dEx = (o_2.d_2) ex;
			switch (dEx.a) {
			case 0:
				break;
			case 1:
			case 2:
			case 3:
				autoReload = true;
				evictConnections(true);
				break;
			}
		} else if ((ex instanceof SocketTimeoutException) || Util.isNestedException(ex, SocketTimeoutException.class)) {
			autoReload = true;
			evictConnections(true);
		} else if (ex instanceof PlaybackTimeoutException) {
			// Timeouts reload only after playback has reached state 3 at least once.
			if (autoPlayStarted) {
				autoReload = true;
			}
		} else if (Util.isNestedException(ex, PlaybackTimeoutException.class)) {
			if (autoPlayStarted) {
				autoReload = true;
			}
		} else if (Util.isNestedException(ex, o_2.f_2.class)) {
			o_2.f_2 nextException = (o_2.f_2) Util.getNestedException(ex, o_2.f_2.class);
			switch (nextException.b) {
			case 301:
			case 302:
				PlayListManager.getInstance().setWarning(playerId, "Playback Error", nextException.getMessage(), nextException);
				return;
			default:
				break;
			}
			// For other nested codes the per-player settings decide whether to reload.
			autoReload = Util.isReloadResponse(playerId, nextException.b);
		} else if (Util.isNestedException(ex, o_2.d_2.class)) {
			o_2.d_2 nextException = (o_2.d_2) Util.getNestedException(ex, o_2.d_2.class);
			switch (nextException.a) {
			case 0:
				break;
			case 1:
			case 2:
			case 3:
				autoReload = true;
				evictConnections(true);
				break;
			}
		}

		if (autoReloadEnabled && autoReload) {
			if (reloadRenderers(false, true)) {
			}
		}
	}

	/**
	 * Called on a 500 ms tick: each call adds 500 ms to the counters, so the thresholds below
	 * count ticks.
	 */
	private void handlePlayerState(int state, boolean processElapsedTime) {
		String logMessage = null;

		int newState = state;
		switch (newState) {
		case 1:
			// Monitoring for prepare timeout
			if (processElapsedTime) {
				bufferingDuration = 0;
				// With no setting, the prepare timeout is 30000 ms, reached after 60 ticks in
				// state 1.
				bufferingStartTime += 500;
				Object setting = ObjectStore.getInstance().get(Util.concatenate("UVP.videoPlayer.prepareSetting_", playerId));
				long interval = (setting != null) ? (1000 * (Integer) setting) : 30000;
				if (bufferingStartTime >= interval) {
					bufferingStartTime = 0;
					bufferingDuration = 0;
					ObjectStore.getInstance().remove(Util.concatenate("UVP.currentBitrate_", playerId));
					reloadRenderers(false, true);
					// A reload and a fresh media load run when preparing takes too long.
					loadMedia(false, true);
				} else if (bufferingDuration >= 5000) {
					if (ObjectStore.getInstance().get(Util.concatenate("UVP.currentBitrate_", playerId)) != null) {
						ObjectStore.getInstance().remove(Util.concatenate("UVP.currentBitrate_", playerId));
					}
				}
			}
			break;
		case 2: {
			releasePendingSession();
			bufferingStartTime = 0;
			// With no setting, the buffering limit is 5000 ms, i.e. 10 ticks in state 2; a set
			// foreground flag forces 5000 ms regardless of the setting.
			bufferingDuration += 500;
			Object setting = ObjectStore.getInstance().get(Util.concatenate("UVP.videoPlayer.bufferingSetting_", playerId));
			long interval = (setting != null) ? (1000 * (Integer) setting) : 5000;
			Object obj = ObjectStore.getInstance().get(Util.concatenate("UVP.foreground_", playerId));
			if ((obj != null) && (Boolean) obj) {
				interval = 5000;
			}
			// On overflow the counters and the stored bitrate are cleared and the position is
			// restored; live streams are also moved to the live edge or start. The foreground flag
			// is one-shot and is removed here.
			if (bufferingDuration >= interval) {
				bufferingStartTime = 0;
				bufferingDuration = 0;
				ObjectStore.getInstance().remove(Util.concatenate("UVP.currentBitrate_", playerId));
				restorePosition();
				VideoData vData = videoData;
				if (vData.getLiveFlag()) {
					player.b(false);
					seekToLiveOrStart();
					player.b(true);
				}
				ObjectStore.getInstance().remove(Util.concatenate("UVP.foreground_", playerId));
			} else if (bufferingDuration >= 5000) {
				if (ObjectStore.getInstance().get(Util.concatenate("UVP.currentBitrate_", playerId)) != null) {
					ObjectStore.getInstance().remove(Util.concatenate("UVP.currentBitrate_", playerId));
				}
			}
			break;
		}
		case 3:
			Util.setPlayerPosition(playerId, -1);
			releasePendingSession();
			applyVolume();
			bufferingStartTime = 0;
			bufferingDuration = 0;
			// Reaching state 3 ends the error streak: the decoder retry counter and the retry
			// window (lastPosition) are reset below.
			decoderErrorCount = 0;
			autoPlayStarted = true;

			String ccLang = null;
			Object obj = ObjectStore.getInstance().get(Util.concatenate("UVP.ccLanguage_", playerId));
			if (obj != null) {
				ccLang = (String) obj;
			}
			try {
				// Captions reload when a language is set and it differs from the loaded one, or
				// when content type 0 has no subtitle URI for it.
				if ((ccLang != null) && ((captionLanguage == null) ||
						(!captionLanguage.equals(ccLang))||
						((videoData != null) &&
						(videoData.getContentType() == 0) &&
						(videoData.getSubtitleUri(ccLang) == null)))) {
					loadCaptions(ccLang);
				}
			} catch (Exception ex) {
				// On failure the chosen language is dropped, so the load is not retried on every
				// state 3.
				ObjectStore.getInstance().remove(Util.concatenate("UVP.ccLanguage_", playerId));
				if (UVPAPI.getInstance().isDebugMode()) {
					logMessage = Util.concatenate("Exception (32): ", ex.getMessage());
					LogManager.getInstance().error(TAG, logMessage);
				}
				PlayListManager.getInstance().setWarning(playerId, "Subtitle Error", ex.getMessage(),
						new PlaybackException(ex.getMessage(), ex));
			}

			if (processElapsedTime) {
				setProgressEventCount(reportProgress(videoData, state));
			}
			lastPosition = -1;
			ObjectStore.getInstance().remove(Util.concatenate("UVP.foreground_", playerId));
			break;
		default:
			break;
		}
		setPlaybackState(state);
	}

	private long reportProgress(VideoData vData, int state) {
		// The load-complete event is sent at most once, as soon as there is any track of type 1 or
		// 2.
		if (!loadCompleted) {
			if ((this.getTrackCount(2) > 0) || (this.getTrackCount(1) > 0)) {
				Util.sendEventNotification(new UVPEvent(playerId, 20, 8));
				loadCompleted = true;
			}
		}
		return Util.sendProgressEvent(pendingEvent, vData, state, lastBufferedPosition);
	}
}
