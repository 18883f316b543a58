/*
 * Application-wide component built from an ApplicationContextModule. It exposes two string
 * providers, the service gateway endpoint and the app version, both backed by ConfigProvider,
 * where the index picks the value. Both are wrapped in DoubleCheck, so each value is computed on
 * the first get() and reused afterwards. getCookie reads the stored cookie from shared preferences
 * on every call. The component hands itself, through self, to its providers and to the
 * retained-component holder.
 */
package app.di;

import android.content.Context;

import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.Provider;

import java.io.FileInputStream;
import java.util.Collections;
import java.util.Properties;
import java.util.Set;

public final class AppComponent extends ActivityInjectorBase {
  public final AppComponent self = this;

  public final ApplicationContextModule appModule;

  public Provider<String> endpoint;

  public Provider<String> version;

  public AppComponent(ApplicationContextModule appModule) {

    this.appModule = appModule;

    initialize(appModule);

  }

  private void initialize(final ApplicationContextModule appModule) {
    // DoubleCheck keeps the first result, so endpoint.properties is read at most once per
    // component; if that first read fails, the empty string is what stays cached.
    this.endpoint = DoubleCheck.provider(new ConfigProvider<String>(self, 0));
    this.version = DoubleCheck.provider(new ConfigProvider<String>(self, 1));
  }

  /**
   * Returns the cookie stored in the shared preferences, or an empty string.
   */
  public static String getCookie(AppComponent appComponent) {
    // Unlike the cookie provider in FragmentInjector, nothing here is cached, so a cookie stored
    // after startup is seen on the next call.
    ApplicationContextModule appModule = appComponent.appModule;
    Context context = ApplicationContextModule_ProvideContextFactory.provideContext(appModule);

    String cookie = context.getSharedPreferences("Impostazioni", Context.MODE_PRIVATE).getString("KEY_COOKIE", "");
    // A null from getString becomes the empty string, so callers never receive null.
    return cookie != null ? cookie : "";
  }

  @Override
  public void injectInpsApplication() {
  }

  @Override
  public Set<Boolean> getDisableFragmentGetContextFix() {
    return Collections.emptySet();
  }

  @Override
  public ApplicationComponentHolder retainedComponentBuilder() {
    // A new holder bound to this same component is created on every call.
    return new ApplicationComponentHolder(self);
  }

  /**
   * The index passed in selects the value in get(): 0 gives the endpoint and 1 gives the version;
   * any other index makes get() throw AssertionError.
   */
  public static final class ConfigProvider<T> implements Provider<T> {
    public final AppComponent component;

    public final int index;

    public ConfigProvider(AppComponent component, int index) {
      this.component = component;
      this.index = index;
    }

    @SuppressWarnings("unchecked")
    @Override
    public T get() {
      switch(index) {
        case 0:
        // Service gateway endpoint, read from endpoint.properties in the app's files.
        {
          ApplicationContextModule appModule = this.component.appModule;
          Context context = ApplicationContextModule_ProvideContextFactory.provideContext(appModule);

          String endpointProperty;
          try {
            FileInputStream fis = context.openFileInput("endpoint.properties");
            Properties properties = new Properties();
            properties.load(fis);
            endpointProperty = properties.getProperty("endpoint_service_gateway");
          } catch (Exception e) {
            e.printStackTrace();
            return (T) "";
          }

          // A file that lacks the endpoint_service_gateway key also gives an empty string, so the
          // result is never null.
          if (endpointProperty != null) {
            return (T) endpointProperty;
          } else {
            return (T) "";
          }
        }
        case 1:
        // App version.
        {
          return (T) "3.21";
        }
        default: throw new AssertionError(index);
      }
    }
  }
}
