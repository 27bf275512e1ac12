/*
 * Declares an AndroidInjector subcomponent for SingleContentActivity and an abstract method that
 * binds that subcomponent's Factory to the wildcard AndroidInjector.Factory type. The private
 * constructor stops anyone from creating or subclassing this holder class.
 */
package com.elrito.techtoday.di;

import com.elrito.techtoday.SingleContentActivity;

import dagger.android.AndroidInjector;

public abstract class ActivityBuilder_ProvideSingleContentActivityInjector {
  private ActivityBuilder_ProvideSingleContentActivityInjector() {
  }

  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      SingleContentActivitySubcomponent.Factory builder);

  public interface SingleContentActivitySubcomponent
      extends AndroidInjector<SingleContentActivity> {
    interface Factory extends AndroidInjector.Factory<SingleContentActivity> {}
  }
}
