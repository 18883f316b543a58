package app.di;

import component.InjectionHolder;

import features.ContextFeatures;

/**
 * This includes InpsApplicationInjector, so AppComponent must implement injectInpsApplication.
 */
public abstract class ActivityInjectorBase implements ContextFeatures.Callbacks,
        dagger.hilt.android.internal.managers.c_2.a_2, InjectionHolder,
        InpsApplicationInjector
     {}
