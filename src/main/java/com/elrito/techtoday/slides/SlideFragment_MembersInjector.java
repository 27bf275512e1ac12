package com.elrito.techtoday.slides;

import shared.mobile.core.tracking.TrackingContext;

import com.elrito.techtoday.di.modules.session.Session;

import dagger.MembersInjector;
import h.c.e_2;
import h.c.h.f_2;

import javax.inject.Provider;

/**
 * Base injector whose injectSession and injectTrackingContext are also called by the Ad, Content
 * and Final slide injectors. Changing either helper changes all four.
 */
public final class SlideFragment_MembersInjector implements MembersInjector<SlideFragment> {
  private final Provider<e_2<Object>> androidInjectorProvider;

  private final Provider<Session> sessionProvider;

  private final Provider<TrackingContext> trackingContextProvider;

  public SlideFragment_MembersInjector(Provider<e_2<Object>> androidInjectorProvider,
      Provider<Session> sessionProvider, Provider<TrackingContext> trackingContextProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.sessionProvider = sessionProvider;
    this.trackingContextProvider = trackingContextProvider;
  }

  public static MembersInjector<SlideFragment> create(Provider<e_2<Object>> androidInjectorProvider,
      Provider<Session> sessionProvider, Provider<TrackingContext> trackingContextProvider) {
    return new SlideFragment_MembersInjector(androidInjectorProvider, sessionProvider, trackingContextProvider);
  }

  /**
   * Writes the field with no null check, so session must not be private and keeps whatever the
   * provider gives.
   */
  public static void injectSession(SlideFragment instance, Session session) {
    instance.session = session;
  }

  public static void injectTrackingContext(SlideFragment instance,
      TrackingContext trackingContext) {
    instance.trackingContext = trackingContext;
  }

  @Override
  public void injectMembers(SlideFragment for_instance) {
    // Runs first, before session and tracking context are assigned. The subclass injectors keep
    // this same order.
    f_2.a(for_instance, androidInjectorProvider.get());
    injectSession(for_instance, sessionProvider.get());
    injectTrackingContext(for_instance, trackingContextProvider.get());
  }
}
