/*
 * Produces an EventManager, which the module exposes as provideTrackingContext, from an
 * application Context and the consent SharedPreferences. get() resolves both providers and passes
 * them, with the stored module, to the static helper, which rejects null. EventManager is the type
 * the consent event receiver factory accepts as trackingContext.
 */
package com.elrito.techtoday.di;

import android.content.Context;
import android.content.SharedPreferences;

import app.tracking.EventManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class TrackingModule_ProvideTrackingContextFactory implements Factory<EventManager> {
  private final TrackingModule module;

  private final Provider<Context> contextProvider;

  private final Provider<SharedPreferences> consentPreferencesProvider;

  public TrackingModule_ProvideTrackingContextFactory(TrackingModule module,
      Provider<Context> contextProvider, Provider<SharedPreferences> consentPreferencesProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.consentPreferencesProvider = consentPreferencesProvider;
  }

  @Override
  public EventManager get() {
    // The context is resolved before the preferences, and each call resolves both again. This
    // factory itself keeps no EventManager between calls.
    return provideTrackingContext(module, contextProvider.get(), consentPreferencesProvider.get());
  }

  public static TrackingModule_ProvideTrackingContextFactory create(TrackingModule module,
      Provider<Context> contextProvider, Provider<SharedPreferences> consentPreferencesProvider) {
    return new TrackingModule_ProvideTrackingContextFactory(module, contextProvider, consentPreferencesProvider);
  }

  public static EventManager provideTrackingContext(TrackingModule instance, Context context,
      SharedPreferences consentPreferences) {
    // A null EventManager from the module throws a NullPointerException with this message.
    return Preconditions.checkNotNull(instance.provideTrackingContext(context, consentPreferences), "Cannot return null from a non-@Nullable @Provides method");
  }
}
