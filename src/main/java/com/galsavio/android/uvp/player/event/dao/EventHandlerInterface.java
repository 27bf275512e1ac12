/*
 * Callback contract for receiving a UVPEvent; an implementation may fail with a UVPAPIException.
 */
package com.galsavio.android.uvp.player.event.dao;

import com.galsavio.android.uvp.player.dao.UVPEvent;
import com.galsavio.android.uvp.player.uvp_api.UVPAPIException;

public interface EventHandlerInterface {

    void onEvent(UVPEvent uvpEvent)
            throws UVPAPIException;
}
