/*
 * Registers Dagger Android injectors for the slide fragments; each method generates a subcomponent
 * that injects that fragment type. None adds its own modules, so these fragments see only the
 * application component's bindings.
 */
package com.elrito.techtoday.di

import com.elrito.techtoday.slides.AdSlideFragment
import com.elrito.techtoday.slides.ContentSlideFragment
import com.elrito.techtoday.slides.FinalSlideFragment
import com.elrito.techtoday.slides.SlideFragment
import dagger.Module
import dagger.android.ContributesAndroidInjector

@Module
abstract class FragmentBuilder {

    @ContributesAndroidInjector
    abstract fun provideSlideFragmentInjector(): SlideFragment

    @ContributesAndroidInjector
    abstract fun provideContentSlideFragmentFragmentInjector(): ContentSlideFragment

    @ContributesAndroidInjector
    abstract fun provideAdSlideFragmentInjector(): AdSlideFragment

    @ContributesAndroidInjector
    abstract fun provideFinalSlideFragmentInjector(): FinalSlideFragment
}
