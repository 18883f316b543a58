/*
 * Shows a home screen that lists the entries of the tag_cassetto_previdenziale string array in a
 * ListView, and requires the host activity to implement the nested callback interface. onAttach
 * takes the host as listener. onCreateView inflates the layout and wraps its three required views
 * in a binding. onViewCreated fills the list through that binding, and onDestroyView clears it, so
 * binding is non-null only while the view exists.
 */
package app.appointments

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView
import android.widget.LinearLayout
import app.adapter2.StringListAdapter
import app.base.SecureCacheFragment
import app.ui.ItemClickListener2
import app.ui.binding.AddressListBinding
import it.inps.mobile.app.tablet.R

class CassettoPrevidenzialeHomeFragment : SecureCacheFragment() {

    val logTag: String = CassettoPrevidenzialeHomeFragment::class.java.simpleName
    var binding: AddressListBinding? = null
    var tags: List<String>? = null

    /**
     * Holds the host activity once onAttach has cast it; it is null before attach.
     */
    var listener: OnCassettoPrevidenzialeHomeListener? = null

    /**
     * Throws a ClassCastException naming the context when the host does not implement the callback
     * interface, so a successful attach always leaves listener set.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        listener = try {
            context as OnCassettoPrevidenzialeHomeListener
        } catch (e: ClassCastException) {
            throw ClassCastException(
                context.toString() + " must implement OnCassettoPrevidenzialeHomeListener"
            )
        }
    }

    /**
     * These are the callbacks the host activity must provide; onAttach rejects any host that lacks
     * them.
     */
    interface OnCassettoPrevidenzialeHomeListener {
        fun onSearch(
            oggetto: String?,
            statoPratica: String?,
            mittente: String?,
            posizioneContributiva: String?,
            dalDataApertura: String?,
            alDataApertura: String?,
            dalDataAggiornamento: String?,
            alDataAggiornamento: String?,
            isAvanzata: Boolean
        )

        fun onRefreshRequested(ricarica_lista: Boolean)
        fun onDismissed()
        fun showHome()
        fun setLoading(isLoading: Boolean)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.d(logTag, "onCreate")
        // Keeps this fragment instance across configuration changes, so fields such as tags
        // survive while the view and binding are rebuilt.
        retainInstance = true
        arguments
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val rootView = inflater.inflate(
            R.layout.cassetto_previdenziale_home, container, false
        )
        // Binds the layout's views, reporting the first one that is missing
        var missingId = R.id.Home_relative_id
        val homeLayout = rootView.findViewById<LinearLayout>(R.id.Home_relative_id)
        if (homeLayout != null) {
            missingId = R.id.TextView01
            val titleView = rootView.findViewById<TextView>(R.id.TextView01)
            if (titleView != null) {
                // missingId is moved forward before each lookup, so a failed lookup throws with
                // that exact ID; for example, if lvLista is absent the message names lvLista.
                missingId = R.id.lvLista
                val listView = rootView.findViewById<ListView>(R.id.lvLista)
                if (listView != null) {
                    // The layout's root view must be a LinearLayout; any other root type makes
                    // this cast throw.
                    val newBinding = AddressListBinding(rootView as LinearLayout, homeLayout, titleView, listView, 0)
                    binding = newBinding
                    return newBinding.root
                }
            }
        }
        val resourceName = rootView.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clears the view references once the view is gone, because the retained fragment outlives
        // its views.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val stringArray = this.resources.getStringArray(
            R.array.tag_cassetto_previdenziale
        )
        tags = listOf(*stringArray)
        val list = tags!!
        val activity = this.activity!!
        // binding!! holds because onViewCreated runs only after onCreateView has returned the
        // bound view, and the list rows follow the order of the string array.
        val adapter = StringListAdapter(activity, list)
        (binding!!.lvLista as ListView).adapter = adapter
        (binding!!.lvLista as ListView).onItemClickListener =
            ItemClickListener2(this, 1)
    }

    companion object {
        const val DEFAULT_POSITION: Int = 0
    }
}
