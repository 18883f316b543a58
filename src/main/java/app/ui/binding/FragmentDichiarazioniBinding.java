/*
 * Holds the views of two declaration-step layouts. One constructor takes a NestedScrollView root
 * with the attestation inputs, labels, office row and attestation list. The other takes a
 * LinearLayout root with the selected-articles list, a select button and the verbinv spinners and
 * edit texts. btnAvanti is final and set by both constructors, while the remaining group stays
 * null under the other constructor. The getters expose attestation views under other names, so
 * they return null on a binding built from the LinearLayout constructor.
 */
package app.ui.binding;

import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import it.inps.mobile.app.utils.NonScrollListView;

public final class FragmentDichiarazioniBinding {
    /**
     * Typed as ViewGroup to hold either root. Cast it to NestedScrollView or LinearLayout
     * according to the constructor used.
     */
    public final ViewGroup root;
    public final Button btnAvanti;
    public AppCompatEditText etAutorita;
    public AppCompatEditText etDataRilascio;
    public AppCompatEditText etNumeroAttestazione;
    public AppCompatEditText etTermineValidita;
    public AppCompatTextView labelSedeInps;
    public AppCompatTextView labelTermineValidita;
    public LinearLayout linearLayoutSedeInps;
    public RecyclerView listaAttestazioni;
    public NonScrollListView articoliSelezionatiList;
    public Button btnSeleziona;
    public Spinner verbinvEsoneroSpinner;
    public Spinner verbinvGiudiziomedicolegaleSpinner;
    public EditText verbinvInserisciAnnoRevisioneEt;
    public Spinner verbinvMeseSpinner;
    public EditText verbinvPercentualeInvalidita;
    public Spinner verbinvRevisioneSpinner;

    /** The non-EU declarations step's views under the names its listeners read. */
    public AppCompatTextView getRequiredLabel() {
        return labelTermineValidita;
    }

    public AppCompatTextView getTextTermineValidita() {
        return labelTermineValidita;
    }

    public AppCompatEditText getAttestationNumberInput() {
        return etNumeroAttestazione;
    }

    public AppCompatEditText getAttestationAuthorityInput() {
        return etAutorita;
    }

    public AppCompatEditText getResidencePermitIssueDateInput() {
        return etDataRilascio;
    }

    public AppCompatEditText getValidityDeadlineInput() {
        return etTermineValidita;
    }

    /**
     * Stores the root and nine views as passed, with no checks. articoliSelezionatiList,
     * btnSeleziona and every verbinv field are left null.
     */
    public FragmentDichiarazioniBinding(NestedScrollView root, Button btnAvanti, AppCompatEditText etAutorita, AppCompatEditText etDataRilascio, AppCompatEditText etNumeroAttestazione, AppCompatEditText etTermineValidita, AppCompatTextView labelSedeInps, AppCompatTextView labelTermineValidita, LinearLayout linearLayoutSedeInps, RecyclerView listaAttestazioni) {
        this.root = root;
        this.btnAvanti = btnAvanti;
        this.etAutorita = etAutorita;
        this.etDataRilascio = etDataRilascio;
        this.etNumeroAttestazione = etNumeroAttestazione;
        this.etTermineValidita = etTermineValidita;
        this.labelSedeInps = labelSedeInps;
        this.labelTermineValidita = labelTermineValidita;
        this.linearLayoutSedeInps = linearLayoutSedeInps;
        this.listaAttestazioni = listaAttestazioni;
    }

    /**
     * Sets btnAvanti and the list, button and verbinv group. The et inputs, both labels,
     * linearLayoutSedeInps and listaAttestazioni stay null, and so does every getter result.
     */
    public FragmentDichiarazioniBinding(LinearLayout root, NonScrollListView articoliSelezionatiList, Button btnAvanti, Button btnSeleziona, Spinner verbinvEsoneroSpinner, Spinner verbinvGiudiziomedicolegaleSpinner, EditText verbinvInserisciAnnoRevisioneEt, Spinner verbinvMeseSpinner, EditText verbinvPercentualeInvalidita, Spinner verbinvRevisioneSpinner) {
        this.root = root;
        this.articoliSelezionatiList = articoliSelezionatiList;
        this.btnAvanti = btnAvanti;
        this.btnSeleziona = btnSeleziona;
        this.verbinvEsoneroSpinner = verbinvEsoneroSpinner;
        this.verbinvGiudiziomedicolegaleSpinner = verbinvGiudiziomedicolegaleSpinner;
        this.verbinvInserisciAnnoRevisioneEt = verbinvInserisciAnnoRevisioneEt;
        this.verbinvMeseSpinner = verbinvMeseSpinner;
        this.verbinvPercentualeInvalidita = verbinvPercentualeInvalidita;
        this.verbinvRevisioneSpinner = verbinvRevisioneSpinner;
    }

}
