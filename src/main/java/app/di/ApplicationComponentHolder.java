/*
 * Builds the activity-retained component. The constructor keeps the app component,
 * savedStateHandleHolder stores the given holder and returns this for chaining, and build()
 * creates a new ActivityRetainedComponent from the app component alone.
 */
package app.di;

import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;

public final class ApplicationComponentHolder implements ActivityRetainedComponentBuilder {
  public final AppComponent singletonCImpl;

  public SavedStateHandleHolder savedStateHandleHolder;

  public ApplicationComponentHolder(AppComponent appComponent) {
    singletonCImpl = appComponent;
  }

  @Override
  public ApplicationComponentHolder savedStateHandleHolder(SavedStateHandleHolder holder) {
    this.savedStateHandleHolder = holder;
    return this;
  }

  @Override
  public ActivityRetainedComponent build() {
    return new ActivityRetainedComponent(singletonCImpl);
  }
}
