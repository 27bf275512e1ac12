/*
 * Gives a VideoTracker its trackingContext, an EventManager drawn from the stored provider each
 * time injectMembers runs. injectTrackingContext is a plain field write, so the field must be
 * reachable from this package, and it is overwritten every time injection runs on the same object.
 */
package com.elrito.techtoday.videoplayer;

import app.tracking.EventManager;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Members injection for a class that the application component injects directly.
 */
public final class VideoTracker_MembersInjector implements MembersInjector<VideoTracker> {
  private final Provider<EventManager> trackingContextProvider;

  public VideoTracker_MembersInjector(Provider<EventManager> trackingContextProvider) {
    this.trackingContextProvider = trackingContextProvider;
  }

  public static MembersInjector<VideoTracker> create(Provider<EventManager> trackingContextProvider) {
    return new VideoTracker_MembersInjector(trackingContextProvider);
  }

  public static void injectTrackingContext(VideoTracker instance, EventManager trackingContext) {
    instance.trackingContext = trackingContext;
  }

  @Override
  public void injectMembers(VideoTracker for_instance) {
    injectTrackingContext(for_instance, trackingContextProvider.get());
  }
}
