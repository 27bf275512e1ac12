/*
 * Serializable player event: an integer type code and sub-type code, the id of the emitting
 * player, an event id, a resource id and a payload value. Type and sub-type codes are two separate
 * numberings, so one number can mean different things; 17 is EVENT_RESUME as a type but
 * EVENT_SUB_AD_MIDPOINT as a sub-type. Outside clone, the mutable fields change only through
 * setters that first compare a key string with Util.getInternalMethodKeyTag(), and setValue also
 * derives the error field from the payload. toString builds a readable label for logging, and
 * CustomEventData separately pairs a type and sub-type with an arbitrary payload, using -1 for
 * codes not yet set.
 */
package com.galsavio.android.uvp.player.dao;

import com.galsavio.android.uvp.player.core.util.Util;

import java.io.Serializable;

public final class UVPEvent implements Serializable {

	/**
	 * Values for the type field; toString names only some of them, and the rest print as the bare
	 * player id prefix.
	 */
	public static final int EVENT_AD = 1;

	public static final int EVENT_AD_POD = 28;

	public static final int EVENT_AUTO_PLAY = 31;

	public static final int EVENT_AUTO_RELOAD = 19;

	public static final int EVENT_BASE_PLAYER = 18;

	public static final int EVENT_BASE_PLAYER_INIT = 37;

	public static final int EVENT_BITRATE_SWITCH = 13;

	public static final int EVENT_BUFFER = 25;

	public static final int EVENT_CDN = 35;

	public static final int EVENT_CONFIGURATIONS = 22;

	public static final int EVENT_CONTENT = 2;

	public static final int EVENT_CONTROL = 41;

	/* user defined */
	public static final int EVENT_CUSTOM = 99;

	public static final int EVENT_DEBUG = 40;

	public static final int EVENT_DESTROY = 15;

	public static final int EVENT_DONE = 10;

	public static final int EVENT_DOWNLOAD = 30;

	public static final int EVENT_DURATION = 36;

	public static final int EVENT_ERROR = 9;

	public static final int EVENT_ERROR_STATS = 29;

	public static final int EVENT_ID3 = 3;

	public static final int EVENT_INIT = 7;

	public static final int EVENT_INTERNAL = 24;

	public static final int EVENT_LOAD = 6;

	public static final int EVENT_MANIFEST = 33;

	public static final int EVENT_OFFLINE = 34;

	public static final int EVENT_PLATFORM_METADATA = 21;

	public static final int EVENT_PLAYLIST = 32;

	public static final int EVENT_PREVIEW = 39;

	public static final int EVENT_PROGRESS = 4;

	public static final int EVENT_RESIZE = 11;

	public static final int EVENT_RESOURCE_PROVIDER= 27 ;

	public static final int EVENT_RESUME = 17;

	public static final int EVENT_SOURCE_ERROR = 26;

	public static final int EVENT_STAT = 38;

	public static final int EVENT_STATE_CHANGE = 14;

	public static final int EVENT_SUBTITLE = 8;

	/**
	 * Values for the subType field; they overlap numerically with the type codes above, so a
	 * sub-type is only meaningful together with its type.
	 */
	public static final int EVENT_SUB_AD_FIRST_QUARTILE = 16;

	public static final int EVENT_SUB_AD_MIDPOINT = 17;

	public static final int EVENT_SUB_AD_POD_CREDITED = 19;

	public static final int EVENT_SUB_AD_THIRD_QUARTILE = 18;

	public static final int EVENT_SUB_AUTO = 10;
	
	public static final int EVENT_SUB_BACKGROUND = 13;
	
	public static final int EVENT_SUB_CHECK = 25;

	public static final int EVENT_SUB_CLICK = 21;

	public static final int EVENT_SUB_CUEPOINTS_READY = 15;

	public static final int EVENT_SUB_DATA = 7;

	public static final int EVENT_SUB_DRM_KEY_END = 27;
	
	public static final int EVENT_SUB_DRM_KEY_START = 26;

	public static final int EVENT_SUB_END = 2;

	public static final int EVENT_SUB_ERROR = 9;
	
	public static final int EVENT_SUB_FIRST_FRAME = 31;
	
	public static final int EVENT_SUB_FOREGROUND = 12;

	public static final int EVENT_SUB_MUTED_AD_PLAY = 32;

	public static final int EVENT_SUB_NO_ERROR = 34;

	public static final int EVENT_SUB_NONE = 0;

	public static final int EVENT_SUB_PAUSE = 4;

	public static final int EVENT_SUB_PLAY = 3;

	public static final int EVENT_SUB_PREPARE = 28;

	public static final int EVENT_SUB_PROGRESS = 23;

	public static final int EVENT_SUB_READY = 8;

	public static final int EVENT_SUB_RELOAD = 30;

	public static final int EVENT_SUB_REMOVE = 24;

	public static final int EVENT_SUB_RESET = 29;

	public static final int EVENT_SUB_SEEK = 5;
	public static final int EVENT_SUB_SEEK_AUTO_PLAY = 22;
	public static final int EVENT_SUB_SEEK_DONE = 33;
	public static final int EVENT_SUB_SKIP = 20;
	public static final int EVENT_SUB_START = 1;
	public static final int EVENT_SUB_STOP = 6;
	
	public static final int EVENT_SUB_USER = 11;
	
	public static final int EVENT_SUB_VR360_MOVE = 14;
	
	public static final int EVENT_TRACK = 5;
	
	public static final int EVENT_TRACKERS = 23;
	
	public static final int EVENT_USER = 12;
	
	public static final int EVENT_VIDEO_METADATA = 20;
	
	public static final int EVENT_VR360 = 16;
	
	/**
	 * The player id, type and subType are fixed at construction; the remaining fields start at 0
	 * or null.
	 */
	private final String playerId;
	
	private final int type;
	
	private final int subType;
	
	/**
	 * Stays 0 unless setResourceId is called with the matching key.
	 */
	private long resourceId;
	
	private Object value;
	
	/**
	 * Never set directly; setValue keeps it equal to the payload when that payload is a UVPError,
	 * otherwise null.
	 */
	private UVPError error;
	
	private long eventId;

	public UVPEvent(String playerId, int type, int subType) {
		this.playerId= playerId;
		this.type= type;
		this.subType= subType;
		this.error = null;
	}

	/**
	 * Same as the three-argument constructor with EVENT_SUB_NONE (0), which no toString branch
	 * prints a label for.
	 */
	public UVPEvent(String playerId, int type) {
		this.playerId= playerId;
		this.type= type;
		this.subType= EVENT_SUB_NONE;
		this.error = null;
	}
	
	public UVPError getError() {
		return this.error;
	}
	
	/**
	 * @return the eventId
	 */
	public long getEventId() {
		return eventId;
	}

	/**
	 * @return the playerId
	 */
	public String getPlayerId() {
		return playerId;
	}
	
	/**
	 * @return the resourceId
	 */
	public long getResourceId() {
		return resourceId;
	}

	/**
	 * @return the subType
	 */
	public int getSubType() {
		return subType;
	}

	/**
	 * @return the type
	 */
	public int getType() {
		return type;
	}

	/**
	 * @return the value
	 */
	public Object getValue() {
		return value;
	}
	
	/**
	 * Sets the event id; ignored unless the key matches the internal method key tag.
	 * @param eventId
	 *            the eventId to set
	 */
	public void setEventId(String className, long eventId) {
		// The key is the receiver of equals, so a null className throws NullPointerException
		// rather than being ignored.
		if (className.equals(Util.getInternalMethodKeyTag())) this.eventId = eventId;
	}
	
	/**
	 * Sets the resource id; ignored unless the key matches the internal method key tag.
	 * @param resourceId
	 *            the resourceId to set
	 */
	public void setResourceId(String className, long resourceId) {
		if (className.equals(Util.getInternalMethodKeyTag())) this.resourceId = resourceId;
	}
	 
	/**
	 * Sets the value when the key matches the internal method key tag;
	 * the error is then updated from the given value.
	 * @param value
	 *            the value to set
	 */
	public void setValue(String className, Object value) {
		// With a wrong key, neither value nor error changes, so a previously stored payload stays
		// in place.
		if (className.equals(Util.getInternalMethodKeyTag())) {
			this.value= value;
			// Runs only when the key matches, so error stays in step with value.
			if (value instanceof UVPError) this.error = (UVPError)value;
			else this.error = null;
		}
		
	}

	@Override
	public String toString() {
		StringBuilder
		sBuffer= new StringBuilder();
		// The output is "playerId:" followed by a type label and, for some types, "/" and a
		// sub-type label; a null player id is appended as the text "null".
		sBuffer.append(getPlayerId()).append(":");
		// Example: player "p1", type EVENT_AD, sub-type EVENT_SUB_SKIP gives
		// "p1:EVENT_AD/EVENT_SUB_SKIP"; EVENT_AD with EVENT_SUB_PLAY gives "p1:EVENT_AD";
		// EVENT_AD_POD, which has no case, gives just "p1:".
		switch(getType()) {
		case EVENT_AD:
			sBuffer.append("EVENT_AD");
			// The inner switch only appends a suffix; an unlisted sub-type leaves the type label
			// alone, and the break below still ends the outer case.
			switch (getSubType()) {
			case EVENT_SUB_START:
				sBuffer.append("/").append("EVENT_SUB_START");
				break;
			case EVENT_SUB_END:
				sBuffer.append("/").append("EVENT_SUB_END");
				break;
			case EVENT_SUB_PAUSE:
				sBuffer.append("/").append("EVENT_SUB_PAUSE");
				break;
			case EVENT_SUB_CLICK:
				sBuffer.append("/").append("EVENT_SUB_CLICK");
				break;
			case EVENT_SUB_SKIP:
				sBuffer.append("/").append("EVENT_SUB_SKIP");
				break;
			}
			break;
		case EVENT_CDN:
			sBuffer.append("EVENT_CDN");
			break;
		case EVENT_CUSTOM:
			sBuffer.append("EVENT_CUSTOM");
			break;
		/* content */
		case EVENT_CONTENT: {
			sBuffer.append("EVENT_CONTENT");
			switch (getSubType()) {
			case EVENT_SUB_START:
				sBuffer.append("/").append("EVENT_SUB_START");
				break;
			case EVENT_SUB_END:
				sBuffer.append("/").append("EVENT_SUB_END");
				break;
			case EVENT_SUB_PAUSE:
				sBuffer.append("/").append("EVENT_SUB_PAUSE");
				break;
			}
		}
			break;
		case EVENT_DURATION:
			sBuffer.append("EVENT_DURATION");
			break;
		case EVENT_STAT:
			sBuffer.append("EVENT_STAT");
			break;
		case EVENT_INIT:
			sBuffer.append("EVENT_INIT");
			break;
		case EVENT_SUBTITLE:
			sBuffer.append("EVENT_SUBTITLE");
			break;
		case EVENT_ERROR:
			sBuffer.append("EVENT_ERROR");
			break;
		case EVENT_PLAYLIST:
			sBuffer.append("EVENT_PLAYLIST");
			// Playlist sub-types 30, 29 and 28 are named here; the same numbers under another type
			// would not be labelled this way.
			switch (getSubType()) {
			case EVENT_SUB_RELOAD:
				sBuffer.append("/").append("EVENT_SUB_RELOAD");
				break;
			case EVENT_SUB_RESET:
				sBuffer.append("/").append("EVENT_SUB_RESET");
				break;
			case EVENT_SUB_PREPARE:
				sBuffer.append("/").append("EVENT_SUB_PREPARE");
				break;
			}
			break;
		/* player: only start and end are named */
		case EVENT_BASE_PLAYER:
			// Unlike the other cases, the type label is appended inside the inner switch, so
			// EVENT_BASE_PLAYER with any other sub-type prints only "p1:".
			switch (getSubType()) {
			case EVENT_SUB_START:
				sBuffer.append("EVENT_BASE_PLAYER").append("/").append("EVENT_SUB_START");
				break;
			case EVENT_SUB_END:
				sBuffer.append("EVENT_BASE_PLAYER").append("/").append("EVENT_SUB_END");
				break;
			}
			break;
		case EVENT_RESIZE:
			sBuffer.append("EVENT_RESIZE");
			break;
		case EVENT_PLATFORM_METADATA:
			sBuffer.append("EVENT_PLATFORM_METADATA");
			break;
		case EVENT_VIDEO_METADATA:
			sBuffer.append("EVENT_VIDEO_METADATA");
			break;
		case EVENT_TRACKERS:
			sBuffer.append("EVENT_TRACKERS");
			break;
		case EVENT_DONE:
			sBuffer.append("EVENT_DONE");
			break;
		case EVENT_RESUME:
			sBuffer.append("EVENT_RESUME");
			break;
		case EVENT_DESTROY:
			sBuffer.append("EVENT_DESTROY");
			break;
		case EVENT_PROGRESS:
			sBuffer.append("EVENT_PROGRESS");
			break;
		case EVENT_LOAD:
			sBuffer.append("EVENT_LOAD");
			break;
		case EVENT_TRACK:
			sBuffer.append("EVENT_TRACK");
			break;
		case EVENT_AUTO_RELOAD:
			sBuffer.append("EVENT_AUTO_RELOAD");
			break;
		case EVENT_CONFIGURATIONS:
			sBuffer.append("EVENT_CONFIGURATIONS");
			break;
		case EVENT_ID3:
			sBuffer.append("EVENT_ID3");
			break;
		case EVENT_BITRATE_SWITCH:
			sBuffer.append("EVENT_BITRATE_SWITCH");
			break;
		case EVENT_STATE_CHANGE:
			sBuffer.append("EVENT_STATE_CHANGE");
			break;
		case EVENT_USER:
			sBuffer.append("EVENT_USER");
			break;
		case EVENT_VR360:
			sBuffer.append("EVENT_VR360");
			break;
		case EVENT_DOWNLOAD:
			sBuffer.append("EVENT_DOWNLOAD");
			// EVENT_SUB_PROGRESS is named only under EVENT_DOWNLOAD; other types carrying it show
			// no sub-type label.
			switch (getSubType()) {
			case EVENT_SUB_START:
				sBuffer.append("/").append("EVENT_SUB_START");
				break;
			case EVENT_SUB_END:
				sBuffer.append("/").append("EVENT_SUB_END");
				break;
			case EVENT_SUB_PROGRESS:
				sBuffer.append("/").append("EVENT_SUB_PROGRESS");
				break;
			}
			break;
		}
		return sBuffer.toString();	
	}

	@Override
	public UVPEvent clone() {
		// The three-argument constructor sets the immutable fields, then the private fields of the
		// new instance are written directly, bypassing the keyed setters.
		UVPEvent uEvent= new UVPEvent(this.playerId, this.type, this.subType);
		uEvent.eventId= this.eventId;
		uEvent.resourceId= this.resourceId;
		// The payload object is shared by reference, not copied, so changes to a mutable payload
		// show through both events.
		uEvent.value= this.value;
		return uEvent;
	}

	/**
	 * Holds callback data used in conjunction with custom events.
	 */
	public static class CustomEventData {

		/**
		 * the event subtype set on callback
		 */
		private int eventSubType = -1;
		/**
		 * the event type fired on callback
		 */
		private int eventType = -1;
		/**
		 * custom object with event data
		 */
		private Object eventData = null;
		
		/**
		 * getter EventData
		 * @return the eventData
		 */
		public Object getEventData() {
			// Null until setEventData is called.
			return eventData;
		}

		/**
		 * getter EventSubType
		 * @return the eventSubType
		 */
		public int getEventSubType() {
			// Stays -1 until the two-argument setUVPEvent sets it, and returns to -1 whenever the
			// one-argument overload runs.
			return eventSubType;
		}
		
		/**
		 * getter EventType
		 * @return the eventType
		 */
		public int getEventType() {
			// -1 means no type has been set yet.
			return eventType;
		}
		
		/**
		 * setter EventData
		 * @param eventData the event data to set
		 */
		public void setEventData(Object eventData) {
			this.eventData = eventData;
		}

		/**
		 * setter EventType
		 * @param eventType the event type
		 * @param eventSubType the event subtype
		 */
		public void setUVPEvent(int eventType, int eventSubType) {
			// Both codes are stored as given; nothing checks them against the UVPEvent constants.
			this.eventType = eventType;
			this.eventSubType = eventSubType;
		}

		/**
		 * setter EventType; the subtype is reset to -1
		 * @param eventType the event type
		 */
		public void setUVPEvent(int eventType) {
			// Use this overload when the callback has a type only, so a sub-type from an earlier
			// call cannot carry over.
			this.eventType = eventType;
			this.eventSubType = -1;
		}
	}
}
