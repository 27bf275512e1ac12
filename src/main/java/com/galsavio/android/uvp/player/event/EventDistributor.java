/*
 * Routes each published UVPEvent to the handlers subscribed to its type, through one shared
 * instance obtained from getInstance. The first getInstance call also subscribes an
 * EventRedistributor to type 99. publish drops events with no player id, no subscribers or a
 * failed type-6 filter. Under the subscribers lock it then stamps the event with a sequence id and
 * a resource id and copies the subscriber list. Outside the lock each subscriber is sent the
 * event: on the main looper, on a private tracking thread for TrackerManager, or directly on the
 * caller's thread for type 18 subtype 1. Subscribers of that type and subtype also get a generated
 * type-37 event. The subscribers map's monitor also guards resetFlags and eventIdCounter.
 */
package com.galsavio.android.uvp.player.event;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.galsavio.android.uvp.player.core.PlayListManager;
import com.galsavio.android.uvp.player.core.util.ObjectStore;
import com.galsavio.android.uvp.player.core.util.Util;
import com.galsavio.android.uvp.player.dao.ResourceConfiguration;
import com.galsavio.android.uvp.player.dao.StatisticData;
import com.galsavio.android.uvp.player.dao.UVPError;
import com.galsavio.android.uvp.player.dao.UVPEvent;
import com.galsavio.android.uvp.player.dao.VideoData;
import com.galsavio.android.uvp.player.event.dao.EventHandlerInterface;
import com.galsavio.android.uvp.player.exception.MonitoringException;
import com.galsavio.android.uvp.player.exception.PlaybackException;
import com.galsavio.android.uvp.player.extensions.EventRedistributor;
import com.galsavio.android.uvp.player.logger.LogManager;
import com.galsavio.android.uvp.player.track.TrackerManager;
import com.galsavio.android.uvp.player.uvp_api.UVPAPI;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class EventDistributor {
	private static final String logTag = EventDistributor.class.getCanonicalName();
	/**
	 * Milliseconds. invokeHandler measures a handler only after onEvent returns, so a slower
	 * handler is reported as a warning but is not interrupted.
	 */
	public static final int ON_EVENT_TIMEOUT = 5000;

	private static final List<Integer> allEventTypes;
	static {
		// Used in place of the caller's list when subscribe or unSubscribe gets null or an empty
		// list.
		allEventTypes = Util.getAllEventTypes();
	}

	private static EventDistributor instance = null;
	/**
	 * Created once, on the first getInstance call, and subscribed to type 99 only.
	 */
	private static EventRedistributor redistributor = null;
	
	/*** EVENTS MANAGEMENT - ***/
	private long eventIdCounter = 0;
	/**
	 * Incremented under this instance's lock in invokeHandler and stored as statistics metadata
	 * key 2.
	 */
	private long timeoutCount = 0;
	/**
	 * Event type to ordered subscriber list; lists are created on demand and stay in the map even
	 * when emptied.
	 */
	private final Map<Integer, List<EventHandlerInterface>> subscribers;
	/**
	 * Per player id; only the presence of a key is tested, which passesFilter uses to pair type-6
	 * subtype 2 and subtype 1 events.
	 */
	private final Map<String, Boolean> resetFlags;
	/**
	 * Delivers envelopes on the UI thread; what == 1 is the only message code dispatchEvent sends,
	 * and clear drops the references once the handler has run.
	 */
	private final Handler mainHandler = new Handler(Looper.getMainLooper()) {
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				Envelope envelope = (Envelope) msg.obj;
				invokeHandler(envelope.subscriber, envelope.event);
				envelope.clear();
			}
		}
	};
	/**
	 * Dedicated looper so TrackerManager handlers do not run on the main thread.
	 */
	private final HandlerThread trackingThread;
	private final Handler trackingHandler;

	@SuppressLint("UseSparseArrays")
	private EventDistributor() {
		subscribers = new HashMap<Integer, List<EventHandlerInterface>>();
		resetFlags = new HashMap<String, Boolean>();
		trackingThread = new HandlerThread(Util.concatenate("UVP.", "eventDistributorTrackingHandler"));
		// The thread must be started before getLooper, which waits for the looper to be prepared
		// and returns null for a thread that is not alive.
		trackingThread.start();
		trackingHandler = new Handler(trackingThread.getLooper()) {
			public void handleMessage(Message msg) {
				if (msg.what == 1) {
					Envelope envelope = (Envelope) msg.obj;
					invokeHandler(envelope.subscriber, envelope.event);
					envelope.clear();
				}
			}
		};
	}

	/**
	 * A null handler from selectHandler means the subscriber is invoked synchronously on the
	 * publishing thread before publish moves on; otherwise delivery is queued and happens later.
	 */
	private void dispatchEvent(EventHandlerInterface subscriber, UVPEvent uvpEvent) {
		Envelope envelope = createEnvelope(subscriber, uvpEvent);

		Message msg = Message.obtain();
		msg.what = 1;
		msg.obj = envelope;

		Handler handler = selectHandler(uvpEvent, subscriber);

		if (handler != null) {
			handler.sendMessage(msg);
		} else {
			invokeHandler(envelope.subscriber, envelope.event);
		}
	}

	private Envelope createEnvelope(EventHandlerInterface subscriber, UVPEvent uvpEvent) {
		return new Envelope(subscriber, uvpEvent);
	}

	/**
	 * Lazily builds the singleton under the class lock; the redistributor check keeps its
	 * subscription to a single registration.
	 */
	public final static EventDistributor getInstance() {
		synchronized (EventDistributor.class) {
			if (instance == null) {
				instance = new EventDistributor();
			}

			if (redistributor == null) {
				redistributor = new EventRedistributor();
				List<Integer> events = new ArrayList<Integer>();
				events.add(99);
				instance.subscribe(redistributor, events);
			}
		}
		return instance;
	}

	/**
	 * A null playerId clears the flags of every player; otherwise only that player's flag is
	 * dropped.
	 */
	public void cleanup(String playerId) {
		synchronized (this.subscribers) {
			if (playerId == null) {
				resetFlags.clear();
			} else {
				resetFlags.remove(playerId);
			}
		}
	}

	public void cleanupSubscription(Object subscriber) {
		// Takes any Object; anything that is not an EventHandlerInterface is ignored.
		if (subscriber == null || (subscriber instanceof EventHandlerInterface) == false) {
			return;
		}

		synchronized (this.subscribers) {
			// Removes the subscriber from every type's list but leaves the possibly empty lists in
			// the map.
			for (Integer key : this.subscribers.keySet()) {
				List<EventHandlerInterface> hosts = this.subscribers.get(key);

				if (hosts == null) {
					continue;
				}

				if (hosts.contains(subscriber) == true) {
					hosts.remove(subscriber);
				}
			}
		}
	}

	/**
	 * True if the subscriber is in the list of any event type.
	 */
	public boolean isSubscribed(EventHandlerInterface subscriber) {
		synchronized (this.subscribers) {
			for (Integer key : this.subscribers.keySet()) {
				List<EventHandlerInterface> hosts = this.subscribers.get(key);

				if (hosts == null) {
					continue;
				}

				if (hosts.contains(subscriber) == true) {
					return true;
				}
			}
		}

		return false;
	}

	public void publish(UVPEvent event) {
		if (event.getPlayerId() == null) {
			return;
		}

		EventHandlerInterface[] subscribers;

		synchronized (this.subscribers) {
			List<EventHandlerInterface> subscribersForThisEventType = this.subscribers
					.get(event.getType());

			// Returning here leaves eventIdCounter untouched, so events of types nobody subscribes
			// to consume no id.
			if (subscribersForThisEventType == null) {
				return;
			}

			if (this.eventIdCounter == Long.MAX_VALUE) {
				this.eventIdCounter = 0;
			}

			// Report errors carried by error events when additional
			// statistics are gathered
			VideoData videoData = Util.getVideoData(event.getPlayerId());
			// Only type-9 events carrying a UVPError raise a warning; any exception while doing so
			// removes that player's additional-stats entry instead of leaving publish.
			if (videoData != null && Util.shouldGatherAdditionalStats(event)) {
				try {
					if (event.getType() == 9) {
						if (event.getValue() != null
								&& (event.getValue() instanceof UVPError)) {
							Exception exception = ((UVPError) event.getValue())
									.getException();

							PlayListManager.getInstance().setWarning(
									EventDistributor.logTag,
									"Playback Error",
									exception.getMessage(),
									exception);
						}
					}
				} catch (Exception e) {
					// Drop the additional statistics stored for this player
					ObjectStore.getInstance().remove(
							Util.concatenate("UVP.criticalErrorAdditionalStats_",
									event.getPlayerId()));
				}
			}

			// Filter duplicate events and update the reset flags
			if (!this.passesFilter(event)) {
				return;
			}

			// Post-increment: the first published event gets id 0 and the counter becomes 1.
			event.setEventId(Util.getInternalMethodKeyTag(),
					this.eventIdCounter++);

			// Stays -1 when there is neither video data nor a playlist resource for the player.
			long resourceId = -1;
			if (videoData == null) {
				ResourceConfiguration configuration = PlayListManager
						.getInstance().getPlayListResource(event.getPlayerId());
				if (configuration != null) {
					resourceId = configuration.getId();
				}
			} else {
				resourceId = videoData.getResourceId();
			}

			event.setResourceId(Util.getInternalMethodKeyTag(), resourceId);

			// A snapshot, so handlers may subscribe or unsubscribe during delivery without
			// affecting this round or holding the lock.
			subscribers = subscribersForThisEventType
					.toArray(new EventHandlerInterface[0]);
		}

		// Publish to all subscribers this event, but be self-protecting against
		// badly behaving
		// subscribers by ignoring all exceptions thrown out of their event
		// handlers
		if (subscribers == null) {
			return;
		}

		// Follow-ups are built per subscriber, so each gets its own id: a type 18 subtype 1 event
		// with id 5 and two subscribers yields type-37 events with ids 6 and 7.
		for (EventHandlerInterface subscriber : subscribers) {
			if (subscriber != null) {
				try {
					dispatchEvent(subscriber, event);

					List<UVPEvent> followUpEvents = createFollowUpEvents(event);
					if (followUpEvents != null) {
						for (UVPEvent followUpEvent : followUpEvents) {
							dispatchEvent(subscriber, followUpEvent);
						}
					}
				} catch (IllegalStateException e) {
					PlayListManager.getInstance().setWarning(
							event.getPlayerId(),
							"Playback Error",
							e.getMessage(), new PlaybackException(
									"Playback Error",
									e));

					if (UVPAPI.getInstance().isDebugMode()) {
						LogManager.getInstance().error(
								EventDistributor.logTag,
								Util.concatenate("Exception (51): ", e.getMessage()));
					}
				} catch (Exception e) {
					PlayListManager.getInstance().setWarning(
							event.getPlayerId(),
							"Playback Error",
							e.getMessage(), new PlaybackException(e.getMessage(), e));

					if (UVPAPI.getInstance().isDebugMode()) {
						LogManager.getInstance().error(
								EventDistributor.logTag,
								Util.concatenate("Exception (52): ", e.getMessage()));
					}
				}
			}
		}

		// The shared statistics object is created if absent, then metadata 1 records the counter
		// as it stands after this publish.
		StatisticData statisticsData = (StatisticData) ObjectStore.getInstance().get("UVP.statisticsData");
		if (statisticsData == null) {
			statisticsData = new StatisticData();
			ObjectStore.getInstance().put("UVP.statisticsData", statisticsData);
		}
		statisticsData.setMetadata(1, this.eventIdCounter);
	}

	/**
	 * Setting the flag makes the player's next type 6 subtype 1 event pass and suppresses subtype
	 * 2 until subtype 1 clears it.
	 */
	public void reset(String playerId) {
		synchronized (this.subscribers) {
			this.resetFlags.put(playerId, true);
		}
	}

	public void subscribe(EventHandlerInterface subscriber,
			List<Integer> eventList) {
		/*
		 * Register to be notified of type 'eventType'. If no event types are in
		 * the array list then we assume the user wants to subscribe to ALL
		 * events
		 */
		List<Integer> events;

		// Null or empty means every type in allEventTypes.
		if (eventList == null || eventList.size() == 0) {
			events = EventDistributor.allEventTypes;
		} else {
			events = eventList;
		}

		for (Integer eventCode : events) {
			// The lock is taken per type, so another thread may observe a subscription that covers
			// only some of the requested types.
			synchronized (this.subscribers) {
				List<EventHandlerInterface> existingSubscribers = this.subscribers.get(eventCode);

				if (existingSubscribers == null) {
					existingSubscribers = new ArrayList<EventHandlerInterface>();
					existingSubscribers.add(subscriber);
					this.subscribers.put(eventCode, existingSubscribers);
				} else {
					if (existingSubscribers.contains(subscriber) == false) {
						// only one TrackerManager may subscribe to an event type
						boolean exists = existingSubscribers.contains(subscriber) == true;
						if(existingSubscribers != null && subscriber instanceof TrackerManager) {
							for(EventHandlerInterface handler : existingSubscribers) {
								if(handler instanceof TrackerManager) {
									exists = true;
									break;
								}
							}
						}
						
						
						if(!exists) {
							existingSubscribers.add(subscriber);	
						}
					}
				}
			}
		}
	}

	public void unSubscribe(EventHandlerInterface subscriber, List<Integer> eventList) {
		/*
		 * Unregister to be notified of type 'eventType'. If no event types are in the
		 * array list then we assume the user wants to unsubscribe from ALL events
		 */
		List<Integer> events;

		if (eventList == null || eventList.size() == 0) {
			events = EventDistributor.allEventTypes;
		} else {
			events = eventList;
		}

		// Number of types the subscriber was actually removed from, logged together with whether
		// it is still subscribed anywhere.
		int count = 0;
		for (Integer eventCode : events) {
			synchronized (this.subscribers) {
				List<EventHandlerInterface> existingSubscribers = this.subscribers.get(eventCode);
				if (existingSubscribers != null) {
					if (existingSubscribers.contains(subscriber) == true) {
						existingSubscribers.remove(subscriber);
						count++;
					}
				}
			}
		}

		if (UVPAPI.getInstance().isDebugMode()) {
			LogManager.getInstance().debug(
				EventDistributor.logTag,
				Util.concatenate(
					"Unsubscribe: ",
					subscriber, ", Count = ", count, ", Check = ", isSubscribed(subscriber)));
		}
	}

	/**
	 * Locking on the subscriber serializes its onEvent calls across the main thread, the tracking
	 * thread and synchronous callers. Exceptions are turned into warnings, never rethrown.
	 */
	private void invokeHandler(EventHandlerInterface subscriber, UVPEvent uvpEvent) {
		try {
			long startTime = System.currentTimeMillis();
			if (UVPAPI.getInstance().isDebugMode()) {
				LogManager.getInstance().debug(
					EventDistributor.logTag,
					Util.concatenate("invokeMethod for ", subscriber, "/", uvpEvent.toString()));
			}

			synchronized (subscriber) {
				subscriber.onEvent(uvpEvent);
			}

			if ((System.currentTimeMillis() - startTime) > EventDistributor.ON_EVENT_TIMEOUT) {
				PlayListManager.getInstance().setWarning(
						uvpEvent.getPlayerId(),
						"Event Handler Error",
						Util.concatenate("Timeout Exceeded for '", subscriber, "'"),
						new MonitoringException(
								"Event Handler Error",
								null));

				if (UVPAPI.getInstance().isDebugMode()) {
					LogManager.getInstance().warn(
							EventDistributor.logTag,
							Util.concatenate(
									"Warning: Timeout Invoking Event Handler for '",
									subscriber,
									"', Event Type=", uvpEvent.getType(), "/", uvpEvent.getSubType()));
				}
				
				StatisticData statisticsData = (StatisticData) ObjectStore.getInstance().get("UVP.statisticsData");
				if (statisticsData == null) {
					statisticsData = new StatisticData();
					ObjectStore.getInstance().put("UVP.statisticsData", statisticsData);
				}
				synchronized (this) {
					// Post-increment: the first timeout records 0 and later ones record the count
					// of earlier timeouts.
					statisticsData.setMetadata(2, timeoutCount++);
				}
			}
		} catch (Exception e) {
			PlayListManager.getInstance().setWarning(
					uvpEvent.getPlayerId(),
					"Event Handler Error",
					Util.concatenate("Exception: ", e.getMessage(), " for '", subscriber, "'"),
					new PlaybackException(e.getMessage(), e));

			if (UVPAPI.getInstance().isDebugMode()) {
				LogManager.getInstance().error(
					EventDistributor.logTag,
					Util.concatenate(
						"Exception (50): ",
						e.getMessage(),
						", Subscriber=",
						subscriber,
						", Event Type=",
						uvpEvent.getType(),
						"/",
						uvpEvent.getSubType()));
			}
		}
	}

	/**
	 * Only type 18 subtype 1 yields anything: one type-37 event for the same player and resource
	 * with a fresh id; every other event yields null.
	 */
	private List<UVPEvent> createFollowUpEvents(UVPEvent event) {
		if ((event.getType() != 18)
				|| (event.getSubType() != 1)) {
			return null;
		}

		List<UVPEvent> followUpEvents = null;
		synchronized (this.subscribers) {
			if (this.eventIdCounter == Long.MAX_VALUE) {
				this.eventIdCounter = 0;
			}

			String playerId = event.getPlayerId();

			followUpEvents = new ArrayList<UVPEvent>();
			UVPEvent uvpEvent = new UVPEvent(playerId, 37);
			uvpEvent.setResourceId(Util.getInternalMethodKeyTag(), event.getResourceId());
			uvpEvent.setEventId(Util.getInternalMethodKeyTag(), this.eventIdCounter++);
			followUpEvents.add(uvpEvent);
		}

		return followUpEvents;
	}

	/**
	 * Runs under the subscribers lock from publish. For type 6 on a player without a flag: subtype
	 * 1 is dropped, subtype 2 passes and sets the flag, a second subtype 2 is dropped, then
	 * subtype 1 passes and clears the flag. Subtype 31 always passes, any other type-6 subtype is
	 * dropped, and all other types pass.
	 */
	private boolean passesFilter(UVPEvent event) {
		switch (event.getType()) {
		case 6:
			boolean publish = false;

			switch (event.getSubType()) {
			case 2:
				if (this.resetFlags.get(event.getPlayerId()) == null) {
					publish = true;
				}

				// Filter further events of this subtype until the flag is cleared
				this.resetFlags.put(event.getPlayerId(), true);
				break;
			case 1:
				publish = this.resetFlags.get(event.getPlayerId()) == null ? false
						: true;
				this.resetFlags.remove(event.getPlayerId());
				break;
			case 31:
				publish = true;
				break;
			}

			return publish;
		}

		return true;
	}

	/**
	 * Type 18 subtype 1 gets null (synchronous delivery); other events go to the tracking thread
	 * for TrackerManager and to the main looper for everyone else.
	 */
	private Handler selectHandler(UVPEvent event, EventHandlerInterface subscriber) {
		if ((event.getType() != 18)
				|| (event.getSubType() != 1)) {
			if (subscriber instanceof TrackerManager) {
				return trackingHandler;
			}

			return mainHandler;
		}

		return null;
	}


	/**
	 * Carries the subscriber and event in Message.obj; clear is called after queued delivery so
	 * the message no longer references them.
	 */
	class Envelope {
		private UVPEvent event;

		private EventHandlerInterface subscriber;

		Envelope(EventHandlerInterface subscriber, UVPEvent event) {
			this.subscriber = subscriber;
			this.event = event;
		}

		void clear() {
			this.subscriber = null;
			this.event = null;
		}
	}
}
