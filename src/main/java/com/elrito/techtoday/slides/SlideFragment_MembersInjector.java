/*
 * Injects the fields common to slide fragments: the Android injector, the session and the event
 * tracking context. Its static injectSession and injectTrackingContext setters are reused by the
 * Ad, Content and Final slide injectors, so those injectors set these two fields the same way.
 */
package com.elrito.techtoday.slides;

import app.tracking.EventManager;

import com.elrito.techtoday.di.modules.session.Session;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerFragment_MembersInjector;

import javax.inject.Provider;

public final class SlideFragment_MembersInjector implements MembersInjector<SlideFragment> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<Session> sessionProvider;

  private final Provider<EventManager> trackingContextProvider;

  public SlideFragment_MembersInjector(Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<Session> sessionProvider, Provider<EventManager> trackingContextProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.sessionProvider = sessionProvider;
    this.trackingContextProvider = trackingContextProvider;
  }

  public static MembersInjector<SlideFragment> create(Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<Session> sessionProvider, Provider<EventManager> trackingContextProvider) {
    return new SlideFragment_MembersInjector(androidInjectorProvider, sessionProvider, trackingContextProvider);
  }

  public static void injectSession(SlideFragment instance, Session session) {
    instance.session = session;
  }

  /**
   * The field is named trackingContext but holds an EventManager; the injectors in this package
   * set it through this setter.
   */
  public static void injectTrackingContext(SlideFragment instance,
      EventManager trackingContext) {
    instance.trackingContext = trackingContext;
  }

  @Override
  public void injectMembers(SlideFragment for_instance) {
    // The Android injector is set first, then the session and the tracking context, the same order
    // the subclass injectors follow.
    DaggerFragment_MembersInjector.injectAndroidInjector(for_instance, androidInjectorProvider.get());
    injectSession(for_instance, sessionProvider.get());
    injectTrackingContext(for_instance, trackingContextProvider.get());
  }
}
