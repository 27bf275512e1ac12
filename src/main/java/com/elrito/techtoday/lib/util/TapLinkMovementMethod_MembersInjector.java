/*
 * Fills the urlHandler field of a TapLinkMovementMethod. create wraps a Dagger provider in an
 * injector, and injectMembers takes one handler from that provider per call and passes it to
 * injectUrlHandler, which assigns the field directly.
 */
package com.elrito.techtoday.lib.util;

import com.elrito.techtoday.di.modules.urlhandler.UrlHandler;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Members injection for a class that the application component injects directly.
 */
public final class TapLinkMovementMethod_MembersInjector implements MembersInjector<TapLinkMovementMethod> {
  private final Provider<UrlHandler> urlHandlerProvider;

  public TapLinkMovementMethod_MembersInjector(Provider<UrlHandler> urlHandlerProvider) {
    this.urlHandlerProvider = urlHandlerProvider;
  }

  public static MembersInjector<TapLinkMovementMethod> create(Provider<UrlHandler> urlHandlerProvider) {
    return new TapLinkMovementMethod_MembersInjector(urlHandlerProvider);
  }

  public static void injectUrlHandler(TapLinkMovementMethod instance, UrlHandler urlHandler) {
    instance.urlHandler = urlHandler;
  }

  @Override
  public void injectMembers(TapLinkMovementMethod for_instance) {
    // A second call on the same instance overwrites the field with a fresh result of get.
    injectUrlHandler(for_instance, urlHandlerProvider.get());
  }
}
