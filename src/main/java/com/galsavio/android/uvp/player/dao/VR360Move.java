package com.galsavio.android.uvp.player.dao;

/**
 * Immutable: movement type, yaw and pitch are final and set only in the constructor.
 */
public final class VR360Move {

	/**
	 * unknown movement source
	 */
	public static final int MOVEMENT_TYPE_UNKNOWN = 0;
	
	/**
	 * movement from a touch gesture
	 */
	public static final int MOVEMENT_TYPE_GESTURE = 1;
	
	/**
	 * movement from a sensor
	 */
	public static final int MOVEMENT_TYPE_SENSOR = 2;
	
	private final int movementType;
	
	private final float yaw;
	
	private final float pitch;

	/**
	 * movementType is not checked, so values outside 0 to 2 are stored as given.
	 */
	public VR360Move(int movementType, float yaw, float pitch) {
		super();
		this.movementType = movementType;
		this.yaw = yaw;
		this.pitch = pitch;
	}
	
	/**
	 * return the movement type 
	 * @return the movementType
	 */
	public int getMovementType() {
		return movementType;
	}

	/**
	 * @return the pitch
	 */
	public float getPitch() {
		return pitch;
	}

	/**
	 * @return the yaw
	 */
	public float getYaw() {
		return yaw;
	}
	
}
