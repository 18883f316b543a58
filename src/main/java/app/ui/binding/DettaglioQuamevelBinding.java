/*
 * Serves several different layouts through one class: each constructor fills only its own group of
 * non-final fields and leaves the others null, with root the one field every constructor sets.
 * bind reads a ScrollView form with a save button, three check boxes and three edit texts; inflate
 * builds a LinearLayout form with a button, an icon, two edit texts and a check box. Which fields
 * are usable therefore depends on which path created the instance, and the getters at the end only
 * return views after bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import it.inps.mobile.app.tablet.R;

/**
 * root is typed ViewGroup so one final field can hold either a ScrollView or a LinearLayout root;
 * code needing the concrete type must cast, and the cast is correct only for the constructor that
 * was used.
 */
public final class DettaglioQuamevelBinding {
    public final ViewGroup root;
    public ScrollView scrollView;
    public AppCompatTextView tvAziendaCodice;
    public AppCompatTextView tvAziendaDescrizione;
    public AppCompatTextView tvQuamevelCalcolo;
    public AppCompatTextView tvQuamevelDiritto;
    public AppCompatTextView tvPrimaNota;
    public AppCompatTextView tvRetribuzioneEuro;
    public AppCompatTextView tvRetribuzioneLire;
    public AppCompatTextView txDalAl;
    public AppCompatTextView txDataAggiornamento;
    public AppCompatTextView txTipoContribuzione;
    public Button btnSollecita;
    public LinearLayout llEsito;
    public LinearLayout llRecyclerView;
    public RecyclerView recyclerviewAllegati;
    public TextView tvDataCreazRichiesta;
    public TextView tvEnte;
    public TextView tvNomeSede;
    public TextView tvNoteRisoluzione;
    public TextView tvNumRichiesta;
    public TextView tvProtocollo;
    public TextView tvStatoRichiesta;
    public Button btnSalva;
    public CheckBox checkEmail;
    public CheckBox checkEmailPEC;
    public CheckBox checkSMS;
    public EditText etEmail;
    public EditText etEmailPEC;
    public EditText etSMS;
    public TextView tvCodiceRapporto;
    public TextView tvNomeCognome;
    public TextView tvNomeServizio;
    public Button btn1;
    public ImageView questionMark;
    /** The simulation questions: hours worked, hourly pay, and the relative-employer box. */
    public EditText firstField;
    public EditText secondField;
    public CheckBox rememberCheckBox;

    /**
     * Sets the ScrollView root, the separate scrollView field and ten text views; every other
     * field stays null.
     */
    public DettaglioQuamevelBinding(ScrollView root, ScrollView scrollView, AppCompatTextView tvAziendaCodice, AppCompatTextView tvAziendaDescrizione, AppCompatTextView tvQuamevelCalcolo, AppCompatTextView tvQuamevelDiritto, AppCompatTextView tvPrimaNota, AppCompatTextView tvRetribuzioneEuro, AppCompatTextView tvRetribuzioneLire, AppCompatTextView txDalAl, AppCompatTextView txDataAggiornamento, AppCompatTextView txTipoContribuzione, int kind) {
        this.root = root;
        this.scrollView = scrollView;
        this.tvAziendaCodice = tvAziendaCodice;
        this.tvAziendaDescrizione = tvAziendaDescrizione;
        this.tvQuamevelCalcolo = tvQuamevelCalcolo;
        this.tvQuamevelDiritto = tvQuamevelDiritto;
        this.tvPrimaNota = tvPrimaNota;
        this.tvRetribuzioneEuro = tvRetribuzioneEuro;
        this.tvRetribuzioneLire = tvRetribuzioneLire;
        this.txDalAl = txDalAl;
        this.txDataAggiornamento = txDataAggiornamento;
        this.txTipoContribuzione = txTipoContribuzione;
    }

    /**
     * Sets the LinearLayout root, the button, two layouts, the RecyclerView and seven text views;
     * the form and question fields stay null.
     */
    public DettaglioQuamevelBinding(LinearLayout root, Button btnSollecita, LinearLayout llEsito, LinearLayout llRecyclerView, RecyclerView recyclerviewAllegati, TextView tvDataCreazRichiesta, TextView tvEnte, TextView tvNomeSede, TextView tvNoteRisoluzione, TextView tvNumRichiesta, TextView tvProtocollo, TextView tvStatoRichiesta, int kind) {
        this.root = root;
        this.btnSollecita = btnSollecita;
        this.llEsito = llEsito;
        this.llRecyclerView = llRecyclerView;
        this.recyclerviewAllegati = recyclerviewAllegati;
        this.tvDataCreazRichiesta = tvDataCreazRichiesta;
        this.tvEnte = tvEnte;
        this.tvNomeSede = tvNomeSede;
        this.tvNoteRisoluzione = tvNoteRisoluzione;
        this.tvNumRichiesta = tvNumRichiesta;
        this.tvProtocollo = tvProtocollo;
        this.tvStatoRichiesta = tvStatoRichiesta;
    }

    /**
     * Used by bind: sets the ScrollView root, the button, the three check boxes, the three edit
     * texts and three text views.
     */
    public DettaglioQuamevelBinding(ScrollView root, Button btnSalva, CheckBox checkEmail, CheckBox checkEmailPEC, CheckBox checkSMS, EditText etEmail, EditText etEmailPEC, EditText etSMS, TextView tvCodiceRapporto, TextView tvNomeCognome, TextView tvNomeServizio) {
        this.root = root;
        this.btnSalva = btnSalva;
        this.checkEmail = checkEmail;
        this.checkEmailPEC = checkEmailPEC;
        this.checkSMS = checkSMS;
        this.etEmail = etEmail;
        this.etEmailPEC = etEmailPEC;
        this.etSMS = etSMS;
        this.tvCodiceRapporto = tvCodiceRapporto;
        this.tvNomeCognome = tvNomeCognome;
        this.tvNomeServizio = tvNomeServizio;
    }

    /**
     * Sets only root, btn1 and questionMark; used alone, it leaves firstField, secondField and
     * rememberCheckBox null.
     */
    public DettaglioQuamevelBinding(LinearLayout root, Button btn1, ImageView questionMark) {
        this.root = root;
        this.btn1 = btn1;
        this.questionMark = questionMark;
    }

    /**
     * Chains to the three-argument constructor first, so root, btn1 and questionMark are set by
     * the same code, then adds the two edit texts and the check box; inflate builds through this
     * one.
     */
    public DettaglioQuamevelBinding(LinearLayout root, Button btn1, ImageView questionMark, EditText firstField, EditText secondField, CheckBox rememberCheckBox) {
        this(root, btn1, questionMark);
        this.firstField = firstField;
        this.secondField = secondField;
        this.rememberCheckBox = rememberCheckBox;
    }

    /**
     * Expects rootView to be the root of the layout holding these ids; the lookups stop at the
     * first missing id, and the ScrollView cast runs only after all ten children are found.
     */
    public static DettaglioQuamevelBinding bind(View rootView) {
        Button btnSalva = ViewBindings.findChildViewById(rootView, R.id.btnSalva);
        if (btnSalva == null) throw missing(rootView, R.id.btnSalva);
        CheckBox checkEmail = ViewBindings.findChildViewById(rootView, R.id.checkEmail);
        if (checkEmail == null) throw missing(rootView, R.id.checkEmail);
        CheckBox checkEmailPEC = ViewBindings.findChildViewById(rootView, R.id.checkEmailPEC);
        if (checkEmailPEC == null) throw missing(rootView, R.id.checkEmailPEC);
        CheckBox checkSMS = ViewBindings.findChildViewById(rootView, R.id.checkSMS);
        if (checkSMS == null) throw missing(rootView, R.id.checkSMS);
        EditText etEmail = ViewBindings.findChildViewById(rootView, R.id.etEmail);
        if (etEmail == null) throw missing(rootView, R.id.etEmail);
        EditText etEmailPEC = ViewBindings.findChildViewById(rootView, R.id.etEmailPEC);
        if (etEmailPEC == null) throw missing(rootView, R.id.etEmailPEC);
        EditText etSMS = ViewBindings.findChildViewById(rootView, R.id.etSMS);
        if (etSMS == null) throw missing(rootView, R.id.etSMS);
        TextView tvCodiceRapporto = ViewBindings.findChildViewById(rootView, R.id.tvCodiceRapporto);
        if (tvCodiceRapporto == null) throw missing(rootView, R.id.tvCodiceRapporto);
        TextView tvNomeCognome = ViewBindings.findChildViewById(rootView, R.id.tvNomeCognome);
        if (tvNomeCognome == null) throw missing(rootView, R.id.tvNomeCognome);
        // The id is spelled tv_nome_servizio, unlike the field name; renaming one does not rename
        // the other.
        TextView tvNomeServizio = ViewBindings.findChildViewById(rootView, R.id.tv_nome_servizio);
        if (tvNomeServizio == null) throw missing(rootView, R.id.tv_nome_servizio);
        return new DettaglioQuamevelBinding((ScrollView) rootView, btnSalva, checkEmail, checkEmailPEC, checkSMS, etEmail, etEmailPEC, etSMS, tvCodiceRapporto, tvNomeCognome, tvNomeServizio);
    }

    public static DettaglioQuamevelBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false makes inflate return the layout's own root rather than
        // parent, which is what the lookups and the LinearLayout cast need; attaching is then done
        // by hand.
        View rootView = inflater.inflate(R.layout.simulazione_domande, parent, false);
        // The view is added before its children are checked, so when a lookup fails with
        // attachToParent true, the partly bound layout is already inside parent.
        if (attachToParent) parent.addView(rootView);
        Button btn1 = ViewBindings.findChildViewById(rootView, R.id.btn_1);
        if (btn1 == null) throw missing(rootView, R.id.btn_1);
        ImageView questionMark = ViewBindings.findChildViewById(rootView, R.id.questionMark);
        if (questionMark == null) throw missing(rootView, R.id.questionMark);
        EditText firstField = ViewBindings.findChildViewById(rootView, R.id.firstField);
        if (firstField == null) throw missing(rootView, R.id.firstField);
        EditText secondField = ViewBindings.findChildViewById(rootView, R.id.secondField);
        if (secondField == null) throw missing(rootView, R.id.secondField);
        CheckBox rememberCheckBox = ViewBindings.findChildViewById(rootView, R.id.rememberCheckBox);
        if (rememberCheckBox == null) throw missing(rootView, R.id.rememberCheckBox);
        // Goes through the six-argument constructor, so the fields that bind sets stay null on
        // this instance.
        return new DettaglioQuamevelBinding((LinearLayout) rootView, btn1, questionMark, firstField, secondField, rememberCheckBox);
    }

    /**
     * Shared by bind and inflate to name the missing id by its resource name in the message.
     */
    private static NullPointerException missing(View rootView, int id) {
        return new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }

    // The three notification channels (e-mail, PEC, SMS) under the names the shared click
    // dispatcher (app.click.ClickDispatcher kind 22) validates them by.
    public CheckBox getCheckFirst() { return checkEmail; }
    /**
     * These return the same view objects as the public fields, not copies; each returns null
     * unless bind created this instance, since only that constructor sets them. Pairs line up by
     * position: the check box and edit text of one channel share the same ordinal.
     */
    public EditText getFieldFirst() { return etEmail; }
    public CheckBox getCheckSecond() { return checkEmailPEC; }
    public EditText getFieldSecond() { return etEmailPEC; }
    public CheckBox getCheckThird() { return checkSMS; }
    public EditText getFieldThird() { return etSMS; }
}
