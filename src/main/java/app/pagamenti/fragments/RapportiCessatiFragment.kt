/*
 * Hosts a search layout inflated from ReportSearchBinding and requires its host activity to
 * implement the nested callback interface, which is checked on attach. An optional token is read
 * from the arguments under tokenKey at creation. The binding exists only between onCreateView and
 * onDestroyView, and onViewCreated adds a click handler to the scroll view that only logs.
 */
package app.pagamenti.fragments

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.base.SecureCacheFragment
import app.ui.binding.ReportSearchBinding

class RapportiCessatiFragment : SecureCacheFragment() {

    private val TAG = RapportiCessatiFragment::class.java.simpleName
    val tokenKey = "TOKEN"

    var token: String? = null
    var listener: RapportoCessatoInterface? = null
    var binding: ReportSearchBinding? = null

    interface RapportoCessatoInterface {
        fun onRapportoCessatoClicked(cognomeDatore: String, nomeDatore: String)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Casting a host that does not implement the interface throws ClassCastException, which is
        // rethrown with a message naming the host.
        try {
            listener = context as RapportoCessatoInterface
        } catch (e: ClassCastException) {
            throw ClassCastException(context.toString() + " must implement RapportoCessatoInterface")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.d(TAG, "onCreate")

        retainInstance = true

        arguments?.let {
            token = it.getString(tokenKey)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = ReportSearchBinding.inflate(inflater, container)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared because the retained fragment can outlive its view.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding!!.scrollView.let {
            it.setOnClickListener {
                Log.d(TAG, "onClick")
            }
        }
    }

}
