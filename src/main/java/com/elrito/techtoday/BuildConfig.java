package com.elrito.techtoday;

/** Build settings of this (debug) build. */
public final class BuildConfig {
  public static final boolean RELEASE = false;
  public static final boolean BETA = false;
  /** Seconds a session stays valid. */
  public static final long SESSION_TIMEOUT = 1800L;
  public static final boolean CONSENT_MANAGEMENT_ENABLED = true;
  public static final boolean CONSENT_MANAGEMENT_DEFAULT_SETTING_VALUE = false;
}
