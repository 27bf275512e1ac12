/*
 * Contract that decides whether an event is queued for given video data and configuration, and
 * whether queued elements persist. Persistence is keyed by a resource provider id; writes and
 * reads may throw OfflineException, and deletion declares no exception.
 */
package com.galsavio.android.uvp.player.event.dao;

import com.galsavio.android.uvp.player.dao.ResourceConfiguration;
import com.galsavio.android.uvp.player.dao.UVPEvent;
import com.galsavio.android.uvp.player.dao.VideoData;
import com.galsavio.android.uvp.player.event.EventQueue;
import com.galsavio.android.uvp.player.exception.OfflineException;

import java.util.List;

public interface EventQueueDecisionInterface {

    boolean shouldQueue(UVPEvent eventData, VideoData videoData, ResourceConfiguration config);

    boolean shouldPersist();

    void writeToPersistence(String resourceProviderId, EventQueue.EventQueueElement eventQueueElement) throws OfflineException;

    List<EventQueue.EventQueueElement> readFromPersistence(String resourceProviderId) throws OfflineException;

    void deletePersistence(String resourceProviderId);
}
