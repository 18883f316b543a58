/*
 * Holds the views of two screens in one class: a thirteen-view constructor for a form and a
 * two-argument one for a screen with a single forward button. bind takes only the second route, so
 * its result has root and btnAvanti set and every other field null.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.button.MaterialButton;

import it.inps.mobile.app.tablet.R;

public final class BindingPayment {
    public final LinearLayout root;
    public AppCompatTextView textView01;
    public AppCompatTextView textView02;
    public AppCompatTextView textView03;
    public MaterialButton button1;
    public MaterialButton button2;
    public EditText codiceass;
    public EditText editText1;
    public EditText editText2;
    public EditText importo;
    public LinearLayout relativeContainer;
    public AppCompatTextView textView2;
    public AppCompatTextView textView3;
    public Button btnAvanti;

    /**
     * Stores the views as given, without null checks; btnAvanti stays null on an instance built
     * this way.
     */
    public BindingPayment(LinearLayout root, AppCompatTextView textView01, AppCompatTextView textView02, AppCompatTextView textView03, MaterialButton button1, MaterialButton button2, EditText codiceass, EditText editText1, EditText editText2, EditText importo, LinearLayout relativeContainer, AppCompatTextView textView2, AppCompatTextView textView3) {
        this.root = root;
        this.textView01 = textView01;
        this.textView02 = textView02;
        this.textView03 = textView03;
        this.button1 = button1;
        this.button2 = button2;
        this.codiceass = codiceass;
        this.editText1 = editText1;
        this.editText2 = editText2;
        this.importo = importo;
        this.relativeContainer = relativeContainer;
        this.textView2 = textView2;
        this.textView3 = textView3;
    }

    public BindingPayment(LinearLayout root, Button btnAvanti) {
        this.root = root;
        this.btnAvanti = btnAvanti;
    }

    /**
     * Requires only btnAvanti, searched below rootView. A root that is not a LinearLayout fails
     * with a ClassCastException after the lookup succeeds.
     */
    public static BindingPayment bind(View rootView) {
        Button btnAvanti = ViewBindings.findChildViewById(rootView, R.id.btnAvanti);
        if (btnAvanti == null) throw missing(rootView, R.id.btnAvanti);
        return new BindingPayment((LinearLayout) rootView, btnAvanti);
    }

    /**
     * Returns the exception with the id's full resource name, for bind to throw.
     */
    private static NullPointerException missing(View rootView, int id) {
        return new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}
