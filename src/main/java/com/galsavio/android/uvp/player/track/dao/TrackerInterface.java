/*
 * Contract for a tracker. getEventSubscriptions names the event types it wants, initialize binds
 * it to a player and context, and start, stop and unload drive its life. send receives one event
 * with its parameters and the application, session and video data, and returns a boolean.
 */
package com.galsavio.android.uvp.player.track.dao;

import android.content.Context;

import com.galsavio.android.uvp.player.dao.ApplicationData;
import com.galsavio.android.uvp.player.dao.SessionData;
import com.galsavio.android.uvp.player.dao.UVPEvent;
import com.galsavio.android.uvp.player.dao.VideoData;

import java.util.List;
import java.util.Map;

/**
 * A tracker plug-in: loaded by class name, it receives the events it subscribes to.
 */
public interface TrackerInterface {
    List<Integer> getEventSubscriptions();

    void initialize(String playerId, Context context);

    void start();

    void stop();

    void unload();

    boolean send(Map<String, Object> parameters, UVPEvent event, ApplicationData applicationData, SessionData sessionData, VideoData videoData);
}
