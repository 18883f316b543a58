/*
 * Binds the written enquiry form. bind casts the root to ScrollView and passes the same view to
 * the private constructor, which resolves every field through find in declaration order. find
 * throws a NullPointerException naming the first id it cannot locate, so a binding exists only
 * when all thirty-four views are present. The NonNull annotations on the final fields hold because
 * construction either fills them all or fails.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputLayout;

import it.inps.mobile.app.tablet.R;

/** View binding of torvolia_inseriscirichiesta (the written enquiry form of InserisciRichiestaFragment). */
public final class InserisciRichiestaBinding {
    @NonNull public final ScrollView root;
    @NonNull public final TextView labelProtocollo;
    @NonNull public final TextInputLayout textProtocolloLayout;
    @NonNull public final EditText textProtocollo;
    @NonNull public final Spinner spinnerGestione;
    @NonNull public final Spinner spinnerListaArgomenti;
    @NonNull public final LinearLayout layoutPosRichiedente;
    @NonNull public final Spinner spinnerPosRichiedente;
    @NonNull public final LinearLayout layoutTipologiaRichiesta;
    @NonNull public final Spinner spinnerIdentificativoRichiesta;
    @NonNull public final EditText textTipologiaRichiesta;
    @NonNull public final TextView textViewDescrizioneCampi;
    @NonNull public final EditText textNome;
    @NonNull public final EditText textCognome;
    @NonNull public final Spinner spinnerSesso;
    @NonNull public final EditText textDataNascita;
    @NonNull public final Spinner spinnerProvNascita;
    @NonNull public final Spinner spinnerComuneNascita;
    @NonNull public final EditText textIndirizzo;
    @NonNull public final EditText textCivico;
    @NonNull public final Spinner spinnerProvResidenza;
    @NonNull public final Spinner spinnerComuneResidenza;
    @NonNull public final Spinner spinnerCap;
    @NonNull public final EditText textTelefonoCasa;
    @NonNull public final EditText textTelefonoUfficio;
    @NonNull public final EditText textCellularePersonale;
    @NonNull public final EditText textCellulareUfficio;
    @NonNull public final EditText textFax;
    @NonNull public final EditText textEmail;
    @NonNull public final EditText textPec;
    @NonNull public final Spinner spinnerTelefono;
    @NonNull public final Spinner spinnerOrario;
    @NonNull public final EditText textCodiceFiscale;
    @NonNull public final EditText textTestoRichiesta;
    @NonNull public final Button submitButton;

    /**
     * Receives the root twice: once typed as ScrollView for the root field, and once as a plain
     * View for the lookups. bind passes the same object for both. The order of the find calls only
     * decides which id is reported when several are missing.
     */
    private InserisciRichiestaBinding(@NonNull ScrollView root, @NonNull View v) {
        this.root = root;
        // find's type parameter is inferred from each field's declared type. A layout view of
        // another class therefore fails with a ClassCastException at the assignment in this
        // constructor, not inside find.
        this.labelProtocollo = find(v, R.id.labelProtocollo);
        this.textProtocolloLayout = find(v, R.id.textProtocolloLayout);
        this.textProtocollo = find(v, R.id.textProtocollo);
        this.spinnerGestione = find(v, R.id.spinnerGestione);
        this.spinnerListaArgomenti = find(v, R.id.spinnerListaArgomenti);
        this.layoutPosRichiedente = find(v, R.id.layoutPosRichiedente);
        this.spinnerPosRichiedente = find(v, R.id.spinnerPosRichiedente);
        this.layoutTipologiaRichiesta = find(v, R.id.layoutTipologiaRichiesta);
        this.spinnerIdentificativoRichiesta = find(v, R.id.spinnerIdentificativoRichiesta);
        this.textTipologiaRichiesta = find(v, R.id.textTipologiaRichiesta);
        this.textViewDescrizioneCampi = find(v, R.id.textViewDescrizioneCampi);
        this.textNome = find(v, R.id.textNome);
        this.textCognome = find(v, R.id.textCognome);
        this.spinnerSesso = find(v, R.id.spinnerSesso);
        this.textDataNascita = find(v, R.id.textDataNascita);
        this.spinnerProvNascita = find(v, R.id.spinnerProvNascita);
        this.spinnerComuneNascita = find(v, R.id.spinnerComuneNascita);
        this.textIndirizzo = find(v, R.id.textIndirizzo);
        this.textCivico = find(v, R.id.textCivico);
        this.spinnerProvResidenza = find(v, R.id.spinnerProvResidenza);
        this.spinnerComuneResidenza = find(v, R.id.spinnerComuneResidenza);
        this.spinnerCap = find(v, R.id.spinnerCap);
        this.textTelefonoCasa = find(v, R.id.textTelefonoCasa);
        this.textTelefonoUfficio = find(v, R.id.textTelefonoUfficio);
        this.textCellularePersonale = find(v, R.id.textCellularePersonale);
        this.textCellulareUfficio = find(v, R.id.textCellulareUfficio);
        this.textFax = find(v, R.id.textFax);
        this.textEmail = find(v, R.id.textEmail);
        this.textPec = find(v, R.id.textPec);
        this.spinnerTelefono = find(v, R.id.spinnerTelefono);
        this.spinnerOrario = find(v, R.id.spinnerOrario);
        this.textCodiceFiscale = find(v, R.id.textCodiceFiscale);
        this.textTestoRichiesta = find(v, R.id.textTestoRichiesta);
        this.submitButton = find(v, R.id.submitButton);
    }

    @NonNull
    public static InserisciRichiestaBinding bind(@NonNull View rootView) {
        // The cast is evaluated before the constructor runs. A non-ScrollView root fails with a
        // ClassCastException before any id is looked up.
        return new InserisciRichiestaBinding((ScrollView) rootView, rootView);
    }

    @NonNull
    private static <T extends View> T find(View rootView, int id) {
        T view = ViewBindings.findChildViewById(rootView, id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        return view;
    }
}
