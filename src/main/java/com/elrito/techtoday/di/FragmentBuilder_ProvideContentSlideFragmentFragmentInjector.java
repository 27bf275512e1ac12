/*
 * Declares an AndroidInjector subcomponent for ContentSlideFragment and an abstract method that
 * binds that subcomponent's Factory to the wildcard AndroidInjector.Factory type. The private
 * constructor stops anyone from creating or subclassing this holder class.
 */
package com.elrito.techtoday.di;

import com.elrito.techtoday.slides.ContentSlideFragment;

import dagger.android.AndroidInjector;

public abstract class FragmentBuilder_ProvideContentSlideFragmentFragmentInjector {
  private FragmentBuilder_ProvideContentSlideFragmentFragmentInjector() {
  }

  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      ContentSlideFragmentSubcomponent.Factory builder);

  public interface ContentSlideFragmentSubcomponent extends AndroidInjector<ContentSlideFragment> {
    interface Factory extends AndroidInjector.Factory<ContentSlideFragment> {}
  }
}
