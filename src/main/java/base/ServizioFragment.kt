/*
 * Attaches a Hilt fragment component to the notification list screen. The FragmentComponentManager
 * is built lazily on first use and generatedComponent returns its component. onAttach casts that
 * component to ListaNotificheInpsFragmentInjector and hands it the fragment, and ViewModels are
 * built by Hilt's fragment factory.
 */
package base

import android.content.Context
import androidx.lifecycle.ViewModelProvider
import app.base.SecureCacheFragment
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.managers.FragmentComponentManager
import dagger.hilt.internal.GeneratedComponentManagerHolder
import it.inps.mobile.app.servizi.gestionenotificheinps.fragment.ListaNotificheInpsFragment
import notifiche.ListaNotificheInpsFragmentInjector

/**
 * Hilt base of ListaNotificheInpsFragment: on first attach the fragment component (app.di) fills
 * its cookie, endpoint, version and method names. Only ListaNotificheInpsFragment extends it.
 */
abstract class ServizioFragment : SecureCacheFragment(), GeneratedComponentManagerHolder {

    private val componentManager by lazy { FragmentComponentManager(this) }
    private var injected = false

    override fun componentManager(): FragmentComponentManager = componentManager

    override fun generatedComponent(): Any = componentManager.generatedComponent()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The flag is set before the injection runs, so attaching the same instance again never
        // injects twice. The cast of this throws ClassCastException unless the instance is a
        // ListaNotificheInpsFragment.
        if (!injected) {
            injected = true
            (generatedComponent() as ListaNotificheInpsFragmentInjector)
                .injectListaNotificheInpsFragment(this as ListaNotificheInpsFragment)
        }
    }

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = DefaultViewModelFactories.getFragmentFactory(this, super.defaultViewModelProviderFactory)
}
