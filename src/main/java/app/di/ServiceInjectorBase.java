package app.di;

import component.InjectionHolder;

import viewmodel.ViewModelFactories;

/**
 * This is the base for ViewModelFactory, combining the view model callbacks with InjectionHolder.
 */
public abstract class ServiceInjectorBase implements ViewModelFactories.Callbacks,
        InjectionHolder {}
