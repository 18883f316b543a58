/*
 * Geocodes an address string from the arguments and lets the user pick one of the matches from a
 * list, reporting the chosen coordinates to the host activity. onCreate starts a background
 * GeocodeTask, which shows a progress dialog, asks Geocoder for up to 10 matches, then removes the
 * dialog and shows either an error or the list. The fragment is retained, so the task can finish
 * before or after a view exists. Results wait in addresses and are shown by onPostExecute or
 * onViewCreated, whichever runs with a binding in place. A row click goes through
 * AddressItemClickListener with kind 0, which writes latitude and longitude here and calls
 * OnListaIndirizziListener.
 */
package app.base

import android.content.Context
import android.location.Address
import android.location.Geocoder
import android.os.AsyncTask
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.RelativeLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import app.galrovex.adapter.ListAddressResultAdapter
import app.login.spid.DispatchDialogClickListener
import app.network.ProgressDialogFragment
import app.ui.UiHelpers
import app.ui.binding.AddressListBinding
import it.inps.mobile.app.model.Segnalazione
import it.inps.mobile.app.tablet.R
import java.util.Locale
import com.google.android.material.dialog.MaterialAlertDialogBuilder

class AddressListFragment : SecureCacheFragment() {

    private val tag = javaClass.simpleName
    val logTag: String get() = tag

    /**
     * binding is set only between onCreateView and onDestroyView; showAddresses checks it before
     * touching the list.
     */
    var binding: AddressListBinding? = null

    var geocodeTask: AsyncTask<Unit, Unit, Unit>? = null
    val argumentKey = "INDIRIZZO"
    var address = ""
    /**
     * Filled by doInBackground from the geocoder result; it stays null until a lookup succeeds.
     */
    var addresses: ArrayList<Address>? = null
    var latitude = 0.0
    var longitude = 0.0

    var listener: OnListaIndirizziListener? = null
    /**
     * The host activity must implement OnListaIndirizziListener, otherwise attaching fails with a
     * ClassCastException naming the context.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        listener = try {
            activity as OnListaIndirizziListener
        } catch (e: ClassCastException) {
            throw ClassCastException(context.toString() + " must implement OnListaIndirizziListener")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.d(tag, "onCreate")
        // retainInstance keeps this fragment, with its results and running task, across activity
        // recreation, so onCreate and the task start run once per fragment.
        retainInstance = true
        val args = arguments
        if (args != null) {
            // The address comes from the argumentKey entry written by newInstance; without
            // arguments it stays an empty string.
            address = args.getString(argumentKey)!!
        }
        geocodeTask = GeocodeTask().execute()
    }


    interface OnListaIndirizziListener {
        fun onCoordinatesSelected(latitude: Double, longitude: Double)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {

        // The binding is built by hand: missingViewId tracks which required view is being checked,
        // so the exception names the first one not found, linearLayout4 or listView1.
        val view = inflater.inflate(R.layout.mappe_lista_risultati, container, false)
        var missingViewId = R.id.linearLayout4
        val linearLayout: LinearLayout? =
            view.findViewById<View>(R.id.linearLayout4) as LinearLayout?
        if (linearLayout != null) {
            missingViewId = R.id.listView1
            val listView: ListView? = view.findViewById<View>(R.id.listView1) as ListView?
            if (listView != null) {
                // The inflated root is cast to RelativeLayout, so the layout must have one as its
                // root.
                binding = AddressListBinding(view as RelativeLayout, linearLayout, listView, view)
                return view
            }
        }
        val missingId: String = view.getResources().getResourceName(missingViewId)
        throw NullPointerException(
            "Missing required view with ID: $missingId"
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Shows results that arrived while no view existed, as after recreation of the retained
        // fragment, once the new view is ready.
        if (addresses != null && !addresses!!.isEmpty()) {
            showAddresses()
        }
    }

    //schermata selezione indirizzo
    fun showAddresses() {
        // Null and empty results both lead to a non-cancelable not-found dialog whose OK button
        // only closes it. Otherwise the list gets the addresses, and its clicks use kind 0, which
        // casts the owner back to this fragment and reads addresses at the clicked position.
        if (addresses == null || addresses!!.isEmpty()) {
            val currentActivity: Context? = activity
            val title: String? = resources.getString(R.string.GalroVex_attenzione_sportelli_sede)
            val message: String? = resources
                .getString(R.string.GalroVex_MessageDialogIndirizzoNotFound)
            val clickHandler: android.content.DialogInterface.OnClickListener? = null
            val dialogTitle = title ?: currentActivity!!.getString(R.string.attenzione)
            val dialogMessage = message ?: currentActivity!!.getString(R.string.MessageDialogError)
            val builder = MaterialAlertDialogBuilder(currentActivity!!, 0)
            builder.setTitle(dialogTitle)
            builder.setMessage(dialogMessage)
            builder.setCancelable(false)
            builder.setPositiveButton("Ok", clickHandler)
            val dialog = builder.create()
            dialog.setCancelable(false)
            dialog.show()
        } else {
            // Without a view the list waits for onViewCreated, which shows it from addresses.
            if (binding == null) return
            //apro la schermata per la selezione dell'indirizzo
            (binding!!.listView1 as ListView).adapter =
                ListAddressResultAdapter(addresses!!, activity)
            (binding!!.listView1 as ListView).onItemClickListener =
                AddressItemClickListener(this, 0)
        }
    }

    /**
     * Runs the lookup off the main thread; failed records whether it threw, so onPostExecute can
     * choose between the error dialog and showAddresses.
     */
    inner class GeocodeTask : AsyncTask<Unit, Unit, Unit>() {
        var failed = false

        init {
            Segnalazione()
        }

        override fun onPreExecute() {
            super.onPreExecute()
            Log.d(tag, "onPreExecute")
            val currentActivity: FragmentActivity? = activity
            if (currentActivity != null) {
                // The progress dialog is shown under the tag progressDialogFragmentForTask, which
                // onPostExecute uses to find and remove it; nothing is shown while the fragment
                // has no activity.
                val fd: ProgressDialogFragment =
                    ProgressDialogFragment.Factory.newInstance(
                        currentActivity, geocodeTask, getString(
                            R.string.GalroVex_caricamento_sportelli_sede
                        ), true
                    )
                val fm: FragmentManager = currentActivity.supportFragmentManager
                fd.show(fm, "progressDialogFragmentForTask")
            }
        }

        override fun onPostExecute(result: Unit) {
            super.onPostExecute(result)
            Log.d(tag, "onPostExecute")
            val currentActivity: FragmentActivity? = activity
            if (currentActivity != null) {
                val fm: FragmentManager = currentActivity.supportFragmentManager
                val transaction = fm.beginTransaction()
                val fragment: Fragment? =
                    currentActivity.supportFragmentManager.findFragmentByTag("progressDialogFragmentForTask")
                if (fragment != null) {
                    transaction.remove(fragment)
                    // commitAllowingStateLoss lets the removal go through even if the activity
                    // saved its state while the task ran.
                    transaction.commitAllowingStateLoss()
                }
                // On failure a dialog built with DispatchDialogClickListener(activity, 2, this
                // fragment) is shown through UiHelpers.showDialog; on success showAddresses
                // handles both found and empty results.
                if (failed) {
                    val clickListener = DispatchDialogClickListener(
                        currentActivity,
                        2, this@AddressListFragment
                    )
                    val title = currentActivity.getString(R.string.attenzione)
                    val message = currentActivity.getString(R.string.MessageDialogError)
                    val builder = MaterialAlertDialogBuilder(currentActivity, 0)
                    builder.setTitle(title)
                    builder.setMessage(message)
                    builder.setCancelable(false)
                    UiHelpers.showDialog(builder, "Ok", clickListener)
                } else showAddresses()
            }

        }

        override fun doInBackground(vararg params: Unit) {
            Log.d(tag, "doInBackground")
            try {
                // Any exception, including a missing activity or a geocoder error, sets failed and
                // leaves addresses at its previous value.
                val geocoder = Geocoder(activity!!, Locale.ITALIAN)
                // At most 10 matches are requested, with Italian as the locale for the results.
                val addressList: List<Address>? = geocoder.getFromLocationName(address, 10)
                addresses = addressList as ArrayList<Address>?
            } catch (t: Exception) {
                failed = true
                Log.e(tag, "Exception", t)
            }
        }

        override fun onCancelled() {
            super.onCancelled()
            Log.d(tag, "onCancelled")
        }
    }

    companion object Factory {
        const val NO_FLAG = 0

        fun newInstance(
            indirizzo: String,
            cookie: String?,
            versioneApp: String?,
            srcPortal: String
        ): AddressListFragment {
            val fragment =
                AddressListFragment()
            val args = Bundle()
            // Only the address under argumentKey is read back in this class; cookie, source portal
            // and app version are stored beside it under fixed string keys.
            args.putString(fragment.argumentKey, indirizzo)
            args.putString("KEY_Cookie", cookie)
            args.putString("KEY_SRC_PORTAL", srcPortal)
            args.putString("KEY_VERSIONE_APP", versioneApp)
            fragment.arguments = args
            return fragment
        }
    }
}
