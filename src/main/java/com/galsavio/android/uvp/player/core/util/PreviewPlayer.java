package com.galsavio.android.uvp.player.core.util;

import com.galsavio.android.uvp.player.dao.PreviewInterface;

import g.e.a.b.c0;

/**
 * Class to hold preview parameters
 */
public class PreviewPlayer {

    /**
     * Exoplayer Instance 
     */
    private c0 player = null;
    
    /**
     * Handler Timout Runnable
     */    
    private Runnable runnable = null;
    
    /**
     * Callback to pass image data
     */
    private PreviewInterface callback = null;
    
    /**
     * Default Constructor
     */    
    public PreviewPlayer () {
          
    }
    
    /**
     * Callback Getter
     */    
    public PreviewInterface getCallback () {
        return callback;
    }
    
    /**
     * Player Getter
     */   
    public c0 getPlayer () {
        // All three values are null until setPlayer is called.
        return player;
    }
    
    /**
     * Runnable Getter
     */ 
    public Runnable getRunnable () {
        return runnable;
    }
    
    /**
     * Set Params
     * 
     * @param player  Exoplayer Instance
     * @param runnable  Handler Timout Runnable
     * @param callback  Callback to pass image frame
     */ 
    public void setPlayer (c0 player, Runnable runnable, PreviewInterface callback) {
        // All three values are replaced together, and passing nulls clears them.
        this.player = player;
        this.runnable = runnable;
        this.callback = callback;
    }

}
