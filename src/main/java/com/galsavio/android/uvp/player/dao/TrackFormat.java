/*
 * Describes one media track: its type, size, audio layout, bitrate, language, ids and codecs. The
 * getters are open, but each setter changes its field only when given the tag from
 * Util.getInternalMethodKeyTag(), and any other tag leaves the field as it was. setMimeType also
 * derives the track type from the MIME type, and toString prints a labeled summary that starts
 * with that type.
 */
package com.galsavio.android.uvp.player.dao;

import com.galsavio.android.uvp.player.core.util.Util;

public final class TrackFormat {

  public static final int TYPE_AUDIO = 1;
  public static final int TYPE_CC = 3;
  public static final int TYPE_VIDEO = 2;

  /**
   * 0 until setMimeType runs; after that it is one of TYPE_AUDIO, TYPE_VIDEO or TYPE_CC, 0 for
   * application types, or -1 for anything else.
   */
  private int trackType;
	private int width;
	private int height;
	private int sampleRate;
	private int channels;
	private int bitrate;
	private int stereoMode;
	private float frameRate;
	private String language;
	private String trackId;
	private String mimeType;
	private String codecs;

	public int getBitrate() {
		return bitrate;
	}

	public int getChannels() {
		return channels;
	}

	public String getCodecs() {
		return codecs;
	}

	public float getFrameRate() {
		return frameRate;
	}

	public int getHeight() {
		return height;
	}

	public String getLanguage() {
		return language;
	}

	public String getMimeType() {
		return mimeType;
	}

	public int getSampleRate() {
		return sampleRate;
	}

	public int getStereoMode() {
		return stereoMode;
	}

	public String getTrackId() {
		return trackId;
	}

	public int getTrackType() {
		return trackType;
	}

	public int getWidth() {
		return width;
	}

  public void setBitrate(String keyTag, int bitrate) {
    // A wrong tag is ignored silently, so the caller gets no sign that the value was not stored,
    // and a null tag throws NullPointerException.
    if (keyTag.equals(Util.getInternalMethodKeyTag())) {
      this.bitrate = bitrate;
    }
  }

  public void setChannels(String keyTag, int channels) {
    if (keyTag.equals(Util.getInternalMethodKeyTag())) {
      this.channels = channels;
    }
  }

  public void setCodecs(String keyTag, String codecs) {
    if (keyTag.equals(Util.getInternalMethodKeyTag())) {
      this.codecs = codecs;
    }
  }

  public void setFrameRate(String keyTag, float frameRate) {
    if (keyTag.equals(Util.getInternalMethodKeyTag())) {
      this.frameRate = frameRate;
    }
  }

  public void setHeight(String keyTag, int height) {
    if (keyTag.equals(Util.getInternalMethodKeyTag())) {
      this.height = height;
    }
  }

  public void setLanguage(String keyTag, String language) {
    if (keyTag.equals(Util.getInternalMethodKeyTag())) {
      this.language = language;
    }
  }

  public void setMimeType(String keyTag, String mimeType) {
    if (keyTag.equals(Util.getInternalMethodKeyTag())) {
      // The MIME type is stored first, and then the type is chosen by the first check that
      // matches, in the order video, audio, caption, application.
      this.mimeType = mimeType;

      if (Util.isVideoMimeType(mimeType)) {
        trackType = TYPE_VIDEO;
      } else if (Util.isAudioMimeType(mimeType)) {
        trackType = TYPE_AUDIO;
      } else if (Util.isCaptionMimeType(mimeType)) {
        trackType = TYPE_CC;
      } else if (Util.isApplicationMimeType(mimeType)) {
        // application tracks are reported as the default type
        trackType = 0;
      } else {
        // An unrecognized type gets -1, which toString prints as UNKNOWN; a wrong key tag instead
        // leaves both mimeType and trackType unchanged.
        trackType = -1;
      }
    }
  }

  public void setSampleRate(String keyTag, int sampleRate) {
    if (keyTag.equals(Util.getInternalMethodKeyTag())) {
      this.sampleRate = sampleRate;
    }
  }

  public void setStereoMode(String keyTag, int stereoMode) {
    if (keyTag.equals(Util.getInternalMethodKeyTag())) {
      this.stereoMode = stereoMode;
    }
  }

  public void setTrackId(String keyTag, String trackId) {
    if (keyTag.equals(Util.getInternalMethodKeyTag())) {
      this.trackId = trackId;
    }
  }

  public void setWidth(String keyTag, int width) {
    if (keyTag.equals(Util.getInternalMethodKeyTag())) {
      this.width = width;
    }
  }

  @Override
  public String toString() {
    final StringBuilder builder = new StringBuilder();

    // Example: after a video MIME type with width 1280 and height 720, the output begins
    // "VIDEO:MimeType=...,Resolution=1280x720", while a format never given a MIME type starts with
    // "DEFAULT:" because trackType is still 0.
    switch (trackType) {
      case 0:
        builder.append("DEFAULT:");
        break;

      case TYPE_AUDIO:
        builder.append("AUDIO:");
        break;

      case TYPE_VIDEO:
        builder.append("VIDEO:");
        break;

      case TYPE_CC:
        builder.append("CC:");
        break;

      default:
        builder.append("UNKNOWN:");
    }

    // An unset string prints as "null", an unset int as 0 and an unset frame rate as 0.0, since
    // StringBuilder appends them that way.
    return builder.append("MimeType=").append(mimeType).append(",Resolution=").append(width).append("x")
                  .append(height).append(",SampleRate=").append(sampleRate).append(",Channels=").append(channels)
                  .append(",Language=").append(language).append(",Bitrate=").append(bitrate).append(",StereoMode=")
                  .append(stereoMode).append(",Framerate=").append(frameRate).append(",Codecs=").append(codecs)
                  .toString();
  }
}
