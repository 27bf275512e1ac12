/*
 * Assigns a UrlHandler to the urlHandler field of a UrlAction. create and the constructor only
 * store the provider. The handler is fetched when injectMembers runs and is written by
 * injectUrlHandler, which works on any UrlAction whether or not it came through this injector.
 */
package com.elrito.techtoday.urbanairship;

import com.elrito.techtoday.di.modules.urlhandler.UrlHandler;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Members injection for a class that the application component injects directly.
 */
public final class UrlAction_MembersInjector implements MembersInjector<UrlAction> {
  private final Provider<UrlHandler> urlHandlerProvider;

  public UrlAction_MembersInjector(Provider<UrlHandler> urlHandlerProvider) {
    this.urlHandlerProvider = urlHandlerProvider;
  }

  public static MembersInjector<UrlAction> create(Provider<UrlHandler> urlHandlerProvider) {
    return new UrlAction_MembersInjector(urlHandlerProvider);
  }

  public static void injectUrlHandler(UrlAction instance, UrlHandler urlHandler) {
    instance.urlHandler = urlHandler;
  }

  @Override
  public void injectMembers(UrlAction for_instance) {
    injectUrlHandler(for_instance, urlHandlerProvider.get());
  }
}
