/*
 * Records the events chosen by a pluggable decision so they can be fetched later per player.
 * startQueue installs the decision and subscribes this object to EventDistributor for the given
 * types, and stopQueue undoes the subscription. onEvent asks the decision whether to keep an
 * event, then snapshots it with clones of the player's video data and resource configuration.
 * enqueue hands the element to the decision's persistence or appends it to an in-memory list, and
 * getQueue reads that store back. One decision field serves all players. DefaultDecision persists
 * every element as a serialized object in a file under the downloader's index path for that
 * player.
 */
package com.galsavio.android.uvp.player.event;

import com.galsavio.android.uvp.player.core.util.Util;
import com.galsavio.android.uvp.player.dao.ResourceConfiguration;
import com.galsavio.android.uvp.player.dao.UVPEvent;
import com.galsavio.android.uvp.player.dao.VideoData;
import com.galsavio.android.uvp.player.event.dao.EventHandlerInterface;
import com.galsavio.android.uvp.player.event.dao.EventQueueDecisionInterface;
import com.galsavio.android.uvp.player.exception.OfflineException;
import com.galsavio.android.uvp.player.logger.LogManager;
import com.galsavio.android.uvp.player.offline.Downloader;
import com.galsavio.android.uvp.player.uvp_api.UVPAPI;
import com.galsavio.android.uvp.player.uvp_api.UVPAPIException;

import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class EventQueue implements EventHandlerInterface {
	private static final String logTag = EventQueue.class.getCanonicalName();
	
	private static EventQueue instance = null;

	/**
	 * In-memory queues, used only when the decision does not persist; the map's monitor guards
	 * enqueue and drainQueue.
	 */
	private final Map<String, List<EventQueueElement>> queuesByPlayer = new HashMap<String, List<EventQueueElement>>();
	/**
	 * Types each player passed to startQueue, possibly null, which EventDistributor treats as all
	 * types.
	 */
	private final Map<String, List<Integer>> subscribedTypes = new HashMap<String, List<Integer>>();
	/**
	 * Configuration clones shared by a player's queued elements, at most one per configuration id;
	 * emptied together with the in-memory queue.
	 */
	private final Map<String, List<ResourceConfiguration>> resourceConfigsByPlayer = new HashMap<String, List<ResourceConfiguration>>();

	/**
	 * Shared by every player; until startQueue sets it, onEvent ignores events and the queues stay
	 * empty.
	 */
	private EventQueueDecisionInterface decision;

	static String getLogTag() {
		return EventQueue.logTag;
	}
	
	public final static EventQueue getInstance() {
		synchronized (EventQueue.class) {
			if (EventQueue.instance == null) {
				EventQueue.instance = new EventQueue();
			}
		}

		return EventQueue.instance;
	}

	/**
	 * Affects only the decision's persisted store, not the in-memory queues.
	 */
	public void deleteQueue(String playerId) {
		if (this.decision != null) {
			this.decision.deletePersistence(playerId);
		}
	}

	/**
	 * Returns null when nothing is stored or reading fails; in memory mode a second call returns
	 * only what arrived after the first.
	 */
	public EventQueue. EventQueueElement[] getQueue(String playerId) {
		List<EventQueueElement> queue = this.drainQueue(playerId);

		if (queue != null) {
			return queue.toArray(new EventQueueElement[0]);
		}

		return null;
	}

	@Override
	public void onEvent(UVPEvent event) {
		if (event.getPlayerId() == null || this.decision == null) {
			return;
		}

		boolean enQueue = false;

		VideoData videoData = Util.getVideoData(event.getPlayerId());
		ResourceConfiguration configuration = UVPAPI.getInstance().getPlaybackResource(event.getPlayerId());
		// A failing decision is logged and the event is treated as not queued.
		try {
			enQueue = this.decision.shouldQueue(event, videoData, configuration);
		} catch (Exception e) {
			LogManager.getInstance().error(
				EventQueue.logTag,
				Util.concatenate("Exception (53): ",
				e.getMessage()));
			enQueue = false;
		}

		if (enQueue) {
			EventQueueElement queueElement = new EventQueueElement();
			queueElement.timeStamp = System.currentTimeMillis();
			// Cloned so later changes to the published event do not alter the stored copy.
			queueElement.uvpEvent = event.clone();
			if (videoData != null) {
				queueElement.videoData = videoData.clone();
			}
			queueElement.resourceConfiguration = null;

			if (configuration != null) {
				// Three queued events for configuration id 42 share the clone made for the first,
				// so only one copy per id is kept.
				if (this.resourceConfigsByPlayer.get(event.getPlayerId()) != null) {
					List<ResourceConfiguration> configurations = this.resourceConfigsByPlayer.get(event.getPlayerId());

					if (configurations != null) {
						for (ResourceConfiguration resourceConfiguration : configurations) {
							if (resourceConfiguration.getId() == configuration.getId()) {
								queueElement.resourceConfiguration = resourceConfiguration;
								break;
							}
						}
					}
				}

				if (queueElement.resourceConfiguration == null) {
					queueElement.resourceConfiguration = configuration.clone();

					boolean newList = true;
					List<ResourceConfiguration> configurations = null;
					if (this.resourceConfigsByPlayer.get(event.getPlayerId()) != null) {
						configurations = this.resourceConfigsByPlayer.get(event.getPlayerId());

						if (configurations != null) {
							newList = false;
						}
					}

					if (newList) {
						configurations = new ArrayList<ResourceConfiguration>();

						this.resourceConfigsByPlayer.put(event.getPlayerId(), configurations);
					}

					if (configurations != null) {
						configurations.add(queueElement.resourceConfiguration);
					}
				}
			}

			this.enqueue(event.getPlayerId(), queueElement);
		}
	}

	public void startQueue(String playerID, EventQueueDecisionInterface decisionInterface, List<Integer> types) throws UVPAPIException {
		if (decisionInterface == null) {
			throw new UVPAPIException("API Parameter Not within Range");
		}

		// Replaces the decision for all players, not only playerID.
		this.decision = (decisionInterface == null) ? new DefaultDecision() : decisionInterface;

		// Drops any earlier subscription for this player before the new types are registered.
		this.stopQueue(playerID);

		this.subscribedTypes.put(playerID, types);

		EventDistributor.getInstance().subscribe(this, types);
	}

	/**
	 * Only a started player unsubscribes; one started with null types unsubscribes from every type.
	 */
	public void stopQueue(String playerId) {
		if (this.subscribedTypes.containsKey(playerId)) {
			EventDistributor.getInstance().unSubscribe(this, this.subscribedTypes.get(playerId));
		}
		this.subscribedTypes.remove(playerId);
	}

	/**
	 * Failures are logged in debug mode and the element is dropped.
	 */
	private void enqueue(String playerId, EventQueueElement element) {
		synchronized (this.queuesByPlayer) {
			List<EventQueueElement> queue;
			try {
				if (this.decision != null) {
					if (this.decision.shouldPersist() == true) {
						this.decision.writeToPersistence(playerId, element);
					} else {
						queue = this.queuesByPlayer.get(playerId);

						if (queue == null) {
							queue = new LinkedList<EventQueueElement>();
							this.queuesByPlayer.put(playerId, queue);
						}

						((LinkedList<EventQueueElement>) queue).addLast(element);
					}
				}
			} catch (Exception e) {
				if (UVPAPI.getInstance().isDebugMode()) {
					LogManager.getInstance().error(
						EventQueue.logTag,
						Util.concatenate("Exception (128): ", e.getMessage()));
				}
			}
		}
	}

	/**
	 * Reading persisted elements leaves the file in place, so later calls return them again until
	 * deleteQueue removes it. The in-memory branch removes the player's list and configuration
	 * cache. An exception leaves the result null.
	 */
	private List<EventQueueElement> drainQueue(String playerId) {
		synchronized (this.queuesByPlayer) {
			List<EventQueueElement> queue = null;
			try {
				if (this.decision != null) {
					if (this.decision.shouldPersist() == true) {
						queue = this.decision.readFromPersistence(playerId);
					} else {
						if (this.queuesByPlayer.size() > 0) {
							queue = this.queuesByPlayer.get(playerId);

							this.queuesByPlayer.remove(playerId);
							this.resourceConfigsByPlayer.remove(playerId);
						}
					}
				}
			} catch (Exception e) {
				if (UVPAPI.getInstance().isDebugMode()) {
					LogManager.getInstance().error(
						EventQueue.logTag,
						Util.concatenate(
							"Exception (126): ",
							e.getMessage()));
				}
			}

			return queue;
		}
	}

	/**
	 * Stores each player's elements in the file index + "track_" + playerId.
	 */
	class DefaultDecision implements EventQueueDecisionInterface {
		@Override
		public void deletePersistence(String playerId) {
			String index = Downloader.getInstance().getIndexPath(playerId);

			File file =
				new File(Util.concatenate(index, "track_", playerId));
			if (file.exists() == true) {
				file.delete();
			}
		}

		@Override
		public List<EventQueueElement> readFromPersistence(String playerId) throws OfflineException {
			List<EventQueueElement> queue = new ArrayList<EventQueueElement>();

			ObjectInputStream in = null;
			try {
				String index = Downloader.getInstance().getIndexPath(playerId);

				in =
					new ObjectInputStream(
						new FileInputStream(
							Util.concatenate(index, "track_", playerId)));
				Object object;

				// Reading continues until the end of the file raises EOFException, which returns
				// what was read so far.
				while ((object = in.readObject()) != null) {
					queue.add((EventQueueElement) object);
					if (UVPAPI.getInstance().isDebugMode()) {
						LogManager.getInstance().debug(
							EventQueue.getLogTag(),
							"Waiting for Read from Persistence");
					}
				}

				in.close();

				return queue;
			} catch (EOFException e) {
				// The end of the file ends the list.
				return queue;
			} catch (Exception e) {
				if (UVPAPI.getInstance().isDebugMode()) {
					LogManager.getInstance().error(
						EventQueue.getLogTag(),
						Util.concatenate(
							"Exception (125): ",
							e.getMessage()));
				}

				throw new OfflineException(
					"Offline Tracking Error",
					e);
			} finally {
				if (in != null) {
					try {
						in.close();
					} catch (Exception e) {
						// Nothing to do here...
					}
				}
			}
		}

		@Override
		public boolean shouldQueue(UVPEvent event, VideoData videoData, ResourceConfiguration configuration) {
			boolean result;

			switch (event.getType()) {
				case 3:
				case 4:
				case 5:
				case 6:
				case 8:
				case 11:
				case 13:
				case 14:
				case 25:
				case 35:
				case 99:
					result = false;
					break;
				default:
					result = true;
					break;
			}

			return result;
		}

		@Override
		public void writeToPersistence(String playerId, EventQueueElement element) throws OfflineException {
			ObjectOutputStream out = null;
			try {
				String index = Downloader.getInstance().getIndexPath(playerId);
				// A file that already holds elements gets no second stream header, so one reader
				// reads them all.
				final File file = new File(Util.concatenate(index, "track_", playerId));
				// Captured before construction because writeStreamHeader runs inside the
				// ObjectOutputStream constructor, before any field of the anonymous subclass would
				// be set.
				final boolean appending = file.length() > 0;

				out =
					new ObjectOutputStream(
						new FileOutputStream(
							file,
							true)) {
						@Override
						protected void writeStreamHeader() throws IOException {
							if (appending) {
								// Writes a reset marker instead of a second header, which a single
								// ObjectInputStream reading from the start of the file accepts.
								reset();
							} else {
								super.writeStreamHeader();
							}
						}
					};
				out.writeObject(element);
				// Close flushes the element to the file; the second close in finally has no
				// further effect on a closed stream.
				out.close();
			} catch (Exception e) {
				if (UVPAPI.getInstance().isDebugMode()) {
					LogManager.getInstance().error(
						EventQueue.getLogTag(),
						Util.concatenate(
							"Exception (127): ",
							e.getMessage()));
				}

				throw new OfflineException(
					"Offline Tracking Error",
					e);
			} finally {
				if (out != null) {
					try {
						out.close();
					} catch (Exception e) {
						// Nothing to do here...
					}
				}
			}
		}

		@Override
		public boolean shouldPersist() {
			// With this decision every element goes to the file and the in-memory maps stay
			// unused.
			return true;
		}
	}

	/**
	 * Writing an element serializes the event, video data and configuration it references along
	 * with it.
	 */
	public static final class EventQueueElement implements Serializable {
		public long timeStamp;
		public UVPEvent uvpEvent;
		public VideoData videoData;
		public ResourceConfiguration resourceConfiguration;
	}
}
