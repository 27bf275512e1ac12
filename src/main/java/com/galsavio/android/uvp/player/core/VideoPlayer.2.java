package com.galsavio.android.uvp.player.core;

import com.galsavio.android.uvp.player.core.dao.VideoPlayerInterface;
import com.galsavio.android.uvp.player.core.util.CustomThread;
import com.galsavio.android.uvp.player.core.util.ObjectStore;
import com.galsavio.android.uvp.player.core.util.UVPBandwidthMeter;
import com.galsavio.android.uvp.player.core.util.UVPLoadControl;
import com.galsavio.android.uvp.player.core.util.Util;
import com.galsavio.android.uvp.player.dao.UVPEvent;
import com.galsavio.android.uvp.player.dao.VideoAd;
import com.galsavio.android.uvp.player.dao.VideoData;
import com.galsavio.android.uvp.player.exception.PlaybackException;
import com.galsavio.android.uvp.player.logger.LogManager;
import com.galsavio.android.uvp.player.uvp_api.UVPAPI;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import g.e.a.b.o0.i_2;

/**
 * Wraps one player instance for a player id; track type codes are 1 for audio, 2 for video and 3
 * for captions throughout.
 */
public final class VideoPlayer implements VideoPlayerInterface
{
	private static final String TAG = VideoPlayer.class.getName();
	
	private final String playerId;

	private final UVPLoadControl loadControl;
	
	private final TrackSelection.Factory trackSelectionFactory;

	private boolean autoReloadEnabled;
	private long startTime;
	/**
	 * Holds the progress event count set by setProgressEventCount, not a position;
	 * getCurrentPosition scales it.
	 */
	private long lastBufferedPosition;
	
	private CustomThread playbackThread;
	
	private Object surface;
	
	private SimpleExoPlayer player;
	private final i_2 trackSelector;
	private final DefaultTrackSelector trackSelector2;
	private final UVPBandwidthMeter bandwidthMeter;
	private boolean released;
	private final DrmEventListener eventListener;
	
	private boolean backgrounded;
	
	/**
	 * Set when a notifying seek is sent.
	 */
	private boolean bufferingEvent;
	
	@Override
	public long getCurrentPosition() 
	{
		// Stays 0 when there is no player, and when the computed position is -1.
		long ret = 0;
		
		if(player != null)
		{
			long position = 0;
			
			VideoData videoData = Util.getVideoData(playerId);
			
			// A stored background position takes precedence over the live player position for
			// non-live content, and is used even after release.
			if(videoData != null && !videoData.getLiveFlag())
			{
				Object tmpObject = ObjectStore.getInstance().get(Util.concatenate("UVP.backgroundPosition_", playerId));
				
				if(tmpObject != null)
					position = (Long)tmpObject;
				else if(!released)
					position = player.getCurrentPosition();						
			}
			else
				position = lastBufferedPosition * 500;

			if(position != -1)
				return position;
		}
	
		return ret;
	}

	@Override
	public SimpleExoPlayer getExoPlayer() 
	{
		return player;
	}

	@Override
	public UVPLoadControl getLoadControl() 
	{
		return loadControl;
	}

	@Override
	public PlaybackParameters getPlaybackParameters() 
	{
		if(player != null && !released)
			return player.getPlaybackParameters();
		
		return null;
	}
	
	@Override
	public String getPlayerId() 
	{
		return playerId;
	}

	@Override
	public int getTrackCount(int trackType) 
	{
		int ret = 0;
		
		MappingTrackSelector.MappedTrackInfo mappedTrackInfo = trackSelector2.getCurrentMappedTrackInfo();
		if(mappedTrackInfo != null)
		{
			// Counts across every renderer's groups in the same order that getTrackFormat and
			// setSelectedTrack use, so valid indexes run from 0 to this count minus one.
			for (int z = 0; z < mappedTrackInfo.length; z++) 
			{
				TrackGroupArray trackGroups = mappedTrackInfo.getTrackGroups(z);
				for(int groupIndex = 0; groupIndex < trackGroups.length; groupIndex++) 
				{
					TrackGroup group = trackGroups.get(groupIndex);
					for(int trackIndex = 0; trackIndex < group.length; trackIndex++) 
					{
						Format format = group.getFormat(trackIndex);
						
						if(trackType == 1)
						{
							// Audio and video tracks count only when a decoder is available;
							// caption tracks need no decoder check.
							if(Util.isAudioMimeType(format.f) && Util.isDecoderAvailable(format.f))
								ret++;
						}
						else if(trackType == 2)
						{
							if(Util.isVideoMimeType(format.f) && Util.isDecoderAvailable(format.f))
								ret++;
						}
						else if(trackType == 3)
						{									
							if(Util.isCaptionMimeType(format.f))
								ret++;
						}
					}
				}
			}
		}
		
		return ret;
	}

	@Override		
	public Format getTrackFormat(int trackType, int index) 
	{
		// Returns null when there is no player, no mapped info, or the index is out of range.
		if(player != null) 
		{
			int trackIndex = -1;
			int groupIndex = -1;
			int rendererIndex = -1;
			
			MappingTrackSelector.MappedTrackInfo mappedTrackInfo = trackSelector2.getCurrentMappedTrackInfo();
			if(mappedTrackInfo != null) 
			{
				for (int z = 0; z < mappedTrackInfo.length; z++) 
				{
					TrackGroupArray trackGroups = mappedTrackInfo.getTrackGroups(z);
					
					for(groupIndex = 0; groupIndex < trackGroups.length; groupIndex++) 
					{
						TrackGroup group = trackGroups.get(groupIndex);
						
						for(trackIndex = 0; trackIndex < group.length; trackIndex++) 
						{
							// A track that throws is logged and skipped, and does not advance the
							// index.
							try
							{
								Format format = group.getFormat(trackIndex);
					
								if(format != null)
								{
									if(trackType == 1)
									{
										if(Util.isAudioMimeType(format.f) && Util.isDecoderAvailable(format.f))
										{
											rendererIndex++;
											
											if(rendererIndex == index)
												return format;
										}
									}
									else if(trackType == 2)
									{
										if(Util.isVideoMimeType(format.f) && Util.isDecoderAvailable(format.f))
										{
											rendererIndex++;
											
											if(rendererIndex == index)
												return format;
										}						
									}
									else if(trackType == 3)
									{									
										if(Util.isCaptionMimeType(format.f))
										{
											rendererIndex++;
											
											if(rendererIndex == index)
												return format;
										}
									}
								}
							}
							catch (Exception ex)
							{
								if(UVPAPI.getInstance().isDebugMode())
									LogManager.getInstance().error(TAG, Util.concatenate("Exception (18): ", ex.getMessage()));
							}
						}
					}
				}
			}	
		}
		
		return null;
	}

	@Override
	@SuppressWarnings("Constant Conditions")
	public boolean hasCaptionsAvailable() 
	{
		boolean ret = false;
		VideoData videoData = Util.getVideoData(playerId);
		
		if(videoData != null)
		{
			// Subtitle languages decide alone; otherwise only live content, or non-live content
			// with the embedded CC flag stored as true, can qualify.
			if(videoData.getSubtitleLanguages() != null && videoData.getSubtitleLanguages().size() > 0)
				ret = true;
			else
			{
				ret = videoData.getLiveFlag();
				
				Object tmpObject = ObjectStore.getInstance().get(Util.concatenate("UVP.enabledEmbeddedCCForNonLive_", playerId));
				
				if(!videoData.getLiveFlag() && tmpObject != null && (Boolean) tmpObject)
					ret = true;

				// Even when allowed, an actual caption track must be mapped.
				if(ret)
					ret = hasTrack(3);
			}
		}
		
		return ret;		
	}
	
	@Override	
	public boolean hasTrack(int trackType) 
	{
		MappingTrackSelector.MappedTrackInfo mappedTrackInfo = trackSelector2.getCurrentMappedTrackInfo();
		if(mappedTrackInfo != null)
		{			
			for (int z = 0; z < mappedTrackInfo.length; z++) 
			{
				TrackGroupArray trackGroups = mappedTrackInfo.getTrackGroups(z);
				for(int groupIndex = 0; groupIndex < trackGroups.length; groupIndex++) 
				{
					TrackGroup group = trackGroups.get(groupIndex);
					for(int trackIndex = 0; trackIndex < group.length; trackIndex++) 
					{
						Format format = group.getFormat(trackIndex);
						
						if(trackType == 1)
						{
							if(Util.isAudioMimeType(format.f) && Util.isDecoderAvailable(format.f))
								return true;
						}
						else if(trackType == 2)
						{
							if(Util.isVideoMimeType(format.f) && Util.isDecoderAvailable(format.f))
								return true;
						}
						else if(trackType == 3)
						{									
							if(Util.isCaptionMimeType(format.f))
								return true;
						}
					}
				}
			}
		}
		
		return false;
	}
	
	@Override
	public boolean isOfflinePlayback() 
	{	
		VideoData videoData = Util.getVideoData(playerId);
		
		return (videoData != null && (videoData.isOfflineDownload() || videoData.isOfflinePlayback()));
	}
	
	@Override
	public boolean isPlaying() 
	{
		// A released player always reports not playing.
		return player != null && !released && player.I();
	}

	@Override
	public boolean isReleased() 
	{
		return released;
	}
	
	@Override
	public synchronized void release() 
	{
		try
		{
			releasePlayer();
		}
		catch(Exception ex)
		{
			if(UVPAPI.getInstance().isDebugMode())
				LogManager.getInstance().error(TAG, Util.concatenate("Exception (21): ", ex.getMessage()));
		}							
	}
	
	@Override
	public void releaseBuffers() 
	{
		// The allocator is reset before the collection request so that its buffers can be
		// reclaimed.
		Util.allocatorReset(playerId, trackSelector);
		
		System.gc();
	}
	
	@Override
	public boolean reloadRenderers(boolean forceReload, boolean preservePosition) 
	{
		// When auto reload is disabled nothing happens, even on a forced reload.
		if(!autoReloadEnabled)
			return false;

		// Without a stored setting a non-forced reload defaults to proceeding.
		boolean ret = true;
		
		// A forced reload ignores the stored auto-reload setting
		if(!forceReload)
		{
			Object tmpObject = ObjectStore.getInstance().get(Util.concatenate("UVP.autoReload_", playerId));
			
			if(tmpObject != null)
				ret = (Boolean) tmpObject;
		}
			
		if(ret && player != null)
		{
			VideoData videoData = Util.getVideoData(playerId);
			
			// A reload needs a network connection; otherwise, or on an exception, false is
			// returned.
			if(Util.hasNetworkConnection(videoData))
			{
				try
				{
					return reloadRenderers2(preservePosition);
				}
				catch (Exception ex)
				{
					if(UVPAPI.getInstance().isDebugMode())
						LogManager.getInstance().error(TAG, Util.concatenate("Exception (24): ", ex.getMessage()));
				}
			}
		}				

		return false;
	}
	
	@Override
	public void resetBandwidthMeter() 
	{
		if(bandwidthMeter != null)
			bandwidthMeter.reset();
	}
	
	@Override
	public void seekTo(long position, boolean notify) 
	{
		if(player != null)
		{		
			// Playback is paused during the seek and then resumed only if the VideoData asks for
			// autoplay; without VideoData it stays paused.
			player.setPlayWhenReady(false);
			
			// A negative position seeks to the default position instead.
			if(position < 0)
				Util.seekToDefaultPosition(playerId);
			else
				player.seekTo(position);
					
			VideoData videoData = Util.getVideoData(playerId);
			
			if(videoData != null)
				player.setPlayWhenReady(videoData.isAutoPlay());
		}
		
		// The event is sent even when there is no player, and it carries the requested position,
		// which may be negative.
		if(notify)
		{
			bufferingEvent = true;
			
			UVPEvent event = new UVPEvent(playerId, 12, 5);
			event.setValue(Util.getInternalMethodKeyTag(), position);
			
			Util.sendEventNotification(event);
		}
	}

	@Override
	public void setBackgrounded(boolean b) 
	{
		// Repeated calls with the same value do nothing, so disable and enable run only on a
		// change.
		if(backgrounded == b)
			return;
		
		backgrounded = b;
		
		if(backgrounded) 
			disable();
		else 
			enable();
	}
	
	@Override
	public void setPlayWhenReady(boolean b, boolean notify) 
	{
		try
		{
			if(player != null)
				player.setPlayWhenReady(b);
		}
		catch(Exception ex)
		{
			if(UVPAPI.getInstance().isDebugMode())
				LogManager.getInstance().error(TAG, Util.concatenate("Exception (26): ", ex.getMessage()));
		}
			
		// The event is sent even if there is no player or the call failed; the position is read
		// after the change.
		if(b && notify)
		{ 		
			UVPEvent event = new UVPEvent(playerId, 12, 3);
			event.setValue(Util.getInternalMethodKeyTag(), getCurrentPosition());
			
			Util.sendEventNotification(event);
		}
		else if(notify)
		{
			UVPEvent event = new UVPEvent(playerId, 12, 4);
			event.setValue(Util.getInternalMethodKeyTag(), getCurrentPosition());

			Util.sendEventNotification(event);		
		}
	}
	
	@Override
	public void setPlaybackParameters(PlaybackParameters aPlaybackParameters) 
	{
		if(player != null && !released)
			player.setPlaybackParameters(aPlaybackParameters);
	}
	
	@Override
	public void setProgressEventCount(long count) 
	{
		lastBufferedPosition = count;
	}
	
	@Override	
	public void setSelectedTrack(int trackType, int index) 
	{
		if(player != null)
		{
			int trackIndex = -1;
			int groupIndex = -1;
			int rendererIndex = -1;
			
			if(trackType == 1)
			{
				MappingTrackSelector.MappedTrackInfo mappedTrackInfo = trackSelector2.getCurrentMappedTrackInfo();
				if(mappedTrackInfo != null) 
				{
					for (int z = 0; z < mappedTrackInfo.length; z++) 
					{
						TrackGroupArray trackGroups = mappedTrackInfo.getTrackGroups(z);
						
						for(groupIndex = 0; groupIndex < trackGroups.length; groupIndex++) 
						{
							TrackGroup group = trackGroups.get(groupIndex);
							
							for(trackIndex = 0; trackIndex < group.length; trackIndex++) 
							{
								try
								{
									Format format = group.getFormat(trackIndex);
						
									if(format != null && Util.isAudioMimeType(format.f) && Util.isDecoderAvailable(format.f))
									{
										rendererIndex++;
												
										if(rendererIndex == index)
										{
											// The override goes to the first renderer of the
											// matching type only.
											for(int i = 0; i < player.getRendererCount(); i++)
											{	
												if(player.getRendererType(i) == C.TRACK_TYPE_AUDIO)
												{
													MappingTrackSelector.SelectionOverride selectionOverride = new MappingTrackSelector.SelectionOverride(trackSelectionFactory, groupIndex, trackIndex);
													trackSelector2.setSelectionOverride(i, trackGroups, selectionOverride);
													return;
												}
											}
										}
									}
								}
								catch (Exception ex)
								{
									if(UVPAPI.getInstance().isDebugMode())
										LogManager.getInstance().error(TAG, Util.concatenate("Exception (29): ", ex.getMessage()));
								}
							}
						}
					}
				}
			}
			else if(trackType == 2)
			{
				MappingTrackSelector.MappedTrackInfo mappedTrackInfo = trackSelector2.getCurrentMappedTrackInfo();
				if(mappedTrackInfo != null) 
				{
					for (int z = 0; z < mappedTrackInfo.length; z++) 
					{
						TrackGroupArray trackGroups = mappedTrackInfo.getTrackGroups(z);
						
						for(groupIndex = 0; groupIndex < trackGroups.length; groupIndex++) 
						{
							TrackGroup group = trackGroups.get(groupIndex);
							
							for(trackIndex = 0; trackIndex < group.length; trackIndex++) 
							{
								try
								{
									Format format = group.getFormat(trackIndex);
						
									if(format != null && Util.isVideoMimeType(format.f) && Util.isDecoderAvailable(format.f))
									{
										// A negative video index clears the video override
										// instead, at the first playable video track found; with
										// no such track nothing is cleared.
										if(index > -1)
										{
											rendererIndex++;
											
											if(rendererIndex == index)
											{
												for(int i = 0; i < player.getRendererCount(); i++)
												{	
													if(player.getRendererType(i) == C.TRACK_TYPE_VIDEO)
													{
														MappingTrackSelector.SelectionOverride selectionOverride = new MappingTrackSelector.SelectionOverride(trackSelectionFactory, groupIndex, trackIndex);
														trackSelector2.setSelectionOverride(i, trackGroups, selectionOverride);
														return;
													}
												}
											}
										}
										else
										{
											for(int i = 0; i < player.getRendererCount(); i++)
											{	
												if(player.getRendererType(i) == C.TRACK_TYPE_VIDEO)
												{
													trackSelector2.clearSelectionOverride(i, trackGroups);
													return;
												}
											}															
										}
									}
								}
								catch (Exception ex)
								{
									if(UVPAPI.getInstance().isDebugMode())
										LogManager.getInstance().error(TAG, Util.concatenate("Exception (28): ", ex.getMessage()));
								}
							}
						}
					}
				}
			}
			else if(trackType == 3)
			{
				MappingTrackSelector.MappedTrackInfo mappedTrackInfo = trackSelector2.getCurrentMappedTrackInfo();
				if(mappedTrackInfo != null) 
				{
					for (int z = 0; z < mappedTrackInfo.length; z++) 
					{
						TrackGroupArray trackGroups = mappedTrackInfo.getTrackGroups(z);
						
						for(groupIndex = 0; groupIndex < trackGroups.length; groupIndex++) 
						{
							TrackGroup group = trackGroups.get(groupIndex);
							
							for(trackIndex = 0; trackIndex < group.length; trackIndex++) 
							{
								// A failing track is logged and the search continues; an index
								// past the last caption track changes nothing.
								try
								{
									Format format = group.getFormat(trackIndex);
						
									if(format != null && Util.isCaptionMimeType(format.f))
									{
										rendererIndex++;
										
										if(rendererIndex == index)
										{
											for(int i = 0; i < player.getRendererCount(); i++)
											{	
												if(player.getRendererType(i) == C.TRACK_TYPE_TEXT)
												{
													MappingTrackSelector.SelectionOverride selectionOverride = new MappingTrackSelector.SelectionOverride(trackSelectionFactory, groupIndex, trackIndex);
													trackSelector2.setSelectionOverride(i, trackGroups, selectionOverride);
													return;
												}
											}
										}
									}
								}
								catch (Exception ex)
								{
									if(UVPAPI.getInstance().isDebugMode())
										LogManager.getInstance().error(TAG, Util.concatenate("Exception (27): ", ex.getMessage()));
								}
							}
						}
					}
				}
			}
		}
	}
	
	@Override	
	public void setSurface(Object aSurface) 
	{
		// Null or the current surface are ignored; the old surface is cleared before the new one
		// is attached.
		if(aSurface != null && surface != aSurface)
		{
			blockingClearSurface();				
				
			surface = aSurface;
			attachRenderTarget(true);
		}		
	}
	
	@Override
	public void setVideoAd(VideoAd videoAd) 
	{
		VideoData videoData = Util.getVideoData(playerId);
		
		if(videoData != null)
			videoData.setVideoAd(Util.getInternalMethodKeyTag(), videoAd);
		
		// The ad is marked played even when no VideoData exists.
		if(videoAd != null)
			videoAd.setPlayed(Util.getInternalMethodKeyTag(), true);
	}
	
	@Override
	public void setVolume(float left, float right) 
	{
		// Inputs are percentages, averaged and scaled to 0 to 1, e.g. 80 and 60 give 70, set as
		// 0.7.
		float volume = (left + right) / 2;
		
		try
		{
			if(player != null && !released) 
			{				
				// The player is updated only when the volume differs.
				if(player.getVolume() != (volume / 100))
				{
					player.setVolume(volume / 100);
				
					if(UVPAPI.getInstance().isDebugMode())
						LogManager.getInstance().debug(TAG, Util.concatenate("Setting Volume to: ", volume, "%"));
				}
			}
		}
		catch(IllegalStateException ex)
		{
			// An IllegalStateException is reported with a fixed message, other exceptions with
			// their own message.
			PlayListManager.getInstance().setWarning(playerId, "Playback Error", ex.getMessage(), new PlaybackException("Playback Error", ex));
		
			if(UVPAPI.getInstance().isDebugMode())
				LogManager.getInstance().error(TAG, Util.concatenate("Exception (30): ", ex.getMessage()));				
		}
		catch(Exception ex)
		{
			PlayListManager.getInstance().setWarning(playerId, "Playback Error", ex.getMessage(), new PlaybackException(ex.getMessage(), ex));
			
			if(UVPAPI.getInstance().isDebugMode())
				LogManager.getInstance().error(TAG, Util.concatenate("Exception (31): ", ex.getMessage()));				
		}
	}

	@Override
	public void stop(boolean aReset) 
	{
		try
		{
			if(player != null && !released) 
			{
				player.setPlayWhenReady(false);
				player.a(false);				
			}
		}
		catch(Exception ex)
		{
			// Stop failures are only logged
			if(UVPAPI.getInstance().isDebugMode())
				LogManager.getInstance().warn(TAG, Util.concatenate("Exception (33): ", ex.getMessage()));
		}
		
		// The reset flag only controls the stop event; the player is paused either way.
		if(aReset)
		{
			UVPEvent stopEvent = new UVPEvent(playerId, 12, 6);
			
			Util.sendEventNotification(stopEvent);
		}
	}
	
	/**
	 * Returns -1 when reading the duration fails, 0 for an unset duration, and 0 when there is no
	 * player or it is released.
	 */
	private long getSafeDuration() 
	{
		long duration = 0;
		
		if(player != null && !released) 
		{
			try
			{
				duration = player.getDuration();
			}
			catch (Exception ex)
			{
				return -1;
			}
			
			if(duration == C.TIME_UNSET)
				return 0;
		}
				
		return duration;
	}	
}
