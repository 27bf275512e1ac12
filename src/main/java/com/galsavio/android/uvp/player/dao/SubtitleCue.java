package com.galsavio.android.uvp.player.dao;

import com.google.android.exoplayer2.text.Cue;

import java.io.Serializable;
import java.util.List;

/**
 * Keeps the cue list exactly as given, without copying it.
 */
public final class SubtitleCue implements Serializable {

  private final List<Cue> cue;

  public SubtitleCue(List<Cue> cue) {
    this.cue = cue;
  }

  public List<Cue> getCue() {
    return cue;
  }
}
