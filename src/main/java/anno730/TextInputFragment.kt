/*
 * Holds only the two hooks its button handler reads, the host listener for the text and the
 * binding of the input field; it inflates no view of its own.
 */
package anno730

import android.widget.EditText
import androidx.fragment.app.Fragment

/**
 * A one-field input step as anno730.ClickHandler kind 0 expects it: its button hands the entered
 * text to the host. No screen in the project opens it yet.
 */
class TextInputFragment : Fragment() {
    interface Listener {
        fun onTextEntered(text: String)
    }

    /** The views the button reads. */
    class Binding(val inputField: EditText)

    /**
     * Null until the host sets it; the entered text then reaches no one.
     */
    var listener: Listener? = null
    /**
     * Null until a view is bound to it.
     */
    var binding: Binding? = null
}
