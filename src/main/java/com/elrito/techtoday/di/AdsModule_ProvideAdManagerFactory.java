/*
 * Produces an AdManager by passing an application Context and the consent SharedPreferences to
 * AdsModule.provideAdManager. Each get() resolves the context first and the preferences second,
 * then calls the static helper, which guards against a null result.
 */
package com.elrito.techtoday.di;

import android.content.Context;
import android.content.SharedPreferences;

import ad.loader.AdManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AdsModule_ProvideAdManagerFactory implements Factory<AdManager> {
  private final AdsModule module;

  private final Provider<Context> contextProvider;

  private final Provider<SharedPreferences> consentPreferencesProvider;

  public AdsModule_ProvideAdManagerFactory(AdsModule module, Provider<Context> contextProvider,
      Provider<SharedPreferences> consentPreferencesProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.consentPreferencesProvider = consentPreferencesProvider;
  }

  @Override
  public AdManager get() {
    // Only providers are stored here, never the objects they supply. This factory therefore keeps
    // no instance between calls, and any reuse is decided by those providers or by the module.
    return provideAdManager(module, contextProvider.get(), consentPreferencesProvider.get());
  }

  public static AdsModule_ProvideAdManagerFactory create(AdsModule module,
      Provider<Context> contextProvider, Provider<SharedPreferences> consentPreferencesProvider) {
    return new AdsModule_ProvideAdManagerFactory(module, contextProvider, consentPreferencesProvider);
  }

  public static AdManager provideAdManager(AdsModule instance, Context context,
      SharedPreferences consentPreferences) {
    // A null from the module raises a NullPointerException with this message.
    return Preconditions.checkNotNull(instance.provideAdManager(context, consentPreferences), "Cannot return null from a non-@Nullable @Provides method");
  }
}
