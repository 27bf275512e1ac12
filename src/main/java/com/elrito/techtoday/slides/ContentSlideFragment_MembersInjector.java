/*
 * Populates a ContentSlideFragment with the Android injector, the session and tracking fields
 * inherited from SlideFragment, two Realm handles and a URL handler. injectMembers pulls one value
 * from each stored provider and writes it straight into the matching fragment field, setting base
 * fields before the fragment's own.
 */
package com.elrito.techtoday.slides;

import app.tracking.EventManager;

import com.elrito.techtoday.di.modules.session.Session;
import com.elrito.techtoday.di.modules.urlhandler.UrlHandler;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerFragment_MembersInjector;

import io.realm.Realm;

import javax.inject.Provider;

public final class ContentSlideFragment_MembersInjector implements MembersInjector<ContentSlideFragment> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<Session> sessionProvider;

  private final Provider<EventManager> trackingContextProvider;

  /**
   * Two providers share the type Provider<Realm>, so only their position in the constructor tells
   * them apart. Swapping the two arguments would still compile and would put the in-memory Realm
   * in mainRealm and the main Realm in inMemoryRealm.
   */
  private final Provider<Realm> mainRealmProvider;

  private final Provider<Realm> inMemoryRealmProvider;

  private final Provider<UrlHandler> urlHandlerProvider;

  public ContentSlideFragment_MembersInjector(Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<Session> sessionProvider, Provider<EventManager> trackingContextProvider,
      Provider<Realm> mainRealmProvider, Provider<Realm> inMemoryRealmProvider,
      Provider<UrlHandler> urlHandlerProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.sessionProvider = sessionProvider;
    this.trackingContextProvider = trackingContextProvider;
    this.mainRealmProvider = mainRealmProvider;
    this.inMemoryRealmProvider = inMemoryRealmProvider;
    this.urlHandlerProvider = urlHandlerProvider;
  }

  public static MembersInjector<ContentSlideFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider, Provider<Session> sessionProvider,
      Provider<EventManager> trackingContextProvider, Provider<Realm> mainRealmProvider,
      Provider<Realm> inMemoryRealmProvider, Provider<UrlHandler> urlHandlerProvider) {
    return new ContentSlideFragment_MembersInjector(androidInjectorProvider, sessionProvider, trackingContextProvider, mainRealmProvider, inMemoryRealmProvider, urlHandlerProvider);
  }

  /**
   * Plain field assignment with no check, so whatever Realm the caller passes, including null, is
   * stored as it is.
   */
  public static void injectInMemoryRealm(ContentSlideFragment instance, Realm inMemoryRealm) {
    instance.inMemoryRealm = inMemoryRealm;
  }

  public static void injectMainRealm(ContentSlideFragment instance, Realm mainRealm) {
    instance.mainRealm = mainRealm;
  }

  public static void injectUrlHandler(ContentSlideFragment instance, UrlHandler urlHandler) {
    instance.urlHandler = urlHandler;
  }

  @Override
  public void injectMembers(ContentSlideFragment for_instance) {
    // Shared base fields are set through the parent injectors' static setters, so that logic is
    // not duplicated here.
    DaggerFragment_MembersInjector.injectAndroidInjector(for_instance, androidInjectorProvider.get());
    SlideFragment_MembersInjector.injectSession(for_instance, sessionProvider.get());
    SlideFragment_MembersInjector.injectTrackingContext(for_instance, trackingContextProvider.get());
    // The main Realm is fetched before the in-memory one; whether each get() yields a new Realm
    // instance depends on how the provider was bound.
    injectMainRealm(for_instance, mainRealmProvider.get());
    injectInMemoryRealm(for_instance, inMemoryRealmProvider.get());
    injectUrlHandler(for_instance, urlHandlerProvider.get());
  }
}
