/*
 * A fragment that lets the user enter a year and passes the entered text to the hosting activity
 * when the next button is pressed. onAttach requires the host to implement OnEventListener.
 * onCreateView keeps the binding until onDestroyView clears it, and onViewCreated uses it to
 * attach a YearPickerField to the input field and wire the button.
 */
package anno730

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import app.base.SecureCacheFragment
import app.network.YearPickerField
import app.ui.binding.PaymentHomeBinding
import it.inps.mobile.app.tablet.R

class SelezionaAnnoFragment : SecureCacheFragment() {

    private val tag = SelezionaAnnoFragment::class.java.simpleName

    private var binding: PaymentHomeBinding? = null
    interface OnEventListener {
        fun onYearSelected(year: String)
    }

    private var listener: OnEventListener? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast fails at attach time if the host does not implement the interface, and it is
        // rethrown with a message naming the context.
        listener = try {
            context as OnEventListener
        } catch (e: ClassCastException) {
            throw ClassCastException("$context must implement OnEventListener")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.d(tag, "onCreate")
        // The retained instance survives configuration changes, but onAttach still runs for each
        // new host and sets the listener again.
        retainInstance = true
        arguments
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        val root = inflater.inflate(R.layout.gestione_730_seleziona_anno, container, false)
        val binding = PaymentHomeBinding.bind(root)
        this.binding = binding
        return binding.getRoot()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The !! relies on onCreateView having set the binding first, and descriptionView must be
        // an EditText or the cast throws.
        YearPickerField(binding!!.descriptionView as EditText, requireContext())

        binding!!.nextButton.setOnClickListener {
            // The text is read at click time and passed unchanged, so an empty field sends an
            // empty string.
            val anno = (binding!!.descriptionView as EditText).text.toString()
            listener?.onYearSelected(anno)
        }
    }

    companion object {
        private const val DEFAULT_VALUE = 0
    }
}
