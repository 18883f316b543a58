/*
 * Holds the views of three different layouts in one class. Each constructor fills only its own
 * group of fields and leaves the rest null. The root is typed as ViewGroup because one layout has
 * a ScrollView root and the others a LinearLayout. Only the third group has a bind lookup. The
 * getters expose fields of the first and second groups under other names, so they return null on
 * an instance built any other way. Callers must know which constructor or bind produced the
 * instance before reading a field.
 */
package app.ui.binding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import it.inps.mobile.app.tablet.R;

public final class RowBinding {
    /**
     * Final and set by every constructor, so it is the one field never left unassigned.
     */
    public final ViewGroup root;
    /**
     * This field and the fields down to tvInfoModalitaPagamento are assigned only by the
     * ScrollView constructor. They are not final, since Java would then require every constructor
     * to assign them.
     */
    public AppCompatTextView appCompatTextView3;
    public Button btnAvanti;
    public AppCompatCheckBox checkboxDichiarazione;
    public AppCompatEditText etIBAN;
    public AppCompatTextView labelIban;
    public LinearLayout linearLayout5;
    public AppCompatSpinner spinnerModalitaPagamento;
    public AppCompatTextView tvInfoModalitaPagamento;
    /**
     * This spinner and the six EditText fields below are assigned only by the second constructor.
     */
    public Spinner verbinvCategoriaSpinner;
    public EditText verbinvInserisciCfInvalidoEt;
    public EditText verbinvInserisciDataVerbaleEt;
    public EditText verbinvInserisciDataVisitaEt;
    public EditText verbinvInserisciNumDomandaEt;
    public EditText verbinvInserisciNumPensioneEt;
    public EditText verbinvInserisciNumProtocolloEt;
    /**
     * These three containers and the three views below are assigned only by the third constructor,
     * which is also the one bind uses.
     */
    public ConstraintLayout ctPoste;
    public ConstraintLayout ctBanche;
    public ConstraintLayout ctTabacc;
    public View viewPoste;
    public View viewBanche;
    public View viewTabacc;

    public RowBinding(ScrollView root, AppCompatTextView appCompatTextView3, Button btnAvanti, AppCompatCheckBox checkboxDichiarazione, AppCompatEditText etIBAN, AppCompatTextView labelIban, LinearLayout linearLayout5, AppCompatSpinner spinnerModalitaPagamento, AppCompatTextView tvInfoModalitaPagamento) {
        this.root = root;
        this.appCompatTextView3 = appCompatTextView3;
        this.btnAvanti = btnAvanti;
        this.checkboxDichiarazione = checkboxDichiarazione;
        this.etIBAN = etIBAN;
        this.labelIban = labelIban;
        this.linearLayout5 = linearLayout5;
        this.spinnerModalitaPagamento = spinnerModalitaPagamento;
        this.tvInfoModalitaPagamento = tvInfoModalitaPagamento;
    }

    public RowBinding(LinearLayout root, Button btnAvanti, Spinner verbinvCategoriaSpinner, EditText verbinvInserisciCfInvalidoEt, EditText verbinvInserisciDataVerbaleEt, EditText verbinvInserisciDataVisitaEt, EditText verbinvInserisciNumDomandaEt, EditText verbinvInserisciNumPensioneEt, EditText verbinvInserisciNumProtocolloEt) {
        this.root = root;
        this.btnAvanti = btnAvanti;
        this.verbinvCategoriaSpinner = verbinvCategoriaSpinner;
        this.verbinvInserisciCfInvalidoEt = verbinvInserisciCfInvalidoEt;
        this.verbinvInserisciDataVerbaleEt = verbinvInserisciDataVerbaleEt;
        this.verbinvInserisciDataVisitaEt = verbinvInserisciDataVisitaEt;
        this.verbinvInserisciNumDomandaEt = verbinvInserisciNumDomandaEt;
        this.verbinvInserisciNumPensioneEt = verbinvInserisciNumPensioneEt;
        this.verbinvInserisciNumProtocolloEt = verbinvInserisciNumProtocolloEt;
    }

    public RowBinding(LinearLayout root, ConstraintLayout ctPoste, ConstraintLayout ctBanche, ConstraintLayout ctTabacc, View viewPoste, View viewBanche, View viewTabacc) {
        this.root = root;
        this.ctPoste = ctPoste;
        this.ctBanche = ctBanche;
        this.ctTabacc = ctTabacc;
        this.viewPoste = viewPoste;
        this.viewBanche = viewBanche;
        this.viewTabacc = viewTabacc;
    }

    /**
     * Looks up the six children in declaration order and throws at the first one absent, so a
     * layout lacking both ctBanche and viewTabacc reports only ctBanche. The root must be a
     * LinearLayout, or the final cast throws ClassCastException after every lookup has succeeded.
     * The result has the payment and form fields null, so getSpinner, getCheckBox and the form
     * getters return null on it.
     */
    public static RowBinding bind(View rootView) {
        ConstraintLayout ctPoste = ViewBindings.findChildViewById(rootView, R.id.ctPoste);
        if (ctPoste == null) throw missing(rootView, R.id.ctPoste);
        ConstraintLayout ctBanche = ViewBindings.findChildViewById(rootView, R.id.ctBanche);
        if (ctBanche == null) throw missing(rootView, R.id.ctBanche);
        ConstraintLayout ctTabacc = ViewBindings.findChildViewById(rootView, R.id.ctTabacc);
        if (ctTabacc == null) throw missing(rootView, R.id.ctTabacc);
        View viewPoste = ViewBindings.findChildViewById(rootView, R.id.viewPoste);
        if (viewPoste == null) throw missing(rootView, R.id.viewPoste);
        View viewBanche = ViewBindings.findChildViewById(rootView, R.id.viewBanche);
        if (viewBanche == null) throw missing(rootView, R.id.viewBanche);
        View viewTabacc = ViewBindings.findChildViewById(rootView, R.id.viewTabacc);
        if (viewTabacc == null) throw missing(rootView, R.id.viewTabacc);
        return new RowBinding((LinearLayout) rootView, ctPoste, ctBanche, ctTabacc, viewPoste, viewBanche, viewTabacc);
    }

    /** spinnerModalitaPagamento under the name another caller reads. */
    public AppCompatSpinner getSpinner() {
        return spinnerModalitaPagamento;
    }

    /** checkboxDichiarazione under the name another caller reads. */
    public AppCompatCheckBox getCheckBox() {
        return checkboxDichiarazione;
    }

    /** etIBAN under the name another caller reads. */
    public AppCompatEditText getInputField() {
        return etIBAN;
    }

    /**
     * Builds the exception instead of throwing it, so each bind line can write throw missing(...)
     * and the compiler sees that branch end. getResourceName turns the numeric id into its full
     * resource name for the message.
     */
    private static NullPointerException missing(View rootView, int id) {
        return new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }

    /** The civil-invalidity check form's fields under the names the screen and its click dispatcher read. */
    public EditText getCfInput() {
        // This and the five getters below return fields set only by the second constructor. On any
        // other instance, including every instance bind returns, they return null.
        return verbinvInserisciCfInvalidoEt;
    }

    public EditText getDataVisitaInput() {
        return verbinvInserisciDataVisitaEt;
    }

    public EditText getDataVerbaleInput() {
        return verbinvInserisciDataVerbaleEt;
    }

    public EditText getNumeroDomandaInput() {
        return verbinvInserisciNumDomandaEt;
    }

    public EditText getNumeroPensioneInput() {
        return verbinvInserisciNumPensioneEt;
    }

    public EditText getNumeroProtocolloInput() {
        return verbinvInserisciNumProtocolloEt;
    }
}
