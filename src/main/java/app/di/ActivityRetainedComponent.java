package app.di;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.lifecycle.RetainedLifecycleImpl;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.internal.DoubleCheck;
import dagger.internal.Provider;

public final class ActivityRetainedComponent extends BaseFragment
    implements ActivityComponentManager.ActivityComponentBuilderEntryPoint {
  public final ActivityRetainedComponent retainedComponent = this;

  public final AppComponent appComponent;

  /**
   * The provider is raw, so getActivityRetainedLifecycle() casts its result, and anything other
   * than an ActivityRetainedLifecycle fails there with ClassCastException.
   */
  public Provider retainedManagerProvider;

  @Override
  public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
    return (ActivityRetainedLifecycle) retainedManagerProvider.get();
  }

  /**
   * Each call gives a new builder of the activity component over this component and its parent.
   */
  @Override
  public ActivityComponentBuilder activityComponentBuilder() {
    return new HomeActivityComponent.Builder(appComponent, retainedComponent);
  }

  public static final class RetainedManagerProvider<T> implements Provider<T> {
    @Override
    public T get() {
      // Builds a new instance on each call; any reuse comes from the DoubleCheck.provider wrapper set in
      // the constructor.
      return (T) new RetainedLifecycleImpl();
    }
  }

  public ActivityRetainedComponent(AppComponent appComponent) {
    this.appComponent = appComponent;
    retainedManagerProvider = DoubleCheck.provider(new RetainedManagerProvider<>());
  }
}
