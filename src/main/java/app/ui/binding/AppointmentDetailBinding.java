/*
 * Holds views for three different layouts behind one type. Each constructor fills a different
 * group of fields and leaves the rest null. inflate serves only appuntamento_dettaglio: it
 * inflates detached, optionally attaches, looks up nine views, throws on the first missing one and
 * calls the third constructor. The other two constructors, one for a form of EditTexts and one for
 * a RelativeLayout-rooted screen, are for callers that find the views themselves.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBindings;

import it.inps.mobile.app.tablet.R;

public final class AppointmentDetailBinding {
    /**
     * Typed ViewGroup because the constructors take either a LinearLayout or a RelativeLayout
     * root. It is the only field every constructor sets and the only final one.
     */
    public final ViewGroup root;
    /**
     * The remaining fields are not final. Those a given constructor leaves unset stay null and can
     * be reassigned later, so check which constructor built an instance before reading one.
     */
    public Button btnAvanti;
    public EditText simulazionerdcCfEt;
    public EditText simulazionerdcImportoMutuoEt;
    public ImageButton simulazionerdcInfoBtn;
    public EditText simulazionerdcNumSoggettiMaggiorenniEt;
    public EditText simulazionerdcNumSoggettiMinorenniEt;
    public EditText simulazionerdcRateResidueEt;
    public EditText simulazionerdcSommaTrattamentiEt;
    public AppCompatTextView tvLabelSoggettoDiverso;
    /** The income simulation's fields under the names its confirm button reads them by. */
    public EditText editImportoMensileMutuo;
    public EditText editNumeroDetMaggiorenni;
    public EditText editNumeroDetMinorenni;
    public EditText editSommaTrattamenti;
    public EditText editNumeroRateMensiliResidue;
    public Button button;
    public LinearLayout relativeContainer;
    public ScrollView scrollView;
    public AppCompatTextView codiceFiscale;
    public AppCompatTextView codiceRapporto;
    public AppCompatTextView dipendente;
    public AppCompatTextView dataFine;
    public AppCompatTextView dataInizio;
    public Button buttonCancella;
    public TextView titoloDettaglio;
    public TextView textPosizione;
    public TextView textOggetto;
    public TextView textSede;
    public TextView orario;
    public TextView textStato;
    public TextView textPunto;
    public TextView textPuntoIncontro;

    /**
     * Also copies five of the EditTexts into the edit* fields, so each pair names one object. For
     * example, text typed into simulazionerdcRateResidueEt is read back through
     * editNumeroRateMensiliResidue. Fields of the other two constructors stay null.
     */
    public AppointmentDetailBinding(LinearLayout root, Button btnAvanti, EditText simulazionerdcCfEt, EditText simulazionerdcImportoMutuoEt, ImageButton simulazionerdcInfoBtn, EditText simulazionerdcNumSoggettiMaggiorenniEt, EditText simulazionerdcNumSoggettiMinorenniEt, EditText simulazionerdcRateResidueEt, EditText simulazionerdcSommaTrattamentiEt, AppCompatTextView tvLabelSoggettoDiverso) {
        this.root = root;
        this.btnAvanti = btnAvanti;
        this.simulazionerdcCfEt = simulazionerdcCfEt;
        this.simulazionerdcImportoMutuoEt = simulazionerdcImportoMutuoEt;
        this.simulazionerdcInfoBtn = simulazionerdcInfoBtn;
        this.simulazionerdcNumSoggettiMaggiorenniEt = simulazionerdcNumSoggettiMaggiorenniEt;
        this.simulazionerdcNumSoggettiMinorenniEt = simulazionerdcNumSoggettiMinorenniEt;
        this.simulazionerdcRateResidueEt = simulazionerdcRateResidueEt;
        this.simulazionerdcSommaTrattamentiEt = simulazionerdcSommaTrattamentiEt;
        this.tvLabelSoggettoDiverso = tvLabelSoggettoDiverso;
        this.editImportoMensileMutuo = simulazionerdcImportoMutuoEt;
        this.editNumeroDetMaggiorenni = simulazionerdcNumSoggettiMaggiorenniEt;
        this.editNumeroDetMinorenni = simulazionerdcNumSoggettiMinorenniEt;
        this.editSommaTrattamenti = simulazionerdcSommaTrattamentiEt;
        this.editNumeroRateMensiliResidue = simulazionerdcRateResidueEt;
    }

    /**
     * Fills root and button through dataInizio. Fields of the other two constructors, including
     * btnAvanti and buttonCancella, stay null.
     */
    public AppointmentDetailBinding(RelativeLayout root, RelativeLayout unused1, Button button, LinearLayout relativeContainer, ScrollView scrollView, AppCompatTextView codiceFiscale, AppCompatTextView codiceRapporto, AppCompatTextView dipendente, AppCompatTextView dataFine, AppCompatTextView dataInizio) {
        this.root = root;
        this.button = button;
        this.relativeContainer = relativeContainer;
        this.scrollView = scrollView;
        this.codiceFiscale = codiceFiscale;
        this.codiceRapporto = codiceRapporto;
        this.dipendente = dipendente;
        this.dataFine = dataFine;
        this.dataInizio = dataInizio;
    }

    /**
     * The constructor inflate uses; the EditText form fields and the button through dataInizio
     * stay null.
     */
    public AppointmentDetailBinding(LinearLayout root, Button buttonCancella, TextView titoloDettaglio, TextView textPosizione, TextView textOggetto, TextView textSede, TextView orario, TextView textStato, TextView textPunto, TextView textPuntoIncontro) {
        this.root = root;
        this.buttonCancella = buttonCancella;
        this.titoloDettaglio = titoloDettaglio;
        this.textPosizione = textPosizione;
        this.textOggetto = textOggetto;
        this.textSede = textSede;
        this.orario = orario;
        this.textStato = textStato;
        this.textPunto = textPunto;
        this.textPuntoIncontro = textPuntoIncontro;
    }

    public static AppointmentDetailBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToParent false returns the layout's own root, which the
        // LinearLayout cast at the end requires. Attaching, if asked for, is done by hand, and
        // then parent must not be null.
        View rootView = inflater.inflate(R.layout.appuntamento_dettaglio, parent, false);
        if (attachToParent) parent.addView(rootView);
        // Lookups run in constructor order and stop at the first missing id. A view of the wrong
        // class under an id fails with ClassCastException at the assignment.
        Button buttonCancella = ViewBindings.findChildViewById(rootView, R.id.buttonCancella);
        if (buttonCancella == null) throw missing(rootView, R.id.buttonCancella);
        TextView titoloDettaglio = ViewBindings.findChildViewById(rootView, R.id.titoloDettaglio);
        if (titoloDettaglio == null) throw missing(rootView, R.id.titoloDettaglio);
        TextView textPosizione = ViewBindings.findChildViewById(rootView, R.id.textPosizione);
        if (textPosizione == null) throw missing(rootView, R.id.textPosizione);
        TextView textOggetto = ViewBindings.findChildViewById(rootView, R.id.text_oggetto);
        if (textOggetto == null) throw missing(rootView, R.id.text_oggetto);
        TextView textSede = ViewBindings.findChildViewById(rootView, R.id.text_sede);
        if (textSede == null) throw missing(rootView, R.id.text_sede);
        TextView orario = ViewBindings.findChildViewById(rootView, R.id.orario);
        if (orario == null) throw missing(rootView, R.id.orario);
        TextView textStato = ViewBindings.findChildViewById(rootView, R.id.text_stato);
        if (textStato == null) throw missing(rootView, R.id.text_stato);
        TextView textPunto = ViewBindings.findChildViewById(rootView, R.id.textPunto);
        if (textPunto == null) throw missing(rootView, R.id.textPunto);
        TextView textPuntoIncontro = ViewBindings.findChildViewById(rootView, R.id.textPuntoIncontro);
        if (textPuntoIncontro == null) throw missing(rootView, R.id.textPuntoIncontro);
        // Overload resolution picks the third constructor. The first needs EditText from the third
        // argument on, and a TextView is not an EditText, while the second needs a RelativeLayout
        // root.
        return new AppointmentDetailBinding((LinearLayout) rootView, buttonCancella, titoloDettaglio, textPosizione, textOggetto, textSede, orario, textStato, textPunto, textPuntoIncontro);
    }

    /**
     * Returned, not thrown, so each call site reads throw missing(...) and the compiler sees the
     * branch end.
     */
    private static NullPointerException missing(View rootView, int id) {
        return new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}
