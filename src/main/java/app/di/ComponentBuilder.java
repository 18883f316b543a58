/*
 * Builder for the view-model component. Its setters store their argument and return this so that
 * calls can be chained before build(). build() creates a new ViewModelFactory on each call from
 * the two components given to the constructor.
 */
package app.di;

import androidx.lifecycle.SavedStateHandle;

import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;

/**
 * This holds the application and activity-retained components and builds the view-model component
 * (ViewModelFactory) over them.
 */
public final class ComponentBuilder implements ViewModelComponentBuilder {
  public final AppComponent singletonImpl;

  public final ActivityRetainedComponent activityRetainedImpl;

  public ComponentBuilder(AppComponent singletonImpl, ActivityRetainedComponent activityRetainedImpl) {
    this.singletonImpl = singletonImpl;
    this.activityRetainedImpl = activityRetainedImpl;
  }

  public SavedStateHandle savedStateHandle;

  public ViewModelLifecycle viewModelLifecycle;

  @Override
  public ComponentBuilder savedStateHandle(SavedStateHandle handle) {
    // A later call replaces any handle stored earlier.
    this.savedStateHandle = handle;
    return this;
  }

  @Override
  public ComponentBuilder viewModelLifecycle(ViewModelLifecycle lifecycle) {
    this.viewModelLifecycle = lifecycle;
    return this;
  }

  @Override
  public ViewModelComponent build() {
    // Each call returns a fresh factory, so view-model suppliers are never shared between builds.
    return new ViewModelFactory(singletonImpl, activityRetainedImpl);
  }
}
