/*
 * Sets the session field of an AutoPilot from a Provider of Session. The provider is kept from
 * construction and is queried only inside injectMembers, so each injection gets whatever instance
 * the provider returns at that moment.
 */
package com.elrito.techtoday.urbanairship;

import com.elrito.techtoday.di.modules.session.Session;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Members injection for a class that the application component injects directly.
 */
public final class AutoPilot_MembersInjector implements MembersInjector<AutoPilot> {
  private final Provider<Session> sessionProvider;

  public AutoPilot_MembersInjector(Provider<Session> sessionProvider) {
    this.sessionProvider = sessionProvider;
  }

  public static MembersInjector<AutoPilot> create(Provider<Session> sessionProvider) {
    return new AutoPilot_MembersInjector(sessionProvider);
  }

  public static void injectSession(AutoPilot instance, Session session) {
    instance.session = session;
  }

  @Override
  public void injectMembers(AutoPilot for_instance) {
    injectSession(for_instance, sessionProvider.get());
  }
}
