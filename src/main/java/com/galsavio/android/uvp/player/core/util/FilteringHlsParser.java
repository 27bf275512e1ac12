/*
 * Parses a playlist stream through a d_2 and then adjusts the result by its runtime type. For an
 * a_2, it rebuilds the result from kept URLs: entries of c whose b passes the aspect-ratio check,
 * reachable entries of e, and every entry of d. For a b, it either sets the caption flag, using
 * hasValidSubtitles left behind by an earlier a_2 parse on this same instance, or stores a seek
 * position and compares j against segment durations. Failures are reported to PlayListManager as
 * an error or a warning and then rethrown.
 */
package com.galsavio.android.uvp.player.core.util;

import android.net.Uri;

import com.galsavio.android.uvp.player.core.PlayListManager;
import com.galsavio.android.uvp.player.dao.VideoData;
import com.galsavio.android.uvp.player.exception.PlaybackAssetAccessException;
import com.galsavio.android.uvp.player.exception.PlaybackException;
import com.galsavio.android.uvp.player.logger.LogManager;
import com.galsavio.android.uvp.player.uvp_api.UVPAPI;
import com.galsavio.android.uvp.player.uvp_api.UVPAPIException;

import g.e.a.b.l0.b0.p.a_2;
import g.e.a.b.l0.b0.p.b;
import g.e.a.b.l0.b0.p.c;
import g.e.a.b.l0.b0.p.d_2;
import g.e.a.b.o0.r;

import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.util.ArrayList;
import java.util.List;

public class FilteringHlsParser implements r.a_2<c>{

	private final d_2 playlistParser;
	private final String playerId;
	private final List<String> selectedUrls;
	/**
	 * Set only by an a_2 parse and never reset, so an a_2 must be parsed on this instance before a
	 * b for the caption flag to be stored.
	 */
	private boolean hasValidSubtitles;
	private static final String logTag = FilteringHlsParser.class.getName();
	public FilteringHlsParser(String playerId, VideoData videoData) {
		super();
		this.playerId = playerId;
		playlistParser = new d_2();
		selectedUrls = new ArrayList<String>();
		hasValidSubtitles = false;
	}

	@Override
	public c parse(Uri uri, InputStream stream) throws IOException {
		try {
		   	long start_time = System.currentTimeMillis();
			c uriPlaylist = playlistParser.parse(uri, stream);
			try {
				if (uriPlaylist instanceof a_2) {
					a_2 masterPlaylist = (a_2) uriPlaylist;
					selectedUrls.clear();
					for (a_2.a_3 varient : masterPlaylist.c) {
						if (Util.isAcceptAspectRatio(this.playerId, varient.b)) {
							selectedUrls.add(varient.a);
						}
					}
					int adjustedTrackSize = selectedUrls.size();
					// This check runs before the e and d entries are added, so those entries alone
					// can never satisfy it.
					if (adjustedTrackSize == 0) {
						throw new IOException("No Valid Variants");
					}
					for (a_2.a_3 subs : masterPlaylist.e) {
						String fullUrl = Util.getFullUrl(uri.toString(), subs.a);
						// One availability check runs per entry during parsing; an unreachable
						// entry is dropped and reported as a warning without failing the parse.
						boolean fileSonnected = Util.isAvailable(this.playerId, fullUrl);
						if (fileSonnected) {
							selectedUrls.add(subs.a);
							hasValidSubtitles = true;
						} else {
							PlayListManager.getInstance().setWarning(this.playerId, "Manifest Error", Util.concatenate("invalid Subtitle URL: ", fullUrl), new PlaybackAssetAccessException("Manifest Error", null));
						}
					}
					for (a_2.a_3 enclosures : masterPlaylist.d) {
						selectedUrls.add(enclosures.a);
					}
					uriPlaylist = masterPlaylist.a(selectedUrls);
				} else if (uriPlaylist instanceof b) {
					b mediaPlaylist = (b) uriPlaylist;
					if (mediaPlaylist.l) {
						if (hasValidSubtitles)
							ObjectStore.getInstance().put(Util.concatenate(InternalIDs.ENABLE_EMBEDDED_CC_FOR_NON_LIVE_TAG, this.playerId), true);
					} else {
						// q is divided by 1000 before the 20000 threshold is applied. For example,
						// a q of 90000000 gives 90000 and stores 70000.
						long dur = mediaPlaylist.q / 1000;
						if (dur > 20000) {
							long liveEdgeSeek = dur - 20000;
							ObjectStore.getInstance().put(Util.concatenate(InternalIDs.LIVE_MANIFEST_SEEK_POSITION_TAG, this.playerId), liveEdgeSeek);
							boolean debugFlag = UVPAPI.getInstance().isDebugMode();
							if (debugFlag) {
								LogManager.getInstance().debug(logTag, Util.concatenate("Live Edge: ", liveEdgeSeek));
							}
						} 
						
						try {

							boolean isBackgrounded = UVPAPI.getInstance().isBackgrounded(playerId);
							if (!isBackgrounded) {
								// If it stays at -1, the segment list was empty and the comparison
								// below is skipped.
								long biggest = -1;
								for (b.a_2 seg: mediaPlaylist.p) {
									if (seg.b > biggest)
										biggest = seg.b;
								}
								// Warns when j exceeds the largest seg.b by more than 2000000. For
								// example, a j of 10000000 against a largest of 6000000 warns as
								// 10000 > 6000, while a largest of 8500000 does not.
								if (biggest > -1l && mediaPlaylist.j > (biggest + 2000000)) {
									PlayListManager.getInstance().setWarning(this.playerId, "Manifest Target Duration too Large", Util.concatenate((mediaPlaylist.j / 1000), " > ", (biggest / 1000)), new PlaybackException("Manifest Target Duration too Large", null));
								}
							}
						} catch (UVPAPIException ex) {
							// A failure here only reaches the debug log; the playlist result is
							// still returned.
							boolean debugFlag = UVPAPI.getInstance().isDebugMode();
							if (debugFlag) 
								LogManager.getInstance().debug(logTag, Util.concatenate("Exception (160): ", ex.getMessage()));
						}
						
					}
				}
				boolean debugFlag = UVPAPI.getInstance().isDebugMode();
				if(debugFlag)
					LogManager.getInstance().debug(logTag, Util.concatenate("HLS Parsing Time: ", System.currentTimeMillis() - start_time, " mSecs"));
		    	return uriPlaylist;
			} catch (Exception ex) {
				// Rethrown unchanged, so the outer handler alone does the reporting.
				throw ex;
			}
		} catch (Exception ex) {
			boolean isCritical = false;
			if (!Util.isNestedException(ex, InterruptedIOException.class)) {
				VideoData vid = Util.getVideoData(this.playerId);
				// The failure is critical when the player has no VideoData or its live flag is
				// false; otherwise it is a warning.
				isCritical = (vid == null) || !vid.getLiveFlag();
			}
			if (isCritical) {
				PlayListManager.getInstance().setException(this.playerId, "Manifest Error", ex.getMessage(), ex, true);
			} else {
				PlayListManager.getInstance().setWarning(this.playerId, "Manifest Error", ex.getMessage(), ex, true);
			}

            throw ex; 
		}
	}
}
