/*
 * Keeps state for each player id in one process-wide instance: its playlist of resource
 * configurations, the item now playing, start times, a count, worker threads and the players
 * created. Playlists fill through add, which validates first. startPlayback marks the first
 * unplayed entry, records it and the time, then routes it, and resetPlayList clears the flags so
 * the list can run again. Every map and the player list are touched only under the instance lock.
 * Routing, thread start and join, interrupts and error events run outside it. removeReferences
 * drops all state for a player and interrupts its threads.
 */
package com.galsavio.android.uvp.player.core;

import android.text.TextUtils;

import com.galsavio.android.uvp.player.core.util.CustomThread;
import com.galsavio.android.uvp.player.core.util.ObjectStore;
import com.galsavio.android.uvp.player.core.util.Util;
import com.galsavio.android.uvp.player.dao.ResourceConfiguration;
import com.galsavio.android.uvp.player.dao.UVPError;
import com.galsavio.android.uvp.player.dao.UVPEvent;
import com.galsavio.android.uvp.player.exception.ConfigurationException;
import com.galsavio.android.uvp.player.resource_provider.ResourceProviderRouter;
import com.galsavio.android.uvp.player.resource_provider.dao.ResourceProviderInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The per-player registry: playlists and the item playing, the players created, the engine's
 * worker threads, start times and the errors and warnings raised while playing.
 */
public final class PlayListManager {

    /**
     * Once created it lives for the whole process, and a player's entries stay until
     * removeReferences or a cleanup method drops them.
     */
    private static PlayListManager instance;

    /**
     * Each list keeps insertion order, and startPlayback follows that order.
     */
    private final Map<String, List<ResourceConfiguration>> playLists = new HashMap<String, List<ResourceConfiguration>>();
    private final Map<String, ResourceConfiguration> currentResources = new HashMap<String, ResourceConfiguration>();
    /**
     * Finished threads stay listed until removeCustomThread or removeReferences drops them.
     */
    private final Map<String, List<CustomThread>> threads = new HashMap<String, List<CustomThread>>();
    private final Map<String, Long> startTimes = new HashMap<String, Long>();
    private final Map<String, Integer> exoplayerCounts = new HashMap<String, Integer>();
    /**
     * A list rather than a map, so one id may appear more than once, and the removal loops drop
     * every match.
     */
    private final List<VideoPlayer> players = new ArrayList<VideoPlayer>();

    /**
     * Synchronized on the class, so two threads racing on first use still get one instance.
     */
    public static synchronized PlayListManager getInstance() {
        if (instance == null) {
            instance = new PlayListManager();
        }
        return instance;
    }

    // Playlist

    /**
     * Adds a resource after its configuration is checked (defaults filled in).
     *
     * @throws ConfigurationException naming every setting that is wrong
     */
    public synchronized void add(String playerId, ResourceConfiguration resourceConfiguration) throws ConfigurationException {
        List<String> errors = Util.validateResourceConfiguration(playerId, resourceConfiguration);
        // A null or empty list lets the item through. Example: two bad settings give one message
        // with the two joined by ", ", and the playlist is left untouched.
        if (errors != null && !errors.isEmpty()) {
            throw new ConfigurationException(TextUtils.join(", ", errors), null);
        }
        List<ResourceConfiguration> list = playLists.get(playerId);
        if (list == null) {
            list = new ArrayList<ResourceConfiguration>();
            playLists.put(playerId, list);
        }
        // Nothing checks for duplicates, so the same configuration may be listed twice.
        list.add(resourceConfiguration);
    }

    /**
     * Players, threads, start time and count are left in place.
     */
    public synchronized void clear(String playerId) {
        playLists.remove(playerId);
        currentResources.remove(playerId);
    }

    /**
     * Rewinds the playlist to its start and drops the player from the player list.
     */
    public void reset(String playerId) {
        // resetPlayList takes and releases the lock by itself, so another thread may act between
        // the two steps.
        resetPlayList(playerId);
        synchronized (this) {
            // Walking backwards means removing index i shifts no entry that is still to be
            // checked.
            for (int i = players.size() - 1; i >= 0; i--) {
                // A null id matches nothing, so no player is removed for it.
                if (playerId != null && playerId.equals(players.get(i).getPlayerId())) {
                    players.remove(i);
                }
            }
        }
    }

    public synchronized void resetPlayList(String playerId) {
        List<ResourceConfiguration> list = playLists.get(playerId);
        if (list != null) {
            for (ResourceConfiguration rc : list) {
                rc.setPlayedFlag(false);
            }
        }
        currentResources.remove(playerId);
    }

    public synchronized void removeFromPlayList(String playerId, ResourceConfiguration resourceConfiguration) {
        List<ResourceConfiguration> list = playLists.get(playerId);
        if (list != null) {
            // List.remove uses equals and drops only the first match, and currentResources still
            // points to the entry if it was playing.
            list.remove(resourceConfiguration);
        }
    }

    public synchronized List<ResourceConfiguration> getPlayList(String playerId) {
        List<ResourceConfiguration> list = playLists.get(playerId);
        // The copy is shallow. Callers may change the list freely, but the configurations in it
        // are the stored objects.
        return list == null ? new ArrayList<ResourceConfiguration>() : new ArrayList<ResourceConfiguration>(list);
    }

    public synchronized int getPlayListCount(String playerId) {
        List<ResourceConfiguration> list = playLists.get(playerId);
        return list == null ? 0 : list.size();
    }

    public synchronized ResourceConfiguration getPlayListResource(String playerId) {
        return currentResources.get(playerId);
    }

    /**
     * Routes the next item not yet played to its resource provider.
     *
     * @return false when the playlist holds no item left to play
     */
    public boolean startPlayback(String playerId, boolean autoStart) {
        // next stays null when the id has no list or when every entry is already played.
        ResourceConfiguration next = null;
        synchronized (this) {
            List<ResourceConfiguration> list = playLists.get(playerId);
            if (list != null) {
                for (ResourceConfiguration rc : list) {
                    if (!rc.isPlayed()) {
                        next = rc;
                        break;
                    }
                }
            }
            if (next == null) {
                return false;
            }
            // Marking, recording and timing all happen in one lock hold, so no other call here
            // sees the entry chosen but not yet recorded.
            next.setPlayedFlag(true);
            currentResources.put(playerId, next);
            startTimes.put(playerId, System.currentTimeMillis());
        }
        // Routing runs after the lock is released, so the router's work does not hold up other
        // calls on this object.
        ResourceProviderRouter.getInstance().route(playerId, next);
        return true;
    }

    // Resource providers

    public ResourceProviderInterface getCurrentResourceProvider(String playerId) {
        return ResourceProviderRouter.getInstance().getCurrentResourceProvider(playerId);
    }

    public void removeResourceProvider(String playerId) {
        ResourceProviderRouter.getInstance().removeResourceProvider(playerId);
    }

    // Players

    public VideoPlayer newVideoPlayer(String playerId, boolean available) {
        VideoPlayer player = new VideoPlayer(playerId, available);
        synchronized (this) {
            players.add(player);
        }
        return player;
    }

    public synchronized List<VideoPlayer> getPlayerList() {
        return new ArrayList<VideoPlayer>(players);
    }

    public synchronized void incrementExoplayerCount(String playerId) {
        // Example: a missing entry reads as 0, so the first call stores 1.
        exoplayerCounts.put(playerId, getExoplayerCount(playerId) + 1);
    }

    public synchronized void decrementExoplayerCount(String playerId) {
        // Clamped at 0, so a decrement with no increment before it stores 0 rather than -1.
        exoplayerCounts.put(playerId, Math.max(0, getExoplayerCount(playerId) - 1));
    }

    public synchronized int getExoplayerCount(String playerId) {
        Integer count = exoplayerCounts.get(playerId);
        return count == null ? 0 : count;
    }

    public synchronized void setStartTime(String playerId, long startTime) {
        startTimes.put(playerId, startTime);
    }

    public synchronized long getStartTime(String playerId) {
        Long startTime = startTimes.get(playerId);
        return startTime == null ? 0L : startTime;
    }

    /**
     * Drops the player's entries from the player list.
     */
    public synchronized void cleanup(String playerId) {
        for (int i = players.size() - 1; i >= 0; i--) {
            if (playerId != null && playerId.equals(players.get(i).getPlayerId())) {
                players.remove(i);
            }
        }
    }

    /**
     * Drops every player and playlist.
     */
    public synchronized void cleanup() {
        // Threads, start times and counts stay; only removeReferences drops them, one player at a
        // time.
        players.clear();
        playLists.clear();
        currentResources.clear();
    }

    /**
     * Forgets everything held for the player; its worker threads are interrupted.
     */
    public void removeReferences(String playerId) {
        List<CustomThread> list;
        synchronized (this) {
            // cleanup and clear are synchronized as well. Calling them here is fine because Java
            // monitors are reentrant.
            cleanup(playerId);
            clear(playerId);
            startTimes.remove(playerId);
            exoplayerCounts.remove(playerId);
            // The list is taken out under the lock, and its threads are interrupted only after the
            // lock is released.
            list = threads.remove(playerId);
        }
        if (list != null) {
            for (CustomThread thread : list) {
                // Skips the calling thread, so a worker that removes its own player does not
                // interrupt itself.
                if (thread != Thread.currentThread()) {
                    // interrupt only sets the flag or wakes a blocking call, so a thread that
                    // ignores it keeps running.
                    thread.interrupt();
                }
            }
        }
    }

    // Threads

    /**
     * Starts the runnable on a thread kept for the player; a synchronous call returns when it has
     * run.
     */
    public CustomThread newCustomThread(String playerId, Runnable runnable, int priority, boolean synchronous, String name) {
        CustomThread thread = new CustomThread(runnable);
        thread.setName(name);
        // Clamped to the range 1 to 10. Example: 15 becomes 10 and 0 becomes 1.
        thread.setPriority(Math.max(Thread.MIN_PRIORITY, Math.min(Thread.MAX_PRIORITY, priority)));
        synchronized (this) {
            List<CustomThread> list = threads.get(playerId);
            if (list == null) {
                list = new ArrayList<CustomThread>();
                threads.put(playerId, list);
            }
            // Registered before it starts, so removeReferences can reach it from the moment it
            // runs.
            list.add(thread);
        }
        thread.start();
        if (synchronous) {
            try {
                thread.join();
            } catch (InterruptedException e) {
                // On an interrupted wait the method returns while the thread may still be running,
                // and it restores the caller's interrupt flag for code further up.
                Thread.currentThread().interrupt();
            }
        }
        return thread;
    }

    public synchronized void removeCustomThread(String playerId, Runnable runnable) {
        List<CustomThread> list = threads.get(playerId);
        if (list != null) {
            for (int i = list.size() - 1; i >= 0; i--) {
                // Compares by identity, so only threads built with this exact runnable are
                // dropped, and none of them is interrupted.
                if (list.get(i).getRunnable() == runnable) {
                    list.remove(i);
                }
            }
        }
    }

    public synchronized int getCustomThreadCount(String playerId) {
        List<CustomThread> list = threads.get(playerId);
        return list == null ? 0 : list.size();
    }

    // Errors

    /**
     * Reports a critical error: an error event, then the done event; the player is marked as
     * having had a critical error.
     */
    public void setException(String playerId, String message, String detailedMessage, Exception exception) {
        setException(playerId, message, detailedMessage, exception, true);
    }

    /**
     * As setException(4); without notify, the player is only marked and no event is sent.
     */
    public void setException(String playerId, String message, String detailedMessage, Exception exception, boolean notify) {
        // Set first, and set even when notify is false. The key is the fixed prefix joined with
        // the player id.
        ObjectStore.getInstance().put(Util.concatenate("UVP.hadCriticalError_", playerId), true);
        if (notify) {
            notifyError(playerId, UVPError.ERROR_CLASS_CRITICAL, message, detailedMessage, exception);
            Util.sendEventNotification(new UVPEvent(playerId, 10, Util.getEventDoneSubType(playerId)));
        }
    }

    /**
     * Reports a non-critical error event; playback goes on.
     */
    public void setWarning(String playerId, String message, String detailedMessage, Exception exception) {
        setWarning(playerId, message, detailedMessage, exception, true);
    }

    /**
     * As setWarning(4); without notify, nothing is sent.
     */
    public void setWarning(String playerId, String message, String detailedMessage, Exception exception, boolean notify) {
        if (notify) {
            notifyError(playerId, UVPError.ERROR_CLASS_NON_CRITICAL, message, detailedMessage, exception);
        }
    }

    private void notifyError(String playerId, int errorClass, String message, String detailedMessage, Exception exception) {
        UVPEvent event = new UVPEvent(playerId, 9);
        // The class passed in is carried by the UVPError, and it is the only thing that differs
        // between the error and warning paths.
        event.setValue(Util.getInternalMethodKeyTag(), new UVPError(errorClass, message, detailedMessage, exception));
        Util.sendEventNotification(event);
    }
}
