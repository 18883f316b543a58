/*
 * Shows the detail screen for a non-administrative issue. It takes a suggestion text, two detail
 * strings and a remote-logging flag from its arguments and inflates a layout whose required views
 * become a TextGroupBinding. A click on the binding's titleView goes through FragmentClickListener
 * with code 0, which reads the two details from this class's companion fields and passes them,
 * with the flag, to the hosting activity. Because those fields are static, every instance's
 * onCreate overwrites the values that all instances share. The host activity must implement
 * OtherIssueListener.
 */
package app.photo

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.viewbinding.ViewBindings
import app.base.SecureCacheFragment
import app.ui.binding.TextGroupBinding
import it.inps.mobile.app.tablet.R

class OtherIssueDetailFragment : SecureCacheFragment() {

    /**
     * Set in onAttach from the host activity; FragmentClickListener checks it for null before
     * calling it.
     */
    var listener: OtherIssueListener? = null
    var binding: TextGroupBinding? = null
    var suggestionText: String? = null
    /**
     * Read by FragmentClickListener and passed to onOtherIssueSaved as the third argument.
     */
    var remoteLoggingEnabled: Boolean = false

    override fun onAttach(context: Context) {
        super.onAttach(context)

        try {
            // A host that does not implement OtherIssueListener fails here with a message naming
            // the requirement.
            listener = context as OtherIssueListener
        } catch (e: ClassCastException) {
            throw ClassCastException(context.toString() + " must implement OnDettaglioAltreProblematicheListener")
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        Log.d(OtherIssueDetailFragment::class.java.getSimpleName(), "onCreate")
        // retain this fragment
        retainInstance = true

        // With no arguments, suggestionText stays null and the companion details keep whatever an
        // earlier instance stored.
        val arguments = arguments
        if (arguments != null) {
            suggestionText = arguments.getString("ticonsigliamo")
            secondDetail = arguments.getString("")
            firstDetail = arguments.getString("")
            // Defaults to false when the key is absent.
            remoteLoggingEnabled = arguments.getBoolean("KEY_REMOTE_LOGGING_ENABLED")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        val rootView = inflater.inflate(R.layout.segnalaunproblema_altreproblematiche_dettaglio, container, false)

        // Look up the required child views; the first missing one is reported below
        var missingId = R.id.btnVaiAvantiDettaglio
        val nextButton = ViewBindings.findChildViewById<Button>(rootView, R.id.btnVaiAvantiDettaglio)
        if (nextButton != null) {
            missingId = R.id.scrollView1
            val scrollView = ViewBindings.findChildViewById<ScrollView>(rootView, R.id.scrollView1)
            if (scrollView != null) {
                missingId = R.id.tvLabel
                val label = ViewBindings.findChildViewById<TextView>(rootView, R.id.tvLabel)
                if (label != null) {
                    missingId = R.id.tvLabel1
                    val label1 = ViewBindings.findChildViewById<TextView>(rootView, R.id.tvLabel1)
                    if (label1 != null) {
                        // This view must exist, but it is only checked and not kept in the
                        // binding.
                        missingId = R.id.tvSeIlProblemaPersiste
                        if (ViewBindings.findChildViewById<TextView>(rootView, R.id.tvSeIlProblemaPersiste) != null) {
                            missingId = R.id.tvTestoTiConsigliamo
                            val suggestionView = ViewBindings.findChildViewById<TextView>(rootView,
                                    R.id.tvTestoTiConsigliamo)
                            if (suggestionView != null) {
                                val layout = rootView as LinearLayout
                                // The binding takes the six views that were found and the constant
                                // 2; the root layout itself is returned as the view.
                                binding = TextGroupBinding(layout, nextButton, scrollView, label, label1,
                                        suggestionView, 2)
                                return layout
                            }
                        }
                    }
                }
            }
        }
        val resourceName = rootView.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Cleared so that the retained instance does not keep the old view tree; the non-null
        // assertions in onViewCreated hold only while a view exists.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Setup listeners
        binding!!.titleView.setOnClickListener(FragmentClickListener(this, 0))

        if (suggestionText != null) {
            // When the argument was absent, the caption keeps the text given in the layout.
            binding!!.captionView.setText(suggestionText)
        }
    }

    /**
     * Static storage shared by every instance and read directly by FragmentClickListener at click
     * time.
     */
    companion object {
        var firstDetail: String? = null
        var secondDetail: String? = null
    }

    /**
     * Receives both details and the remote-logging flag when the user confirms the detail screen.
     */
    interface OtherIssueListener {
        fun onOtherIssueSaved(firstDetail: String, secondDetail: String, remoteLoggingEnabled: Boolean)
    }
}
