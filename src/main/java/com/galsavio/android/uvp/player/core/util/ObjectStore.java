/*
 * A process-wide singleton that maps string keys to objects. Most keys start with "UVP." and many
 * end with a player id. All players and helpers share data through it by key, and each reader
 * casts what it gets. put with a null object deletes the key. cleanup(null) releases every player
 * listed under "UVP.players" and then drops every key except a fixed set of bitrate and settings
 * keys. cleanup(id) unsubscribes that player's surface listener, removes its per-instance keys,
 * and releases that player and removes it from the players map.
 */
package com.galsavio.android.uvp.player.core.util;

import com.galsavio.android.uvp.player.core.VideoPlayer;
import com.galsavio.android.uvp.player.core.dao.VideoPlayerInterface;
import com.galsavio.android.uvp.player.event.EventDistributor;
import com.galsavio.android.uvp.player.logger.LogManager;
import com.galsavio.android.uvp.player.ui.VR360TextureView;
import com.galsavio.android.uvp.player.uvp_api.UVPAPI;

import g.e.a.b.c0;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Memory Cache System
 */
public final class ObjectStore {

    /**
     * Debug Logging Tag
     */
    private static final String logTag = ObjectStore.class.getName();

    /**
     * The instance
     */
    private static ObjectStore instance;

    /**
     * The Store
     */
    private final Map<String, Object> store;

    /**
     * Private Constructor
     */
    private ObjectStore () {
        // A ConcurrentHashMap lets get, put and remove run from several threads without taking the
        // instance lock. It rejects null keys and values, which is why put turns a null object
        // into a removal.
        store = new ConcurrentHashMap<>();
    }

    /**
     * Gets the Instance
     *
     * @return ObjectStore
     */
    public static ObjectStore getInstance ()
    {
        // Locking on the class makes the null check and the creation one step, so two threads
        // cannot each create a store. Every call takes this lock.
        synchronized(ObjectStore.class) {
            if (instance == null) {
                instance = new ObjectStore();
            }
        }
        return instance;
    }

    /**
     * Cleanup an Instance
     *
     * @param instanceId The player ID
     */
    public void cleanup (final String instanceId)
    {
        // Clear all items
        if (instanceId == null) {
            // Debug
            if (UVPAPI.getInstance().isDebugMode()) {
                LogManager.getInstance().debug(logTag, "ObjectStore Cleanup #1");
            }

            // Get the players
            final Object playersObj = ObjectStore.getInstance().get("UVP.players");
            // The value under "UVP.players" must be a Map of player id to VideoPlayerInterface.
            // Any other type fails the unchecked cast.
            if (playersObj != null) {
                // Get all keys
                final Map<String, VideoPlayerInterface> players = (Map<String, VideoPlayerInterface>) playersObj;
                // Players are released here but not removed from the map one by one. The whole
                // "UVP.players" entry goes in the key sweep below, because it is not in the keep
                // list.
                for (final String key : players.keySet()) {
                    // Kill the player
                    final VideoPlayerInterface player = players.get(key);
                    if (player != null) {
                        c0 videoPlayer = null;
                        // Only VideoPlayer and a VR360TextureView that has an inner player yield
                        // an object to release. The VR360 ready callback is cleared before its
                        // inner player is taken. Any other implementation is skipped.
                        if (player instanceof VideoPlayer) {
                            videoPlayer = ((VideoPlayer)player).getExoPlayer();
                        } else if (player instanceof VR360TextureView) {
                            final VR360TextureView vr360Player = ((VR360TextureView)player);
                            if (vr360Player.getInternalVideoPlayer() != null) {
                                vr360Player.setPlayerReadyCallback(null);
                                videoPlayer = vr360Player.getInternalVideoPlayer().getExoPlayer();
                            }
                        }

                        // Release resources
                        if (videoPlayer != null) {
                            // Catching here lets the loop go on to the remaining players when one
                            // release throws. The message is logged only in debug mode.
                            try {
                                videoPlayer.b();
                            } catch (Exception ex) {
                                // Log the Exception (34)
                                if (UVPAPI.getInstance().isDebugMode()) {
                                    LogManager.getInstance().error(logTag, Util.concatenate("Exception (34): ", ex.getMessage()));
                                }
                            }
                        }
                    }
                }
            }

            // Get all keys
            final List<String> keys = ObjectStore.getInstance().getKeys();
            if (keys != null) {
                // Remove keys
                final Iterator<String> lIterator = keys.iterator();
                String key;
                while (lIterator.hasNext()) {
                    // Get key
                    key = lIterator.next();

                    // Keep "Start Bitrates", "Min Bitrates", "Max Bitrate", "Current Bitrates", and any saved API objects/settings
                    if (!key.startsWith("UVP.startBitrate_")
                            && !key.startsWith("UVP.minBitrate_")
                            && !key.startsWith("UVP.maxBitrate_")
                            && !key.startsWith("UVP.currentBitrate_")
                            && !key.startsWith("UVP.videoPlayer.ProcessEnd_")
                            && !key.startsWith("UVP.useSoftwareDecoder_")
                            && !key.startsWith("UVP.resourceDoneTime_")
                            && !key.equals("UVP.overallCurrentBitrate")
                            && !key.startsWith("UVP.backgroundForegroundRewind")
                            && !key.equals("UVP.systemVolumeMute")
                            && !key.equals("UVP.systemVolume")
                            && !key.equals("UVP.id3PrivOwners_")
                            && !key.equals("UVP.userAgent")
                            && !key.equals("UVP.masterManifestToken")
                            && !key.equals("UVP.offlineAccess")
                            && !key.startsWith("UVP.maxResolution_")
                            && !key.equals("UVP.trackingId")) {
                        // A key is kept if it matches any listed prefix or exact name. For
                        // example, "UVP.maxBitrate_p1" stays, while "UVP.videoData_p1" and
                        // "UVP.cookieJar_p1" are removed.
                        store.remove(key);
                    }
                }
            }
        }

        // Clear all player related items
        else {
            // Get the playerSurface to cleanup
            final Object listenerArrayObj = ObjectStore.getInstance().get(Util.concatenate("UVP.playerSurface_", instanceId));
            // Unregister if we have a listener
            if (listenerArrayObj != null) {
                // The surface entry is expected to be a two-element array with the subscription
                // object at index 0. Arrays of any other length are not unsubscribed.
                final Object[] listenerArray = (Object[]) listenerArrayObj;
                if (listenerArray != null && listenerArray.length == 2) {
                    // This runs before the surface key is removed below, because that key is the
                    // only place this listener is read from.
                    EventDistributor.getInstance().cleanupSubscription(listenerArray[0]);
                }
            }

            // Remove from ObjectStore
            ObjectStore.getInstance().remove(Util.concatenate("UVP.videoData0_", instanceId));
            ObjectStore.getInstance().remove(Util.concatenate("UVP.videoData_", instanceId));
            ObjectStore.getInstance().remove(Util.concatenate("UVP.playerSurface_", instanceId));
            ObjectStore.getInstance().remove(Util.concatenate("UVP.adContainer_", instanceId));
            ObjectStore.getInstance().remove(Util.concatenate("UVP.background_", instanceId));
            ObjectStore.getInstance().remove(Util.concatenate("UVP.allocator_", instanceId));

            // Get the players
            final Object playersObj = ObjectStore.getInstance().get("UVP.players");
            // Unlike the all-players branch, this removes the released player's own entry and
            // leaves the other players in the map.
            if (playersObj != null) {
                // Get the players map
                final Map<String, VideoPlayerInterface> players = (Map<String, VideoPlayerInterface>) playersObj;

                // Kill the player
                final VideoPlayerInterface player = players.get(instanceId);
                if (player != null) {
                    c0 videoPlayer = null;
                    if (player instanceof VideoPlayer) {
                        videoPlayer = ((VideoPlayer) player).getExoPlayer();
                    } else if (player instanceof VR360TextureView) {
                        final VR360TextureView vr360Player = ((VR360TextureView)player);
                        if (vr360Player.getInternalVideoPlayer() != null) {
                            vr360Player.setPlayerReadyCallback(null);
                            videoPlayer = vr360Player.getInternalVideoPlayer().getExoPlayer();
                        }
                    }

                    // Release resources
                    if (videoPlayer != null) {
                        try {
                            videoPlayer.b();
                        } catch (Exception ex) {
                            // Log the Exception (35)
                            if (UVPAPI.getInstance().isDebugMode()) {
                                LogManager.getInstance().error(logTag, Util.concatenate("Exception (35): ", ex.getMessage()));
                            }
                        }
                    }

                    // Remove from the store
                    players.remove(instanceId);
                }
            }
        }
    }

    /**
     * The Get Method
     *
     * @param key The object key
     *
     * @return Object
     */
    public Object get(final String key) {
        // Returns null only for an absent key, because null values are never stored. The caller
        // casts the result.
        return store.get(key);
    }

    /**
     * Gets the Keys
     *
     * @return List
     */
    public synchronized List<String> getKeys()
    {
        // The copy lets callers remove keys while iterating. The lock covers only this method,
        // since writes to the map do not take it.
        return new ArrayList<>(store.keySet());
    }

    /**
     * The Put Method
     *
     * @param key The object key
     * @param obj The object
     */
    public void put(final String key, final Object obj) {
        // put(key, null) therefore behaves exactly like remove(key).
        if (obj == null) {
            store.remove(key);
        } else {
            store.put(key, obj);
        }
    }

    /**
     * The Remove Method
     *
     * @param key The object key
     */
    public void remove(final String key) {
        // Removing a key that is not present leaves the store unchanged.
        store.remove(key);
    }
}
