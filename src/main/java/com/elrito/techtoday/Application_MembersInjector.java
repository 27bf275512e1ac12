/*
 * Sets the injected fields of the Application from four providers, fetching one value from each
 * per injectMembers call. The dagger-android injector comes from DaggerApplication and is set
 * through DaggerApplication_MembersInjector. The ad manager, session and tracking context are the
 * fields that Application declares with @Inject. Each static inject method writes one field, so
 * each can also be called on its own.
 */
package com.elrito.techtoday;

import ad.loader.AdManager;
import app.tracking.EventManager;
import com.elrito.techtoday.di.modules.session.Session;

import dagger.MembersInjector;
import dagger.android.DaggerApplication_MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

/**
 * Fills the dagger-android injector first, then the application's own fields.
 */
public final class Application_MembersInjector implements MembersInjector<Application> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<AdManager> adManagerProvider;

  private final Provider<Session> sessionProvider;

  private final Provider<EventManager> trackingContextProvider;

  public Application_MembersInjector(Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider, Provider<AdManager> adManagerProvider, Provider<Session> sessionProvider, Provider<EventManager> trackingContextProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.adManagerProvider = adManagerProvider;
    this.sessionProvider = sessionProvider;
    this.trackingContextProvider = trackingContextProvider;
  }

  public static MembersInjector<Application> create(Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider, Provider<AdManager> adManagerProvider, Provider<Session> sessionProvider, Provider<EventManager> trackingContextProvider) {
    return new Application_MembersInjector(androidInjectorProvider, adManagerProvider, sessionProvider, trackingContextProvider);
  }

  public static void injectAdManager(Application instance, AdManager adManager) {
    // Assigns the public backing field of the lateinit property; a later call replaces the value.
    instance.adManager = adManager;
  }

  public static void injectSession(Application instance, Session session) {
    instance.session = session;
  }

  public static void injectTrackingContext(Application instance, EventManager trackingContext) {
    instance.trackingContext = trackingContext;
  }

  @Override
  public void injectMembers(Application for_instance) {
    DaggerApplication_MembersInjector.injectAndroidInjector(for_instance, androidInjectorProvider.get());
    injectAdManager(for_instance, adManagerProvider.get());
    injectSession(for_instance, sessionProvider.get());
    // The app-state listener and onTerminate in Application dispatch events through this field, so
    // it has to be set before any of those callbacks run.
    injectTrackingContext(for_instance, trackingContextProvider.get());
  }
}
