/*
 * View-model component that creates seven view models, each built with the application Context.
 * Each ViewModelSupplier carries an index that selects, in get(), which class is constructed.
 * getViewModelSuppliers publishes the suppliers in a map keyed by class name, which
 * ServiceInjectorBase turns into the class-keyed map that Hilt reads. The activity-retained
 * component passed to the constructor is not kept.
 */
package app.di;

import android.content.Context;

import androidx.lifecycle.ViewModel;

import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import dagger.internal.MapBuilder;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import it.inps.mobile.app.home.viewmodel.CommonViewModel;
import it.inps.mobile.app.home.viewmodel.ContattaciViewModel;
import it.inps.mobile.app.home.viewmodel.HomeViewModel;
import it.inps.mobile.app.home.viewmodel.MapsViewModel;
import it.inps.mobile.app.home.viewmodel.NewsViewModel;
import it.inps.mobile.app.home.viewmodel.ServiziViewModel;
import it.inps.mobile.app.home.viewmodel.SharedViewModel;

import java.util.Collections;
import java.util.Map;

public final class ViewModelFactory extends ServiceInjectorBase {
  public ViewModelSupplier commonViewModel;

  public ViewModelSupplier contattaciViewModel;

  public ViewModelSupplier homeViewModel;

  public ViewModelSupplier mapsViewModel;

  public ViewModelSupplier newsViewModel;

  public ViewModelSupplier serviziViewModel;

  public ViewModelSupplier sharedViewModel;

  public ViewModelFactory(AppComponent singletonImpl,
      ActivityRetainedComponent activityRetainedImpl) {
    initialize(singletonImpl);
  }

  private void initialize(AppComponent singletonImpl) {
    // Indices run from 0 for Common to 6 for Shared and must match the cases in get(); for
    // example, mapsViewModel gets 3, so get() reaches case 3 and returns a new MapsViewModel.
    this.commonViewModel = new ViewModelSupplier<>(singletonImpl, 0);
    this.contattaciViewModel = new ViewModelSupplier<>(singletonImpl, 1);
    this.homeViewModel = new ViewModelSupplier<>(singletonImpl, 2);
    this.mapsViewModel = new ViewModelSupplier<>(singletonImpl, 3);
    this.newsViewModel = new ViewModelSupplier<>(singletonImpl, 4);
    this.serviziViewModel = new ViewModelSupplier<>(singletonImpl, 5);
    this.sharedViewModel = new ViewModelSupplier<>(singletonImpl, 6);
  }

  @SuppressWarnings("unchecked")
  @Override
  public Map<String, Provider<ViewModel>> getViewModelSuppliers() {
    // The capacity of 7 matches the seven puts below; a new view model needs a field, an index
    // here, a case in get() and a put.
    MapBuilder mapBuilder = MapBuilder.newMapBuilder(7);
    // Keys must be exact fully qualified class names, because getHiltViewModelMap looks them up by
    // class; a renamed or moved class needs its string updated.
    mapBuilder.put("it.inps.mobile.app.home.viewmodel.CommonViewModel", commonViewModel);
    mapBuilder.put("it.inps.mobile.app.home.viewmodel.ContattaciViewModel", contattaciViewModel);
    mapBuilder.put("it.inps.mobile.app.home.viewmodel.HomeViewModel", homeViewModel);
    mapBuilder.put("it.inps.mobile.app.home.viewmodel.MapsViewModel", mapsViewModel);
    mapBuilder.put("it.inps.mobile.app.home.viewmodel.NewsViewModel", newsViewModel);
    mapBuilder.put("it.inps.mobile.app.home.viewmodel.ServiziViewModel", serviziViewModel);
    mapBuilder.put("it.inps.mobile.app.home.viewmodel.SharedViewModel", sharedViewModel);
    Map map = mapBuilder.build();
    // With seven entries the map is never empty, so callers always receive the unmodifiable
    // wrapper and cannot add entries.
    return map.isEmpty() ? Collections.emptyMap() : Collections.unmodifiableMap(map);
  }

  /**
   * Not cached: every get() constructs a new view-model instance.
   */
  public static final class ViewModelSupplier<T> implements Provider<T> {
    public final AppComponent singleton;

    public final int index;

    public ViewModelSupplier(AppComponent singleton, int index) {
      this.singleton = singleton;
      this.index = index;
    }

    @SuppressWarnings("unchecked")
    @Override
    public T get() {
      switch(index) {
        case 0:
        {
        // checkNotNullFromProvides throws NullPointerException when the module returns a null
        // Context, before any view model is constructed.
        Context context = ApplicationContextModule_ProvideContextFactory.provideContext(singleton.appModule);
        Preconditions.checkNotNullFromProvides(context);
        return (T) new CommonViewModel(context);
        }
        case 1:
        {
        Context context = ApplicationContextModule_ProvideContextFactory.provideContext(singleton.appModule);
        Preconditions.checkNotNullFromProvides(context);
        return (T) new ContattaciViewModel(context);
        }
        case 2:
        {
        Context context = ApplicationContextModule_ProvideContextFactory.provideContext(singleton.appModule);
        Preconditions.checkNotNullFromProvides(context);
        return (T) new HomeViewModel(context);
        }
        case 3:
        {
        Context context = ApplicationContextModule_ProvideContextFactory.provideContext(singleton.appModule);
        Preconditions.checkNotNullFromProvides(context);
        return (T) new MapsViewModel(context);
        }
        case 4:
        {
        Context context = ApplicationContextModule_ProvideContextFactory.provideContext(singleton.appModule);
        Preconditions.checkNotNullFromProvides(context);
        return (T) new NewsViewModel(context);
        }
        case 5:
        {
        Context context = ApplicationContextModule_ProvideContextFactory.provideContext(singleton.appModule);
        Preconditions.checkNotNullFromProvides(context);
        return (T) new ServiziViewModel(context);
        }
        case 6:
        {
        Context context = ApplicationContextModule_ProvideContextFactory.provideContext(singleton.appModule);
        Preconditions.checkNotNullFromProvides(context);
        return (T) new SharedViewModel(context);
        }
        // An index outside 0 to 6 fails with an AssertionError that carries the index.
        default: throw new AssertionError(index);
      }
    }
  }
}
