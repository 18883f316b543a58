/*
 * Inflates pagamenti_ld_dettaglio_pagamento and exposes its LinearLayout root, four buttons, two
 * row layouts and twelve text views as fields and getters. inflate looks up every required id in a
 * fixed order, throws a NullPointerException naming the first one missing, and passes the found
 * views positionally to the constructor. The constructor derives detailsButton and payButton from
 * two buttons it has already stored. The getters return those same field objects under other
 * names, without another lookup.
 */
package app.ui.binding;

import androidx.viewbinding.ViewBindings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.material.button.MaterialButton;


import it.inps.mobile.app.tablet.R;

/**
 * Binding per il dettaglio pagamento pagamenti_ld_dettaglio_pagamento.xml.
 */
public final class PaymentDetailBinding {

    /**
     * The cast in inflate requires the layout root to be a LinearLayout.
     */
    public final LinearLayout root;

    public final MaterialButton buttonPaga;
    /**
     * codiceAssLayout and dataCessazione hold LinearLayout containers, not texts. dataCessazione
     * is found under the id llDataCessazione, so that field's name differs from its id.
     */
    public final LinearLayout codiceAssLayout;
    public final MaterialButton dettagliotrimestre;
    public final LinearLayout dataCessazione;
    public final MaterialButton modificabolletino;
    /** Same views as dettagliotrimestre and buttonPaga, under the names the detail screens use. */
    public final MaterialButton detailsButton;
    /**
     * Set at the end of the constructor from buttonPaga, like detailsButton from
     * dettagliotrimestre, so each pair always refers to one object.
     */
    public final MaterialButton payButton;
    public final AppCompatTextView tvCf;
    public final AppCompatTextView tvCfLavoratore;
    public final AppCompatTextView tvCodiceAssocizione;
    public final AppCompatTextView tvCodiceRapporto;
    public final AppCompatTextView tvQuamevelAssistenza;
    public final AppCompatTextView tvDataCessazione;
    public final AppCompatTextView tvDatore;
    public final AppCompatTextView tvImporto;
    public final AppCompatTextView tvImportoTotale;
    public final AppCompatTextView tvOreRetribuite;
    public final AppCompatTextView tvRetribuzione;
    public final AppCompatTextView tvTrimestre;

    /**
     * Parameters are copied as given, with no null checks; only inflate verifies that the views
     * exist.
     */
    public PaymentDetailBinding(
            @NonNull LinearLayout root,
            @NonNull MaterialButton buttonPaga,
            @NonNull LinearLayout codiceAssLayout,
            @NonNull MaterialButton dettagliotrimestre,
            @NonNull LinearLayout dataCessazione,
            @NonNull MaterialButton modificabolletino,
            @NonNull AppCompatTextView tvCf,
            @NonNull AppCompatTextView tvCfLavoratore,
            @NonNull AppCompatTextView tvCodiceAssocizione,
            @NonNull AppCompatTextView tvCodiceRapporto,
            @NonNull AppCompatTextView tvQuamevelAssistenza,
            @NonNull AppCompatTextView tvDataCessazione,
            @NonNull AppCompatTextView tvDatore,
            @NonNull AppCompatTextView tvImporto,
            @NonNull AppCompatTextView tvImportoTotale,
            @NonNull AppCompatTextView tvOreRetribuite,
            @NonNull AppCompatTextView tvRetribuzione,
            @NonNull AppCompatTextView tvTrimestre
    ) {
        this.root = root;
        this.buttonPaga = buttonPaga;
        this.codiceAssLayout = codiceAssLayout;
        this.dettagliotrimestre = dettagliotrimestre;
        this.dataCessazione = dataCessazione;
        this.modificabolletino = modificabolletino;
        this.tvCf = tvCf;
        this.tvCfLavoratore = tvCfLavoratore;
        this.tvCodiceAssocizione = tvCodiceAssocizione;
        this.tvCodiceRapporto = tvCodiceRapporto;
        this.tvQuamevelAssistenza = tvQuamevelAssistenza;
        this.tvDataCessazione = tvDataCessazione;
        this.tvDatore = tvDatore;
        this.tvImporto = tvImporto;
        this.tvImportoTotale = tvImportoTotale;
        this.tvOreRetribuite = tvOreRetribuite;
        this.tvRetribuzione = tvRetribuzione;
        this.tvTrimestre = tvTrimestre;
        // These two lines read fields assigned above, so they must stay below the assignments of
        // dettagliotrimestre and buttonPaga.
        this.detailsButton = this.dettagliotrimestre;
        this.payButton = this.buttonPaga;
    }

    @NonNull
    public static PaymentDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent) {
        // attachToRoot is false, so the caller must attach the returned root itself; parent only
        // supplies layout parameters.
        View v = inflater.inflate(R.layout.pagamenti_ld_dettaglio_pagamento, parent, false);

        // Lookups start with the buttons and layouts and then move to the text views. The first
        // missing id throws, and later ids are not checked.
        MaterialButton buttonPaga = (MaterialButton) ViewBindings.findChildViewById(v, R.id.button_paga);
        if (buttonPaga == null) throw new NullPointerException("Missing required view with ID: " + v.getResources().getResourceName(R.id.button_paga));
        LinearLayout codiceAssLayout = (LinearLayout) ViewBindings.findChildViewById(v, R.id.codiceAssLayout);
        if (codiceAssLayout == null) throw new NullPointerException("Missing required view with ID: " + v.getResources().getResourceName(R.id.codiceAssLayout));
        MaterialButton dettagliotrimestre = (MaterialButton) ViewBindings.findChildViewById(v, R.id.dettagliotrimestre);
        if (dettagliotrimestre == null) throw new NullPointerException("Missing required view with ID: " + v.getResources().getResourceName(R.id.dettagliotrimestre));
        // linearButton, llImportoSanzione, scrollView1, textView2 and tvImportoSanzione must exist
        // but are not kept. Each of these checks only makes inflation fail when that view is
        // missing from the layout.
        if ((LinearLayout) ViewBindings.findChildViewById(v, R.id.linearButton) == null) throw new NullPointerException("Missing required view with ID: " + v.getResources().getResourceName(R.id.linearButton));
        LinearLayout dataCessazione = (LinearLayout) ViewBindings.findChildViewById(v, R.id.llDataCessazione);
        if (dataCessazione == null) throw new NullPointerException("Missing required view with ID: " + v.getResources().getResourceName(R.id.llDataCessazione));
        if ((LinearLayout) ViewBindings.findChildViewById(v, R.id.llImportoSanzione) == null) throw new NullPointerException("Missing required view with ID: " + v.getResources().getResourceName(R.id.llImportoSanzione));
        MaterialButton modificabolletino = (MaterialButton) ViewBindings.findChildViewById(v, R.id.modificabolletino);
        if (modificabolletino == null) throw new NullPointerException("Missing required view with ID: " + v.getResources().getResourceName(R.id.modificabolletino));
        if ((ScrollView) ViewBindings.findChildViewById(v, R.id.scrollView1) == null) throw new NullPointerException("Missing required view with ID: " + v.getResources().getResourceName(R.id.scrollView1));
        if ((AppCompatTextView) ViewBindings.findChildViewById(v, R.id.textView2) == null) throw new NullPointerException("Missing required view with ID: " + v.getResources().getResourceName(R.id.textView2));

        // Each cast assumes the view found under the id is an AppCompatTextView. A view of another
        // type under a matching id throws ClassCastException here rather than the
        // NullPointerException.
        AppCompatTextView tvCf = (AppCompatTextView) ViewBindings.findChildViewById(v, R.id.tvCf);
        if (tvCf == null) throw new NullPointerException("Missing required view with ID: " + v.getResources().getResourceName(R.id.tvCf));
        AppCompatTextView tvCfLavoratore = (AppCompatTextView) ViewBindings.findChildViewById(v, R.id.tvCfLavoratore);
        if (tvCfLavoratore == null) throw new NullPointerException("Missing required view with ID: " + v.getResources().getResourceName(R.id.tvCfLavoratore));
        AppCompatTextView tvCodiceAssocizione = (AppCompatTextView) ViewBindings.findChildViewById(v, R.id.tvCodiceAssocizione);
        if (tvCodiceAssocizione == null) throw new NullPointerException("Missing required view with ID: " + v.getResources().getResourceName(R.id.tvCodiceAssocizione));
        AppCompatTextView tvCodiceRapporto = (AppCompatTextView) ViewBindings.findChildViewById(v, R.id.tvCodiceRapporto);
        if (tvCodiceRapporto == null) throw new NullPointerException("Missing required view with ID: " + v.getResources().getResourceName(R.id.tvCodiceRapporto));
        AppCompatTextView tvQuamevelAssistenza = (AppCompatTextView) ViewBindings.findChildViewById(v, R.id.tvQuamevelAssistenza);
        if (tvQuamevelAssistenza == null) throw new NullPointerException("Missing required view with ID: " + v.getResources().getResourceName(R.id.tvQuamevelAssistenza));
        AppCompatTextView tvDataCessazione = (AppCompatTextView) ViewBindings.findChildViewById(v, R.id.tvDataCessazione);
        if (tvDataCessazione == null) throw new NullPointerException("Missing required view with ID: " + v.getResources().getResourceName(R.id.tvDataCessazione));
        AppCompatTextView tvDatore = (AppCompatTextView) ViewBindings.findChildViewById(v, R.id.tvDatore);
        if (tvDatore == null) throw new NullPointerException("Missing required view with ID: " + v.getResources().getResourceName(R.id.tvDatore));
        AppCompatTextView tvImporto = (AppCompatTextView) ViewBindings.findChildViewById(v, R.id.tvImporto);
        if (tvImporto == null) throw new NullPointerException("Missing required view with ID: " + v.getResources().getResourceName(R.id.tvImporto));
        if ((AppCompatTextView) ViewBindings.findChildViewById(v, R.id.tvImportoSanzione) == null) throw new NullPointerException("Missing required view with ID: " + v.getResources().getResourceName(R.id.tvImportoSanzione));
        AppCompatTextView tvImportoTotale = (AppCompatTextView) ViewBindings.findChildViewById(v, R.id.tvImportoTotale);
        if (tvImportoTotale == null) throw new NullPointerException("Missing required view with ID: " + v.getResources().getResourceName(R.id.tvImportoTotale));
        AppCompatTextView tvOreRetribuite = (AppCompatTextView) ViewBindings.findChildViewById(v, R.id.tvOreRetribuite);
        if (tvOreRetribuite == null) throw new NullPointerException("Missing required view with ID: " + v.getResources().getResourceName(R.id.tvOreRetribuite));
        AppCompatTextView tvRetribuzione = (AppCompatTextView) ViewBindings.findChildViewById(v, R.id.tvRetribuzione);
        if (tvRetribuzione == null) throw new NullPointerException("Missing required view with ID: " + v.getResources().getResourceName(R.id.tvRetribuzione));
        AppCompatTextView tvTrimestre = (AppCompatTextView) ViewBindings.findChildViewById(v, R.id.tvTrimestre);
        if (tvTrimestre == null) throw new NullPointerException("Missing required view with ID: " + v.getResources().getResourceName(R.id.tvTrimestre));

        // The argument order must match the constructor's parameter order exactly. Fourteen
        // arguments after the root share types with others, so a swap still compiles and shows
        // text in the wrong view.
        return new PaymentDetailBinding(
                (LinearLayout) v, buttonPaga, codiceAssLayout, dettagliotrimestre,
                dataCessazione, modificabolletino, tvCf, tvCfLavoratore,
                tvCodiceAssocizione, tvCodiceRapporto, tvQuamevelAssistenza,
                tvDataCessazione, tvDatore, tvImporto, tvImportoTotale,
                tvOreRetribuite, tvRetribuzione, tvTrimestre
        );
    }

    // The same views under the names the payments-LD detail (app.clicks2) reads.
    public AppCompatTextView getEmployerText() { return tvDatore; }
    public AppCompatTextView getCfText() { return tvCf; }
    public AppCompatTextView getContractCodeText() { return tvCodiceRapporto; }
    public AppCompatTextView getCfWorkerText() { return tvCfLavoratore; }
    public AppCompatTextView getCessationDateText() { return tvDataCessazione; }
    /**
     * Returns the row container dataCessazione, not the text; getCessationDateText returns the
     * text view tvDataCessazione.
     */
    public LinearLayout getDateLayout() { return dataCessazione; }
    public AppCompatTextView getQuarterText() { return tvTrimestre; }
    public AppCompatTextView getWorkedHoursText() { return tvOreRetribuite; }
    public AppCompatTextView getSalaryText() { return tvRetribuzione; }
    public AppCompatTextView getAmountText() { return tvImporto; }
    /**
     * Returns tvQuamevelAssistenza; the getter's name and the field's name differ.
     */
    public AppCompatTextView getContributionsText() { return tvQuamevelAssistenza; }
    public AppCompatTextView getTotalAmountText() { return tvImportoTotale; }
    public AppCompatTextView getCodeAssociationText() { return tvCodiceAssocizione; }
    /**
     * Returns the LinearLayout codiceAssLayout, while getCodeAssociationText returns the text view
     * inside the same detail.
     */
    public LinearLayout getCodeLayout() { return codiceAssLayout; }
    /**
     * The only getter for a button; buttonPaga and dettagliotrimestre are reached through their
     * fields or through payButton and detailsButton.
     */
    public MaterialButton getEditSlipButton() { return modificabolletino; }
}
