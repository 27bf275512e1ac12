package com.galsavio.android.uvp.player.core;
import android.net.Uri;
import android.view.Surface;
import com.galsavio.android.uvp.player.core.dao.VideoPlayerInterface;
import com.galsavio.android.uvp.player.core.util.CustomThread;
import com.galsavio.android.uvp.player.core.util.ObjectStore;
import com.galsavio.android.uvp.player.core.util.UVPBandwidthMeter;
import com.galsavio.android.uvp.player.core.util.UVPLoadControl;
import com.galsavio.android.uvp.player.core.util.Util;
import com.galsavio.android.uvp.player.dao.ID3Metadata;
import com.galsavio.android.uvp.player.dao.UVPEvent;
import com.galsavio.android.uvp.player.dao.VideoData;
import com.galsavio.android.uvp.player.exception.PlaybackDRMException;
import com.galsavio.android.uvp.player.exception.PlaybackException;
import com.galsavio.android.uvp.player.logger.LogManager;
import com.galsavio.android.uvp.player.uvp_api.UVPAPI;
import g.e.a.b.c0;
import g.e.a.b.o0.i_2;
import g.e.a.b.o0.o_2;

import java.io.IOException;
import java.net.ConnectException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Every callback in the nested listener first checks that a player exists and has not been
 * released, so events that arrive late after release are dropped without side effects.
 */
public final class VideoPlayer implements VideoPlayerInterface {

	private final VideoPlayer self = this;

	private final String userAgent;
	private final String playerId;

	private final VideoData videoData;
	private final UVPEvent pendingEvent;

	// Player components for trackSelector, bandwidthMeter and loadControl
	private final i_2 trackSelector;
	private final UVPBandwidthMeter bandwidthMeter;
	private final UVPLoadControl loadControl;

	// Main player object
	private c0 player;

	private CustomThread playbackThread;

	private final ChainedEventListener eventListener;

	private boolean awaitingFirstFrame;
	private int decoderErrorCount;
	private boolean released;
	/**
	 * Holds the last bitrate sent as an event by reportBitrate, not a time; repeats of that value
	 * update metadata without a new event.
	 */
	private long bufferStartTime2;

	/**
	* Event listener that chains all internal event callbacks and executes an action using our own implementation of the callback
	* and then handling the callback with the custom_listener outside the sdk.
	*
	*/
	final class ChainedEventListener implements g.e.a.b.v.a_2, g.e.a.b.e0.f_2, g.e.a.b.g0.c.b, g.e.a.b.j0.f_2,
			g.e.a.b.l0.l_2, g.e.a.b.m0.k_2, g.e.a.b.o0.c.a_2, g.e.a.b.q0.g_2, g.e.a.b.q0.h_2 {

		/**
		* Called whenever metadata is available.
		*
		* @param metadata
		*            Metadata object
		*
		*/
		@Override
		public void a(g.e.a.b.j0.a_2 metadata) {
			if (player != null && !released) {

				if (metadata == null) {
					return;
				}

				// The ID3 flag is read again on every callback, so toggling it in ObjectStore
				// takes effect on the next metadata batch. A missing entry means disabled, and a
				// stored value that is not a Boolean throws ClassCastException here.
				Object id3Enable = ObjectStore.getInstance().get(Util.concatenate("UVP.id3Enable_", playerId));
				boolean enable = false;
				if (id3Enable != null) {
					enable = ((Boolean) id3Enable).booleanValue();
				}

				// Each metadata entry yields at most one event. Entries of a type not matched
				// below, or of a disabled type, produce nothing and the loop goes on to the next
				// entry.
				for (int i = 0, count = metadata.a(); i < count; i++) {
					UVPEvent event = null;
					g.e.a.b.j0.a_2.b entry = metadata.a(i);
					if (entry instanceof g.e.a.b.j0.i.a_2) {
						if (enable) {
							event = new UVPEvent(playerId, 3);
							String mimeType = ((g.e.a.b.j0.i.a_2) entry).b;
							String description = ((g.e.a.b.j0.i.a_2) entry).c;
							int pictureType = ((g.e.a.b.j0.i.a_2) entry).d;
							byte[] imageData = ((g.e.a.b.j0.i.a_2) entry).e;
							ID3Metadata.ApicMetadata apicMetadata = new ID3Metadata.ApicMetadata(mimeType, description, pictureType, imageData);
							int metadataType = 4;
							ID3Metadata id3Metadata = new ID3Metadata(metadataType, apicMetadata);
							event.setValue(Util.getInternalMethodKeyTag(), id3Metadata);
						}
					} else if (entry instanceof g.e.a.b.j0.i.f_2) {
						if (enable) {
							event = new UVPEvent(playerId, 3);
							String mimeType = ((g.e.a.b.j0.i.f_2) entry).b;
							String filename = ((g.e.a.b.j0.i.f_2) entry).d;
							String description = ((g.e.a.b.j0.i.f_2) entry).c;
							byte[] binaryData = ((g.e.a.b.j0.i.f_2) entry).e;
							ID3Metadata.GeobMetadata geobMetadata = new ID3Metadata.GeobMetadata(mimeType, filename, description, binaryData);
							int metadataType = 3;
							ID3Metadata id3Metadata = new ID3Metadata(metadataType, geobMetadata);
							event.setValue(Util.getInternalMethodKeyTag(), id3Metadata);
						}
					} else if (entry instanceof g.e.a.b.j0.i.j_2) {
						// Always enable this frame type
						event = new UVPEvent(playerId, 3);
						String description = ((g.e.a.b.j0.i.j_2) entry).b;
						String value = ((g.e.a.b.j0.i.j_2) entry).c;
						ID3Metadata.TxxxMetadata txxxMetadata = new ID3Metadata.TxxxMetadata(description, value);
						int metadataType = 1;
						ID3Metadata id3Metadata = new ID3Metadata(metadataType, txxxMetadata);
						event.setValue(Util.getInternalMethodKeyTag(), id3Metadata);
					} else if (entry instanceof g.e.a.b.j0.i.i_2) {

						if (enable) {
							String apis =
							Util.concatenate("UVP.id3PrivOwners_", playerId);
							// PRIV entries need two gates: the ID3 flag and an owner that
							// Util.containsPartial matches against the owner list stored for this
							// player.
							Object id3PrivTxAPIS = ObjectStore.getInstance().get(apis);
							// if the owner is on the list of PRIV owners then send the notification
							if (Util.containsPartial(id3PrivTxAPIS,
								((g.e.a.b.j0.i.i_2) entry).b)) {
								event = new UVPEvent(playerId, 3);
								String owner = ((g.e.a.b.j0.i.i_2) entry).b;
								byte[] privateData = ((g.e.a.b.j0.i.i_2) entry).c;
								ID3Metadata.PrivMetadata privMetadata =
								new ID3Metadata.PrivMetadata(owner, privateData);
								int metadataType = 2;
								ID3Metadata id3Metadata = new ID3Metadata(metadataType,
								privMetadata);
								event.setValue(Util.getInternalMethodKeyTag(), id3Metadata);
							}
						}
					} else if (entry instanceof g.e.a.b.j0.i.c) {

						if (enable) {
							event = new UVPEvent(playerId, 3);

							g.e.a.b.j0.i.c chapterFrame = (g.e.a.b.j0.i.c) entry;
							List<ID3Metadata.Id3Frame> subFrames = new ArrayList<ID3Metadata.Id3Frame>();
							// subFrameCount passed below is the same chapterFrame.a() used to size
							// this list, so the count always equals subFrames.size().
							for (int k = 0; k < chapterFrame.a(); k++) {
								subFrames.add(new ID3Metadata.Id3Frame(chapterFrame.a(k).a));
							}

							String chapterId = chapterFrame.b;
							int startTime = chapterFrame.c;
							long startOffset = chapterFrame.e;
							int endTime = chapterFrame.d;
							long endOffset = chapterFrame.f;
							int subFrameCount = chapterFrame.a();
							ID3Metadata.ChapterMetadata chapterMetadata =
							new ID3Metadata.ChapterMetadata(chapterId, startTime, startOffset,
								endTime, endOffset, subFrameCount, subFrames);
							int metadataType = 5;
							ID3Metadata id3Metadata = new ID3Metadata(metadataType, chapterMetadata);
							event.setValue(Util.getInternalMethodKeyTag(), id3Metadata);
						}
					} else if (entry instanceof g.e.a.b.j0.i.d_2) {

						if (enable) {
							event = new UVPEvent(playerId, 3);

							g.e.a.b.j0.i.d_2 tocFrame = (g.e.a.b.j0.i.d_2) entry;
							List<ID3Metadata.Id3Frame> subFrames = new ArrayList<ID3Metadata.Id3Frame>();
							for (int k = 0; k < tocFrame.a(); k++) {
								subFrames.add(new ID3Metadata.Id3Frame(tocFrame.a(k).a));
							}

							String elementId = tocFrame.b;
							boolean isRoot = tocFrame.c;
							boolean isOrdered = tocFrame.d;
							String[] children = tocFrame.e;
							int subFrameCount = tocFrame.a();
							ID3Metadata.ChapterTocMetadata chapterTocMetadata = new ID3Metadata.ChapterTocMetadata(elementId, isRoot, isOrdered, children, subFrameCount, subFrames);
							int metadataType = 6;
							ID3Metadata id3Metadata = new ID3Metadata(metadataType, chapterTocMetadata);
							event.setValue(Util.getInternalMethodKeyTag(), id3Metadata);
						}
					} else if (entry instanceof g.e.a.b.j0.i.e_2) {

						if (enable) {
							event = new UVPEvent(playerId, 3);
							String language = ((g.e.a.b.j0.i.e_2) entry).c;
							String description = ((g.e.a.b.j0.i.e_2) entry).b;
							String text = ((g.e.a.b.j0.i.e_2) entry).d;
							ID3Metadata.CommentMetadata commentMetadata = new ID3Metadata.CommentMetadata(language, description, text);
							int metadataType = 7;
							ID3Metadata id3Metadata = new ID3Metadata(metadataType, commentMetadata);
							event.setValue(Util.getInternalMethodKeyTag(), id3Metadata);
						}
					} else if (entry instanceof g.e.a.b.j0.i.k_2) {

						if (enable) {
							event = new UVPEvent(playerId, 3);
							String description = ((g.e.a.b.j0.i.k_2) entry).b;
							String url = ((g.e.a.b.j0.i.k_2) entry).c;
							ID3Metadata.UrlLinkMetadata urlLinkMetadata = new ID3Metadata.UrlLinkMetadata(description, url);
							int metadataType = 8;
							ID3Metadata id3Metadata = new ID3Metadata(metadataType, urlLinkMetadata);
							event.setValue(Util.getInternalMethodKeyTag(), id3Metadata);
						}
					}

					if (event != null) {
						// Send notification
						Util.sendEventNotification(event);
					}
				}
			}
		}

		/**
		* Called when the first frame is rendered on the device. Runs a custom thread associated to the chained event listener.
		*
		* @param surface
		*            Surface object
		*
		*/
		@Override
		public void a(final Surface surface) {
			if (player != null && !released) {
				// Cleared before the chained-listener lookup, so the first-frame state updates
				// even when no VIDEO listeners are registered.
				awaitingFirstFrame = false;

				final Map<String, List<g.e.a.b.q0.h_2>> chainedEventListener = (Map<String, List<g.e.a.b.q0.h_2>>) ObjectStore
				.getInstance().get(
				Util.concatenate("UVP.chainedEventListener_", playerId));
				if (chainedEventListener != null && chainedEventListener.get("VIDEO") != null) {
					final List<g.e.a.b.q0.h_2> videoListeners = chainedEventListener.get("VIDEO");
					Runnable callback = new Runnable() {

						@Override
						public void run() {
							Iterator<g.e.a.b.q0.h_2> iter = videoListeners.iterator();
							while (iter.hasNext()) {
								g.e.a.b.q0.h_2 listener = iter.next();
								try {
									listener.a(surface);
								} catch (Exception e) {
									// Send warning; do not immediately circuit break
									// getting exceptions in the callbacks
									PlayListManager.getInstance().setWarning(playerId,
									"Chained EventListener Error",
									Util.concatenate("onRenderedFirstFrame: ", e.getMessage()),
									new PlaybackException(e.getMessage(), e));
								}
							}

							PlayListManager.getInstance().removeCustomThread(playerId, this);
						}
					};
					PlayListManager.getInstance().newCustomThread(playerId, callback,
					1, false,
					Util.concatenate("UVP.", "chainedListener_", playerId));
				}
			}
		}

		/**
		 * Content type 2 is skipped, and zero or negative bitrates are ignored. For loads at
		 * 800000, 800000 and 1200000 the event fires for the first and third, while metadata 401
		 * is written each time.
		 */
		private void reportBitrate(VideoData videoData, long bitrate) {

			if (videoData.getContentType() == 2) {
				return;
			}

			if (bitrate > 0L) {
				// Check that value is different from last posted, i.e., different bitrate and not just a different segment, which is very frequent
				if (bufferStartTime2 != bitrate) {
					// Send the event
					UVPEvent playingBitrateEvent = new UVPEvent(playerId, 13);
					playingBitrateEvent.setValue(Util.getInternalMethodKeyTag(), Long.valueOf(bitrate));
					Util.sendEventNotification(playingBitrateEvent);

					// Update the metadata bitrate
					videoData.setMetadata(Util.getInternalMethodKeyTag(), 401, Long.valueOf(bitrate));

					// Remember the last reported bitrate
					bufferStartTime2 = bitrate;

				} else {
					// Take the change, do not send the event
					videoData.setMetadata(Util.getInternalMethodKeyTag(), 401, Long.valueOf(bitrate));

				}
			}
		}

		/**
		* Called when a load has completed. Updates load statistics and the segment bitrate and frame rate metadata if available.
		*
		* @param loadEventInfo
		*            Information about the load
		* @param dataType
		*            Integer, the type of data being loaded
		* @param trackType
		*            Integer, the type of track for which data is being loaded
		* @param format
		*            Format of the loaded data
		* @param formatReason
		*            Integer, the reason the format was selected
		* @param trackSelectionData
		*            Object, optional data associated with the format
		* @param mediaStartTimeMs
		*            Long, the media time at the start of the data, in milliseconds
		* @param mediaEndTimeMs
		*            Long, the media time at the end of the data, in milliseconds
		* @param length
		*            Long, passed on to the chained listeners
		* @param loadDurationMs
		*            Long, the duration of the load, in milliseconds
		* @param bytesLoaded
		*            Long, the number of bytes which have been loaded
		*
		*/
		@Override
		public void a(final g.e.a.b.o0.h_2 loadEventInfo, final int dataType, final int trackType, final g.e.a.b.l_2 format, final int formatReason, final Object trackSelectionData, final long mediaStartTimeMs, final long mediaEndTimeMs, final long length, final long loadDurationMs, final long bytesLoaded) {
			if (player != null && !released) {
				VideoData videoData = Util.getVideoData(playerId);
				if (videoData != null) {
					// Counters are kept only for dataType 1: key 416 counts loads and key 417 sums
					// their durations. Loads of 500 ms and 2500 ms leave 416 = 2 and 417 = 3000.
					if (dataType == 1) {
						long loadCompletedCount = 0L;
						long loadTotalTime = 0L;
						if (videoData.getMetadata(Integer.valueOf(416)) != null) {
							loadCompletedCount = ((Long) videoData.getMetadata(Integer.valueOf(416))).longValue();
						}
						videoData.setMetadata(Util.getInternalMethodKeyTag(), 416, Long.valueOf(loadCompletedCount + 1L));

						if (videoData.getMetadata(Integer.valueOf(417)) != null) {
							loadTotalTime = ((Long) videoData.getMetadata(Integer.valueOf(417))).longValue();
						}
						videoData.setMetadata(Util.getInternalMethodKeyTag(), 417, Long.valueOf(loadTotalTime + loadDurationMs));

						// The threshold is strict, so a load of exactly 2000 ms does not set the
						// adjustment value.
						if (loadDurationMs > 2000) {
							ObjectStore.getInstance().put(Util.concatenate("UVP.postSeekBitrateAdjustment_", playerId), Integer.valueOf(4));
						}
					}

					// Written for every completed load of any data type, so it holds the byte
					// count of the most recent load only.
					videoData.setMetadata(Util.getInternalMethodKeyTag(), 610, bytesLoaded);

					// if the format data is available get the segment's
					// bitrate and fps
					if (format != null && (trackType == 0 || trackType == 2)) {
						if (format.l > 0F) {
							videoData.setMetadata(Util.getInternalMethodKeyTag(), 609, Double.valueOf((double) format.l));
						}

						if (format.b > 0) {
							// Set here even for content type 2, for which reportBitrate returns
							// before touching 401.
							videoData.setMetadata(Util.getInternalMethodKeyTag(), 401, Long.valueOf((long) format.b));
							reportBitrate(videoData, format.b);
						}

						updateVideoDimensions(format.j, format.k, -1, -1F);
					}
				}

				// The chained listener map is keyed by category ("VIDEO", "MEDIA", "DRM"), and
				// each list is cast unchecked to the listener type that category's callbacks use.
				final Map<String, List<g.e.a.b.l0.l_2>> chainedEventListener = (Map<String, List<g.e.a.b.l0.l_2>>) ObjectStore.getInstance().get(Util.concatenate("UVP.chainedEventListener_", playerId));
				if (chainedEventListener != null && chainedEventListener.get("MEDIA") != null) {
					final List<g.e.a.b.l0.l_2> mediaListeners = chainedEventListener.get("MEDIA");
					// Chained listeners run on a separate custom thread registered with
					// PlayListManager, not on the thread delivering the callback. Each runnable
					// unregisters its own thread after the loop, and one failing listener does not
					// stop the others.
					Runnable callback = new Runnable() {

						@Override
						public void run() {
							Iterator<g.e.a.b.l0.l_2> iter = mediaListeners.iterator();
							while (iter.hasNext()) {
								g.e.a.b.l0.l_2 listener = iter.next();
								try {
									listener.a(loadEventInfo, dataType, trackType, format, formatReason, trackSelectionData, mediaStartTimeMs, mediaEndTimeMs, length, loadDurationMs, bytesLoaded);
								} catch (Exception e) {
									// Send warning; do not immediately circuit break
									// getting exceptions in the callbacks
									PlayListManager.getInstance().setWarning(playerId, "Chained EventListener Error", Util.concatenate("onLoadCompleted: ", e.getMessage()), new PlaybackException(e.getMessage(), e));
								}
							}

							PlayListManager.getInstance().removeCustomThread(playerId, this);
						}
					};
					PlayListManager.getInstance().newCustomThread(playerId, callback, 1, false, Util.concatenate("UVP.", "chainedListener_", playerId));
				}

				if (UVPAPI.getInstance().isDebugMode()) {
					// Debug logging reads loadEventInfo.a, the URI of the completed load.
					LogManager.getInstance().debug(tag, Util.concatenate("Load Completed: ", loadEventInfo.a.toString()));
				}
			}
		}

		/**
		* Called when a load error occurs; reports it to the PlayListManager.
		*
		* @param loadEventInfo
		*            Information about the load
		* @param dataType
		*            Integer, the type of data being loaded
		* @param trackType
		*            Integer, the type of track for which data is being loaded
		* @param format
		*            Format of the loaded data
		* @param formatReason
		*            Integer, the reason the format was selected
		* @param trackSelectionData
		*            Object, optional data associated with the format
		* @param mediaStartTimeMs
		*            Long, the media time at the start of the data, in milliseconds
		* @param mediaEndTimeMs
		*            Long, the media time at the end of the data, in milliseconds
		* @param length
		*            Long, passed on to the chained listeners
		* @param loadDurationMs
		*            Long, the duration of the load, in milliseconds
		* @param bytesLoaded
		*            Long, the number of bytes which have been loaded
		* @param error
		*            IOException, the load error
		* @param wasCanceled
		*            Boolean
		*
		*/
		@Override
		public void a(final g.e.a.b.o0.h_2 loadEventInfo, final int dataType, final int trackType, final g.e.a.b.l_2 format, final int formatReason, final Object trackSelectionData, final long mediaStartTimeMs, final long mediaEndTimeMs, final long length, final long loadDurationMs, final long bytesLoaded, final IOException error, final boolean wasCanceled) {
			if (player != null && !released) {

				Uri uri = loadEventInfo.a;
				// Without a URI the error is not reported, but chained listeners are still
				// notified.
				if (uri != null) {
					reportPlaybackError(error, uri.toString());
				}

				final Map<String, List<g.e.a.b.l0.l_2>> chainedEventListener = (Map<String, List<g.e.a.b.l0.l_2>>) ObjectStore.getInstance().get(Util.concatenate("UVP.chainedEventListener_", playerId));
				if (chainedEventListener != null && chainedEventListener.get("MEDIA") != null) {
					final List<g.e.a.b.l0.l_2> mediaListeners = chainedEventListener.get("MEDIA");
					Runnable callback = new Runnable() {

						@Override
						public void run() {
							Iterator<g.e.a.b.l0.l_2> iter = mediaListeners.iterator();
							while (iter.hasNext()) {
								g.e.a.b.l0.l_2 listener = iter.next();
								try {
									listener.a(loadEventInfo, dataType, trackType, format, formatReason, trackSelectionData, mediaStartTimeMs, mediaEndTimeMs, length, loadDurationMs, bytesLoaded, error, wasCanceled);
								} catch (Exception e) {
									// Send warning; do not immediately circuit break
									// getting exceptions in the callbacks
									PlayListManager.getInstance().setWarning(playerId, "Chained EventListener Error", Util.concatenate("onLoadError: ", e.getMessage()), new PlaybackException(e.getMessage(), e));
								}
							}

							PlayListManager.getInstance().removeCustomThread(playerId, this);
						}
					};
					PlayListManager.getInstance().newCustomThread(playerId, callback, 1, false, Util.concatenate("UVP.", "chainedListener_", playerId));
				}
			}
		}

		private void reportPlaybackError(IOException error, String uriAsString) {
			// Ignore errors if device is offline playing
			VideoData videoData = Util.getVideoData(playerId);
			if (videoData != null && videoData.isOfflinePlayback()) {
				return;
			}

			boolean reloadPlaying = false;
			int errorCode = -1;

			try {
				if (error instanceof o_2.d_2 || Util.isNestedException(error, o_2.d_2.class)) {
					// Connections are evicted before the response is inspected, so any resume
					// below opens fresh connections.
					evictConnections(true);

					// if it is an HTTP response exception then check the
					// response code and depending on the
					// response continue playback or reload the whole player
					o_2.f_2 httpError = null;
					if (error instanceof o_2.f_2) {
						httpError = (o_2.f_2) error;
					} else if (Util.isNestedException(error, o_2.f_2.class)) {
						httpError = (o_2.f_2) Util.getNestedException(error, o_2.f_2.class);
					}

					if (httpError != null) {
						errorCode = httpError.b;
						if (Util.continuePlaybackResponse(playerId, errorCode)) {
							// A response that allows continued playback on a live stream only
							// produces a warning and returns early, without the pause/play resume.
							if (videoData != null && videoData.getLiveFlag()) {
								// Keep trying if it's a live stream
								PlayListManager.getInstance().setWarning(playerId, "Playback Error", error.getMessage(), new PlaybackException(error.getMessage(), error, errorCode));
								return;
							}
						}

						// When Util.isReloadResponse accepts the code, reloadPlaying stays false
						// and playback is resumed below. Every other HTTP code raises an exception
						// if the URI matches the current content.
						if (Util.isReloadResponse(playerId, errorCode)) {
							reloadPlaying = false;
						} else {
							reloadPlaying = true;
						}
					} else {
						// if the error is an UnknownHostException or a ConnectException the
						// player needs to be reloaded
						Object x = null;
						// UnknownHostException is matched directly or as a nested cause;
						// ConnectException is matched only as a nested cause.
						if (error instanceof UnknownHostException) {
							x = error;
						} else if (Util.isNestedException(error, UnknownHostException.class)) {
							x = Util.getNestedException(error, UnknownHostException.class);
						} else if (Util.isNestedException(error, ConnectException.class)) {
							x = Util.getNestedException(error, ConnectException.class);
						}

						if (x != null) {
							reloadPlaying = true;
						} else {
							reloadPlaying = false;
						}
					}

					// Pausing and then playing restarts media loading in place of a full reload.
					if (!reloadPlaying) {
						// pause and resume will resume loading media
						UVPAPI.getInstance().pause(playerId, false, true);
						UVPAPI.getInstance().play(playerId, false);
					}
				}
			} catch (Exception e) {
				if (UVPAPI.getInstance().isDebugMode()) {
					LogManager.getInstance().debug(tag, Util.concatenate("Exception (151): ", error.getMessage()));
				}
			}

			// Only raise an exception when the error belongs to the current content
			if (reloadPlaying && videoData.getContentUri().equals(uriAsString)) {
				PlayListManager.getInstance().setException(playerId, "Playback Error", error.getMessage(), new PlaybackException(error.getMessage(), error, errorCode));
			} else {
				PlayListManager.getInstance().setWarning(playerId, "Playback Error", error.getMessage(), new PlaybackException(error.getMessage(), error, errorCode));
			}

			if (UVPAPI.getInstance().isDebugMode()) {
				LogManager.getInstance().debug(tag, Util.concatenate("Load Error: ", error.getMessage()));
			}
		}

		/**
		* Called when a DrmSessionManager has an exception. Notifies the PlayListManager of the exception that has occurred.
		*
		* @param e
		*            Exception object
		*
		*/
		@Override
		public void a(final Exception e) {
			if (player != null && !released) {

				final Map<String, List<g.e.a.b.g0.c.b>> chainedEventListener = (Map<String, List<g.e.a.b.g0.c.b>>) ObjectStore.getInstance().get(Util.concatenate("UVP.chainedEventListener_", playerId));
				if (chainedEventListener != null && chainedEventListener.get("DRM") != null) {
					final List<g.e.a.b.g0.c.b> drmListeners = chainedEventListener.get("DRM");
					Runnable callback = new Runnable() {

						@Override
						public void run() {
							Iterator<g.e.a.b.g0.c.b> iter = drmListeners.iterator();
							while (iter.hasNext()) {
								g.e.a.b.g0.c.b listener = iter.next();
								try {
									listener.a(e);
								} catch (Exception ee) {
									// Send warning; do not immediately circuit break
									// getting exceptions in the callbacks
									PlayListManager.getInstance().setWarning(playerId, "Chained EventListener Error", Util.concatenate("onDrmSessionManagerError: ", e.getMessage(), ", ", ee.getMessage()), new PlaybackException(ee.getMessage(), ee));
								}
							}

							PlayListManager.getInstance().removeCustomThread(playerId, this);
						}
					};
					PlayListManager.getInstance().newCustomThread(playerId, callback, 1, false, Util.concatenate("UVP.", "chainedListener_", playerId));
				}

				// DRM state errors and HTTP errors go through handleDecoderError first
				if ((Util.getAPILevel() >= 21 && isMediaDrmStateError(e)) || e instanceof o_2.f_2) {
					// handleDecoderError gets the first chance to recover DRM state errors (API
					// 21+) and HTTP errors. Only when it returns false is an exception raised and
					// decoderErrorCount reset to 0 for the next session.
					if (!handleDecoderError(true, e)) {
						int errorCode = -1;
						if (e instanceof o_2.f_2) {
							errorCode = ((o_2.f_2) e).b;
						}
						PlayListManager.getInstance().setException(playerId, "DRM Session Manager Error", e.getMessage(), new PlaybackDRMException(e.getMessage(), e, errorCode));
						decoderErrorCount = 0;
					}
				} else {
					// All other DRM errors raise an exception at once, with no recovery attempt
					// and no status code.
					PlayListManager.getInstance().setException(playerId, "DRM Session Manager Error", e.getMessage(), new PlaybackDRMException(e.getMessage(), e));
				}
			}
		}

	}
}
