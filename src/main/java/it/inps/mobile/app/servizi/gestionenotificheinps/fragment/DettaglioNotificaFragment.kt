/*
 * Shows the detail of one notification. onCreateView inflates a layout that hosts a ComposeView,
 * then onViewCreated decodes the notification from a JSON navigation argument and sets composed
 * content that reads it. onCreateView must run first, because onViewCreated dereferences binding
 * with !!. The button, action and dialog classes in this package reach notifica and cookies
 * through a reference to this fragment.
 */
package it.inps.mobile.app.servizi.gestionenotificheinps.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import theme.AppTheme
import app.ui.binding.ComposeItemBinding
import androidx.compose.runtime.mutableStateOf
import app.network.TimeoutSession
import androidx.viewbinding.ViewBindings
import androidx.navigation.NavArgsLazy
import it.inps.mobile.app.servizi.gestionenotificheinps.model.Notifica
import it.inps.mobile.app.tablet.R
import com.google.gson.reflect.TypeToken
import com.google.gson.Gson
import notifiche.DateRangePickerFragment
import app.notifiche.DettaglioNotificaFragmentArgs
import java.lang.reflect.Type

class DettaglioNotificaFragment : DateRangePickerFragment() {

    var notifica: Notifica? = null
    private var binding: ComposeItemBinding? = null
    /**
     * This class never assigns cookies, so it must be set before OpenNotificaAction reads it, or
     * Kotlin throws UninitializedPropertyAccessException.
     */
    lateinit var cookies: String

    /**
     * Arguments are parsed lazily on first access to value, and a fragment without an arguments
     * bundle throws IllegalStateException then.
     */
    private val argsDelegate: NavArgsLazy<DettaglioNotificaFragmentArgs> = NavArgsLazy(DettaglioNotificaFragmentArgs::class) {
        arguments ?: throw IllegalStateException("Fragment $this has null arguments")
    }

    init {
        mutableStateOf(0)
        mutableStateOf(false)
    }

    /**
     * The subclass fixes Notifica as the generic type, so Gson gets a concrete Type to decode
     * into.
     */
    private class NotificaTypeToken : TypeToken<Notifica>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val inflate: View = inflater.inflate(R.layout.gestionenotificheinps_dettaglio_notifica, container, false)
        val id: Int = R.id.compose_view
        /**
         * If the layout has no child with this id, the resource name goes into the thrown
         * NullPointerException, which makes the missing view easy to find.
         */
        val composeView = ViewBindings.findChildViewById<View>(inflate, id) as ComposeView?
        return if (composeView == null) {
            val resourceName: String = inflate.resources.getResourceName(id)
            throw NullPointerException("Missing required view with ID: $resourceName")
        }
        else{
            // The cast requires the layout root to be a LinearLayout, or it throws
            // ClassCastException.
            binding = ComposeItemBinding((inflate as LinearLayout), composeView, 3)
            binding!!.root
        }
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        TimeoutSession(requireActivity())
        val getShape: Type = NotificaTypeToken().type
        // Gson can return null, for example for the JSON text null, so an empty Notifica is used
        // then and later reads never see a null notifica.
        notifica = Gson().fromJson<Notifica>(argsDelegate.value.notificaJson, getShape) as Notifica? ?: Notifica()
        (binding!!.composeView as ComposeView).apply {
            // The composition is disposed together with the view tree's lifecycle, so it follows
            // the fragment's view rather than the fragment itself.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                    AppTheme(
                        withSurface = true
                    ) { DettaglioNotificaMessageLambda(this@DettaglioNotificaFragment)() }
            }
        }
    }
}
