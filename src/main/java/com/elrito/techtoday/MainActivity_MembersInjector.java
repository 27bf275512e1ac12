/*
 * Sets the injected fields of a MainActivity from four providers, fetching one value from each per
 * injectMembers call. The injector and consent receiver are superclass fields, written through the
 * static methods of the DaggerAppCompatActivity and BaseActivity injectors. injectRealm and
 * injectSession write the two fields that MainActivity itself declares.
 */
package com.elrito.techtoday;

import com.elrito.techtoday.di.modules.session.Session;
import com.elrito.techtoday.services.consent.ConsentManagementEventReceiver;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerAppCompatActivity_MembersInjector;

import io.realm.Realm;

import javax.inject.Provider;

/**
 * Fills the BaseActivity fields first, then the main Realm and the session.
 */
public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<ConsentManagementEventReceiver> consentManagementEventReceiverProvider;

  private final Provider<Realm> realmProvider;

  private final Provider<Session> sessionProvider;

  public MainActivity_MembersInjector(Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider, Provider<ConsentManagementEventReceiver> consentManagementEventReceiverProvider, Provider<Realm> realmProvider, Provider<Session> sessionProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.consentManagementEventReceiverProvider = consentManagementEventReceiverProvider;
    this.realmProvider = realmProvider;
    this.sessionProvider = sessionProvider;
  }

  public static MembersInjector<MainActivity> create(Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider, Provider<ConsentManagementEventReceiver> consentManagementEventReceiverProvider, Provider<Realm> realmProvider, Provider<Session> sessionProvider) {
    return new MainActivity_MembersInjector(androidInjectorProvider, consentManagementEventReceiverProvider, realmProvider, sessionProvider);
  }

  public static void injectRealm(MainActivity instance, Realm realm) {
    // Stores whatever Realm the provider returns, with no check here; Realm instances are bound to
    // the thread that opened them.
    instance.realm = realm;
  }

  public static void injectSession(MainActivity instance, Session session) {
    // A plain field write like injectRealm; calling it again replaces the session.
    instance.session = session;
  }

  @Override
  public void injectMembers(MainActivity for_instance) {
    // Values are fetched in call order, so if a provider throws, injection stops with the earlier
    // fields set and the later ones left unset.
    DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(for_instance, androidInjectorProvider.get());
    BaseActivity_MembersInjector.injectConsentManagementEventReceiver(for_instance, consentManagementEventReceiverProvider.get());
    injectRealm(for_instance, realmProvider.get());
    injectSession(for_instance, sessionProvider.get());
  }
}
