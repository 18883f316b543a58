package app.di;

import android.app.Activity;

import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint;
import dagger.hilt.internal.GeneratedComponent;
import dagger.internal.LazyClassKeyMap;
import dagger.internal.MapBuilder;

import java.util.Map;

/**
 * Activity-level component of the home (MainActivity): the part of NotificheActivityComponent that
 * the home's hiltViewModel() calls need, on the served hilt-android: the names of the home's view
 * models and a builder of the view-model component (ViewModelFactory) over the two parents.
 * NotificheActivityComponent itself, with the endpoint providers of the other activities, is not
 * built (left-out.txt).
 */
public final class HomeActivityComponent implements ActivityComponent, GeneratedComponent,
    HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint, DefaultViewModelFactories.ActivityEntryPoint {
  public final AppComponent appComponent;

  public final ActivityRetainedComponent activityRetainedComponent;

  public HomeActivityComponent(AppComponent appComponent,
      ActivityRetainedComponent activityRetainedComponent) {
    this.appComponent = appComponent;
    this.activityRetainedComponent = activityRetainedComponent;
  }

  @Override
  public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
    return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(getViewModelKeys(),
        new ComponentBuilder(appComponent, activityRetainedComponent));
  }

  /**
   * The same seven names as NotificheActivityComponent.getViewModelClassNames, read by class.
   */
  @Override
  public Map<Class<?>, Boolean> getViewModelKeys() {
    return LazyClassKeyMap.of(MapBuilder.<String, Boolean>newMapBuilder(7)
        .put("it.inps.mobile.app.home.viewmodel.CommonViewModel", true)
        .put("it.inps.mobile.app.home.viewmodel.ContattaciViewModel", true)
        .put("it.inps.mobile.app.home.viewmodel.HomeViewModel", true)
        .put("it.inps.mobile.app.home.viewmodel.MapsViewModel", true)
        .put("it.inps.mobile.app.home.viewmodel.NewsViewModel", true)
        .put("it.inps.mobile.app.home.viewmodel.ServiziViewModel", true)
        .put("it.inps.mobile.app.home.viewmodel.SharedViewModel", true)
        .build());
  }

  /**
   * Creates a new instance per call, so callers never share a builder.
   */
  @Override
  public ViewModelComponentBuilder getViewModelComponentBuilder() {
    return new ComponentBuilder(appComponent, activityRetainedComponent);
  }

  /**
   * Builds the activity component over the application and activity-retained components; the
   * activity itself is only kept.
   */
  public static final class Builder implements ActivityComponentBuilder {
    public final AppComponent appComponent;

    public final ActivityRetainedComponent activityRetainedComponent;

    public Activity activity;

    public Builder(AppComponent appComponent, ActivityRetainedComponent activityRetainedComponent) {
      this.appComponent = appComponent;
      this.activityRetainedComponent = activityRetainedComponent;
    }

    @Override
    public Builder activity(Activity activity) {
      this.activity = activity;
      return this;
    }

    @Override
    public HomeActivityComponent build() {
      return new HomeActivityComponent(appComponent, activityRetainedComponent);
    }
  }
}
