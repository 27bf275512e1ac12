/*
 * Declares an AndroidInjector subcomponent for AdSlideFragment and an abstract method that binds
 * its Factory to the wildcard AndroidInjector.Factory type. The private constructor stops anyone
 * from creating or subclassing this holder.
 */
package com.elrito.techtoday.di;

import com.elrito.techtoday.slides.AdSlideFragment;

import dagger.android.AndroidInjector;

public abstract class FragmentBuilder_ProvideAdSlideFragmentInjector {
  private FragmentBuilder_ProvideAdSlideFragmentInjector() {
  }

  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      AdSlideFragmentSubcomponent.Factory builder);

  public interface AdSlideFragmentSubcomponent extends AndroidInjector<AdSlideFragment> {
    interface Factory extends AndroidInjector.Factory<AdSlideFragment> {}
  }
}
