/*
 * Shows one list item with two tappable areas and tells the host activity which area was tapped.
 * The description text calls onTipoRapportoScelto and the second view calls
 * onTipoRapportoAlternativo, each with the token read from the arguments. The host must implement
 * SceltaTipoRapportoInterface.
 */
package app.pagamenti.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.base.SecureCacheFragment
import app.ui.binding.ListItemBinding

class SceltaTipoRapportoFragment : SecureCacheFragment() {

    val TAG = SceltaTipoRapportoFragment::class.java.simpleName
    /** Read by the shared dialog dispatchers (app.melbelor.DialogClickHandler2/ListDialogClickHandler, app.ui.ItemClickListener2). */
    companion object {
        const val DEFAULT_STATE: Int = 0
    }
    //: Parameters to search
    var token: String? = null
    //: Views
    private var binding: ListItemBinding? = null
    var listener: SceltaTipoRapportoInterface? = null

    interface SceltaTipoRapportoInterface {
        fun onTipoRapportoScelto(tipoRapporto: String?)
        fun onTipoRapportoAlternativo(tipoRapporto: String?)
    }

    /**
     * Attaching to a host that does not implement SceltaTipoRapportoInterface fails with a
     * ClassCastException naming the context.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        listener = try {
            context as SceltaTipoRapportoInterface
        } catch (e: ClassCastException) {
            throw ClassCastException(
                context.toString() + " must implement SceltaTipoRapportoInterface"
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps the token across configuration changes without reading the arguments again.
        retainInstance = true

        val args = arguments
        if (args != null) {
            // The argument key here is the literal KEY_TOKEN; the token stays null when it is
            // absent and is passed on as null.
            token = args.getString("KEY_TOKEN")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = ListItemBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        this.binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The listener was set in onAttach, so it is present while the view exists.
        binding!!.descriptionText.setOnClickListener(View.OnClickListener {
            listener!!.onTipoRapportoScelto(token)
        })
        binding!!.secondView.setOnClickListener(View.OnClickListener {
            listener!!.onTipoRapportoAlternativo(token)
        })
    }
}
