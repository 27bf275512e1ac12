/*
 * Declares an AndroidInjector subcomponent for FinalSlideFragment and an abstract method that
 * binds its nested Factory to the wildcard AndroidInjector.Factory type. The private constructor
 * stops anyone from creating or subclassing this holder.
 */
package com.elrito.techtoday.di;

import com.elrito.techtoday.slides.FinalSlideFragment;

import dagger.android.AndroidInjector;

public abstract class FragmentBuilder_ProvideFinalSlideFragmentInjector {
  private FragmentBuilder_ProvideFinalSlideFragmentInjector() {
  }

  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      FinalSlideFragmentSubcomponent.Factory builder);

  public interface FinalSlideFragmentSubcomponent extends AndroidInjector<FinalSlideFragment> {
    interface Factory extends AndroidInjector.Factory<FinalSlideFragment> {}
  }
}
