/*
 * Yields a SharedPreferences object for consent data. On each get() it passes the Context from
 * contextProvider to ConsentManagementModule.provideConsentPreferences. The factories for
 * AdManager, EventManager and the consent event receiver each take a SharedPreferences parameter
 * named consentPreferences.
 */
package com.elrito.techtoday.di;

import android.content.Context;
import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ConsentManagementModule_ProvideConsentPreferencesFactory implements Factory<SharedPreferences> {
  private final ConsentManagementModule module;

  private final Provider<Context> contextProvider;

  public ConsentManagementModule_ProvideConsentPreferencesFactory(
          ConsentManagementModule module, Provider<Context> contextProvider
                                                                ) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public SharedPreferences get() {
    return provideConsentPreferences(module, contextProvider.get());
  }

  public static ConsentManagementModule_ProvideConsentPreferencesFactory create(
      ConsentManagementModule module, Provider<Context> contextProvider) {
    return new ConsentManagementModule_ProvideConsentPreferencesFactory(module, contextProvider);
  }

  public static SharedPreferences provideConsentPreferences(
      ConsentManagementModule instance, Context context) {
    // If the module returns null, this triggers a NullPointerException with this message instead
    // of passing null on.
    return Preconditions.checkNotNull(instance.provideConsentPreferences(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
