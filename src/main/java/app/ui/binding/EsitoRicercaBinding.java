/*
 * Holds typed references to the views of one of two layouts. bind wraps an already inflated tree
 * whose root is a ScrollView and which carries the request-detail views. inflate builds the
 * galrovex_slot_prenotato layout, whose root is a LinearLayout with the booking-slot views. Each
 * factory looks up every required id under the root and throws the NullPointerException built by
 * missing for the first id it cannot find. It then calls the constructor that matches its root
 * type. Fields of the other layout stay null, so callers must read only the group that their
 * factory filled.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.viewbinding.ViewBindings;

import it.inps.mobile.app.tablet.R;

public final class EsitoRicercaBinding {
    /**
     * Typed as ViewGroup so that both constructors can store their different root types. Cast it
     * back to ScrollView after bind or to LinearLayout after inflate.
     */
    public final ViewGroup root;
    /**
     * The fields from btnSollecita to tvRichiesta are set only by the ScrollView constructor,
     * which bind uses. A binding made by inflate leaves them null.
     */
    public Button btnSollecita;
    public EditText editArgomento;
    public EditText editOrario;
    public EditText editRisposta;
    public EditText editStato;
    public TextView textViewCF;
    public TextView textViewCognome;
    public TextView textViewDataNascita;
    public TextView textViewIndirizzoEmail;
    public TextView textViewNome;
    public TextView textViewProtocollo;
    public TextView textViewRecapitoTelefonico;
    public TextView tvDataCreazRichiesta;
    public TextView tvRichiesta;
    /**
     * The fields from btnCancella to tvTicketSede are set only by the LinearLayout constructor,
     * which inflate uses. After bind they are null.
     */
    public Button btnCancella;
    public Button btnWeltaTia;
    public TextView descrMotivoLabel;
    public TextView tvCfUtente;
    public TextView tvDataOra;
    public TextView tvDescrMotivo;
    public TextView tvIntestazione;
    public TextView tvMotivo;
    public TextView tvTicketNomeMelbelor;
    public TextView tvTicketSede;

    /**
     * Stores the request-detail views exactly as passed, with no checks, so a null argument stays
     * null in its field. Only the bind path rejects missing views.
     */
    public EsitoRicercaBinding(ScrollView root, Button btnSollecita, EditText editArgomento, EditText editOrario, EditText editRisposta, EditText editStato, TextView textViewCF, TextView textViewCognome, TextView textViewDataNascita, TextView textViewIndirizzoEmail, TextView textViewNome, TextView textViewProtocollo, TextView textViewRecapitoTelefonico, TextView tvDataCreazRichiesta, TextView tvRichiesta) {
        this.root = root;
        this.btnSollecita = btnSollecita;
        this.editArgomento = editArgomento;
        this.editOrario = editOrario;
        this.editRisposta = editRisposta;
        this.editStato = editStato;
        this.textViewCF = textViewCF;
        this.textViewCognome = textViewCognome;
        this.textViewDataNascita = textViewDataNascita;
        this.textViewIndirizzoEmail = textViewIndirizzoEmail;
        this.textViewNome = textViewNome;
        this.textViewProtocollo = textViewProtocollo;
        this.textViewRecapitoTelefonico = textViewRecapitoTelefonico;
        this.tvDataCreazRichiesta = tvDataCreazRichiesta;
        this.tvRichiesta = tvRichiesta;
    }

    /**
     * Stores the booking-slot views as passed, unchecked, and leaves every request-detail field
     * null.
     */
    public EsitoRicercaBinding(LinearLayout root, Button btnCancella, Button btnWeltaTia, TextView descrMotivoLabel, TextView tvCfUtente, TextView tvDataOra, TextView tvDescrMotivo, TextView tvIntestazione, TextView tvMotivo, TextView tvTicketNomeMelbelor, TextView tvTicketSede) {
        this.root = root;
        this.btnCancella = btnCancella;
        this.btnWeltaTia = btnWeltaTia;
        this.descrMotivoLabel = descrMotivoLabel;
        this.tvCfUtente = tvCfUtente;
        this.tvDataOra = tvDataOra;
        this.tvDescrMotivo = tvDescrMotivo;
        this.tvIntestazione = tvIntestazione;
        this.tvMotivo = tvMotivo;
        this.tvTicketNomeMelbelor = tvTicketNomeMelbelor;
        this.tvTicketSede = tvTicketSede;
    }

    /**
     * Checks the ids in declaration order and stops at the first absent one, so the exception
     * names only that id even when several are missing. The final cast requires rootView itself to
     * be a ScrollView. Any other root type ends in a ClassCastException, and this happens only
     * after all lookups have succeeded.
     */
    public static EsitoRicercaBinding bind(View rootView) {
        Button btnSollecita = ViewBindings.findChildViewById(rootView, R.id.btnSollecita);
        if (btnSollecita == null) throw missing(rootView, R.id.btnSollecita);
        EditText editArgomento = ViewBindings.findChildViewById(rootView, R.id.editArgomento);
        if (editArgomento == null) throw missing(rootView, R.id.editArgomento);
        EditText editOrario = ViewBindings.findChildViewById(rootView, R.id.editOrario);
        if (editOrario == null) throw missing(rootView, R.id.editOrario);
        EditText editRisposta = ViewBindings.findChildViewById(rootView, R.id.editRisposta);
        if (editRisposta == null) throw missing(rootView, R.id.editRisposta);
        EditText editStato = ViewBindings.findChildViewById(rootView, R.id.editStato);
        if (editStato == null) throw missing(rootView, R.id.editStato);
        TextView textViewCF = ViewBindings.findChildViewById(rootView, R.id.textViewCF);
        if (textViewCF == null) throw missing(rootView, R.id.textViewCF);
        TextView textViewCognome = ViewBindings.findChildViewById(rootView, R.id.textViewCognome);
        if (textViewCognome == null) throw missing(rootView, R.id.textViewCognome);
        TextView textViewDataNascita = ViewBindings.findChildViewById(rootView, R.id.textViewDataNascita);
        if (textViewDataNascita == null) throw missing(rootView, R.id.textViewDataNascita);
        TextView textViewIndirizzoEmail = ViewBindings.findChildViewById(rootView, R.id.textViewIndirizzoEmail);
        if (textViewIndirizzoEmail == null) throw missing(rootView, R.id.textViewIndirizzoEmail);
        TextView textViewNome = ViewBindings.findChildViewById(rootView, R.id.textViewNome);
        if (textViewNome == null) throw missing(rootView, R.id.textViewNome);
        TextView textViewProtocollo = ViewBindings.findChildViewById(rootView, R.id.textViewProtocollo);
        if (textViewProtocollo == null) throw missing(rootView, R.id.textViewProtocollo);
        TextView textViewRecapitoTelefonico = ViewBindings.findChildViewById(rootView, R.id.textViewRecapitoTelefonico);
        if (textViewRecapitoTelefonico == null) throw missing(rootView, R.id.textViewRecapitoTelefonico);
        TextView tvDataCreazRichiesta = ViewBindings.findChildViewById(rootView, R.id.tvDataCreazRichiesta);
        if (tvDataCreazRichiesta == null) throw missing(rootView, R.id.tvDataCreazRichiesta);
        TextView tvRichiesta = ViewBindings.findChildViewById(rootView, R.id.tvRichiesta);
        if (tvRichiesta == null) throw missing(rootView, R.id.tvRichiesta);
        return new EsitoRicercaBinding((ScrollView) rootView, btnSollecita, editArgomento, editOrario, editRisposta, editStato, textViewCF, textViewCognome, textViewDataNascita, textViewIndirizzoEmail, textViewNome, textViewProtocollo, textViewRecapitoTelefonico, tvDataCreazRichiesta, tvRichiesta);
    }

    /**
     * Inflates with attachToParent forced to false, so parent only supplies layout parameters,
     * then adds the view itself when asked. parent must therefore be non-null whenever
     * attachToParent is true. Unlike the PIN bindings, it does not delegate to bind. It checks the
     * booking-slot ids and returns a binding whose request-detail fields are null.
     */
    public static EsitoRicercaBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View rootView = inflater.inflate(R.layout.galrovex_slot_prenotato, parent, false);
        // The view is added before any id is checked, so if a later check throws, rootView is
        // already a child of parent.
        if (attachToParent) parent.addView(rootView);
        // The lookups use resource ids such as btn_cancella, tv_cf_utente and tv_intestazione,
        // whose spelling differs from the field names. A layout edit must keep these exact ids.
        Button btnCancella = ViewBindings.findChildViewById(rootView, R.id.btn_cancella);
        if (btnCancella == null) throw missing(rootView, R.id.btn_cancella);
        Button btnWeltaTia = ViewBindings.findChildViewById(rootView, R.id.btnWeltaTia);
        if (btnWeltaTia == null) throw missing(rootView, R.id.btnWeltaTia);
        TextView descrMotivoLabel = ViewBindings.findChildViewById(rootView, R.id.descrMotivoLabel);
        if (descrMotivoLabel == null) throw missing(rootView, R.id.descrMotivoLabel);
        TextView tvCfUtente = ViewBindings.findChildViewById(rootView, R.id.tv_cf_utente);
        if (tvCfUtente == null) throw missing(rootView, R.id.tv_cf_utente);
        TextView tvDataOra = ViewBindings.findChildViewById(rootView, R.id.tvDataOra);
        if (tvDataOra == null) throw missing(rootView, R.id.tvDataOra);
        TextView tvDescrMotivo = ViewBindings.findChildViewById(rootView, R.id.tvDescrMotivo);
        if (tvDescrMotivo == null) throw missing(rootView, R.id.tvDescrMotivo);
        TextView tvIntestazione = ViewBindings.findChildViewById(rootView, R.id.tv_intestazione);
        if (tvIntestazione == null) throw missing(rootView, R.id.tv_intestazione);
        TextView tvMotivo = ViewBindings.findChildViewById(rootView, R.id.tvMotivo);
        if (tvMotivo == null) throw missing(rootView, R.id.tvMotivo);
        TextView tvTicketNomeMelbelor = ViewBindings.findChildViewById(rootView, R.id.tvTicketNomeMelbelor);
        if (tvTicketNomeMelbelor == null) throw missing(rootView, R.id.tvTicketNomeMelbelor);
        TextView tvTicketSede = ViewBindings.findChildViewById(rootView, R.id.tvTicketSede);
        if (tvTicketSede == null) throw missing(rootView, R.id.tvTicketSede);
        return new EsitoRicercaBinding((LinearLayout) rootView, btnCancella, btnWeltaTia, descrMotivoLabel, tvCfUtente, tvDataOra, tvDescrMotivo, tvIntestazione, tvMotivo, tvTicketNomeMelbelor, tvTicketSede);
    }

    /**
     * Builds the exception rather than throwing it, so callers write throw missing(...) and each
     * branch visibly ends. The message carries the full resource name resolved through rootView's
     * resources.
     */
    private static NullPointerException missing(View rootView, int id) {
        return new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}
