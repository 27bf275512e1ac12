/*
 * Sends player events to tracker objects loaded per player id. initialize loads each enabled
 * configuration module as a tracker class by reflection, stores its merged parameters and lists it
 * under each event type it subscribes to. onEvent then posts one message per subscribed tracker to
 * a single background handler thread, which calls the tracker's send; start-all and stop-all
 * requests use the same thread, so they run in order with pings. Message holders are pooled
 * between posts. removeReferences unloads trackers and, for a null id, clears every map and quits
 * the thread, while sendOfflineTracking replays queued events on a separate task.
 */
package com.galsavio.android.uvp.player.track;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.galsavio.android.uvp.player.config.ConfigManager;
import com.galsavio.android.uvp.player.config.dao.Module;
import com.galsavio.android.uvp.player.config.dao.Value;
import com.galsavio.android.uvp.player.core.PlayListManager;
import com.galsavio.android.uvp.player.core.util.ObjectStore;
import com.galsavio.android.uvp.player.core.util.Util;
import com.galsavio.android.uvp.player.dao.ApplicationData;
import com.galsavio.android.uvp.player.dao.SessionData;
import com.galsavio.android.uvp.player.dao.UVPEvent;
import com.galsavio.android.uvp.player.dao.VideoData;
import com.galsavio.android.uvp.player.event.EventDistributor;
import com.galsavio.android.uvp.player.event.EventQueue;
import com.galsavio.android.uvp.player.event.dao.EventHandlerInterface;
import com.galsavio.android.uvp.player.exception.OfflineException;
import com.galsavio.android.uvp.player.exception.PlaybackException;
import com.galsavio.android.uvp.player.logger.LogManager;
import com.galsavio.android.uvp.player.track.dao.TrackerInterface;
import com.galsavio.android.uvp.player.util.UVPUtil;
import com.galsavio.android.uvp.player.uvp_api.UVPAPI;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * The singleton subscribes itself to the event distributor when its handler thread is created,
 * which is how distributed events reach onEvent.
 */
public class TrackerManager implements EventHandlerInterface {
 private static final String TAG = TrackerManager.class.getName(); 
  public static final String TRACKING_CATEGORY = "tracking";
  public static final String TRACKING_CONFIG_PARAM_TAG = "trackingClassMap";
  /**
   * Created lazily by getInstance; the constructor already starts the handler thread.
   */
  private static TrackerManager instance = null;
  /**
   * Background looper thread and its handler. setUpHandler creates them, removeReferences(null)
   * quits the thread, and the next initialize creates a new one.
   */
  private Handler handler;
  private HandlerThread handlerThread;
  /**
   * Reusable PingMessage holders: obtainMessage takes them, the handler returns them after each
   * message, and removeReferences empties the pool. It is guarded by its own monitor, not by the
   * class lock.
   */
  private final LinkedList<PingMessage> messagePool = new LinkedList<PingMessage>();
  /**
   * Maps playerId to tracker class name to the parameter map built by loadModuleClass, looked up
   * by class name in sendPing and sendOfflineTracking. initialize drops a player's entry before
   * reloading.
   */
  private final Map<String, Map<String, Map<String, Object>>> trackerParameters = new HashMap<String, Map<String, Map<String, Object>>>();
  /**
   * Maps playerId to event type to the trackers to ping for that type, filled by
   * registerSubscriptions; each list holds at most one instance per tracker class.
   */
  private final Map<String, Map<Integer, List<TrackerInterface>>> eventTrackers = new HashMap<String, Map<Integer, List<TrackerInterface>>>();
  /**
   * Maps playerId to its trackers in load order; these lists drive initialize, start, stop and
   * unload, and a class appears at most once per player.
   */
  private final Map<String, List<TrackerInterface>> trackers = new HashMap<String, List<TrackerInterface>>();
  /**
   * Maps playerId to full class name to instance, so a module loaded again for the same player
   * reuses its instance instead of constructing a new one.
   */
  private final Map<String, Map<String, Object>> loadedTrackers = new HashMap<String, Map<String, Object>>();

  /**
   * Tracker Manager
   */
  @SuppressLint("UseSparseArrays")
TrackerManager() {
	  // Starting the handler here lets messages be posted as soon as the singleton exists, before
	  // initialize has run.
	  setUpHandler(this);
  }
  
  
  /**
   * Get an instance of this class.
   * 
   * @return
   */
  public static TrackerManager getInstance() {
    // Creation is locked on the class object, the same monitor that guards the tracker lists, so
    // two callers cannot build two instances.
    synchronized (TrackerManager.class) {
      if (instance == null) {
        instance = new TrackerManager();
      }
    }
    return instance;
  }

  /**
   * Initialize class
   * 
   * @param playerId
   * @param context
   * @param reserved
   * @param params
   */
  public void initialize(final String playerId, final Context context, final String reserved, final Map<String, Object> params) {

	// create a trackingPlayerId for the player if none is stored yet
	  if (ObjectStore.getInstance().get(Util.concatenate("UVP.trackingPlayerId_", playerId)) == null) {
		  // The id is the MD5 hash of the device id, a random number and two clock readings joined
		  // with slashes; a null hash becomes an empty string. It is only created when no id is
		  // stored for this player, so later calls keep the first one.
		  String random = Util.emptyIfNull(Util.getMD5Hash(Util.concatenate(Util.getDeviceId(context), "/", Math.random(), "/", System.currentTimeMillis(), "/", System.nanoTime())));
		  ObjectStore.getInstance().put(Util.concatenate("UVP.trackingPlayerId_", playerId), random);   
	  }

	// Creates a new handler thread if removeReferences(null) quit the old one; while a thread
	// exists this call does nothing.
	setUpHandler(this);

	// initialize map
	trackerParameters.remove(playerId);

	// load and initialize modules
	loadModules(playerId, context, reserved, params);
}


  /**
   * Initialize tracker
   * 
   * @param playerId
   * @param tracker
   */
  public void initializeTracker(final String playerId, final TrackerInterface tracker, final Context context) {
	// Trackers are matched by class name, so the argument can be any instance of a loaded tracker
	// class. Only the first registered instance of that class is initialized, and a failure
	// becomes a player warning instead of propagating.
	if (trackers.get(playerId) == null) { return; }
    for (TrackerInterface trackerInterface : trackers.get(playerId)) {
      if (trackerInterface.getClass().getName().equals(tracker.getClass().getName())) {
        try {
          trackerInterface.initialize(playerId, context);
        } catch (Exception e) {
          // error handling
          PlayListManager.getInstance().setWarning(playerId, "Tracker Error", e.getMessage(), new PlaybackException(e.getMessage(), e));
          if (UVPAPI.getInstance().isDebugMode()) {
            LogManager.getInstance().error(TAG, Util.concatenate("Exception (103): ", e.getMessage()));
          }
        }
        break;
      }
    }
  }

  /**
   * Initialize trackers
   * 
   * @param playerId
   */
  public void initializeTrackers(final String playerId, final Context context) {
	// Each tracker is initialized in its own try, so a failing tracker only adds a warning and the
	// rest are still initialized; a player with no loaded trackers is skipped.
	if (trackers.get(playerId) == null) { return; }
    for (TrackerInterface tracker : trackers.get(playerId)) {
      try {
        tracker.initialize(playerId, context);
      } catch (Exception e) {
        // error handling
        PlayListManager.getInstance().setWarning(playerId, "Tracker Error", e.getMessage(), new PlaybackException(e.getMessage(), e));
        if (UVPAPI.getInstance().isDebugMode()) {
          LogManager.getInstance().error(TAG, Util.concatenate("Exception (103): ", e.getMessage()));
        }
      }    
    }
  }

  /**
   * Load module class
   * 
   * @param playerId
   * @param reserved
   * @param params - optional section of modules
   * @param module
   */
  @SuppressLint("UseSparseArrays")
public void loadModuleClass(final String playerId, String reserved, final Map<String, Object> params, final Module module) {
	// Every failure in this method, including a null parameter map from the module, is caught at
	// the bottom and logged only in debug mode.
	try {
	    
	      // The name is the reserved package prefix, a dot, and the tracking class name the
	      // utility derives from the player and module name; if that returns C, prefix a.b gives
	      // a.b.C.
	      String trackerClassName = Util.concatenate(reserved, ".", Util.getTrackingClassName(playerId, module.getName()));
	      TrackerInterface tracker = null;
		  // A class already loaded for this player reuses its stored instance, so its state
		  // survives a second initialize, and it is not added to the tracker list again.
		  if (loadedTrackers.get(playerId) != null && loadedTrackers.get(playerId).get(trackerClassName) != null) {
			  tracker = (TrackerInterface) loadedTrackers.get(playerId).get(trackerClassName);
		  }
		  else {
			  // A failure to find, construct or cast the class is swallowed, leaving tracker null,
			  // so the module is skipped without a log entry.
			  try {
				  Class<?> trackerClass = Util.loadClass(trackerClassName);
				  TrackerInterface obj = (TrackerInterface) trackerClass.newInstance();
				  if (loadedTrackers.get(playerId) == null) {
					  loadedTrackers.put(playerId, new HashMap<String, Object>());
				  }
				  if (obj instanceof TrackerInterface) {
					  loadedTrackers.get(playerId).put(trackerClassName, obj);
					  tracker = obj;
				  }
			  } catch (Exception e) { }
			  if (tracker != null) {
				  List<TrackerInterface> trackerList = trackers.get(playerId);
				  if (trackerList == null) {
					  trackerList = new ArrayList<TrackerInterface>();
					  trackers.put(playerId, trackerList);
				  }
				  // The tracker is appended only if no instance of the same class is already
				  // listed for the player.
				  boolean isAdd = true;
				  for (TrackerInterface trackerInterface : trackers.get(playerId)) {
					  if (trackerInterface.getClass().getName().equals(tracker.getClass().getName())) {
						  isAdd = false;
						  break;
					  }
				  }
				  if (isAdd) {
					  trackerList.add(tracker);
				  }
			  }
		  }
		  
		  if (tracker != null) {
			  Map<String, Map<String, Object>> classParameters = trackerParameters.get(playerId);
			  if (classParameters == null) { 
				  classParameters = new HashMap<String, Map<String, Object>>();
				  trackerParameters.put(playerId, classParameters);
			  }
			  // Only parameter values of types 100, 101 and 102 are copied; other types are
			  // dropped. Entries of the optional params map are written afterwards, so a caller
			  // value replaces a module value with the same key: module timeout=5 and params
			  // timeout=9 give 9.
			  Map<String, Object> parameters = new HashMap<String, Object>(); 
			  Map<String, Value> trackerParams = module.getParameters();
			  for (String key : trackerParams.keySet()) {
				  switch (trackerParams.get(key).getType()) {
				  case 100:
					  parameters.put(key, trackerParams.get(key).getValue());
					  break;
				  case 101:
					  parameters.put(key, trackerParams.get(key).getValue());
					  break;
				  case 102:
					  parameters.put(key, trackerParams.get(key).getValue());
					  break;
				  default:
					  break;
				  }
			  }
			  if (params != null) {
				  for (String key : params.keySet()) {
					  parameters.put(key, params.get(key));
				  }
			  }
			  // Stored under the runtime class name, which is the key sendPing uses. The map is
			  // rebuilt on every load and replaces earlier parameters.
			  classParameters.put(tracker.getClass().getName(), parameters);
			  // Subscriptions are registered under the class lock because onEvent walks the same
			  // lists while holding it.
			  synchronized (TrackerManager.class) { registerSubscriptions(playerId, tracker); }
			  if (UVPAPI.getInstance().isDebugMode()) {
				  LogManager.getInstance().debug(TAG, Util.concatenate("Loaded Tracker: ", trackerClassName));
			  }
		  }
    } catch (Exception e) {
        // error handling
        if (UVPAPI.getInstance().isDebugMode()) {
          LogManager.getInstance().error(TAG, Util.concatenate("Exception (104): ", e.getMessage()));
        }
      }
  }

  /**
   * Runs on the caller's thread and only posts work, so the actual tracker sends happen on the
   * handler thread or on a custom thread.
   */
  @Override
  /**
   * Method subscribed to player events
   */
public void onEvent(final UVPEvent event) {

	// only send events to trackers if not offline playback
	VideoData videoData = Util.getVideoData(event.getPlayerId());
	// An event counts as online unless the player's video data exists and marks offline playback
	// or offline download; a player with no video data counts as online.
	boolean isOnline = videoData != null && (videoData.isOfflinePlayback() || videoData.isOfflineDownload()) ? false : true;

	boolean isTrackerPing = isOnline;
	// Type 5 carries its own ping value and is not passed to subscribed trackers. Its value must
	// be a String, and it is sent on a custom thread that removes itself whether or not the ping
	// succeeds.
	if (event.getType() == 5) {
		if (isTrackerPing && event.getValue() != null) {
			final String callingValue = (String) event.getValue();
			Runnable callingTask = new Runnable() {
				@Override
				public void run() {
					try {
						UVPUtil.sendPing(event.getPlayerId(), true, false, null, callingValue);
					}
					catch (Exception e) {
						if (UVPAPI.getInstance().isDebugMode()) {
							LogManager.getInstance().error(TrackerManager.getTag(), Util.concatenate("Tracking Ping failed for EVENT_TRACK: ", callingValue));
						}
					} finally {
						PlayListManager.getInstance().removeCustomThread(event.getPlayerId(), this);
					}
				}
			};
			PlayListManager.getInstance().newCustomThread(event.getPlayerId(), callingTask, 1, false, Util.concatenate("UVP.", "trackerManagerOnEvent_", event.getPlayerId()));
		}
	}
	else if (isTrackerPing) {
		// Each subscribed tracker gets its own message (what=1), so one tracker failing in the
		// handler does not block the others. The list is read under the class lock because
		// registerSubscriptions changes it under the same lock.
		if (eventTrackers.get(event.getPlayerId()) != null) {
			List<TrackerInterface> list = eventTrackers.get(event.getPlayerId()).get(event.getType());
			try {
				if (list != null) synchronized (TrackerManager.class) {
					for (final TrackerInterface tracker : list) {
						try { 
							if (handler != null) {
								PingMessage pingMessage = obtainMessage(tracker, event);
								Message message = Message.obtain();
								message.what = 1;
								message.obj = pingMessage;
								handler.sendMessage(message);
							}
						} catch (Exception e) {
							if (UVPAPI.getInstance().isDebugMode()) {
								LogManager.getInstance().error(TAG, Util.concatenate("Tracking Ping failed for: ", event.getValue()));
							}
						}
					}
				}
			} catch (Exception e) {
				if (UVPAPI.getInstance().isDebugMode()) {
					LogManager.getInstance().error(TAG, Util.concatenate("Tracking Ping failed for: ", event.getValue(), ", Exception: ", e.getMessage()));
				}
			}
		}
	}

	// Type 10 records the current time as the player's resource done time, and only for online
	// playback.
	if (isTrackerPing && event.getType() == 10) {
		ObjectStore.getInstance().put(Util.concatenate("UVP.resourceDoneTime_", event.getPlayerId()), System.currentTimeMillis());
	}

}

  /**
   * Clean up class
   * 
   * @param playerId
   */
  public void removeReferences(String playerId) {
    // A null id tears down every player: the recursive call stops and unloads each one, then all
    // maps are cleared and the handler thread is quit, so initialize must run again before
    // trackers work.
    if(playerId == null) {
      for (String key : trackers.keySet()) {
        stopAllTrackers(key);
        removeReferences(key);
      }
	    synchronized (TrackerManager.class) {
  	    trackerParameters.clear();
  	    eventTrackers.clear();
  	    trackers.clear();
  	    loadedTrackers.clear();
  	    if (handlerThread != null) {
  	      handlerThread.quit();
  	      handlerThread = null;
  	    }
	    }
    }
    // The pool is emptied for any id, a single player's included, because pooled holders carry no
    // player data.
    synchronized (messagePool) {
      messagePool.clear();
    }
    // For a player id, each of its trackers is unloaded while its map entries remain, so a later
    // loadModuleClass for that player finds the unloaded instance in loadedTrackers. After a
    // null-id teardown the maps are empty and nothing is unloaded here.
    synchronized (TrackerManager.class) {
 	  if (trackers.get(playerId) != null) {
		  for (TrackerInterface tracker : trackers.get(playerId)) {
			  try { 
				  tracker.unload();
			  } catch (Exception e) {
				  PlayListManager.getInstance().setWarning(playerId, "Tracker Error", e.getMessage(), new PlaybackException(e.getMessage(), e));
				  if (UVPAPI.getInstance().isDebugMode()) {
					  LogManager.getInstance().error(TAG, Util.concatenate("Exception (107): ", e.getMessage()));
				  }
			  }
		  }
 	  }
 	}
  }

	  
  /*
   *  sending queued event tracking, free of synchronization
   */
  public boolean sendOfflineTracking(final String playerId, final List<String> trackerStrings, final Context context, final Map<String, Object> params) {
	  // Stops the player's event queue before reading its elements; the method returns true only
	  // if nothing is left to replay.
	  EventQueue.getInstance().stopQueue(playerId);
	  try {
		  final EventQueue.EventQueueElement[] queue = EventQueue.getInstance().getQueue(playerId);
		  // An empty queue starts no task and is deleted at once, and the method returns true.
		  if (queue.length > 0) {
			  Runnable offlineTask = new Runnable() {
				  @Override
				  public void run() {
					  try { 
					    // Names in trackerStrings are full class names, unlike the prefixed module
					    // names in loadModuleClass. Each one becomes a fresh instance that is
					    // initialized, started and stopped around the replay, apart from the live
					    // trackers.
					    for (String trackingClassName : trackerStrings) {
						    Class<?> trackerClass = Util.loadClass(trackingClassName);
						    if (trackerClass != null) {
							    TrackerInterface tracker = ((TrackerInterface) trackerClass.newInstance());	
							    List<Integer> eventSubscriptions = tracker.getEventSubscriptions();
							    tracker.initialize(playerId, context);
								tracker.start();
								// Parameters come from a loaded tracker of the same class when one
								// exists, copied so the stored map stays unchanged, with params
								// overriding. Otherwise params is used alone and may be null.
								Map<String, Object> trackerParams = null;
								if (trackerParameters.get(playerId) != null) {
									trackerParams = trackerParameters.get(playerId).get(trackerClass.getName());
								}
								if (trackerParams == null) {
									trackerParams = params;
								}
								else {
									trackerParams = new HashMap<String, Object>(trackerParams);
									if (params != null) {
										trackerParams.putAll(params);
									}
								}
								// An element is cleared from the shared array once a tracker that
								// subscribes to its type reports a successful send.
								for (int i = 0; i < queue.length; i++) {
									EventQueue.EventQueueElement queueElement = queue[i];
									if (eventSubscriptions.contains(queueElement.uvpEvent.getType()) &&  
										tracker.send(trackerParams, queueElement.uvpEvent, UVPAPI.getInstance().getApplicationData(), UVPAPI.getInstance().getSessionData(), queueElement.videoData)) {
										queue[i] = null;
									}
								}
								tracker.stop();
							}
					    }
					  } catch (Exception e) {
						  if (UVPAPI.getInstance().isDebugMode()) {
							  LogManager.getInstance().error(TrackerManager.getTag(), Util.concatenate("Exception (105): ", e.getMessage()));
						  }
						  // error handling
						  PlayListManager.getInstance().setWarning(playerId, "Offline Error", e.getMessage(), new OfflineException("Offline Error", e));
					  } finally {
					    PlayListManager.getInstance().removeCustomThread(playerId, this);
					  } 
				  }
			  } ;
			  
			  // The task runs on a custom thread, and the check below reads the same array. It
			  // returns false, keeping the queue, if any element is still uncleared when the loop
			  // runs.
			  PlayListManager.getInstance().newCustomThread(playerId, offlineTask, 1, true, Util.concatenate("UVP.", "offlineTracking_", playerId));
			  for (int i = 0; i < queue.length; i++) {
				  if (queue[i] != null) {
					  return false;
				  }
			  }
		  }
		  EventQueue.getInstance().deleteQueue(playerId);
		  return true;
		  
	  } catch (Exception e) {
		  if (UVPAPI.getInstance().isDebugMode()) {
			  LogManager.getInstance().error(TAG, Util.concatenate("Exception (131): ", e.getMessage()));
		  }
	  }
	  return false;
  }
  

  /**
   * Start all trackers
   * 
   * @param playerId
   */
  public void startAll(String playerId){
	  // Posted to the handler thread (what=2) rather than run here, so the start happens in order
	  // with pings already queued; with no handler nothing happens.
	  if (handler != null) {
		  PingMessage pingMessage = obtainMessage(null, new UVPEvent(playerId, 23, 1));
		  Message message = Message.obtain();
		  message.what = 2;
		  message.obj = pingMessage;
		  handler.sendMessage(message);
	  }
  }

  /**
   * Start specific tracking session
   * 
   * @param playerId
   * @param tracker
   */
  public void startTracker(final String playerId, final TrackerInterface tracker){
		// notify subscribers
		Util.sendEventNotification(new UVPEvent(playerId, 23, 1));
		// The start notification goes out even when the player has no trackers. Only the first
		// instance whose class name matches is re-registered and started, and this happens on the
		// caller's thread.
		if (trackers.get(playerId) == null) { return; }
		if (UVPAPI.getInstance().isDebugMode()) {
			LogManager.getInstance().debug(TAG, Util.concatenate("Starting Tracker: ", playerId, " -> ", tracker.getClass().getName()));
		}
		synchronized (TrackerManager.class) {
		    for (TrackerInterface trackerInterface : trackers.get(playerId)) {
		      if (trackerInterface.getClass().getName().equals(tracker.getClass().getName())) {
		        try {
					registerSubscriptions(playerId, trackerInterface);
		          trackerInterface.start();
		        } catch (Exception e) {
		          // error handling
		          PlayListManager.getInstance().setWarning(playerId, "Tracker Error", e.getMessage(), new PlaybackException(e.getMessage(), e));
		          if (UVPAPI.getInstance().isDebugMode()) {
		            LogManager.getInstance().error(TAG, Util.concatenate("Exception (106): ", e.getMessage()));
		          }
		        }
		        break;
		      }
		    }
		}
	}


  /**
   * Stop all trackers
   *
   * @param playerId
   */
  public void stopAll(String playerId){
	  // Queued as what=3, so the stop runs after pings already posted for the player.
	  if (handler != null) {
		  PingMessage pingMessage = obtainMessage(null, new UVPEvent(playerId, 23, 6));
		  Message message = Message.obtain();
		  message.what = 3;
		  message.obj = pingMessage;
		  handler.sendMessage(message);
	  }

  }


  /**
   * Stop specific tracking session
	 * 
	 * @param playerId
	 * @param tracker
	 */
	public void stopTracker(final String playerId, final TrackerInterface tracker){
		// notify subscribers
		Util.sendEventNotification(new UVPEvent(playerId, 23, 6));
		// Like startTracker, it matches by class name and stops only the first match.
		// Subscriptions stay registered, so pings for its events are still posted.
		if (trackers.get(playerId) == null) { return; }
		if (UVPAPI.getInstance().isDebugMode()) {
			LogManager.getInstance().debug(TAG, Util.concatenate("Stopping Tracker: ", playerId, " -> ", tracker.getClass().getName()));
		}
		synchronized (TrackerManager.class) {
			for (TrackerInterface trackerInterface : trackers.get(playerId)) {
				if (trackerInterface.getClass().getName().equals(tracker.getClass().getName())) {
					try {
						trackerInterface.stop();
					} catch (Exception e) {
						// error handling
						PlayListManager.getInstance().setWarning(playerId, "Tracker Error", e.getMessage(), new PlaybackException(e.getMessage(), e));
							if (UVPAPI.getInstance().isDebugMode()) {
								LogManager.getInstance().error(TAG, Util.concatenate("Exception (106): ", e.getMessage()));
							}
					}
					break;
				}
			}
		}
	}


// -------------------------------------------------------------
// private methods
// -------------------------------------------------------------

private void setUpHandler(TrackerManager trackerManager) {
	// Does nothing while a thread exists, so the calls from the constructor and initialize share
	// one thread. The handler processes messages one at a time on that thread, so sends, starts
	// and stops never overlap.
	if (handlerThread == null) {
		handlerThread = new HandlerThread(Util.concatenate("UVP.", "trackerManager"));
		handlerThread.start();
		handler = new Handler(handlerThread.getLooper()) {
			// Remembers the event of the message being handled, so the catch block can attach a
			// warning to that player.
			private UVPEvent lastEvent = null;			
			@Override
			public void handleMessage(Message message) {
				try {
					switch (message.what) {
					case 1:
						PingMessage pingMessage = (PingMessage) message.obj;
						lastEvent = pingMessage.event;
						sendPing(pingMessage.event, pingMessage.tracker);
						// Holders go back to the pool only when the step before succeeds; if it
						// throws, recycleMessage is skipped and the holder is dropped.
						recycleMessage(pingMessage);
						break;
					case 2:
						pingMessage = (PingMessage) message.obj;
						lastEvent = pingMessage.event;
						startTrackers(lastEvent.getPlayerId());
						recycleMessage(pingMessage);
						break;
					case 3:
						pingMessage = (PingMessage) message.obj;
						lastEvent = pingMessage.event;
						stopAllTrackers(lastEvent.getPlayerId());
						recycleMessage(pingMessage);
						break;
					}
				} catch (Exception e) {
					// error handling
					if (UVPAPI.getInstance().isDebugMode()) {
						LogManager.getInstance().error(TrackerManager.getTag(), Util.concatenate("Exception (102): ", e.getMessage()));
					}
					if (lastEvent != null && lastEvent.getPlayerId() != null) {
						PlayListManager.getInstance().setWarning(lastEvent.getPlayerId(), "Tracker Exception", e.getMessage(), new PlaybackException(e.getMessage(), e));
					}
				}
			}
		};
		// The subscription sits inside the null check, so it happens each time a new thread is
		// created.
		EventDistributor.getInstance().subscribe(trackerManager, null);
	}
}


// -------------------------------------------------------------
// private methods
// -------------------------------------------------------------

	@SuppressLint("UseSparseArrays")
	private void registerSubscriptions(String playerId, TrackerInterface trackerInterface) {
		// For each event type the tracker subscribes to, a listed instance of the same class is
		// replaced by this one and moved to the end. Repeated registration from start calls
		// therefore never duplicates pings, and list order sets ping order.
		List<Integer> eventSubs = trackerInterface.getEventSubscriptions();
		Iterator<Integer> iterator = eventSubs.iterator();
		Integer eventType;
		List<TrackerInterface> trackerList;
		while (iterator.hasNext()) {
			eventType = iterator.next();
			if (eventTrackers.get(playerId) == null) {
				eventTrackers.put(playerId, new HashMap<Integer, List<TrackerInterface>>());
			}
			trackerList = eventTrackers.get(playerId).get(eventType);
			if (trackerList == null) {
				trackerList = new ArrayList<TrackerInterface>();
				eventTrackers.get(playerId).put(eventType, trackerList);
			}
			// The break right after the removal ends the for-each, which would otherwise throw
			// ConcurrentModificationException on its next step.
			for (TrackerInterface ti : trackerList) {
				if (ti.getClass().getName().equals(trackerInterface.getClass().getName())) {
					trackerList.remove(ti);
					break;
				}
			}
			trackerList.add(trackerInterface);
		}		
	}


	/**
	 * Runs on the handler thread for stopAll and directly from removeReferences(null). It stops
	 * trackers but leaves their subscriptions in place.
	 */
	private void stopAllTrackers(String playerId) {
		// notify event subscribers
		Util.sendEventNotification(new UVPEvent(playerId, 23, 6));
		if (trackers.get(playerId) == null) { return; }
		if (UVPAPI.getInstance().isDebugMode()) {
			LogManager.getInstance().debug(TAG, Util.concatenate("Stopping All Trackers: ", playerId));
		}
		synchronized (TrackerManager.class) {
		    for (TrackerInterface tracker : trackers.get(playerId)) {
		      try { 
		        tracker.stop();
		      } catch (Exception e) {
		        // error handling
		        PlayListManager.getInstance().setWarning(playerId, "Tracker Error", e.getMessage(), new PlaybackException(e.getMessage(), e));
		        if (UVPAPI.getInstance().isDebugMode()) {
		          LogManager.getInstance().error(TAG, Util.concatenate("Exception (107): ", e.getMessage()));
		        }
		      }
		    }
		}
	}

	/**
	 * A null prefix falls back to the sample package beside this class. Only enabled modules are
	 * loaded, and afterwards every tracker of the player is initialized, including ones kept from
	 * earlier loads.
	 */
	@SuppressLint("UseSparseArrays")
	private void loadModules(String playerId, Context context, String reserved, Map<String, Object> params) {

		if (reserved == null) {
			reserved = Util.concatenate(TrackerManager.class.getPackage().getName(), ".sample");
		}
		Map<String, Module> module = ConfigManager.getInstance().getModules(playerId);
		
		if (module != null) {
			// load modules
			for (String key : module.keySet()) {
				Module mod = module.get(key);
				if (mod != null && mod.isEnabledFlag()) {
					loadModuleClass(playerId, reserved, params, mod);
				}
			}
		}
		
		// initialize trackers
		initializeTrackers(playerId, context);
	}


	/**
	 * Re-registers each tracker's subscriptions before starting it, so the event lists match what
	 * getEventSubscriptions returns at start time. A failure in one tracker does not stop the
	 * rest.
	 */
	private void startTrackers(String playerId) {
		// notify subscribers
		Util.sendEventNotification(new UVPEvent(playerId, 23, 1));
		if (trackers.get(playerId) == null) { return; }
		if (UVPAPI.getInstance().isDebugMode()) {
			LogManager.getInstance().debug(TAG, Util.concatenate("Starting All Trackers: ", playerId));
		}
		synchronized (TrackerManager.class) {
			for (TrackerInterface tracker : trackers.get(playerId)) {
				try { 
					registerSubscriptions(playerId, tracker);
					tracker.start();
				} catch (Exception e) {
					// error handling
					PlayListManager.getInstance().setWarning(playerId, "Tracker Error", e.getMessage(), new PlaybackException(e.getMessage(), e));
					if (UVPAPI.getInstance().isDebugMode()) {
						LogManager.getInstance().error(TAG, Util.concatenate("Exception (106): ", e.getMessage()));
					}
				}
			}
		}
	}


  /**
   * Runs on the handler thread. Video data is read when the ping is sent, not when the event was
   * posted, and the parameter map is null if the tracker's class has none stored; a false result
   * is logged only in debug mode.
   */
  private void sendPing(UVPEvent event, TrackerInterface tracker) {
    try {
      ApplicationData applicationData = UVPAPI.getInstance().getApplicationData();
      SessionData sessionData = UVPAPI.getInstance().getSessionData();      
      VideoData videoData = Util.getVideoData(event.getPlayerId());
      Map<String, Object> trackerParams = null;
      if (trackerParameters.get(event.getPlayerId()) != null) {
    	  trackerParams = trackerParameters.get(event.getPlayerId()).get(tracker.getClass().getName());
      }
      boolean success = tracker.send(trackerParams, event, applicationData, sessionData, videoData);
      if (!success && UVPAPI.getInstance().isDebugMode()) {
        LogManager.getInstance().debug(TAG, Util.concatenate("Tracker Ping Failed: ", tracker.getClass().getName()));
      }
    } catch (Exception e) {
      // error handling
      PlayListManager.getInstance().setWarning(event.getPlayerId(), "Tracker Error", e.getMessage(), new PlaybackException(e.getMessage(), e));
      if (UVPAPI.getInstance().isDebugMode()) {
        LogManager.getInstance().warn(TAG, Util.concatenate("Exception(", tracker, "): ", e.getMessage()));
      }
    }
  }

  /**
   * Reuses the oldest pooled holder if there is one and allocates otherwise, so the pool grows to
   * the largest number of messages in flight at once.
   */
  private PingMessage obtainMessage(TrackerInterface tracker, UVPEvent event) {
    synchronized (messagePool) {
      if (messagePool.size() > 0) {
    	  try {
    		  PingMessage message = messagePool.removeFirst();
    		  message.tracker = tracker;
    		  message.event = event;
    		  return message;
    	  }
    	  catch (Exception e) {}
      }
    }
    return new PingMessage(tracker, event);
  }

  /**
   * References are cleared before pooling so the pool does not keep trackers or events alive.
   */
  private void recycleMessage(PingMessage message) {
    message.event =null;
    message.tracker = null;
    synchronized (messagePool) {
      this.messagePool.addLast(message);
    }
  }
  
  /**
   * Pairs an event with the tracker it goes to. The tracker is null for start and stop messages,
   * which use only the event's player id.
   */
  class PingMessage {
    private TrackerInterface tracker;
    private UVPEvent event;
    PingMessage(TrackerInterface tracker, UVPEvent event) {
      this.tracker = tracker;
      this.event = event;
    }
  }


	/**
	 * Supplies the log tag to the handler and the background tasks.
	 */
	static String getTag() {
		return TAG;
	}



}
