/*
 * Unwraps events of type 99 whose value is a CustomEventData into new UVPEvents carrying that
 * data's type and subtype. It republishes them through the EventDistributor singleton only when
 * isEventAllowed accepts them. For type 1, subtype 1 stores the carried VideoAd on the player's
 * VideoData and marks the current resource provider as in an ad, and subtype 2 clears that mark.
 * Types other than 1, 2 and 28 are judged by an EventRedistributorInterface looked up in
 * ObjectStore under a per-player key.
 */
package com.galsavio.android.uvp.player.extensions;

import com.galsavio.android.uvp.player.core.PlayListManager;
import com.galsavio.android.uvp.player.core.util.ObjectStore;
import com.galsavio.android.uvp.player.core.util.Util;
import com.galsavio.android.uvp.player.dao.EventRedistributorInterface;
import com.galsavio.android.uvp.player.dao.UVPEvent;
import com.galsavio.android.uvp.player.dao.VideoAd;
import com.galsavio.android.uvp.player.dao.VideoData;
import com.galsavio.android.uvp.player.event.EventDistributor;
import com.galsavio.android.uvp.player.event.dao.EventHandlerInterface;
import com.galsavio.android.uvp.player.exception.PlaybackException;
import com.galsavio.android.uvp.player.resource_provider.dao.ResourceProviderInterface;

public class EventRedistributor implements EventHandlerInterface {

    public EventRedistributor() {
    }

    /**
     * Determines if an event should be processed based on business rule
     *
     * @param uvpEvent        The original UVPEvent object
     * @param customEventData The CustomEventData extracted from the original UVPEvent's value
     * @return Boolean; True - event is to be processed;  False - event is to be ignored
     */
    private boolean isEventAllowed(UVPEvent uvpEvent, UVPEvent.CustomEventData customEventData) {
        // Types 1, 2 and 28 are checked only against their listed subtypes. An unlisted subtype
        // reaches a break and yields false without consulting the per-player redistributor, so
        // type 2 with subtype 3 is dropped.
        switch (uvpEvent.getType()) {
            case 1:
                switch (uvpEvent.getSubType()) {
                    case 1:
                        // Subtype 1 needs a VideoAd payload. It is stored here, before onEvent
                        // publishes, so the VideoData already holds the ad when the republished
                        // event goes out.
                        if (customEventData.getEventData() != null && customEventData.getEventData() instanceof VideoAd) {

                            VideoAd videoAd = (VideoAd) customEventData.getEventData();
                            VideoData videoData = Util.getVideoData(uvpEvent.getPlayerId());
                            if (videoData != null) {
                                videoData.setVideoAd(Util.getInternalMethodKeyTag(), videoAd);
                            }

                            ResourceProviderInterface resourceProvider = PlayListManager.getInstance().getCurrentResourceProvider(uvpEvent.getPlayerId());
                            if (resourceProvider != null) {
                                resourceProvider.setInAd(true);
                            }

                            return true;
                        } else {
                            // A missing or wrongly typed payload raises a warning on the player
                            // and suppresses the event instead of throwing.
                            PlayListManager.getInstance().setWarning(
                                    uvpEvent.getPlayerId(),
                                    "Invalid API Parameters",
                                    "'VideoAd' Object expected within 'CustomEventData'",
                                    new PlaybackException("Invalid API Parameters", null));

                            return false;
                        }
                    // Subtype 2 clears the in-ad flag that subtype 1 sets, and needs no payload.
                    case 2:
                        ResourceProviderInterface resourceProvider = PlayListManager.getInstance().getCurrentResourceProvider(uvpEvent.getPlayerId());
                        if (resourceProvider != null) {
                            resourceProvider.setInAd(false);
                        }

                        return true;
                    case 16:
                    case 17:
                    case 18:
                        return true;
                }
                break;
            case 2:
                switch (uvpEvent.getSubType()) {
                    case 1:
                    case 2:
                        return true;
                }
                break;
            case 28:
                switch (uvpEvent.getSubType()) {
                    case 1:
                    case 2:
                        return true;
                }
                break;
            default:
                // Other event types are validated by a redistributor registered for the player
                EventRedistributorInterface eventRedistributor = (EventRedistributorInterface) ObjectStore.getInstance().get(Util.concatenate("UVP.eventRedistributor_", uvpEvent.getPlayerId()));
                // With no redistributor stored for this player, every other type is rejected.
                if (eventRedistributor != null) {
                    return eventRedistributor.isValidCustomEvent(uvpEvent);
                }
                break;
        }

        return false;
    }

    /**
     * Events of any other type, or whose value is not a CustomEventData, are ignored. An event
     * type of -1 means nothing is redistributed. A subtype of -1 with a valid type builds the new
     * event from the type alone.
     */
    @Override
    public void onEvent(UVPEvent uvpEvent) {

        if (uvpEvent.getType() == 99 && uvpEvent.getValue() != null
                && uvpEvent.getValue() instanceof UVPEvent.CustomEventData) {
            UVPEvent.CustomEventData ced = (UVPEvent.CustomEventData) uvpEvent.getValue();
            if (ced.getEventType() != -1 && ced.getEventSubType() != -1) {
                // The new event keeps the original player id, so the per-player lookups in
                // isEventAllowed and the published event target the same player.
                UVPEvent redistEvent = new UVPEvent(uvpEvent.getPlayerId(), ced.getEventType(), ced.getEventSubType());
                if (isEventAllowed(redistEvent, ced))
                    EventDistributor.getInstance().publish(redistEvent);
            } else if (ced.getEventType() != -1) {
                UVPEvent redistEvent = new UVPEvent(uvpEvent.getPlayerId(), ced.getEventType());
                if (isEventAllowed(redistEvent, ced))
                    EventDistributor.getInstance().publish(redistEvent);
            }

        }
    }
}
