/*
 * Shows the nearby-points search screen and wires its search button. The host activity must
 * implement OnFilterChangedListener, which onAttach checks. The view comes from
 * punti_reti_amiche_home, and onDestroyView releases its binding. Meanwhile retainInstance keeps
 * the fragment object itself across configuration changes.
 */
package app.quavinix

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.base.SecureCacheFragment
import app.britefen.DispatchingClickListener
import app.ui.binding.PuntiRetiAmicheHomeBinding
import it.inps.mobile.app.tablet.R

/**
 * A simple Fragment subclass.
 */
class NearbySearchFragment : SecureCacheFragment() {
    private val tag = NearbySearchFragment::class.java.simpleName
    var listener: OnFilterChangedListener? = null
    var binding: PuntiRetiAmicheHomeBinding? = null
    /**
     * Any host that does not implement OnFilterChangedListener makes attach fail with a
     * ClassCastException.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        listener = try {
            context as OnFilterChangedListener
        } catch (e: ClassCastException) {
            throw ClassCastException("$context must implement OnCercaListener")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.d(tag, "onCreate")
        retainInstance = true
        arguments?.also {

        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        binding = PuntiRetiAmicheHomeBinding.bind(inflater.inflate(R.layout.punti_reti_amiche_home, container, false))
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The labelled this passes the fragment, not the binding, to DispatchingClickListener
        // along with code 1.
        with(binding!!) {
            btnCerca.setOnClickListener(DispatchingClickListener(1, this@NearbySearchFragment))
        }
    }

    /**
     * Host-side callback that receives three boolean filter flags in one call.
     */
    interface OnFilterChangedListener {
        fun onFilterChanged(filterBanche: Boolean, filterPoste: Boolean,
                            filterTabacchi: Boolean)
    }

    companion object {
    }
}
