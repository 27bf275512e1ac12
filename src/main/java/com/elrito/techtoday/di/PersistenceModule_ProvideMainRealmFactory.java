/*
 * Hands out the Realm returned by PersistenceModule.provideMainRealm and needs no other
 * dependency. Each get() calls the module again. A null result throws a NullPointerException with
 * the fixed message. The temp Realm factory follows the same pattern.
 */
package com.elrito.techtoday.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.realm.Realm;

public final class PersistenceModule_ProvideMainRealmFactory implements Factory<Realm> {
  private final PersistenceModule module;

  public PersistenceModule_ProvideMainRealmFactory(PersistenceModule module) {
    this.module = module;
  }

  @Override
  public Realm get() {
    return provideMainRealm(module);
  }

  public static PersistenceModule_ProvideMainRealmFactory create(PersistenceModule module) {
    return new PersistenceModule_ProvideMainRealmFactory(module);
  }

  public static Realm provideMainRealm(PersistenceModule instance) {
    return Preconditions.checkNotNull(instance.provideMainRealm(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
