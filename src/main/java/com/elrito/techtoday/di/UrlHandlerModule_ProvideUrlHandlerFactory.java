/*
 * Builds a UrlHandler by passing a Session to UrlHandlerModule.provideUrlHandler, resolving the
 * Session from its provider on each get(). Session is the output type of
 * SessionModule_ProvideSessionFactory, which in turn needs SharedPreferences.
 */
package com.elrito.techtoday.di;

import com.elrito.techtoday.di.modules.session.Session;
import com.elrito.techtoday.di.modules.urlhandler.UrlHandler;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class UrlHandlerModule_ProvideUrlHandlerFactory implements Factory<UrlHandler> {
  private final UrlHandlerModule module;

  private final Provider<Session> sessionProvider;

  public UrlHandlerModule_ProvideUrlHandlerFactory(UrlHandlerModule module,
      Provider<Session> sessionProvider) {
    this.module = module;
    this.sessionProvider = sessionProvider;
  }

  @Override
  public UrlHandler get() {
    return provideUrlHandler(module, sessionProvider.get());
  }

  public static UrlHandlerModule_ProvideUrlHandlerFactory create(UrlHandlerModule module,
      Provider<Session> sessionProvider) {
    return new UrlHandlerModule_ProvideUrlHandlerFactory(module, sessionProvider);
  }

  public static UrlHandler provideUrlHandler(UrlHandlerModule instance, Session session) {
    // If the module returns null, this throws a NullPointerException with this message instead of
    // returning null to the caller.
    return Preconditions.checkNotNull(instance.provideUrlHandler(session), "Cannot return null from a non-@Nullable @Provides method");
  }
}
