/*
 * Holds the views of two different layouts. The first constructor fills a ScrollView and fourteen
 * text views, the second a button, an image and nine text views, and each leaves the other group
 * null. inflate builds only the second group from galrovex_dettaglio_ticket and checks every
 * child. Its result therefore has the first-group fields null, and reading a field such as
 * textViewImporto needs an instance built with the first constructor.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBindings;

import it.inps.mobile.app.tablet.R;

public final class TicketDetailBinding {
    /**
     * The only final field; every other field stays null unless the constructor that fills its
     * group was used.
     */
    public final LinearLayout root;
    /**
     * This field and the fourteen text views below are assigned only by the first constructor.
     */
    public ScrollView scrollView;
    public AppCompatTextView textView11;
    public AppCompatTextView textView13;
    public AppCompatTextView textView3;
    public AppCompatTextView textView4;
    public AppCompatTextView textView5;
    public AppCompatTextView textView9;
    public AppCompatTextView textViewAzienda;
    public AppCompatTextView textViewGiorni;
    public AppCompatTextView textViewGruppo;
    public AppCompatTextView textViewImporto;
    public AppCompatTextView textViewNote;
    public AppCompatTextView textViewQualifica;
    public AppCompatTextView textViewTipoContribuzione;
    public TextView tvTitolo;
    /**
     * Assigned, with the ten fields after it, only by the second constructor and therefore by
     * inflate.
     */
    public Button btnLeMiePrenotazioni;
    public ImageView imgAggiornaTimer;
    public TextView tvCfUtente;
    public TextView tvDataPrenotazione;
    public TextView tvTicketNomeMelbelor;
    public TextView tvTicketNum;
    public TextView tvTicketNumCoda;
    public TextView tvTicketSede;
    public TextView tvTicketTempoMedio;
    public TextView tvTicketTipologia;
    public TextView tvTimer;

    /**
     * Stores its arguments without null checks; the second-group fields stay null.
     */
    public TicketDetailBinding(LinearLayout root, ScrollView scrollView, AppCompatTextView textView11, AppCompatTextView textView13, AppCompatTextView textView3, AppCompatTextView textView4, AppCompatTextView textView5, AppCompatTextView textView9, AppCompatTextView textViewAzienda, AppCompatTextView textViewGiorni, AppCompatTextView textViewGruppo, AppCompatTextView textViewImporto, AppCompatTextView textViewNote, AppCompatTextView textViewQualifica, AppCompatTextView textViewTipoContribuzione, TextView tvTitolo) {
        this.root = root;
        this.scrollView = scrollView;
        this.textView11 = textView11;
        this.textView13 = textView13;
        this.textView3 = textView3;
        this.textView4 = textView4;
        this.textView5 = textView5;
        this.textView9 = textView9;
        this.textViewAzienda = textViewAzienda;
        this.textViewGiorni = textViewGiorni;
        this.textViewGruppo = textViewGruppo;
        this.textViewImporto = textViewImporto;
        this.textViewNote = textViewNote;
        this.textViewQualifica = textViewQualifica;
        this.textViewTipoContribuzione = textViewTipoContribuzione;
        this.tvTitolo = tvTitolo;
    }

    public TicketDetailBinding(LinearLayout root, Button btnLeMiePrenotazioni, ImageView imgAggiornaTimer, TextView tvCfUtente, TextView tvDataPrenotazione, TextView tvTicketNomeMelbelor, TextView tvTicketNum, TextView tvTicketNumCoda, TextView tvTicketSede, TextView tvTicketTempoMedio, TextView tvTicketTipologia, TextView tvTimer) {
        this.root = root;
        this.btnLeMiePrenotazioni = btnLeMiePrenotazioni;
        this.imgAggiornaTimer = imgAggiornaTimer;
        this.tvCfUtente = tvCfUtente;
        this.tvDataPrenotazione = tvDataPrenotazione;
        this.tvTicketNomeMelbelor = tvTicketNomeMelbelor;
        this.tvTicketNum = tvTicketNum;
        this.tvTicketNumCoda = tvTicketNumCoda;
        this.tvTicketSede = tvTicketSede;
        this.tvTicketTempoMedio = tvTicketTempoMedio;
        this.tvTicketTipologia = tvTicketTipologia;
        this.tvTimer = tvTimer;
    }

    /**
     * Inflates without attaching, so the parent only supplies layout parameters, then adds the
     * root itself when attachToParent is true. In that case parent must be non-null. The root is
     * added before any child lookup, so a missing id throws with the view already in the parent.
     * The binding always wraps the inflated root, never the parent.
     */
    public static TicketDetailBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View rootView = inflater.inflate(R.layout.galrovex_dettaglio_ticket, parent, false);
        if (attachToParent) parent.addView(rootView);
        // Lookups run in argument order and the first absent id throws; a layout missing both
        // tvTicketNum and tvTimer reports tvTicketNum. Snake_case ids such as tv_cf_utente map
        // onto camelCase fields.
        Button btnLeMiePrenotazioni = ViewBindings.findChildViewById(rootView, R.id.btnLeMiePrenotazioni);
        if (btnLeMiePrenotazioni == null) throw missing(rootView, R.id.btnLeMiePrenotazioni);
        ImageView imgAggiornaTimer = ViewBindings.findChildViewById(rootView, R.id.imgAggiornaTimer);
        if (imgAggiornaTimer == null) throw missing(rootView, R.id.imgAggiornaTimer);
        TextView tvCfUtente = ViewBindings.findChildViewById(rootView, R.id.tv_cf_utente);
        if (tvCfUtente == null) throw missing(rootView, R.id.tv_cf_utente);
        TextView tvDataPrenotazione = ViewBindings.findChildViewById(rootView, R.id.tv_data_prenotazione);
        if (tvDataPrenotazione == null) throw missing(rootView, R.id.tv_data_prenotazione);
        TextView tvTicketNomeMelbelor = ViewBindings.findChildViewById(rootView, R.id.tvTicketNomeMelbelor);
        if (tvTicketNomeMelbelor == null) throw missing(rootView, R.id.tvTicketNomeMelbelor);
        TextView tvTicketNum = ViewBindings.findChildViewById(rootView, R.id.tvTicketNum);
        if (tvTicketNum == null) throw missing(rootView, R.id.tvTicketNum);
        TextView tvTicketNumCoda = ViewBindings.findChildViewById(rootView, R.id.tvTicketNumCoda);
        if (tvTicketNumCoda == null) throw missing(rootView, R.id.tvTicketNumCoda);
        TextView tvTicketSede = ViewBindings.findChildViewById(rootView, R.id.tvTicketSede);
        if (tvTicketSede == null) throw missing(rootView, R.id.tvTicketSede);
        TextView tvTicketTempoMedio = ViewBindings.findChildViewById(rootView, R.id.tvTicketTempoMedio);
        if (tvTicketTempoMedio == null) throw missing(rootView, R.id.tvTicketTempoMedio);
        TextView tvTicketTipologia = ViewBindings.findChildViewById(rootView, R.id.tvTicketTipologia);
        if (tvTicketTipologia == null) throw missing(rootView, R.id.tvTicketTipologia);
        TextView tvTimer = ViewBindings.findChildViewById(rootView, R.id.tvTimer);
        if (tvTimer == null) throw missing(rootView, R.id.tvTimer);
        // The cast needs the layout's top element to be a LinearLayout. The arguments must follow
        // the second constructor's order, as nine of them are plain TextViews and a swap would
        // compile.
        return new TicketDetailBinding((LinearLayout) rootView, btnLeMiePrenotazioni, imgAggiornaTimer, tvCfUtente, tvDataPrenotazione, tvTicketNomeMelbelor, tvTicketNum, tvTicketNumCoda, tvTicketSede, tvTicketTempoMedio, tvTicketTipologia, tvTimer);
    }

    /**
     * Returned so the caller writes throw missing(...), with the id's full resource name in the
     * message.
     */
    private static NullPointerException missing(View rootView, int id) {
        return new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}
