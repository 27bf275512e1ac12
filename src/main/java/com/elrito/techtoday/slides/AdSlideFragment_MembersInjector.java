/*
 * Fills the dependency fields of an AdSlideFragment: the Android injector from the fragment base,
 * the session and tracking fields it shares with SlideFragment, and its own ad manager. Each value
 * is taken from its provider when injectMembers runs and is assigned directly to the field, so
 * those fields must be reachable from this package.
 */
package com.elrito.techtoday.slides;

import ad.loader.AdManager;
import app.tracking.EventManager;

import com.elrito.techtoday.di.modules.session.Session;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerFragment_MembersInjector;

import javax.inject.Provider;

public final class AdSlideFragment_MembersInjector implements MembersInjector<AdSlideFragment> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<Session> sessionProvider;

  private final Provider<EventManager> trackingContextProvider;

  private final Provider<AdManager> adManagerProvider;

  public AdSlideFragment_MembersInjector(Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<Session> sessionProvider, Provider<EventManager> trackingContextProvider,
      Provider<AdManager> adManagerProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.sessionProvider = sessionProvider;
    this.trackingContextProvider = trackingContextProvider;
    this.adManagerProvider = adManagerProvider;
  }

  /**
   * Static factory equivalent to the constructor; the providers are only stored here and are not
   * queried until injectMembers runs.
   */
  public static MembersInjector<AdSlideFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider, Provider<Session> sessionProvider,
      Provider<EventManager> trackingContextProvider, Provider<AdManager> adManagerProvider) {
    return new AdSlideFragment_MembersInjector(androidInjectorProvider, sessionProvider, trackingContextProvider, adManagerProvider);
  }

  public static void injectAdManager(AdSlideFragment instance, AdManager adManager) {
    instance.adManager = adManager;
  }

  @Override
  public void injectMembers(AdSlideFragment for_instance) {
    // Base-class fields go first, reusing the parent injectors' static setters, and the ad manager
    // goes last; each provider's get() is called once per injection.
    DaggerFragment_MembersInjector.injectAndroidInjector(for_instance, androidInjectorProvider.get());
    SlideFragment_MembersInjector.injectSession(for_instance, sessionProvider.get());
    SlideFragment_MembersInjector.injectTrackingContext(for_instance, trackingContextProvider.get());
    injectAdManager(for_instance, adManagerProvider.get());
  }
}
