/*
 * Declares an AndroidInjector subcomponent for SlideFragment and an abstract method that binds its
 * Factory to the wildcard AndroidInjector.Factory type. The private constructor stops anyone from
 * creating or subclassing this holder.
 */
package com.elrito.techtoday.di;

import com.elrito.techtoday.slides.SlideFragment;

import dagger.android.AndroidInjector;

public abstract class FragmentBuilder_ProvideSlideFragmentInjector {
  private FragmentBuilder_ProvideSlideFragmentInjector() {
  }

  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      SlideFragmentSubcomponent.Factory builder);

  public interface SlideFragmentSubcomponent extends AndroidInjector<SlideFragment> {
    interface Factory extends AndroidInjector.Factory<SlideFragment> {}
  }
}
