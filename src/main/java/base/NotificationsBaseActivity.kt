/*
 * Supplies MostraNotificheInpsActivity's injections through a single component manager, created
 * lazily. componentManager and generatedComponent both read that one instance, so repeated lookups
 * return the same component.
 */
package base

import androidx.lifecycle.ViewModelProvider
import app.base.BaseActivity
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.managers.ActivityComponentManager
import dagger.hilt.internal.GeneratedComponentManagerHolder

/**
 * Hilt base of MostraNotificheInpsActivity: its component (app.di) gives the activity the
 * gateway service and method names of the notification list and of the state update.
 */
abstract class NotificationsBaseActivity : BaseActivity(), GeneratedComponentManagerHolder {

    private val componentManager by lazy { ActivityComponentManager(this) }

    override fun componentManager(): ActivityComponentManager = componentManager

    override fun generatedComponent(): Any = componentManager.generatedComponent()

    /**
     * ViewModels come from Hilt's activity factory, which falls back to the inherited factory.
     */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = DefaultViewModelFactories.getActivityFactory(this, super.defaultViewModelProviderFactory)
}
