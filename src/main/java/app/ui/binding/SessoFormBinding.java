/*
 * Binds a form with a LinearLayout root holding a next button, a spinner, a note text, an amount
 * field and a gender RadioGroup. bind looks up the five children by id and throws a
 * NullPointerException naming the first one absent. The final fields are never reassigned after
 * construction.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.viewbinding.ViewBindings;

import it.inps.mobile.app.tablet.R;

public final class SessoFormBinding {
    public final LinearLayout root;
    public final Button btnAvanti;
    public final Spinner spinnerGestione;
    public final TextView textNota;
    /** The gross pension amount. */
    public final EditText importoField;
    /** The gender buttons; the first letter of the checked one's text is sent. */
    public final RadioGroup sessoGroup;

    /**
     * Does no null checks; only bind guarantees that each view exists in the layout.
     */
    public SessoFormBinding(LinearLayout root, Button btnAvanti, Spinner spinnerGestione, TextView textNota,
            EditText importoField, RadioGroup sessoGroup) {
        this.root = root;
        this.btnAvanti = btnAvanti;
        this.spinnerGestione = spinnerGestione;
        this.textNota = textNota;
        this.importoField = importoField;
        this.sessoGroup = sessoGroup;
    }

    /**
     * Checks in the order btnAvanti, spinnerGestione, textNota, importoField, sessoGroup, so a
     * layout missing both textNota and sessoGroup reports textNota. The root must itself be a
     * LinearLayout, or the final cast throws ClassCastException.
     */
    public static SessoFormBinding bind(View rootView) {
        Button btnAvanti = ViewBindings.findChildViewById(rootView, R.id.btnAvanti);
        if (btnAvanti == null) throw missing(rootView, R.id.btnAvanti);
        Spinner spinnerGestione = ViewBindings.findChildViewById(rootView, R.id.spinnerGestione);
        if (spinnerGestione == null) throw missing(rootView, R.id.spinnerGestione);
        TextView textNota = ViewBindings.findChildViewById(rootView, R.id.textNota);
        if (textNota == null) throw missing(rootView, R.id.textNota);
        EditText importoField = ViewBindings.findChildViewById(rootView, R.id.importoField);
        if (importoField == null) throw missing(rootView, R.id.importoField);
        RadioGroup sessoGroup = ViewBindings.findChildViewById(rootView, R.id.sessoGroup);
        if (sessoGroup == null) throw missing(rootView, R.id.sessoGroup);
        return new SessoFormBinding((LinearLayout) rootView, btnAvanti, spinnerGestione, textNota, importoField, sessoGroup);
    }

    private static NullPointerException missing(View rootView, int id) {
        return new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}
