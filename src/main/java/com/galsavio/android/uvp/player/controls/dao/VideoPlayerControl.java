package com.galsavio.android.uvp.player.controls.dao;

import android.widget.MediaController;

import com.galsavio.android.uvp.player.core.util.Util;
import com.galsavio.android.uvp.player.dao.UVPEvent;
import com.galsavio.android.uvp.player.dao.VideoAd;
import com.galsavio.android.uvp.player.dao.VideoData;
import com.galsavio.android.uvp.player.logger.LogManager;
import com.galsavio.android.uvp.player.uvp_api.UVPAPI;
import com.galsavio.android.uvp.player.uvp_api.UVPAPIException;

import java.util.List;

/**
 * This class serves as the implementation for the playback control bar.
 */
public final class VideoPlayerControl implements MediaController.MediaPlayerControl {
    
    private static final String TAG = VideoPlayerControl.class.getName();

    private final String playerId;
    private boolean fullScreen;

    //=================================================
    // PUBLIC METHODS
    //=================================================

    /**
     * Public constructor
     * 
     * @param playerId Player Id.
     */
    public VideoPlayerControl(String playerId) {
        this.playerId = playerId;
        fullScreen = false;
    }

    /**
     * This method returns if the backward seek is supported. This method overrides
     * a parent interface.
     * 
     * @return Flag to indicate if backward seek is supported.
     * 
     * @see android.widget.MediaController.MediaPlayerControl#canSeekBackward()
     */
    @Override
    public boolean canSeekBackward() {
        return !UVPAPI.getInstance().isLive(playerId);
    }

    /**
     * This method returns if the forward seek is supported. This method overrides
     * a parent interface.
     * 
     * @return Flag to indicate if forward seek is supported.
     * 
     * @see android.widget.MediaController.MediaPlayerControl#canSeekForward()
     */
    @Override
    public boolean canSeekForward() {
        return !UVPAPI.getInstance().isLive(playerId);
    }

    /**
     * This method returns if the pause is supported. This method overrides
     * a parent interface.
     * 
     * @return Flag to indicate if pause is supported.
     * 
     * @see android.widget.MediaController.MediaPlayerControl#canPause()
     */
    @Override
    public boolean canPause() {
        return true;
    }

    /**
     * This method returns the audio session. This method overrides
     * a parent interface.
     * 
     * @return Audio Session.
     * 
     * @see android.widget.MediaController.MediaPlayerControl#getAudioSessionId()
     */
    @Override
    public int getAudioSessionId() throws UnsupportedOperationException {
        throw new UnsupportedOperationException();
    }

    /**
     * This method returns the buffer percentage. This method overrides
     * a parent interface.
     * 
     * @return Buffer percentage.
     * 
     * @see android.widget.MediaController.MediaPlayerControl#getBufferPercentage()
     */
    @Override
    public int getBufferPercentage() {
        try {
            return UVPAPI.getInstance().getBufferPercentage(playerId);
        } catch (UVPAPIException e) {
        }
        return 0;
    }

    /**
     * This method returns the current position. This method overrides
     * a parent interface.
     * 
     * @return Current position.
     * 
     * @see android.widget.MediaController.MediaPlayerControl#getCurrentPosition()
     */
    @Override
    public int getCurrentPosition() {
        try {
            return (int)UVPAPI.getInstance().getPlayerPosition(playerId);
        } catch (UVPAPIException e) {
        }
        return 0;
    }

    /**
     * This method returns the duration. This method overrides
     * a parent interface.
     * 
     * @return Duration of the content.
     * 
     * @see android.widget.MediaController.MediaPlayerControl#getDuration()
     */
    @Override
    public int getDuration() {
        long duration = UVPAPI.getInstance().getDuration(playerId);
        if(duration > 0) {
            return (int)duration;
        }
        VideoData vd = UVPAPI.getInstance().getVideoData(playerId);
        if(vd!= null && vd.getMetadata(Integer.valueOf(605)) != null) {
            return (int)((Long)vd.getMetadata(Integer.valueOf(605))).longValue();
        }
        return 0;
    }

    /**
     * This method returns the current status of the player.
     * 
     * @return True is player is full screen; false otherwise.
     */
    public boolean isFullScreen() {
        return fullScreen;
    }

    /**
     * This method returns the playback status. This method overrides
     * a parent interface.
     * 
     * @return Playback status.
     * 
     * @see android.widget.MediaController.MediaPlayerControl#isPlaying()
     */
    @Override
    public boolean isPlaying() {
        try {
            return UVPAPI.getInstance().isPlaying(playerId);
        } catch (UVPAPIException e) {
        }
        return false;
    }

    /**
     * This method pauses the content playback. This method overrides a parent 
     * interface.
     * 
     * @see android.widget.MediaController.MediaPlayerControl#pause()
     */
    @Override
    public void pause() {
        try {
            UVPAPI.getInstance().pause(playerId, true);
        } catch(UVPAPIException e) {
            LogManager.getInstance().error(TAG, Util.concatenate("Exception (5): ", e.getMessage()));
        }
    }

    /**
     * This internal method is called by the player when content resumes playing.
     * 
     * @param position Position 
     */
    public void resume(int position) {
        if(position < 0) {
            return;
        }
        VideoAd prevAd = null;
        List<VideoAd> ads = Util.getVideoData(playerId).getAdList(Util.getInternalMethodKeyTag());
        if(ads!= null) {
            for(VideoAd ad : ads) {
                if(ad.getStartTime() >= position) {
                    // Ad after position
                    break;
                }
                if(ad.getStartTime() < 0) {
                    continue;
                }
                prevAd = ad;
            }
        }
        
        if(prevAd != null) {
            // Mark the ad as played here
            if(!prevAd.isPlayed()) {
                UVPEvent event = new UVPEvent(playerId, 1, 19);
                event.setValue(Util.getInternalMethodKeyTag(), prevAd.getPod());
                Util.sendEventNotification(event);
            }
            prevAd.setPlayed(Util.getInternalMethodKeyTag(), true);
            
            // run back through and mark all ads in the pod as played
            for(int i = ads.indexOf(prevAd) - 1; i >= 0; i--) {
                VideoAd ad = ads.get(i);
                if(ad.getEndTime() == prevAd.getStartTime()) {
                    ad.setPlayed(Util.getInternalMethodKeyTag(), true);
                    prevAd = ad; // keep looking back
                }
            }
            
        }
    }
    
    /**
     * This internal method is used to seek around ads.
     * 
     * @param position Position to seek to.
     * @param accurate Flag to indicate if the seek request is accurate.
     * 
     * @return New position.
     */
    public long seekAd(long position, boolean accurate) {
        int pbs = (Integer)UVPAPI.getInstance().getVideoData(playerId).getMetadata(Integer.valueOf(903));
        long paddingBefore = 2000; // subtract from ad start
        long paddingAfter = 2000; // add to ad end
        switch(pbs) {
        case 4:
        case 6:
            paddingBefore = 0; // no padding in these playback states
            paddingAfter = 0;
            break;
        }
        
        try {
            List<VideoAd> ads = UVPAPI.getInstance().getAds(playerId);
            if(ads != null && ads.size() > 0) {
                long delta = 500; // account for inaccuracies
                long pos = position;
                VideoAd foundAd = null;
                for(VideoAd ad : ads) {
                    if(pos >= ad.getStartTime() - delta && pos <= ad.getEndTime() + delta) {
                        // seeking within ad range or immediately before
                        if(ad.isPlayed()) {
                            pos = ad.getEndTime() + paddingAfter; // skip past the played ad
                        } else {
                            if(ad.getStartTime() > 0) {
                                return ad.getStartTime() - paddingBefore; // rewind to the start of the unplayed ad
                            }
                        }
                    }
                    if(pos >= ad.getEndTime()) {
                        foundAd = ad; // keep finding until we pass
                    }
                }
                if(foundAd != null) {
                    /* 
                     * If past the beginning of an ad and we haven't played it,
                     * rewind to the beginning of the ad. Otherwise, skip
                     * to the end of the ad.
                     */
                    if(!foundAd.isPlayed()) {
                        return foundAd.getStartTime() - paddingBefore;
                    } else if(position <= foundAd.getEndTime()){
                        return foundAd.getEndTime() + paddingAfter;
                    }
                }
            }
        } catch (UVPAPIException e) {
            // Do not seek ad
        }

        return position;
    }
    
    /**
     * This method takes the playback back to the specified position. This 
     * method overrides a parent interface.
     * 
     * @param position Position to seek back to.
     * 
     * @see android.widget.MediaController.MediaPlayerControl#seekTo(int)
     */
    @Override
    public void seekTo(int position) {
        seekTo(position, true);
    }
    
    /**
     * This method takes the playback back to the specified position.
     * 
     * @param position Position to seek back to.
     * @param accurate Flag to indicate if the seek request is accurate.
     */
    public void seekTo(int position, boolean accurate) {
        
        long pos = Math.max(0, position);
        long duration = getDuration();
        if(duration > 0) {
            pos = Math.min(pos, duration);
        }
        
        try {
            UVPAPI.getInstance().seekTo(playerId, seekAd(pos, accurate), accurate);
        } catch(UVPAPIException e) {
            LogManager.getInstance().error(TAG, Util.concatenate("Exception (6): ", e.getMessage()));
        }
        
    }

    /**
     * This method marks the player is full screen or not.
     * 
     * @param active True if in full screen; false otherwise.
     */
    public void setFullScreen(boolean active) {
        fullScreen = active;
    }

    /**
     * This method starts the playback. This method overrides a parent 
     * interface.
     * 
     * @see android.widget.MediaController.MediaPlayerControl#start()
     */
    @Override
    public void start() {
        try {
            UVPAPI.getInstance().play(playerId, true);
        } catch(UVPAPIException e) {
            LogManager.getInstance().error(TAG, Util.concatenate("Exception (4): ", e.getMessage()));
        }
    }

}
