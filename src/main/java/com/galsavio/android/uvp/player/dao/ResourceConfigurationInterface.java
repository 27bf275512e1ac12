/*
 * Names the three setters a resource configuration must offer: metadata, provider and renderer
 * surface.
 */
package com.galsavio.android.uvp.player.dao;

public interface ResourceConfigurationInterface {
	void setMetadata(Integer resourceFlag, Object data);

	void setProvider(int provider);

	void setRendererSurface(Object surface);
}
