/*
 * One binding type serves three layouts: an office search with four spinners, a summary of text
 * fields, and a pregnancy-data step. Each constructor fills only its own group of fields and
 * leaves the others null. Only the pregnancy-data layout has an inflate method here; the other two
 * groups are built by callers through their constructors. The getters expose the spinners and
 * inputs under the names the click dispatchers use, and they return null when the binding was
 * built for a different group.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import it.inps.mobile.app.tablet.R;

/**
 * Apart from root, the fields are not final because no single constructor sets all of them. Read a
 * field only on a binding made by the constructor that fills it.
 */
public final class BriteFenBinding {
    public final ViewGroup root;
    public Button btnAccediSede;
    public Button btnCercaMappa;
    public Button btnSalvaSedePreferita;
    public Spinner spComune;
    public Spinner spProvincia;
    public Spinner spRegione;
    public Spinner spSede;
    public AppCompatTextView tvCf;
    public AppCompatTextView tvData;
    public AppCompatTextView tvNumDomus;
    public AppCompatTextView tvObiettivo;
    public AppCompatTextView tvProtocollo;
    public AppCompatTextView tvSede;
    public AppCompatTextView tvDalreNex;
    public RecyclerView recyclerView;
    public EditText dataParto;
    public EditText numero;
    public TextView labelNumero;
    public CheckBox checkBoxDichiarazioneGravidanza;
    public Button button;

    /**
     * Office search group: sets only the three buttons and four spinners. Every text, recycler and
     * input field stays null.
     */
    public BriteFenBinding(ScrollView root, Button btnAccediSede, Button btnCercaMappa, Button btnSalvaSedePreferita, Spinner spComune, Spinner spProvincia, Spinner spRegione, Spinner spSede, int kind) {
        this.root = root;
        this.btnAccediSede = btnAccediSede;
        this.btnCercaMappa = btnCercaMappa;
        this.btnSalvaSedePreferita = btnSalvaSedePreferita;
        this.spComune = spComune;
        this.spProvincia = spProvincia;
        this.spRegione = spRegione;
        this.spSede = spSede;
    }

    /**
     * Summary group: sets only the seven AppCompatTextView fields, which suit a read-only display.
     * Buttons, spinners and inputs stay null.
     */
    public BriteFenBinding(ScrollView root, AppCompatTextView tvCf, AppCompatTextView tvData, AppCompatTextView tvNumDomus, AppCompatTextView tvObiettivo, AppCompatTextView tvProtocollo, AppCompatTextView tvSede, AppCompatTextView tvDalreNex, int kind) {
        this.root = root;
        this.tvCf = tvCf;
        this.tvData = tvData;
        this.tvNumDomus = tvNumDomus;
        this.tvObiettivo = tvObiettivo;
        this.tvProtocollo = tvProtocollo;
        this.tvSede = tvSede;
        this.tvDalreNex = tvDalreNex;
    }

    /**
     * Pregnancy-data group, and the only one that inflate builds. Its root is a LinearLayout,
     * while the other two groups take a ScrollView.
     */
    public BriteFenBinding(LinearLayout root, RecyclerView recyclerView, EditText dataParto, EditText numero, TextView labelNumero, CheckBox checkBoxDichiarazioneGravidanza, Button button) {
        this.root = root;
        this.recyclerView = recyclerView;
        this.dataParto = dataParto;
        this.numero = numero;
        this.labelNumero = labelNumero;
        this.checkBoxDichiarazioneGravidanza = checkBoxDichiarazioneGravidanza;
        this.button = button;
    }

    /** The pregnancy certification step's views under the names the click dispatcher reads. */
    public CheckBox getConfirmCheckBox() {
        return checkBoxDichiarazioneGravidanza;
    }

    /**
     * Returns null unless the binding came from the LinearLayout constructor, for example through
     * inflate.
     */
    public EditText getChildBirthDateInput() {
        return dataParto;
    }

    public EditText getCertificationNumberInput() {
        return numero;
    }

    public static BriteFenBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated without attaching so that the inflater returns the layout's own root. That root
        // is then used for the lookups and cast to LinearLayout.
        View rootView = inflater.inflate(R.layout.britefen_dati_gravidanza, parent, false);
        // Attaching happens before the lookups, so if a required view is missing the exception is
        // thrown with the view already in the parent.
        if (attachToParent) parent.addView(rootView);
        // The six lookups run in constructor-argument order. When several views are missing, the
        // message names only the first of them.
        RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, R.id.recyclerView);
        if (recyclerView == null) throw missing(rootView, R.id.recyclerView);
        EditText dataParto = ViewBindings.findChildViewById(rootView, R.id.dataParto);
        if (dataParto == null) throw missing(rootView, R.id.dataParto);
        EditText numero = ViewBindings.findChildViewById(rootView, R.id.numero);
        if (numero == null) throw missing(rootView, R.id.numero);
        TextView labelNumero = ViewBindings.findChildViewById(rootView, R.id.labelNumero);
        if (labelNumero == null) throw missing(rootView, R.id.labelNumero);
        CheckBox checkBoxDichiarazioneGravidanza = ViewBindings.findChildViewById(rootView, R.id.checkBoxDichiarazioneGravidanza);
        if (checkBoxDichiarazioneGravidanza == null) throw missing(rootView, R.id.checkBoxDichiarazioneGravidanza);
        Button button = ViewBindings.findChildViewById(rootView, R.id.button);
        if (button == null) throw missing(rootView, R.id.button);
        return new BriteFenBinding((LinearLayout) rootView, recyclerView, dataParto, numero, labelNumero, checkBoxDichiarazioneGravidanza, button);
    }

    /**
     * Returns the exception instead of throwing it, so callers write throw missing(...) and the
     * compiler sees that the branch ends there.
     */
    private static NullPointerException missing(View rootView, int id) {
        return new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }

    // The office search's four spinners under the names the shared click dispatchers
    // (app.click.ClickDispatcher, app.dratavia.ClickDispatcher) read them by.
    public Spinner getRegionSpinner() { return spRegione; }
    public Spinner getProvinceSpinner() { return spProvincia; }
    public Spinner getComuneSpinner() { return spComune; }
    public Spinner getSedeSpinner() { return spSede; }
    /**
     * This second set of names returns the same four spinners as the getters above. For example,
     * getRegioni and getRegionSpinner both return spRegione.
     */
    public Spinner getRegioni() { return spRegione; }
    public Spinner getProvincia() { return spProvincia; }
    public Spinner getComuni() { return spComune; }
    public Spinner getServizi() { return spSede; }
}
