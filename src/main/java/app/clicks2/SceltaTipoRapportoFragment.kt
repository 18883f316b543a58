/*
 * Lets the host choose a relation type: the token comes from the KEY_TOKEN argument, the host must
 * implement SceltaTipoRapportoListener, and two views of the inflated list binding get click
 * dispatchers with codes 22 and 21. The binding exists only between onCreateView and
 * onDestroyView, so the binding!! calls hold only inside that window. newInstance sets arguments
 * on the instance it is called on and returns that same instance, so it has to run before onCreate
 * reads them.
 */
package app.clicks2

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.base.SecureCacheFragment
import app.dratavia.ClickDispatcher
import app.melbelor.ClickDispatcher2
import app.ui.binding.ListItemBinding

class SceltaTipoRapportoFragment : SecureCacheFragment() {
    val TAG = SceltaTipoRapportoFragment::class.java.simpleName

    var binding: ListItemBinding? = null

    var token: String? = null

    var listener: SceltaTipoRapportoListener? = null

    interface SceltaTipoRapportoListener {
        fun onTipoRapportoSelected(tipoRapporto: String?)
        fun onTipoRapportoConfirmed(tipoRapporto: String?)
    }
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host that does not implement the listener makes attach fail with a ClassCastException
        // that names the context.
        listener = try {
            context as SceltaTipoRapportoListener
        } catch (e: ClassCastException) {
            throw ClassCastException("$context must implement OnPagamentiLDSceltaTipoRapportoListener")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.d(TAG, "onCreate")

        // retain this fragment
        retainInstance = true

        // Without arguments the token stays null.
        if (arguments != null) {
            token = requireArguments().getString("KEY_TOKEN")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = ListItemBinding.inflatePaymentList(inflater, container)
        return binding!!.rootLayout
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding!!.descriptionText.setOnClickListener(ClickDispatcher(this, 22))
        binding!!.secondView.setOnClickListener(ClickDispatcher2(this, 21))
    }

    /** The relation-type choice for the session token. */
    fun newInstance(token: String?): SceltaTipoRapportoFragment {
        val args = Bundle()
        args.putString("KEY_TOKEN", token)
        arguments = args
        return this
    }
}
