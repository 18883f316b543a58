package app.di;

import inject.Provider;

import providers.Providers;

import retained.RetainedManager;

public final class ActivityRetainedComponent extends BaseFragment {
  public final ActivityRetainedComponent retainedComponent = this;

  public final AppComponent appComponent;

  /**
   * The provider is raw, so retainedManager() casts its result, and anything other than a
   * RetainedManager fails there with ClassCastException.
   */
  public Provider retainedManagerProvider;

  @Override
  public RetainedManager retainedManager() {
    return (RetainedManager) retainedManagerProvider.get();
  }

  @Override
  public ViewModelComponentBuilder newViewModelComponentBuilder() {
    return new ViewModelComponentBuilder(appComponent, retainedComponent);
  }

  public static final class RetainedManagerProvider<T> implements Provider<T> {
    @Override
    public T get() {
      // Builds a new instance on each call; any reuse comes from the Providers.wrap wrapper set in
      // the constructor.
      return (T) new dagger.hilt.android.internal.managers.c_2.d_2();
    }
  }

  public ActivityRetainedComponent(AppComponent appComponent) {
    this.appComponent = appComponent;
    retainedManagerProvider = Providers.wrap(new RetainedManagerProvider<>());
  }
}
