/*
 * Immutable record of height, width, rotation degrees and pixel ratio; the constructor takes
 * height first, then width, so arguments must follow that order.
 */
package com.galsavio.android.uvp.player.dao;

import java.io.Serializable;

public final class VideoDimension implements Serializable {

	private final int height;
	private final int width;
	private final int rotationDegrees;
	private final float pixelRatio;

	public VideoDimension(int height, int width, int rotationDegrees, float pixelRatio) {
		this.height = height;
		this.width = width;
		this.rotationDegrees = rotationDegrees;
		this.pixelRatio = pixelRatio;
	}

	public int getHeight() {
		return height;
	}

	public int getWidth() {
		return width;
	}
}
