/*
 * Inflates simulazionerdc_risultato and binds its ScrollView root plus twenty-seven children: one
 * Button, six LinearLayouts, nineteen TextViews and one ImageButton. inflate finds each child
 * below the root in field order and throws NullPointerException naming the first one absent. Only
 * when all children are present does it cast the root and call the constructor. missing turns an
 * ID into that exception.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.viewbinding.ViewBindings;

import it.inps.mobile.app.tablet.R;

public final class RisultatoSimulazioneBinding {
    /**
     * This is always the inflated view, cast to ScrollView as the last step of inflate.
     */
    public final ScrollView root;
    /**
     * All fields are final and set once by the constructor. After inflate none is null, but the
     * constructor itself accepts nulls.
     */
    public final Button btnVaiAlDettaglio;
    public final LinearLayout iseeContainer;
    public final LinearLayout ispiContainer;
    public final LinearLayout ispmContainer;
    public final LinearLayout isreContainer;
    public final LinearLayout llCfMinorenneBenificiario;
    public final TextView protocolloInpsDsu;
    public final TextView requisitoCfValue;
    public final TextView requisitoMinoreValue;
    public final TextView requisitoSogliaValue;
    public final TextView requisitoValSimulatoValue;
    /**
     * Twelve requisitoValore TextViews follow, each with its own ID and lookup. None depends on
     * another, so any one absent from the layout makes inflate throw.
     */
    public final TextView requisitoValoreDisabiliNucleo;
    public final TextView requisitoValoreFamiliareComponentiNucleo;
    public final TextView requisitoValoreFamiliareFigliOltreSecondo;
    public final TextView requisitoValoreFamiliareScalaEquivalenza;
    public final TextView requisitoValoreFamiliareSoglia;
    public final TextView requisitoValoreFamiliareSoglia2;
    public final TextView requisitoValoreFamiliareValoreSimulato;
    public final TextView requisitoValorePatrimonioImmobiliareSoglia;
    public final TextView requisitoValorePatrimonioImmobiliareValoreSimulato;
    public final TextView requisitoValorePatrimonioMobiliareSoglia;
    public final TextView requisitoValorePatrimonioMobiliareValoreSimulato;
    public final TextView requisitoValoreRedditoFamigliare;
    public final TextView simulazionerdcImporto;
    public final LinearLayout simulazionerdcImportoContainer;
    public final ImageButton simulazionerdcInfoBtn;
    public final TextView tvEsitoSimulazione;

    /**
     * Parameters come in the same order as the fields. Because most are TextViews, a swapped
     * argument still compiles but binds the wrong view, and nothing is checked here.
     */
    public RisultatoSimulazioneBinding(ScrollView root, Button btnVaiAlDettaglio, LinearLayout iseeContainer, LinearLayout ispiContainer, LinearLayout ispmContainer, LinearLayout isreContainer, LinearLayout llCfMinorenneBenificiario, TextView protocolloInpsDsu, TextView requisitoCfValue, TextView requisitoMinoreValue, TextView requisitoSogliaValue, TextView requisitoValSimulatoValue, TextView requisitoValoreDisabiliNucleo, TextView requisitoValoreFamiliareComponentiNucleo, TextView requisitoValoreFamiliareFigliOltreSecondo, TextView requisitoValoreFamiliareScalaEquivalenza, TextView requisitoValoreFamiliareSoglia, TextView requisitoValoreFamiliareSoglia2, TextView requisitoValoreFamiliareValoreSimulato, TextView requisitoValorePatrimonioImmobiliareSoglia, TextView requisitoValorePatrimonioImmobiliareValoreSimulato, TextView requisitoValorePatrimonioMobiliareSoglia, TextView requisitoValorePatrimonioMobiliareValoreSimulato, TextView requisitoValoreRedditoFamigliare, TextView simulazionerdcImporto, LinearLayout simulazionerdcImportoContainer, ImageButton simulazionerdcInfoBtn, TextView tvEsitoSimulazione) {
        this.root = root;
        this.btnVaiAlDettaglio = btnVaiAlDettaglio;
        this.iseeContainer = iseeContainer;
        this.ispiContainer = ispiContainer;
        this.ispmContainer = ispmContainer;
        this.isreContainer = isreContainer;
        this.llCfMinorenneBenificiario = llCfMinorenneBenificiario;
        this.protocolloInpsDsu = protocolloInpsDsu;
        this.requisitoCfValue = requisitoCfValue;
        this.requisitoMinoreValue = requisitoMinoreValue;
        this.requisitoSogliaValue = requisitoSogliaValue;
        this.requisitoValSimulatoValue = requisitoValSimulatoValue;
        this.requisitoValoreDisabiliNucleo = requisitoValoreDisabiliNucleo;
        this.requisitoValoreFamiliareComponentiNucleo = requisitoValoreFamiliareComponentiNucleo;
        this.requisitoValoreFamiliareFigliOltreSecondo = requisitoValoreFamiliareFigliOltreSecondo;
        this.requisitoValoreFamiliareScalaEquivalenza = requisitoValoreFamiliareScalaEquivalenza;
        this.requisitoValoreFamiliareSoglia = requisitoValoreFamiliareSoglia;
        this.requisitoValoreFamiliareSoglia2 = requisitoValoreFamiliareSoglia2;
        this.requisitoValoreFamiliareValoreSimulato = requisitoValoreFamiliareValoreSimulato;
        this.requisitoValorePatrimonioImmobiliareSoglia = requisitoValorePatrimonioImmobiliareSoglia;
        this.requisitoValorePatrimonioImmobiliareValoreSimulato = requisitoValorePatrimonioImmobiliareValoreSimulato;
        this.requisitoValorePatrimonioMobiliareSoglia = requisitoValorePatrimonioMobiliareSoglia;
        this.requisitoValorePatrimonioMobiliareValoreSimulato = requisitoValorePatrimonioMobiliareValoreSimulato;
        this.requisitoValoreRedditoFamigliare = requisitoValoreRedditoFamigliare;
        this.simulazionerdcImporto = simulazionerdcImporto;
        this.simulazionerdcImportoContainer = simulazionerdcImportoContainer;
        this.simulazionerdcInfoBtn = simulazionerdcInfoBtn;
        this.tvEsitoSimulazione = tvEsitoSimulazione;
    }

    public static RisultatoSimulazioneBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false, so the call returns the layout's own root rather than parent,
        // while parent still supplies the layout params.
        View rootView = inflater.inflate(R.layout.simulazionerdc_risultato, parent, false);
        // parent must be non-null when attachToParent is true. The root joins parent before any
        // lookup runs.
        if (attachToParent) parent.addView(rootView);
        // findChildViewById searches below rootView, not rootView itself. Its generic result is
        // cast at each assignment, so an ID on a view of a different type throws
        // ClassCastException there instead of returning null.
        Button btnVaiAlDettaglio = ViewBindings.findChildViewById(rootView, R.id.btnVaiAlDettaglio);
        if (btnVaiAlDettaglio == null) throw missing(rootView, R.id.btnVaiAlDettaglio);
        // The four container lookups run in the order isee, ispi, ispm, isre, matching the field
        // order.
        LinearLayout iseeContainer = ViewBindings.findChildViewById(rootView, R.id.iseeContainer);
        if (iseeContainer == null) throw missing(rootView, R.id.iseeContainer);
        LinearLayout ispiContainer = ViewBindings.findChildViewById(rootView, R.id.ispiContainer);
        if (ispiContainer == null) throw missing(rootView, R.id.ispiContainer);
        LinearLayout ispmContainer = ViewBindings.findChildViewById(rootView, R.id.ispmContainer);
        if (ispmContainer == null) throw missing(rootView, R.id.ispmContainer);
        LinearLayout isreContainer = ViewBindings.findChildViewById(rootView, R.id.isreContainer);
        if (isreContainer == null) throw missing(rootView, R.id.isreContainer);
        LinearLayout llCfMinorenneBenificiario = ViewBindings.findChildViewById(rootView, R.id.llCfMinorenneBenificiario);
        if (llCfMinorenneBenificiario == null) throw missing(rootView, R.id.llCfMinorenneBenificiario);
        TextView protocolloInpsDsu = ViewBindings.findChildViewById(rootView, R.id.protocolloInpsDsu);
        if (protocolloInpsDsu == null) throw missing(rootView, R.id.protocolloInpsDsu);
        // The requisito lookups follow field order, which is alphabetical by field name. When
        // several views are missing, the message names the alphabetically first.
        TextView requisitoCfValue = ViewBindings.findChildViewById(rootView, R.id.requisitoCfValue);
        if (requisitoCfValue == null) throw missing(rootView, R.id.requisitoCfValue);
        TextView requisitoMinoreValue = ViewBindings.findChildViewById(rootView, R.id.requisitoMinoreValue);
        if (requisitoMinoreValue == null) throw missing(rootView, R.id.requisitoMinoreValue);
        TextView requisitoSogliaValue = ViewBindings.findChildViewById(rootView, R.id.requisitoSogliaValue);
        if (requisitoSogliaValue == null) throw missing(rootView, R.id.requisitoSogliaValue);
        TextView requisitoValSimulatoValue = ViewBindings.findChildViewById(rootView, R.id.requisitoValSimulatoValue);
        if (requisitoValSimulatoValue == null) throw missing(rootView, R.id.requisitoValSimulatoValue);
        TextView requisitoValoreDisabiliNucleo = ViewBindings.findChildViewById(rootView, R.id.requisitoValoreDisabiliNucleo);
        if (requisitoValoreDisabiliNucleo == null) throw missing(rootView, R.id.requisitoValoreDisabiliNucleo);
        TextView requisitoValoreFamiliareComponentiNucleo = ViewBindings.findChildViewById(rootView, R.id.requisitoValoreFamiliareComponentiNucleo);
        if (requisitoValoreFamiliareComponentiNucleo == null) throw missing(rootView, R.id.requisitoValoreFamiliareComponentiNucleo);
        TextView requisitoValoreFamiliareFigliOltreSecondo = ViewBindings.findChildViewById(rootView, R.id.requisitoValoreFamiliareFigliOltreSecondo);
        if (requisitoValoreFamiliareFigliOltreSecondo == null) throw missing(rootView, R.id.requisitoValoreFamiliareFigliOltreSecondo);
        TextView requisitoValoreFamiliareScalaEquivalenza = ViewBindings.findChildViewById(rootView, R.id.requisitoValoreFamiliareScalaEquivalenza);
        if (requisitoValoreFamiliareScalaEquivalenza == null) throw missing(rootView, R.id.requisitoValoreFamiliareScalaEquivalenza);
        TextView requisitoValoreFamiliareSoglia = ViewBindings.findChildViewById(rootView, R.id.requisitoValoreFamiliareSoglia);
        if (requisitoValoreFamiliareSoglia == null) throw missing(rootView, R.id.requisitoValoreFamiliareSoglia);
        // Soglia2 has its own ID, separate from requisitoValoreFamiliareSoglia above, and the
        // layout must define both.
        TextView requisitoValoreFamiliareSoglia2 = ViewBindings.findChildViewById(rootView, R.id.requisitoValoreFamiliareSoglia2);
        if (requisitoValoreFamiliareSoglia2 == null) throw missing(rootView, R.id.requisitoValoreFamiliareSoglia2);
        TextView requisitoValoreFamiliareValoreSimulato = ViewBindings.findChildViewById(rootView, R.id.requisitoValoreFamiliareValoreSimulato);
        if (requisitoValoreFamiliareValoreSimulato == null) throw missing(rootView, R.id.requisitoValoreFamiliareValoreSimulato);
        TextView requisitoValorePatrimonioImmobiliareSoglia = ViewBindings.findChildViewById(rootView, R.id.requisitoValorePatrimonioImmobiliareSoglia);
        if (requisitoValorePatrimonioImmobiliareSoglia == null) throw missing(rootView, R.id.requisitoValorePatrimonioImmobiliareSoglia);
        TextView requisitoValorePatrimonioImmobiliareValoreSimulato = ViewBindings.findChildViewById(rootView, R.id.requisitoValorePatrimonioImmobiliareValoreSimulato);
        if (requisitoValorePatrimonioImmobiliareValoreSimulato == null) throw missing(rootView, R.id.requisitoValorePatrimonioImmobiliareValoreSimulato);
        TextView requisitoValorePatrimonioMobiliareSoglia = ViewBindings.findChildViewById(rootView, R.id.requisitoValorePatrimonioMobiliareSoglia);
        if (requisitoValorePatrimonioMobiliareSoglia == null) throw missing(rootView, R.id.requisitoValorePatrimonioMobiliareSoglia);
        TextView requisitoValorePatrimonioMobiliareValoreSimulato = ViewBindings.findChildViewById(rootView, R.id.requisitoValorePatrimonioMobiliareValoreSimulato);
        if (requisitoValorePatrimonioMobiliareValoreSimulato == null) throw missing(rootView, R.id.requisitoValorePatrimonioMobiliareValoreSimulato);
        TextView requisitoValoreRedditoFamigliare = ViewBindings.findChildViewById(rootView, R.id.requisitoValoreRedditoFamigliare);
        if (requisitoValoreRedditoFamigliare == null) throw missing(rootView, R.id.requisitoValoreRedditoFamigliare);
        // simulazionerdcImporto and simulazionerdcImportoContainer are distinct IDs: the first is
        // a TextView and the second a LinearLayout.
        TextView simulazionerdcImporto = ViewBindings.findChildViewById(rootView, R.id.simulazionerdcImporto);
        if (simulazionerdcImporto == null) throw missing(rootView, R.id.simulazionerdcImporto);
        LinearLayout simulazionerdcImportoContainer = ViewBindings.findChildViewById(rootView, R.id.simulazionerdcImportoContainer);
        if (simulazionerdcImportoContainer == null) throw missing(rootView, R.id.simulazionerdcImportoContainer);
        // The ID here is simulazionerdc_info_btn while the field is simulazionerdcInfoBtn. A view
        // with this ID that is not an ImageButton throws ClassCastException.
        ImageButton simulazionerdcInfoBtn = ViewBindings.findChildViewById(rootView, R.id.simulazionerdc_info_btn);
        if (simulazionerdcInfoBtn == null) throw missing(rootView, R.id.simulazionerdc_info_btn);
        // This is the last lookup; reaching the line below means all twenty-seven children were
        // found.
        TextView tvEsitoSimulazione = ViewBindings.findChildViewById(rootView, R.id.tvEsitoSimulazione);
        if (tvEsitoSimulazione == null) throw missing(rootView, R.id.tvEsitoSimulazione);
        // The ScrollView cast runs only after every lookup has succeeded. A layout whose root is
        // not a ScrollView therefore fails here with ClassCastException, rather than with the
        // NullPointerException used for absent children.
        return new RisultatoSimulazioneBinding((ScrollView) rootView, btnVaiAlDettaglio, iseeContainer, ispiContainer, ispmContainer, isreContainer, llCfMinorenneBenificiario, protocolloInpsDsu, requisitoCfValue, requisitoMinoreValue, requisitoSogliaValue, requisitoValSimulatoValue, requisitoValoreDisabiliNucleo, requisitoValoreFamiliareComponentiNucleo, requisitoValoreFamiliareFigliOltreSecondo, requisitoValoreFamiliareScalaEquivalenza, requisitoValoreFamiliareSoglia, requisitoValoreFamiliareSoglia2, requisitoValoreFamiliareValoreSimulato, requisitoValorePatrimonioImmobiliareSoglia, requisitoValorePatrimonioImmobiliareValoreSimulato, requisitoValorePatrimonioMobiliareSoglia, requisitoValorePatrimonioMobiliareValoreSimulato, requisitoValoreRedditoFamigliare, simulazionerdcImporto, simulazionerdcImportoContainer, simulazionerdcInfoBtn, tvEsitoSimulazione);
    }

    /**
     * getResourceName returns the full name, for example package:id/tvEsitoSimulazione, for the
     * message. The method returns the exception so each call site throws it and the compiler sees
     * that branch end.
     */
    private static NullPointerException missing(View rootView, int id) {
        return new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}
