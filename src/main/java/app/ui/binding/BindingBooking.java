/*
 * Holds the views of a form screen under a ScrollView root: five text views at the top, three
 * spinners each inside its own LinearLayout container, three edit fields and a confirm button.
 * bind looks up each view below an inflated root and throws a NullPointerException naming the
 * first id it cannot find. Only after every lookup succeeds does it build the instance. The
 * constructor keeps whatever it is given, and since the fields are public and final, each binding
 * stays tied to the one view hierarchy it was built from.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.viewbinding.ViewBindings;

import it.inps.mobile.app.tablet.R;

public final class BindingBooking {
    public final ScrollView root;
    public final TextView tvNomeSede;
    public final TextView tvNomeMelbelor;
    public final TextView tvCf;
    public final TextView tvDataPrenotazione;
    public final TextView tvOrarioPrenotazione;
    /**
     * Each spinner's enclosing LinearLayout is kept as its own field, so callers can reach the
     * whole row around a spinner as well as the spinner itself.
     */
    public final LinearLayout catContainer;
    public final Spinner spinnerCategoria;
    /**
     * Field names differ from ids here: serviceLayout is bound to R.id.servizioContainer and
     * serviceSpinner to R.id.spinnerServizio, so searching the layout for the field name will not
     * find them.
     */
    public final LinearLayout serviceLayout;
    public final Spinner serviceSpinner;
    public final LinearLayout tipologiaContainer;
    public final Spinner spinnerTipologia;
    public final EditText etNumeroTelefono;
    public final EditText etEmail;
    public final EditText etDescrizione;
    public final Button btnConferma;

    /**
     * Stores the sixteen views as given, with no null checks; only bind guarantees that every
     * field is set.
     */
    public BindingBooking(ScrollView root, TextView tvNomeSede, TextView tvNomeMelbelor, TextView tvCf, TextView tvDataPrenotazione, TextView tvOrarioPrenotazione, LinearLayout catContainer, Spinner spinnerCategoria, LinearLayout serviceLayout, Spinner serviceSpinner, LinearLayout tipologiaContainer, Spinner spinnerTipologia, EditText etNumeroTelefono, EditText etEmail, EditText etDescrizione, Button btnConferma) {
        this.root = root;
        this.tvNomeSede = tvNomeSede;
        this.tvNomeMelbelor = tvNomeMelbelor;
        this.tvCf = tvCf;
        this.tvDataPrenotazione = tvDataPrenotazione;
        this.tvOrarioPrenotazione = tvOrarioPrenotazione;
        this.catContainer = catContainer;
        this.spinnerCategoria = spinnerCategoria;
        this.serviceLayout = serviceLayout;
        this.serviceSpinner = serviceSpinner;
        this.tipologiaContainer = tipologiaContainer;
        this.spinnerTipologia = spinnerTipologia;
        this.etNumeroTelefono = etNumeroTelefono;
        this.etEmail = etEmail;
        this.etDescrizione = etDescrizione;
        this.btnConferma = btnConferma;
    }

    /**
     * Looks up views below rootView, never rootView itself, in the same order as the fields. When
     * several ids are absent, the exception names the earliest one in this sequence.
     */
    public static BindingBooking bind(View rootView) {
        TextView tvNomeSede = ViewBindings.findChildViewById(rootView, R.id.tvNomeSede);
        if (tvNomeSede == null) throw missing(rootView, R.id.tvNomeSede);
        TextView tvNomeMelbelor = ViewBindings.findChildViewById(rootView, R.id.tvNomeMelbelor);
        if (tvNomeMelbelor == null) throw missing(rootView, R.id.tvNomeMelbelor);
        TextView tvCf = ViewBindings.findChildViewById(rootView, R.id.tvCf);
        if (tvCf == null) throw missing(rootView, R.id.tvCf);
        // tv_data_prenotazione is the one snake_case id in this list; renaming it in the layout
        // means changing this lookup and the one in missing's message along with it.
        TextView tvDataPrenotazione = ViewBindings.findChildViewById(rootView, R.id.tv_data_prenotazione);
        if (tvDataPrenotazione == null) throw missing(rootView, R.id.tv_data_prenotazione);
        TextView tvOrarioPrenotazione = ViewBindings.findChildViewById(rootView, R.id.tvOrarioPrenotazione);
        if (tvOrarioPrenotazione == null) throw missing(rootView, R.id.tvOrarioPrenotazione);
        LinearLayout catContainer = ViewBindings.findChildViewById(rootView, R.id.catContainer);
        if (catContainer == null) throw missing(rootView, R.id.catContainer);
        Spinner spinnerCategoria = ViewBindings.findChildViewById(rootView, R.id.spinnerCategoria);
        if (spinnerCategoria == null) throw missing(rootView, R.id.spinnerCategoria);
        LinearLayout serviceLayout = ViewBindings.findChildViewById(rootView, R.id.servizioContainer);
        if (serviceLayout == null) throw missing(rootView, R.id.servizioContainer);
        Spinner serviceSpinner = ViewBindings.findChildViewById(rootView, R.id.spinnerServizio);
        if (serviceSpinner == null) throw missing(rootView, R.id.spinnerServizio);
        LinearLayout tipologiaContainer = ViewBindings.findChildViewById(rootView, R.id.tipologiaContainer);
        if (tipologiaContainer == null) throw missing(rootView, R.id.tipologiaContainer);
        Spinner spinnerTipologia = ViewBindings.findChildViewById(rootView, R.id.spinnerTipologia);
        if (spinnerTipologia == null) throw missing(rootView, R.id.spinnerTipologia);
        EditText etNumeroTelefono = ViewBindings.findChildViewById(rootView, R.id.etNumeroTelefono);
        if (etNumeroTelefono == null) throw missing(rootView, R.id.etNumeroTelefono);
        EditText etEmail = ViewBindings.findChildViewById(rootView, R.id.etEmail);
        if (etEmail == null) throw missing(rootView, R.id.etEmail);
        EditText etDescrizione = ViewBindings.findChildViewById(rootView, R.id.etDescrizione);
        if (etDescrizione == null) throw missing(rootView, R.id.etDescrizione);
        Button btnConferma = ViewBindings.findChildViewById(rootView, R.id.btnConferma);
        if (btnConferma == null) throw missing(rootView, R.id.btnConferma);
        // The cast runs only after all fifteen lookups pass. A root that is not a ScrollView then
        // fails with a ClassCastException rather than a missing-view message.
        return new BindingBooking((ScrollView) rootView, tvNomeSede, tvNomeMelbelor, tvCf, tvDataPrenotazione, tvOrarioPrenotazione, catContainer, spinnerCategoria, serviceLayout, serviceSpinner, tipologiaContainer, spinnerTipologia, etNumeroTelefono, etEmail, etDescrizione, btnConferma);
    }

    /**
     * Returns the exception for the caller to throw. The message carries the full resource name
     * from getResourceName, which itself throws Resources.NotFoundException for an id unknown to
     * rootView's resources.
     */
    private static NullPointerException missing(View rootView, int id) {
        return new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}
