/*
 * Hands out the Realm returned by PersistenceModule.provideTempRealm and needs no other
 * dependency. Each get() calls the module again. A null result throws a NullPointerException with
 * the fixed message. The main Realm factory follows the same pattern.
 */
package com.elrito.techtoday.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.realm.Realm;

public final class PersistenceModule_ProvideTempRealmFactory implements Factory<Realm> {
  private final PersistenceModule module;

  public PersistenceModule_ProvideTempRealmFactory(PersistenceModule module) {
    this.module = module;
  }

  @Override
  public Realm get() {
    return provideTempRealm(module);
  }

  public static PersistenceModule_ProvideTempRealmFactory create(PersistenceModule module) {
    return new PersistenceModule_ProvideTempRealmFactory(module);
  }

  public static Realm provideTempRealm(PersistenceModule instance) {
    return Preconditions.checkNotNull(instance.provideTempRealm(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
