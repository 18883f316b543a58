/*
 * Hosts a tabbed ViewPager whose pages are AppointmentDetailFragment instances, one for each entry
 * in a list of indexes decoded from the arguments. onCreate reads that list, the starting index,
 * the appointments JSON and the connection values. onCreateView builds the layout into a
 * BasicRowBinding, and onViewCreated attaches the adapter and moves the pager. Every page receives
 * the full appointments JSON plus its own index. Refresh requests from the pages are passed on to
 * the host activity, which must implement OnAppointmentPagerListener.
 */
package app.appointments

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager
import app.base.SecureCacheFragment
import app.ui.binding.BasicRowBinding
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.google.android.material.tabs.TabLayout
import it.inps.mobile.app.tablet.R

class AppointmentPagerFragment : SecureCacheFragment(), AppointmentDetailFragment.OnAppointmentListener {

    // constants
    private val tag = AppointmentPagerFragment::class.java.simpleName
    val appointmentKey = "APPUNTAMENTO"
    val listAppointmentsKey = "LISTA_APPUNTAMENTI"
    val listKey = "LISTA"

    // state
    var binding: BasicRowBinding? = null
    var positionsJson: String? = null
    var positions: ArrayList<Int>? = null
    var initialPosition: Int = DEFAULT_VALUE
    var appointmentsJson: String? = null
    var pagerAdapter: AppointmentPagerAdapter? = null
    var listener: OnAppointmentPagerListener? = null
    lateinit var endpoint: String
    lateinit var cookie: String
    lateinit var appVersion: String
    lateinit var srcPortal: String

    interface OnAppointmentPagerListener {
        fun onRefreshRequested(refresh: Boolean)
    }

    /**
     * Always passes true to the host, whatever value the page sent.
     */
    override fun onRefreshRequested(refresh: Boolean) {
        listener?.onRefreshRequested(true)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        listener = try {
            context as OnAppointmentPagerListener
        } catch (e: ClassCastException) {
            throw ClassCastException("$context must implement OnCassettoPrevidenzialeDettaglioAppuntamentoListener")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.d(tag, "onCreate")
        retainInstance = true
        val listType = object : TypeToken<ArrayList<Int>>() {}
        with(arguments) {
            if (this != null) {
                positionsJson = getString(listKey)
                // Null when the LISTA key is missing; onViewCreated then builds a one-entry list.
                positions = Gson().fromJson(positionsJson, listType.type)
                initialPosition = getInt(appointmentKey)
                appointmentsJson = getString(listAppointmentsKey)
                endpoint = getString("KEY_ENDPOINT")!!
                cookie = getString("KEY_Cookie")!!
                srcPortal = getString("KEY_SRC_PORTAL")!!
                appVersion = getString("KEY_VERSIONE_APP")!!
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.cass_previ_dettaglio_appuntamento_viewpager, container, false)
        // id of the view being looked up, reported if it is missing
        var missingId = R.id.pager
        val pager = view.findViewById<ViewPager>(R.id.pager)
        if (pager != null) {
            missingId = R.id.tab_pager
            val tabLayout = view.findViewById<TabLayout>(R.id.tab_pager)
            if (tabLayout != null) {
                // Assumes the layout root is a ConstraintLayout; any other root throws
                // ClassCastException.
                val root = view as ConstraintLayout
                // The pager goes in as itemView and the tab layout as rowText, which is why
                // onViewCreated casts them back.
                binding = BasicRowBinding(root, pager, tabLayout, 0)
                return root
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Fallback with a single page; for example, initialPosition 4 gives positions [4] and a
        // page count of 1.
        if (positions == null) {
            positions = ArrayList()
            positions?.add(initialPosition)
        }
        // childFragmentManager makes the pages nested fragments of this one, so they belong to
        // this fragment's lifecycle.
        pagerAdapter = AppointmentPagerAdapter(childFragmentManager)
        (binding!!.itemView as ViewPager).setAdapter(pagerAdapter)
        (binding!!.rowText as TabLayout).setupWithViewPager(binding!!.itemView as ViewPager)
        // move the view pager to the requested position
        (binding!!.itemView as ViewPager).currentItem = initialPosition
    }

    inner class AppointmentPagerAdapter constructor(fm: FragmentManager) : FragmentStatePagerAdapter(fm) {
        override fun getCount(): Int {
            // positions is filled in onViewCreated before the adapter is created, so it is not
            // null here.
            return positions!!.size
        }

        override fun getItem(position: Int): Fragment {
            val fragment = AppointmentDetailFragment()
            fragment.arguments = Bundle().apply {
                // Maps the page number to a list index; for example, with positions [2, 5] page 1
                // gets index 5.
                putInt(appointmentKey, positions!![position])
                putString(listAppointmentsKey, appointmentsJson)
                putString("KEY_ENDPOINT", endpoint)
                putString("KEY_Cookie", cookie)
                putString("KEY_SRC_PORTAL", srcPortal)
                putString("KEY_VERSIONE_APP", appVersion)
            }
            return fragment
        }
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
