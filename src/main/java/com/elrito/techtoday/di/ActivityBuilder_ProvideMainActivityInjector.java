/*
 * Declares an AndroidInjector subcomponent for MainActivity and an abstract method that binds its
 * Factory to the wildcard AndroidInjector.Factory type. The private constructor stops anyone from
 * creating or subclassing this holder.
 */
package com.elrito.techtoday.di;

import com.elrito.techtoday.MainActivity;

import dagger.android.AndroidInjector;

public abstract class ActivityBuilder_ProvideMainActivityInjector {
  private ActivityBuilder_ProvideMainActivityInjector() {
  }

  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      MainActivitySubcomponent.Factory builder);

  public interface MainActivitySubcomponent extends AndroidInjector<MainActivity> {
    interface Factory extends AndroidInjector.Factory<MainActivity> {}
  }
}
