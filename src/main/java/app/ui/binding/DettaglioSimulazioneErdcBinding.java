/*
 * Binds a view tree rooted at a ScrollView to twelve TextViews and an ImageButton. bind finds each
 * child by id in the order the fields are declared, throwing NullPointerException with the id's
 * resource name at the first absent one, and only then casts the root and calls the constructor. A
 * holder from bind therefore has every field set, while the public constructor accepts whatever it
 * is given, nulls included.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.viewbinding.ViewBindings;

import it.inps.mobile.app.tablet.R;

/**
 * All fields are final and set once, so a holder describes one view tree for its whole life; a
 * recreated layout needs a new call to bind and a new holder.
 */
public final class DettaglioSimulazioneErdcBinding {
    public final ScrollView root;
    public final TextView simulazionerdcCalcoloMutuoOperazione;
    public final TextView simulazionerdcCalcoloMutuoTotale;
    public final TextView simulazionerdcCalcoloMutuoValue;
    public final TextView simulazionerdcCalcoloMutuoValueLbl;
    public final TextView simulazionerdcCalcoloValue;
    public final TextView simulazionerdcCalcoloValueAb2;
    public final TextView simulazionerdcCalcoloValueSplitted;
    public final TextView simulazionerdcDettagliCalcoloMsg5;
    public final TextView simulazionerdcDettagliCalcoloTitle2;
    public final TextView simulazionerdcImportoAnnuoSimulatoVal;
    public final TextView simulazionerdcImportoMensileSimulatoVal;
    public final TextView simulazionerdcImportoMensileSimulatoVal2;
    public final ImageButton simulazionerdcInfoBtn;

    /**
     * Copies each argument into the field of the same name; twelve parameters share the TextView
     * type, so only their order keeps each view in its field, and the compiler cannot catch a
     * swap.
     */
    public DettaglioSimulazioneErdcBinding(ScrollView root, TextView simulazionerdcCalcoloMutuoOperazione, TextView simulazionerdcCalcoloMutuoTotale, TextView simulazionerdcCalcoloMutuoValue, TextView simulazionerdcCalcoloMutuoValueLbl, TextView simulazionerdcCalcoloValue, TextView simulazionerdcCalcoloValueAb2, TextView simulazionerdcCalcoloValueSplitted, TextView simulazionerdcDettagliCalcoloMsg5, TextView simulazionerdcDettagliCalcoloTitle2, TextView simulazionerdcImportoAnnuoSimulatoVal, TextView simulazionerdcImportoMensileSimulatoVal, TextView simulazionerdcImportoMensileSimulatoVal2, ImageButton simulazionerdcInfoBtn) {
        this.root = root;
        this.simulazionerdcCalcoloMutuoOperazione = simulazionerdcCalcoloMutuoOperazione;
        this.simulazionerdcCalcoloMutuoTotale = simulazionerdcCalcoloMutuoTotale;
        this.simulazionerdcCalcoloMutuoValue = simulazionerdcCalcoloMutuoValue;
        this.simulazionerdcCalcoloMutuoValueLbl = simulazionerdcCalcoloMutuoValueLbl;
        this.simulazionerdcCalcoloValue = simulazionerdcCalcoloValue;
        this.simulazionerdcCalcoloValueAb2 = simulazionerdcCalcoloValueAb2;
        this.simulazionerdcCalcoloValueSplitted = simulazionerdcCalcoloValueSplitted;
        this.simulazionerdcDettagliCalcoloMsg5 = simulazionerdcDettagliCalcoloMsg5;
        this.simulazionerdcDettagliCalcoloTitle2 = simulazionerdcDettagliCalcoloTitle2;
        this.simulazionerdcImportoAnnuoSimulatoVal = simulazionerdcImportoAnnuoSimulatoVal;
        this.simulazionerdcImportoMensileSimulatoVal = simulazionerdcImportoMensileSimulatoVal;
        this.simulazionerdcImportoMensileSimulatoVal2 = simulazionerdcImportoMensileSimulatoVal2;
        this.simulazionerdcInfoBtn = simulazionerdcInfoBtn;
    }

    /**
     * rootView should be the root of the layout that declares these ids; children are searched
     * below it, not at it, and the cast to ScrollView raises ClassCastException for any other root
     * type once all lookups pass.
     */
    public static DettaglioSimulazioneErdcBinding bind(View rootView) {
        TextView simulazionerdcCalcoloMutuoOperazione = ViewBindings.findChildViewById(rootView, R.id.simulazionerdcCalcoloMutuoOperazione);
        // Every lookup is followed by its own check, so the exception names exactly the first
        // missing id; with a layout lacking simulazionerdcCalcoloValue, four lookups succeed and
        // the fifth throws.
        if (simulazionerdcCalcoloMutuoOperazione == null) throw missing(rootView, R.id.simulazionerdcCalcoloMutuoOperazione);
        TextView simulazionerdcCalcoloMutuoTotale = ViewBindings.findChildViewById(rootView, R.id.simulazionerdcCalcoloMutuoTotale);
        if (simulazionerdcCalcoloMutuoTotale == null) throw missing(rootView, R.id.simulazionerdcCalcoloMutuoTotale);
        TextView simulazionerdcCalcoloMutuoValue = ViewBindings.findChildViewById(rootView, R.id.simulazionerdcCalcoloMutuoValue);
        if (simulazionerdcCalcoloMutuoValue == null) throw missing(rootView, R.id.simulazionerdcCalcoloMutuoValue);
        TextView simulazionerdcCalcoloMutuoValueLbl = ViewBindings.findChildViewById(rootView, R.id.simulazionerdcCalcoloMutuoValueLbl);
        if (simulazionerdcCalcoloMutuoValueLbl == null) throw missing(rootView, R.id.simulazionerdcCalcoloMutuoValueLbl);
        TextView simulazionerdcCalcoloValue = ViewBindings.findChildViewById(rootView, R.id.simulazionerdcCalcoloValue);
        if (simulazionerdcCalcoloValue == null) throw missing(rootView, R.id.simulazionerdcCalcoloValue);
        TextView simulazionerdcCalcoloValueAb2 = ViewBindings.findChildViewById(rootView, R.id.simulazionerdcCalcoloValueAb2);
        if (simulazionerdcCalcoloValueAb2 == null) throw missing(rootView, R.id.simulazionerdcCalcoloValueAb2);
        TextView simulazionerdcCalcoloValueSplitted = ViewBindings.findChildViewById(rootView, R.id.simulazionerdcCalcoloValueSplitted);
        if (simulazionerdcCalcoloValueSplitted == null) throw missing(rootView, R.id.simulazionerdcCalcoloValueSplitted);
        TextView simulazionerdcDettagliCalcoloMsg5 = ViewBindings.findChildViewById(rootView, R.id.simulazionerdcDettagliCalcoloMsg5);
        if (simulazionerdcDettagliCalcoloMsg5 == null) throw missing(rootView, R.id.simulazionerdcDettagliCalcoloMsg5);
        TextView simulazionerdcDettagliCalcoloTitle2 = ViewBindings.findChildViewById(rootView, R.id.simulazionerdcDettagliCalcoloTitle2);
        if (simulazionerdcDettagliCalcoloTitle2 == null) throw missing(rootView, R.id.simulazionerdcDettagliCalcoloTitle2);
        TextView simulazionerdcImportoAnnuoSimulatoVal = ViewBindings.findChildViewById(rootView, R.id.simulazionerdcImportoAnnuoSimulatoVal);
        if (simulazionerdcImportoAnnuoSimulatoVal == null) throw missing(rootView, R.id.simulazionerdcImportoAnnuoSimulatoVal);
        TextView simulazionerdcImportoMensileSimulatoVal = ViewBindings.findChildViewById(rootView, R.id.simulazionerdcImportoMensileSimulatoVal);
        if (simulazionerdcImportoMensileSimulatoVal == null) throw missing(rootView, R.id.simulazionerdcImportoMensileSimulatoVal);
        TextView simulazionerdcImportoMensileSimulatoVal2 = ViewBindings.findChildViewById(rootView, R.id.simulazionerdcImportoMensileSimulatoVal2);
        if (simulazionerdcImportoMensileSimulatoVal2 == null) throw missing(rootView, R.id.simulazionerdcImportoMensileSimulatoVal2);
        // This id uses underscores, simulazionerdc_info_btn, while the field is camel case; the
        // two are separate names and must be changed separately.
        ImageButton simulazionerdcInfoBtn = ViewBindings.findChildViewById(rootView, R.id.simulazionerdc_info_btn);
        if (simulazionerdcInfoBtn == null) throw missing(rootView, R.id.simulazionerdc_info_btn);
        // The thirteen views are passed in the constructor's order, so a new field needs a lookup
        // here, a parameter and an assignment, all at matching positions.
        return new DettaglioSimulazioneErdcBinding((ScrollView) rootView, simulazionerdcCalcoloMutuoOperazione, simulazionerdcCalcoloMutuoTotale, simulazionerdcCalcoloMutuoValue, simulazionerdcCalcoloMutuoValueLbl, simulazionerdcCalcoloValue, simulazionerdcCalcoloValueAb2, simulazionerdcCalcoloValueSplitted, simulazionerdcDettagliCalcoloMsg5, simulazionerdcDettagliCalcoloTitle2, simulazionerdcImportoAnnuoSimulatoVal, simulazionerdcImportoMensileSimulatoVal, simulazionerdcImportoMensileSimulatoVal2, simulazionerdcInfoBtn);
    }

    /**
     * Creates the exception and lets the caller throw it, so each lookup line reads as one
     * statement; the resource name makes the message point to the layout entry.
     */
    private static NullPointerException missing(View rootView, int id) {
        return new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}
