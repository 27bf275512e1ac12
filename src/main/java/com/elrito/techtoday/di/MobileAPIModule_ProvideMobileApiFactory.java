/*
 * Creates the MobileAPI by passing a Context and two Realm instances, one main and one temp, to
 * MobileAPIModule.provideMobileApi. get() resolves the context, then the main Realm, then the temp
 * Realm, and hands all three with the stored module to the static helper. The helper rejects a
 * null result.
 */
package com.elrito.techtoday.di;

import android.content.Context;

import com.elrito.techtoday.services.mobileapi.MobileAPI;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.realm.Realm;

import javax.inject.Provider;

public final class MobileAPIModule_ProvideMobileApiFactory implements Factory<MobileAPI> {
  private final MobileAPIModule module;

  private final Provider<Context> contextProvider;

  private final Provider<Realm> mainRealmProvider;

  private final Provider<Realm> tempRealmProvider;

  public MobileAPIModule_ProvideMobileApiFactory(MobileAPIModule module,
      Provider<Context> contextProvider, Provider<Realm> mainRealmProvider,
      Provider<Realm> tempRealmProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.mainRealmProvider = mainRealmProvider;
    this.tempRealmProvider = tempRealmProvider;
  }

  @Override
  public MobileAPI get() {
    // Both Realm fields have the type Provider<Realm>. If the two were swapped in the constructor
    // call, the code would still compile but each Realm would reach the wrong parameter.
    return provideMobileApi(module, contextProvider.get(), mainRealmProvider.get(), tempRealmProvider.get());
  }

  public static MobileAPIModule_ProvideMobileApiFactory create(MobileAPIModule module,
      Provider<Context> contextProvider, Provider<Realm> mainRealmProvider,
      Provider<Realm> tempRealmProvider) {
    return new MobileAPIModule_ProvideMobileApiFactory(module, contextProvider, mainRealmProvider, tempRealmProvider);
  }

  public static MobileAPI provideMobileApi(MobileAPIModule instance, Context context,
      Realm mainRealm, Realm tempRealm) {
    // A null MobileAPI from the module throws a NullPointerException with this message.
    return Preconditions.checkNotNull(instance.provideMobileApi(context, mainRealm, tempRealm), "Cannot return null from a non-@Nullable @Provides method");
  }
}
