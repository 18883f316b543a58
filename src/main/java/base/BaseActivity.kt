/*
 * Gives a service activity its Hilt activity component. The component manager is built on first
 * request and then reused, so every generatedComponent call, and every fragment component derived
 * from it, comes from one instance.
 */
package base

import androidx.lifecycle.ViewModelProvider
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.managers.ActivityComponentManager
import dagger.hilt.internal.GeneratedComponentManagerHolder

/**
 * Hilt base of the service activities whose fragments are Hilt fragments (AssegnoTemporaneoActivity,
 * SyveraIseeActivity through core.BaseActivity): the activity's component (app.di) builds the
 * fragment component that fills each fragment's endpoint, cookie and method names.
 */
abstract class BaseActivity : app.base.BaseActivity(), GeneratedComponentManagerHolder {

    private val componentManager by lazy { ActivityComponentManager(this) }

    override fun componentManager(): ActivityComponentManager = componentManager

    override fun generatedComponent(): Any = componentManager.generatedComponent()

    /**
     * ViewModels are created by Hilt's activity factory, which keeps the inherited factory as its
     * fallback.
     */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = DefaultViewModelFactories.getActivityFactory(this, super.defaultViewModelProviderFactory)
}
