/*
 * Supplies a ConsentLauncher for the splash screen by handing a SplashActivity to the module's
 * provideConsentManagement method. get() asks activityProvider for the activity and passes it,
 * with the stored module, to the static helper. The helper rejects a null result.
 */
package com.elrito.techtoday.di;

import com.elrito.techtoday.SplashActivity;

import app.consent.ConsentLauncher;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SplashActivityConsentManagementModule_ProvideConsentManagementFactory implements Factory<ConsentLauncher> {
  private final SplashActivityConsentManagementModule module;

  private final Provider<SplashActivity> activityProvider;

  public SplashActivityConsentManagementModule_ProvideConsentManagementFactory(
      SplashActivityConsentManagementModule module, Provider<SplashActivity> activityProvider) {
    this.module = module;
    this.activityProvider = activityProvider;
  }

  @Override
  public ConsentLauncher get() {
    // The activity is taken from the provider at call time, not at construction, so each launcher
    // is built for whatever SplashActivity the provider yields at that moment.
    return provideConsentManagement(module, activityProvider.get());
  }

  public static SplashActivityConsentManagementModule_ProvideConsentManagementFactory create(
      SplashActivityConsentManagementModule module, Provider<SplashActivity> activityProvider) {
    return new SplashActivityConsentManagementModule_ProvideConsentManagementFactory(module, activityProvider);
  }

  public static ConsentLauncher provideConsentManagement(SplashActivityConsentManagementModule instance,
      SplashActivity activity) {
    // If the module returns null, this throws a NullPointerException with the given message rather
    // than returning null.
    return Preconditions.checkNotNull(instance.provideConsentManagement(activity), "Cannot return null from a non-@Nullable @Provides method");
  }
}
