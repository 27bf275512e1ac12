/*
 * Creates a Session by passing SharedPreferences to SessionModule.provideSession, and fetches the
 * preferences anew on every get(). Session is the only input of the UrlHandler factory, so a
 * failure here also stops that handler from being created.
 */
package com.elrito.techtoday.di;

import android.content.SharedPreferences;

import com.elrito.techtoday.di.modules.session.Session;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SessionModule_ProvideSessionFactory implements Factory<Session> {
  private final SessionModule module;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public SessionModule_ProvideSessionFactory(SessionModule module,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    this.module = module;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  @Override
  public Session get() {
    return provideSession(module, sharedPreferencesProvider.get());
  }

  public static SessionModule_ProvideSessionFactory create(SessionModule module,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new SessionModule_ProvideSessionFactory(module, sharedPreferencesProvider);
  }

  /**
   * A null Session from the module throws a NullPointerException with this message, so dependents
   * never receive null.
   */
  public static Session provideSession(SessionModule instance, SharedPreferences preferences) {
    return Preconditions.checkNotNull(instance.provideSession(preferences), "Cannot return null from a non-@Nullable @Provides method");
  }
}
