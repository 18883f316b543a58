package app.di;

import android.app.Application;

import component.ComponentManager;

import it.inps.mobile.app.InpsApplication;

public abstract class BaseApplication extends Application implements ComponentManager {

  public boolean injected = false;

  public final dagger.hilt.android.internal.managers.d_2 componentManager = new dagger.hilt.android.internal.managers.d_2(new dagger.hilt.android.internal.managers.e_2() {});

  @Override
  public final Object Y() {
    return componentManager.Y();
  }

  @Override
  public void onCreate() {
    // The flag makes injection run once per instance, and because it is set before injecting, a
    // failed injection is not retried.
    if (!injected) {
      injected = true;
      InpsApplicationInjector injector = (InpsApplicationInjector) Y();
      // The cast throws ClassCastException unless the concrete class is InpsApplication.
      InpsApplication application = (InpsApplication) this;
      injector.injectInpsApplication();
    }
    // Injection always runs before super.onCreate().
    super.onCreate();
  }
}
