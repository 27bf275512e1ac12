/*
 * Sets the injected fields of a SingleContentActivity from four providers, fetching one value from
 * each per injectMembers call. The injector and consent receiver go through the
 * DaggerAppCompatActivity and BaseActivity injectors, as in the About and Main injectors.
 * injectMobileAPI and injectInMemoryRealm set the API client and the Realm field that this
 * activity declares.
 */
package com.elrito.techtoday;

import com.elrito.techtoday.services.consent.ConsentManagementEventReceiver;
import com.elrito.techtoday.services.mobileapi.MobileAPI;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerAppCompatActivity_MembersInjector;

import io.realm.Realm;

import javax.inject.Provider;

/**
 * Fills the BaseActivity fields first, then the API client and the in-memory Realm.
 */
public final class SingleContentActivity_MembersInjector implements MembersInjector<SingleContentActivity> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<ConsentManagementEventReceiver> consentManagementEventReceiverProvider;

  private final Provider<MobileAPI> mobileAPIProvider;

  /**
   * Typed as Realm like MainActivity's realmProvider; only the parameter order of create tells
   * them apart, so swapping providers would still compile.
   */
  private final Provider<Realm> inMemoryRealmProvider;

  public SingleContentActivity_MembersInjector(Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider, Provider<ConsentManagementEventReceiver> consentManagementEventReceiverProvider, Provider<MobileAPI> mobileAPIProvider, Provider<Realm> inMemoryRealmProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.consentManagementEventReceiverProvider = consentManagementEventReceiverProvider;
    this.mobileAPIProvider = mobileAPIProvider;
    this.inMemoryRealmProvider = inMemoryRealmProvider;
  }

  public static MembersInjector<SingleContentActivity> create(Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider, Provider<ConsentManagementEventReceiver> consentManagementEventReceiverProvider, Provider<MobileAPI> mobileAPIProvider, Provider<Realm> inMemoryRealmProvider) {
    return new SingleContentActivity_MembersInjector(androidInjectorProvider, consentManagementEventReceiverProvider, mobileAPIProvider, inMemoryRealmProvider);
  }

  public static void injectMobileAPI(SingleContentActivity instance, MobileAPI mobileAPI) {
    instance.mobileAPI = mobileAPI;
  }

  public static void injectInMemoryRealm(SingleContentActivity instance, Realm inMemoryRealm) {
    // Stored as given; Realm instances are confined to the thread that opened them, so the
    // activity uses this one on that thread.
    instance.inMemoryRealm = inMemoryRealm;
  }

  @Override
  public void injectMembers(SingleContentActivity for_instance) {
    DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(for_instance, androidInjectorProvider.get());
    BaseActivity_MembersInjector.injectConsentManagementEventReceiver(for_instance, consentManagementEventReceiverProvider.get());
    injectMobileAPI(for_instance, mobileAPIProvider.get());
    // Runs last, so a provider that throws here leaves the first three fields set and this one
    // unset.
    injectInMemoryRealm(for_instance, inMemoryRealmProvider.get());
  }
}
