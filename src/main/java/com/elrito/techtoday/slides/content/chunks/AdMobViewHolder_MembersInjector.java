/*
 * Fills the adManager field of an AdMobViewHolder. injectMembers asks the stored provider for an
 * AdManager and gives it to injectAdManager, which assigns the field. The static injectAdManager
 * can also be called alone to set a given manager without any provider.
 */
package com.elrito.techtoday.slides.content.chunks;

import ad.loader.AdManager;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Members injection for a class that the application component injects directly.
 */
public final class AdMobViewHolder_MembersInjector implements MembersInjector<AdMobViewHolder> {
  private final Provider<AdManager> adManagerProvider;

  public AdMobViewHolder_MembersInjector(Provider<AdManager> adManagerProvider) {
    this.adManagerProvider = adManagerProvider;
  }

  public static MembersInjector<AdMobViewHolder> create(Provider<AdManager> adManagerProvider) {
    return new AdMobViewHolder_MembersInjector(adManagerProvider);
  }

  public static void injectAdManager(AdMobViewHolder instance, AdManager adManager) {
    instance.adManager = adManager;
  }

  @Override
  public void injectMembers(AdMobViewHolder for_instance) {
    injectAdManager(for_instance, adManagerProvider.get());
  }
}
