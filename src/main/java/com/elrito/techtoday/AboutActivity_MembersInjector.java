/*
 * Sets the injected fields of an AboutActivity from three providers. Each provider is asked for
 * one value per injectMembers call. The dagger-android injector and the consent event receiver are
 * superclass fields, set through the static methods of the DaggerAppCompatActivity and
 * BaseActivity injectors. injectConsentManagement sets the one field that AboutActivity declares.
 * The constructor and create only store the providers.
 */
package com.elrito.techtoday;

import app.consent.ConsentLauncher;
import com.elrito.techtoday.services.consent.ConsentManagementEventReceiver;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerAppCompatActivity_MembersInjector;

import javax.inject.Provider;

/**
 * Fills the BaseActivity fields first, then the consent launcher.
 */
public final class AboutActivity_MembersInjector implements MembersInjector<AboutActivity> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<ConsentManagementEventReceiver> consentManagementEventReceiverProvider;

  private final Provider<ConsentLauncher> consentManagementProvider;

  /**
   * Keeps the providers themselves, so no value is fetched until injectMembers runs.
   */
  public AboutActivity_MembersInjector(Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider, Provider<ConsentManagementEventReceiver> consentManagementEventReceiverProvider, Provider<ConsentLauncher> consentManagementProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.consentManagementEventReceiverProvider = consentManagementEventReceiverProvider;
    this.consentManagementProvider = consentManagementProvider;
  }

  public static MembersInjector<AboutActivity> create(Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider, Provider<ConsentManagementEventReceiver> consentManagementEventReceiverProvider, Provider<ConsentLauncher> consentManagementProvider) {
    return new AboutActivity_MembersInjector(androidInjectorProvider, consentManagementEventReceiverProvider, consentManagementProvider);
  }

  public static void injectConsentManagement(AboutActivity instance, ConsentLauncher consentManagement) {
    // Writes the public backing field of the lateinit property directly; a second call replaces
    // the launcher.
    instance.consentManagement = consentManagement;
  }

  @Override
  public void injectMembers(AboutActivity for_instance) {
    DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(for_instance, androidInjectorProvider.get());
    BaseActivity_MembersInjector.injectConsentManagementEventReceiver(for_instance, consentManagementEventReceiverProvider.get());
    // If any earlier provider throws, this line never runs and the launcher stays uninitialized.
    injectConsentManagement(for_instance, consentManagementProvider.get());
  }
}
