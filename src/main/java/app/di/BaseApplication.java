/*
 * Application base that owns the Hilt component manager and runs the application injection once in
 * onCreate, before Android's own setup. The manager builds the AppComponent from this application
 * the first time generatedComponent() is called and returns that same instance afterwards.
 */
package app.di;

import android.app.Application;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.internal.GeneratedComponentManagerHolder;

import it.inps.mobile.app.InpsApplication;

public abstract class BaseApplication extends Application implements GeneratedComponentManagerHolder {

  public boolean injected = false;

  public final ApplicationComponentManager componentManager = new ApplicationComponentManager(new ComponentSupplier() {
    @Override
    public Object get() {
      return new AppComponent(new ApplicationContextModule(BaseApplication.this));
    }
  });

  @Override
  public final ApplicationComponentManager componentManager() {
    return componentManager;
  }

  @Override
  public final Object generatedComponent() {
    return componentManager.generatedComponent();
  }

  @Override
  public void onCreate() {
    // The flag limits injection to a single run, even if onCreate is entered again.
    if (!injected) {
      injected = true;
      InpsApplicationInjector injector = (InpsApplicationInjector) generatedComponent();
      // The concrete application must be an InpsApplication; otherwise this cast throws
      // ClassCastException.
      InpsApplication application = (InpsApplication) this;
      injector.injectInpsApplication();
    }
    super.onCreate();
  }
}
