/*
 * Sets the injectable fields of a SplashActivity, taking one value from each of seven providers
 * every time injectMembers runs. injectMembers fills the fields that SplashActivity inherits from
 * the Dagger activity base and from BaseActivity first, then its own five fields through the
 * static inject methods, which other generated code can also call one at a time. All of this must
 * happen before SplashActivity.onCreate goes past super. onCreate reads consentManagement and
 * start reads session and realm, and reading a lateinit field before it is set throws.
 */
package com.elrito.techtoday;

import app.consent.ConsentLauncher;
import com.elrito.techtoday.di.modules.session.Session;
import com.elrito.techtoday.di.modules.urlhandler.UrlHandler;
import com.elrito.techtoday.services.consent.ConsentManagementEventReceiver;
import com.elrito.techtoday.services.mobileapi.MobileAPI;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerAppCompatActivity_MembersInjector;

import io.realm.Realm;

import javax.inject.Provider;

/**
 * Fills the BaseActivity fields first, then the splash screen's own; realm is the main Realm.
 */
public final class SplashActivity_MembersInjector implements MembersInjector<SplashActivity> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<ConsentManagementEventReceiver> consentManagementEventReceiverProvider;

  private final Provider<MobileAPI> mobileAPIProvider;

  private final Provider<Session> sessionProvider;

  private final Provider<Realm> realmProvider;

  private final Provider<UrlHandler> urlHandlerProvider;

  private final Provider<ConsentLauncher> consentManagementProvider;

  /**
   * Only stores the providers and asks none of them for a value, so building the injector resolves
   * no dependencies; that happens per activity in injectMembers.
   */
  public SplashActivity_MembersInjector(Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider, Provider<ConsentManagementEventReceiver> consentManagementEventReceiverProvider, Provider<MobileAPI> mobileAPIProvider, Provider<Session> sessionProvider, Provider<Realm> realmProvider, Provider<UrlHandler> urlHandlerProvider, Provider<ConsentLauncher> consentManagementProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.consentManagementEventReceiverProvider = consentManagementEventReceiverProvider;
    this.mobileAPIProvider = mobileAPIProvider;
    this.sessionProvider = sessionProvider;
    this.realmProvider = realmProvider;
    this.urlHandlerProvider = urlHandlerProvider;
    this.consentManagementProvider = consentManagementProvider;
  }

  public static MembersInjector<SplashActivity> create(Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider, Provider<ConsentManagementEventReceiver> consentManagementEventReceiverProvider, Provider<MobileAPI> mobileAPIProvider, Provider<Session> sessionProvider, Provider<Realm> realmProvider, Provider<UrlHandler> urlHandlerProvider, Provider<ConsentLauncher> consentManagementProvider) {
    return new SplashActivity_MembersInjector(androidInjectorProvider, consentManagementEventReceiverProvider, mobileAPIProvider, sessionProvider, realmProvider, urlHandlerProvider, consentManagementProvider);
  }

  /**
   * Writes the field directly, which compiles because a Kotlin lateinit var exposes its backing
   * field with the property's visibility; the other four inject methods rely on the same thing.
   */
  public static void injectMobileAPI(SplashActivity instance, MobileAPI mobileAPI) {
    instance.mobileAPI = mobileAPI;
  }

  public static void injectSession(SplashActivity instance, Session session) {
    instance.session = session;
  }

  public static void injectRealm(SplashActivity instance, Realm realm) {
    instance.realm = realm;
  }

  public static void injectUrlHandler(SplashActivity instance, UrlHandler urlHandler) {
    instance.urlHandler = urlHandler;
  }

  public static void injectConsentManagement(SplashActivity instance, ConsentLauncher consentManagement) {
    instance.consentManagement = consentManagement;
  }

  @Override
  public void injectMembers(SplashActivity for_instance) {
    // Each get() is a separate call, so whether two activities share a MobileAPI, Session or Realm
    // depends on how those providers are scoped, not on this class.
    DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(for_instance, androidInjectorProvider.get());
    BaseActivity_MembersInjector.injectConsentManagementEventReceiver(for_instance, consentManagementEventReceiverProvider.get());
    injectMobileAPI(for_instance, mobileAPIProvider.get());
    injectSession(for_instance, sessionProvider.get());
    // This Realm is the store SplashActivity queries for Content and listens to while a sync runs,
    // so it must be usable on the main thread where those calls happen.
    injectRealm(for_instance, realmProvider.get());
    injectUrlHandler(for_instance, urlHandlerProvider.get());
    injectConsentManagement(for_instance, consentManagementProvider.get());
  }
}
