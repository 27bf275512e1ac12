package com.galsavio.android.uvp.player.resource_provider;

import com.galsavio.android.uvp.player.core.util.Util;
import com.galsavio.android.uvp.player.dao.BaseResourceConfiguration;
import com.galsavio.android.uvp.player.dao.ResourceConfiguration;
import com.galsavio.android.uvp.player.dao.ResourceConfigurationInterface;

/**
 * Maps resource configuration interfaces to {@link ResourceConfiguration} instances.
 */
public class ResourceConfigurationMapper {
	private static ResourceConfigurationMapper instance;

	private ResourceConfigurationMapper() {
		// No implementation
	}

	/**
	 * Copies a base configuration into a new resource configuration.
	 * 
	 * @param brc
	 * @return the new configuration
	 */
	private ResourceConfiguration convert(BaseResourceConfiguration brc) {
		// The played flag is reset. Metadata is copied key by key into a new configuration.
		final ResourceConfiguration rc = new ResourceConfiguration(brc.getContext());
		rc.setPlayedFlag(false);
		rc.setVR360Flag(brc.isVr360());
		rc.setLocalAssetFlag(brc.isLocalAsset());
		rc.setProvider(brc.getProvider());
		rc.setRendererSurface(brc.getRendererSurface());
		for (Integer key : brc.getMetadataKeys()) {
			rc.setMetadata(key, brc.getMetadata(key));
		}
			
		// A content URI in metadata 103 overrides the local asset flag copied from the base
		// configuration.
		if (rc.getMetadata(Integer.valueOf(103)) != null) {
			rc.setLocalAssetFlag(Util.isLocalAsset((String)rc.getMetadata(Integer.valueOf(103))));
		}
		
		return rc;
	}

	/**
	 * Created on first call and shared afterwards.
	 */
	public static ResourceConfigurationMapper getInstance() {
		if (instance == null) {
			instance = new ResourceConfigurationMapper();
		}
		return instance;
	}

	/**
	 * 
	 * @param rci
	 * @return the mapped configuration, or <code>null</code> for an unknown type
	 */
	public ResourceConfiguration map(ResourceConfigurationInterface rci) {
		// A ResourceConfiguration is returned as the same instance. A null argument matches
		// neither type and gives null.
		if (rci instanceof ResourceConfiguration) {
			return (ResourceConfiguration) rci;
		} else if (rci instanceof BaseResourceConfiguration) {
			return convert((BaseResourceConfiguration) rci);
		} else {
			return null;
		}
	}
}
