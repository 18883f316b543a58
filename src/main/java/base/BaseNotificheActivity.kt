/*
 * Same wiring for the notification management activity. One lazily built ActivityComponentManager
 * serves both componentManager and generatedComponent, so the activity and its fragments share one
 * component. The ViewModel factory is replaced by Hilt's, with the inherited one passed in as its
 * delegate.
 */
package base

import androidx.lifecycle.ViewModelProvider
import app.base.BaseActivity
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.managers.ActivityComponentManager
import dagger.hilt.internal.GeneratedComponentManagerHolder

/**
 * Hilt base of GestioneNotificheInpsActivity: its component (app.di) is the parent of the
 * components of the notification list and detail fragments it hosts.
 */
abstract class BaseNotificheActivity : BaseActivity(), GeneratedComponentManagerHolder {

    private val componentManager by lazy { ActivityComponentManager(this) }

    override fun componentManager(): ActivityComponentManager = componentManager

    override fun generatedComponent(): Any = componentManager.generatedComponent()

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = DefaultViewModelFactories.getActivityFactory(this, super.defaultViewModelProviderFactory)
}
