/*
 * Sets the two fields every BaseActivity carries. The dagger-android injector goes through
 * DaggerAppCompatActivity_MembersInjector, and the consent event receiver is set here. The About,
 * Main and SingleContent injectors call injectConsentManagementEventReceiver for that second
 * field, so the receiver field is filled the same way in each. injectMembers fetches one value
 * from each provider per call.
 */
package com.elrito.techtoday;

import com.elrito.techtoday.services.consent.ConsentManagementEventReceiver;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerAppCompatActivity_MembersInjector;

import javax.inject.Provider;

/**
 * Base injector whose injectConsentManagementEventReceiver is also called by every activity injector.
 */
public final class BaseActivity_MembersInjector implements MembersInjector<BaseActivity> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<ConsentManagementEventReceiver> consentManagementEventReceiverProvider;

  public BaseActivity_MembersInjector(Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider, Provider<ConsentManagementEventReceiver> consentManagementEventReceiverProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.consentManagementEventReceiverProvider = consentManagementEventReceiverProvider;
  }

  public static MembersInjector<BaseActivity> create(Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider, Provider<ConsentManagementEventReceiver> consentManagementEventReceiverProvider) {
    return new BaseActivity_MembersInjector(androidInjectorProvider, consentManagementEventReceiverProvider);
  }

  public static void injectConsentManagementEventReceiver(BaseActivity instance, ConsentManagementEventReceiver consentManagementEventReceiver) {
    // BaseActivity registers this receiver in onCreate and unregisters it in onDestroy, so it has
    // to be set before onCreate reaches registerReceiver.
    instance.consentManagementEventReceiver = consentManagementEventReceiver;
  }

  @Override
  public void injectMembers(BaseActivity for_instance) {
    DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(for_instance, androidInjectorProvider.get());
    injectConsentManagementEventReceiver(for_instance, consentManagementEventReceiverProvider.get());
  }
}
