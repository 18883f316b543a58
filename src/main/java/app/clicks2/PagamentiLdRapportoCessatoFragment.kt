/*
 * Hosts a search screen on a ReportSearchBinding and keeps the session token from its arguments.
 * onViewCreated wires the scrollView to ClickDispatcher2 with this fragment, and the host must
 * implement OnRapportoCessatoListener. newInstance is a member function that sets arguments on its
 * receiver and returns it, so the instance is constructed before it is called.
 */
package app.clicks2

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.base.SecureCacheFragment
import app.melbelor.ClickDispatcher2
import app.ui.binding.ReportSearchBinding

class PagamentiLdRapportoCessatoFragment : SecureCacheFragment() {

    var binding: ReportSearchBinding? = null
    var token: String? = null
    var listener: OnRapportoCessatoListener? = null
    val logTag = PagamentiLdRapportoCessatoFragment::class.java.simpleName
    val tokenKey = "TOKEN"

    interface OnRapportoCessatoListener {
        fun onRapportoCessato(rapporto: String?, token: String?)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            listener = context as OnRapportoCessatoListener
        } catch (e: ClassCastException) {
            throw ClassCastException(context.toString() + " must implement OnPagamentiLDRapportoCessatoListener")
        }

    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        Log.d(logTag, "onCreate")
        // Retained across activity recreation, so the token field survives without being read
        // again.
        retainInstance = true
        if (arguments != null) {
            token = arguments?.getString(tokenKey)
        }
    }

    override fun onCreateView(
        layoutInflater: LayoutInflater,
        viewGroup: ViewGroup?,
        bundle: Bundle?
    ): View {
        binding = ReportSearchBinding.inflate(layoutInflater, viewGroup)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding because the retained fragment outlives its view.
        binding = null
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        binding!!.scrollView.setOnClickListener(ClickDispatcher2(this, 19))
    }

    /** The ceased-relation search for the session token. */
    fun newInstance(token: String?): PagamentiLdRapportoCessatoFragment {
        // Replaces any existing arguments. It must run before the fragment is added, because
        // onCreate reads the token then.
        val args = Bundle()
        args.putString(tokenKey, token)
        arguments = args
        return this
    }
}
