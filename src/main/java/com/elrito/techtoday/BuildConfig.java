/**
 * Automatically generated file. DO NOT MODIFY
 */
package com.elrito.techtoday;

public final class BuildConfig {
  // Field from build type: debug
  public static final boolean RELEASE = false;
}
