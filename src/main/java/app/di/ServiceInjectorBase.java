package app.di;

import androidx.lifecycle.ViewModel;

import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.internal.GeneratedComponent;
import dagger.internal.LazyClassKeyMap;
import dagger.internal.Provider;

import java.util.Collections;
import java.util.Map;

/**
 * This is the base for ViewModelFactory, combining the view model callbacks with InjectionHolder.
 */
public abstract class ServiceInjectorBase implements HiltViewModelFactory.ViewModelFactoriesEntryPoint,
        GeneratedComponent, ViewModelComponent {
  /**
   * The view model suppliers keyed by class name.
   */
  public abstract Map<String, Provider<ViewModel>> getViewModelSuppliers();

  /**
   * The served hilt-android looks view models up by class: the name-keyed map, read by class.
   */
  @Override
  public Map<Class<?>, javax.inject.Provider<ViewModel>> getHiltViewModelMap() {
    return LazyClassKeyMap.of((Map) getViewModelSuppliers());
  }

  /**
   * No view model here is made with assisted injection.
   */
  @Override
  public Map<Class<?>, Object> getHiltViewModelAssistedMap() {
    return Collections.emptyMap();
  }
}
