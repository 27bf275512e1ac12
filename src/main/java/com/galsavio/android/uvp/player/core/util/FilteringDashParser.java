/*
 * Parses a manifest stream through a c built from the video's content id. When the VideoData
 * disables captions or metadata, it then either rebuilds the result from the kept index triples
 * (p, a, el) or, when the result's d flag is set, records a seek position. Image-typed elements
 * are gathered for thumbnails either way. Results go into ObjectStore under InternalIDs tags
 * joined with playerId, and any failure is reported to PlayListManager as an error or a warning
 * and then rethrown.
 */
package com.galsavio.android.uvp.player.core.util;

import android.net.Uri;

import com.galsavio.android.uvp.player.core.PlayListManager;
import com.galsavio.android.uvp.player.dao.VideoData;
import com.galsavio.android.uvp.player.logger.LogManager;
import com.galsavio.android.uvp.player.uvp_api.UVPAPI;

import g.e.a.b.l0.a0.k.a_2;
import g.e.a.b.l0.a0.k.b;
import g.e.a.b.l0.a0.k.c;
import g.e.a.b.l0.a0.k.h_2;
import g.e.a.b.l0.a0.k.i_2;
import g.e.a.b.o0.r;

import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.util.ArrayList;
import java.util.List;

import org.xml.sax.helpers.DefaultHandler;

public class FilteringDashParser extends DefaultHandler implements r.a_2<b>{

	private final c manifestParser;
	private final VideoData videoData;
	private final List<i_2> selectedTracks;
	private final List<h_2> thumbnailTracks;
	private final String playerId;
	/**
	 * Set only to true and never back to false, so once one call finds a type -1 set, later parse
	 * calls on this instance skip the final thumbnail rescan.
	 */
	private boolean hasImageAdaptationSet;
	/**
	 * Also never reset after the constructor, so every later call on this instance that takes the
	 * filtering path stores the caption flag again.
	 */
	private boolean captionsSkipped;
	private static final String logTag = FilteringDashParser.class.getName();
	public FilteringDashParser(String playerId, VideoData videoData) {
		super();
		this.playerId = playerId;
		this.videoData = videoData;
		manifestParser = new c(videoData.getContentId() != null ? videoData.getContentId() : "");
		selectedTracks = new ArrayList<i_2>();
		thumbnailTracks = new ArrayList<h_2>();
		hasImageAdaptationSet = false;
		captionsSkipped = false;
	}
 
	@Override
	public b parse(Uri uri, InputStream stream) throws IOException {
		try {
		   	long start_time = System.currentTimeMillis();
			b dashManifest = manifestParser.parse(uri, stream);
			// Filtering and the seek-position step run only when at least one switch is on;
			// otherwise only the thumbnail scan touches the result.
			boolean filteredMediaPlaylist = videoData.isDisableDashCaptions() || videoData.isDisableDashMetadata();
			if (filteredMediaPlaylist) {
				// The d flag chooses between index filtering and recording a seek position; one
				// call never does both.
				if (!dashManifest.d) {
					selectedTracks.clear();
					thumbnailTracks.clear();
					// adaptation sets of type -1 may carry thumbnail images
					for (int p = 0; p < dashManifest.a(); p++) {
						List<a_2> adaptationSets = dashManifest.a(p).c;
						for (a_2 adaptationSet : adaptationSets) {
							if (adaptationSet.b == -1) {
								for (int r=0; r < adaptationSet.c.size(); r ++) {
									if (Util.isImageMimeType(adaptationSet.c.get(r).a.e)) {
										thumbnailTracks.add(adaptationSet.c.get(r));
										break;
									}
								}
							}
						}
					}
					for (int p = 0; p < dashManifest.a(); p++) {
						List<a_2> adaptationSets = dashManifest.a(p).c;
						// a counts every set of group p, skipped ones included, so each triple
						// points at the set's position in the unfiltered result.
						int a = 0;
						for (a_2 adaptationSet : adaptationSets) {
							// type 3: text, type 4: metadata
							if ((videoData.isDisableDashCaptions()) && (adaptationSet.b == 3)) {
								captionsSkipped = true;
							} else if (!(videoData.isDisableDashMetadata()) || (adaptationSet.b != 4)) {
								// Type 5 sets enter this branch but add nothing, so they are
								// dropped; type -1 sets bypass the aspect-ratio check.
								if ((adaptationSet.b == -1) || (adaptationSet.b == 5)) {
									if (adaptationSet.b == -1) {
										hasImageAdaptationSet = true;
										// Indices are added up to and including the first image
										// element, and then the loop stops. For elements
										// [non-image, image, image], indices 0 and 1 are kept, and
										// a set with no image element is kept whole.
										for (int el = 0; el < adaptationSet.c.size(); el++) {
											selectedTracks.add(new i_2(p, a, el));
											if (Util.isImageMimeType(adaptationSet.c.get(el).a.e)) {
												// The contains check stops the element found by the
												// pre-pass from being added twice.
												if (!thumbnailTracks.contains(adaptationSet.c.get(el)))
													thumbnailTracks.add(adaptationSet.c.get(el));
												break;
											}
										}
									}
								} else {
									// Any other type keeps only the elements that
									// Util.isAcceptAspectRatio accepts for this player; a set
									// whose elements all fail adds nothing but still advances a.
									for (int el = 0; el < adaptationSet.c.size(); el++)
										if (Util.isAcceptAspectRatio(this.playerId, adaptationSet.c.get(el).a))
											selectedTracks.add(new i_2(p, a, el));
								}
							}
							a ++;
						}
					}
					if (captionsSkipped) 
						ObjectStore.getInstance().put(Util.concatenate(InternalIDs.ENABLE_EMBEDDED_CC_FOR_NON_LIVE_TAG, this.playerId), true);
					int adjustedTrackSize = selectedTracks.size();
					if (adjustedTrackSize > 0) {
						// The returned object replaces dashManifest, so the thumbnail rescan and
						// the return value both see the filtered result.
						dashManifest = dashManifest.a(selectedTracks);
					} else {
						throw new IOException("No Valid Variants");
					}
				} else {
					long dur = dashManifest.b_3;
					// For example, a b_3 of 65000 stores 45000, while values of 20000 or less
					// store nothing.
					if (dur > 20000) {
						long liveEdgeSeek = dur - 20000;
						
						ObjectStore.getInstance().put(Util.concatenate(InternalIDs.LIVE_MANIFEST_SEEK_POSITION_TAG, this.playerId), liveEdgeSeek);
						if (UVPAPI.getInstance().isDebugMode())
							LogManager.getInstance().debug(logTag, Util.concatenate("Live Edge: ", liveEdgeSeek));
					}
				}
			}
			// Discards the earlier picks and rescans the current result, filtered or not.
			if (!hasImageAdaptationSet) {
				thumbnailTracks.clear();
				for (int p = 0; p < dashManifest.a(); p++) {
					List<a_2> adaptationSets = dashManifest.a(p).c;
					for (a_2 adaptationSet : adaptationSets) {
						if (adaptationSet.b == -1) {
							for (int r=0; r < adaptationSet.c.size(); r ++) {
								if (Util.isImageMimeType(adaptationSet.c.get(r).a.e)) {
									thumbnailTracks.add(adaptationSet.c.get(r));
									break;
								}
							}
						}
					}
				}
			}
			// Nothing is written when no image element was found.
			if (thumbnailTracks.size() > 0)
				ObjectStore.getInstance().put(Util.concatenate(InternalIDs.DASH_THUMBNAILS_TAG, this.playerId), thumbnailTracks);
			if (UVPAPI.getInstance().isDebugMode())
				LogManager.getInstance().debug(logTag, Util.concatenate("DASH Parsing Time: ", System.currentTimeMillis() - start_time, " mSecs"));
	    	return dashManifest;
		} catch (Exception ex) {
			boolean isCritical = false;
			// An InterruptedIOException anywhere in the cause chain is never critical, whatever
			// the live flag says.
			if (!Util.isNestedException(ex, InterruptedIOException.class)) {
				VideoData vid = Util.getVideoData(this.playerId);
				// The failure is critical when the player has no VideoData or its live flag is
				// false; live content gets only a warning.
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
