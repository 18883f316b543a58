package it.inps.mobile.app.servizi.gestionenotificheinps.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.p2_2
import app.format.k_2
import app.ui.binding.ComposeItemBinding
import app.network.e_2
import app.network.u_2
import com.google.android.gms.internal.clearcut.c0_2
import d4.g_2
import it.inps.mobile.app.servizi.gestionenotificheinps.model.Notifica
import it.inps.mobile.app.tablet.R
import ka.a_2
import n0.h_2
import notifiche.DateRangePickerFragment
import app.notifiche.DettaglioNotificaFragmentArgs
import java.lang.reflect.Type

class DettaglioNotificaFragment : DateRangePickerFragment() {

    var notifica: Notifica? = null
    private var binding: ComposeItemBinding? = null
    /**
     * Assigned outside this class. OpenNotificaAction reads it, and reading before assignment
     * throws UninitializedPropertyAccessException.
     */
    lateinit var cookies: String

    /**
     * Arguments are read lazily on first access. A fragment created without arguments throws
     * IllegalStateException at that point, not at construction.
     */
    private val argsDelegate: g_2<DettaglioNotificaFragmentArgs> = g_2(DettaglioNotificaFragmentArgs::class) {
        arguments ?: throw IllegalStateException("Fragment $this has null arguments")
    }

    init {
        e_2.z(0)
        e_2.z(false)
    }

    /**
     * Its only role is to keep Notifica as a generic supertype argument, so the full type survives
     * erasure and can be read back as a Type.
     */
    private class NotificaTypeToken : a_2<Notifica>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val inflate: View = inflater.inflate(R.layout.gestionenotificheinps_dettaglio_notifica, container, false)
        val id: Int = R.id.compose_view
        /**
         * A layout without compose_view fails here with the resource name, instead of later in
         * onViewCreated.
         */
        val composeView = c0_2.k(inflate, id) as ComposeView?
        return if (composeView == null) {
            val resourceName: String = inflate.resources.getResourceName(id)
            throw NullPointerException("Missing required view with ID: $resourceName")
        }
        else{
            // onViewCreated dereferences binding with !!, so it relies on this assignment having
            // run first.
            binding = ComposeItemBinding((inflate as LinearLayout), composeView, 3)
            binding!!.root
        }
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        u_2(requireActivity())
        val getShape: Type = NotificaTypeToken().b
        // When the JSON yields null, an empty Notifica is stored instead, so later readers get
        // null-safe but empty fields.
        notifica = ea.h_2().b(argsDelegate.value.notificaJson, getShape) as Notifica? ?: Notifica()
        binding!!.composeView.apply {
            setViewCompositionStrategy(p2_2.a_2.a)
            setContent(k_2.q(959713362, { state: h_2, id: Int ->
                // Skip recomposition when the inputs did not change
                if ((id and 11) == 2 && state.u()) {
                    state.A()
                } else {
                    u7.a_2.a(
                        null, false, false, false, false, true,
                        k_2.p(state, 1116287202, DettaglioNotificaMessageLambda(this@DettaglioNotificaFragment)),
                        state, 1769472, 31
                    )
                }
            }, true))
        }
    }
}
