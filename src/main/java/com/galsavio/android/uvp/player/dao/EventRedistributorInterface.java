/*
 * Interface with one check on whether a given UVPEvent is accepted.
 */
package com.galsavio.android.uvp.player.dao;

public interface EventRedistributorInterface {
    boolean isValidCustomEvent(UVPEvent event);
}
