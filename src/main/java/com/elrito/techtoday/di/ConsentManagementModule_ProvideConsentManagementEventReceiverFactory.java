/*
 * Builds a ConsentManagementEventReceiver by passing three inputs to ConsentManagementModule: an
 * AdManager, an EventManager and the consent SharedPreferences. get() resolves the three providers
 * in that order and hands the results, with the stored module, to the static helper. The helper
 * refuses a null result. AdManager and EventManager are also the output types of
 * AdsModule_ProvideAdManagerFactory and TrackingModule_ProvideTrackingContextFactory.
 */
package com.elrito.techtoday.di;

import android.content.SharedPreferences;

import com.elrito.techtoday.services.consent.ConsentManagementEventReceiver;

import ad.loader.AdManager;
import app.tracking.EventManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ConsentManagementModule_ProvideConsentManagementEventReceiverFactory implements Factory<ConsentManagementEventReceiver> {
  private final ConsentManagementModule module;

  private final Provider<AdManager> adManagerProvider;

  /**
   * This provider supplies an EventManager, which the module method receives under the parameter
   * name trackingContext.
   */
  private final Provider<EventManager> trackingContextProvider;

  private final Provider<SharedPreferences> consentPreferencesProvider;

  public ConsentManagementModule_ProvideConsentManagementEventReceiverFactory(
      ConsentManagementModule module, Provider<AdManager> adManagerProvider,
      Provider<EventManager> trackingContextProvider, Provider<SharedPreferences> consentPreferencesProvider
     ) {
    this.module = module;
    this.adManagerProvider = adManagerProvider;
    this.trackingContextProvider = trackingContextProvider;
    this.consentPreferencesProvider = consentPreferencesProvider;
  }

  @Override
  public ConsentManagementEventReceiver get() {
    // All three providers are resolved before the module method runs, so an exception from any one
    // of them stops the receiver from being built.
    return provideConsentManagementEventReceiver(module, adManagerProvider.get(), trackingContextProvider.get(), consentPreferencesProvider.get());
  }

  public static ConsentManagementModule_ProvideConsentManagementEventReceiverFactory create(
      ConsentManagementModule module, Provider<AdManager> adManagerProvider,
      Provider<EventManager> trackingContextProvider , Provider<SharedPreferences> consentPreferencesProvider) {
    return new ConsentManagementModule_ProvideConsentManagementEventReceiverFactory(module, adManagerProvider, trackingContextProvider, consentPreferencesProvider);
  }

  public static ConsentManagementEventReceiver provideConsentManagementEventReceiver(
      ConsentManagementModule instance, AdManager adManager, EventManager trackingContext, SharedPreferences consentPreferences) {
    // A null receiver from the module throws a NullPointerException with this message.
    return Preconditions.checkNotNull(instance.provideConsentManagementEventReceiver(adManager, trackingContext, consentPreferences), "Cannot return null from a non-@Nullable @Provides method");
  }
}
