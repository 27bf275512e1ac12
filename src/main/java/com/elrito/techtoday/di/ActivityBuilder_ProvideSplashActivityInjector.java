/*
 * Declares an AndroidInjector subcomponent for SplashActivity and an abstract method that binds
 * its Factory to the wildcard AndroidInjector.Factory type. The private constructor stops anyone
 * from creating or subclassing this holder.
 */
package com.elrito.techtoday.di;

import com.elrito.techtoday.SplashActivity;

import dagger.android.AndroidInjector;

public abstract class ActivityBuilder_ProvideSplashActivityInjector {

  private ActivityBuilder_ProvideSplashActivityInjector() {
  }

  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      SplashActivitySubcomponent.Factory builder);

  public interface SplashActivitySubcomponent extends AndroidInjector<SplashActivity> {
    interface Factory extends AndroidInjector.Factory<SplashActivity> {}
  }
}
