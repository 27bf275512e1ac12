/*
 * Fills a FinalSlideFragment with the Android injector, the session and tracking fields it shares
 * with SlideFragment, and a single Realm handle. Providers are kept from construction, and each
 * one is queried once per injectMembers call, with the result written directly into the fragment
 * field.
 */
package com.elrito.techtoday.slides;

import app.tracking.EventManager;

import com.elrito.techtoday.di.modules.session.Session;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerFragment_MembersInjector;

import io.realm.Realm;

import javax.inject.Provider;

public final class FinalSlideFragment_MembersInjector implements MembersInjector<FinalSlideFragment> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<Session> sessionProvider;

  private final Provider<EventManager> trackingContextProvider;

  /**
   * The Realm is fetched again from this provider on every injectMembers call, not once at
   * construction.
   */
  private final Provider<Realm> realmProvider;

  public FinalSlideFragment_MembersInjector(Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<Session> sessionProvider, Provider<EventManager> trackingContextProvider,
      Provider<Realm> realmProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.sessionProvider = sessionProvider;
    this.trackingContextProvider = trackingContextProvider;
    this.realmProvider = realmProvider;
  }

  public static MembersInjector<FinalSlideFragment> create(Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<Session> sessionProvider, Provider<EventManager> trackingContextProvider,
      Provider<Realm> realmProvider) {
    return new FinalSlideFragment_MembersInjector(androidInjectorProvider, sessionProvider, trackingContextProvider, realmProvider);
  }

  /**
   * Plain field assignment with no null check, so a null Realm from the caller is stored as it is.
   */
  public static void injectRealm(FinalSlideFragment instance, Realm realm) {
    instance.realm = realm;
  }

  @Override
  public void injectMembers(FinalSlideFragment for_instance) {
    // Order runs from the fragment base outward: Android injector, then session and tracking, then
    // the Realm.
    DaggerFragment_MembersInjector.injectAndroidInjector(for_instance, androidInjectorProvider.get());
    SlideFragment_MembersInjector.injectSession(for_instance, sessionProvider.get());
    SlideFragment_MembersInjector.injectTrackingContext(for_instance, trackingContextProvider.get());
    injectRealm(for_instance, realmProvider.get());
  }
}
