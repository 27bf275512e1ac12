/*
 * Wraps the list passed at construction and returns that same list, shared rather than copied.
 */
package com.galsavio.android.uvp.player.dao;

import g.e.a.b.m0.b;

import java.io.Serializable;
import java.util.List;

public final class SubtitleCue implements Serializable {

  private final List<b> cue;

  public SubtitleCue(List<b> cue) {
    this.cue = cue;
  }

  public List<b> getCue() {
    return cue;
  }
}
