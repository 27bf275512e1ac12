/*
 * Declares an AndroidInjector subcomponent for AboutActivity and an abstract method that binds its
 * Factory to the wildcard AndroidInjector.Factory type. The private constructor stops anyone from
 * creating or subclassing this holder.
 */
package com.elrito.techtoday.di;

import com.elrito.techtoday.AboutActivity;

import dagger.android.AndroidInjector;

public abstract class ActivityBuilder_ProvideAboutActivityInjector {

  private ActivityBuilder_ProvideAboutActivityInjector() {
  }

  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      AboutActivitySubcomponent.Factory builder);

  public interface AboutActivitySubcomponent extends AndroidInjector<AboutActivity> {
    interface Factory extends AndroidInjector.Factory<AboutActivity> {}
  }
}
