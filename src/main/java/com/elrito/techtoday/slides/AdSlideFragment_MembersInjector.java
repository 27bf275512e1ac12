package com.elrito.techtoday.slides;

import ad.loader.AdManager;
import shared.mobile.core.tracking.TrackingContext;

import com.elrito.techtoday.di.modules.session.Session;

import dagger.MembersInjector;
import h.c.e_2;
import h.c.h.f_2;

import javax.inject.Provider;

/**
 * Fills the SlideFragment fields through SlideFragment_MembersInjector's static helpers, then the
 * ad manager, so the assignment of shared fields lives in one place.
 */
public final class AdSlideFragment_MembersInjector implements MembersInjector<AdSlideFragment> {
  private final Provider<e_2<Object>> androidInjectorProvider;

  private final Provider<Session> sessionProvider;

  private final Provider<TrackingContext> trackingContextProvider;

  private final Provider<AdManager> adManagerProvider;

  public AdSlideFragment_MembersInjector(Provider<e_2<Object>> androidInjectorProvider,
      Provider<Session> sessionProvider, Provider<TrackingContext> trackingContextProvider,
      Provider<AdManager> adManagerProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.sessionProvider = sessionProvider;
    this.trackingContextProvider = trackingContextProvider;
    this.adManagerProvider = adManagerProvider;
  }

  public static MembersInjector<AdSlideFragment> create(
      Provider<e_2<Object>> androidInjectorProvider, Provider<Session> sessionProvider,
      Provider<TrackingContext> trackingContextProvider, Provider<AdManager> adManagerProvider) {
    return new AdSlideFragment_MembersInjector(androidInjectorProvider, sessionProvider, trackingContextProvider, adManagerProvider);
  }

  /**
   * Assigns the field directly, so adManager must not be private. No null check is made: whatever
   * the provider returns is stored.
   */
  public static void injectAdManager(AdSlideFragment instance, AdManager adManager) {
    instance.adManager = adManager;
  }

  @Override
  public void injectMembers(AdSlideFragment for_instance) {
    // Runs before the session, tracking and ad fields are set, matching the order in every slide
    // injector.
    f_2.a(for_instance, androidInjectorProvider.get());
    SlideFragment_MembersInjector.injectSession(for_instance, sessionProvider.get());
    SlideFragment_MembersInjector.injectTrackingContext(for_instance, trackingContextProvider.get());
    injectAdManager(for_instance, adManagerProvider.get());
  }
}
