/*
 * Supplies a ConsentLauncher for the About screen by handing an AboutActivity to the module's
 * provideConsentManagement method. get() asks activityProvider for the activity and passes it,
 * with the stored module, to the static helper. The helper rejects a null result.
 */
package com.elrito.techtoday.di;

import com.elrito.techtoday.AboutActivity;

import app.consent.ConsentLauncher;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AboutActivityConsentManagementModule_ProvideConsentManagementFactory implements Factory<ConsentLauncher> {
  private final AboutActivityConsentManagementModule module;

  private final Provider<AboutActivity> activityProvider;

  public AboutActivityConsentManagementModule_ProvideConsentManagementFactory(
      AboutActivityConsentManagementModule module, Provider<AboutActivity> activityProvider) {
    this.module = module;
    this.activityProvider = activityProvider;
  }

  @Override
  public ConsentLauncher get() {
    // The activity is taken from the provider at call time, not at construction, so each launcher
    // is built for whatever activity the provider yields at that moment.
    return provideConsentManagement(module, activityProvider.get());
  }

  public static AboutActivityConsentManagementModule_ProvideConsentManagementFactory create(
      AboutActivityConsentManagementModule module, Provider<AboutActivity> activityProvider) {
    return new AboutActivityConsentManagementModule_ProvideConsentManagementFactory(module, activityProvider);
  }

  public static ConsentLauncher provideConsentManagement(AboutActivityConsentManagementModule instance,
      AboutActivity activity) {
    // If the module returns null, this throws a NullPointerException with the given message rather
    // than returning null to the caller.
    return Preconditions.checkNotNull(instance.provideConsentManagement(activity), "Cannot return null from a non-@Nullable @Provides method");
  }
}
