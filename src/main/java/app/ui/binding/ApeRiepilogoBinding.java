/*
 * Holds eleven views of the APE summary in final fields. There is no inflate or bind, so the
 * caller finds each view and passes them in the constructor's order, and the constructor only
 * assigns them.
 */
package app.ui.binding;

import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

/**
 * Layout ape_riepilogo.xml: the APE summary. headerView is the close button and thirdCheckBox the
 * supplementary-financing information text, as ApeSummaryFragment names them.
 */
public final class ApeRiepilogoBinding {
    @NonNull public final LinearLayout root;
    @NonNull public final ImageView headerView;
    @NonNull public final AppCompatTextView tvDataDecorrenzaAPE;
    @NonNull public final AppCompatTextView tvDataDecorrenzaPensioneVecchiaiaAPE;
    @NonNull public final AppCompatTextView tvDataNascitaRiepilogoAPE;
    @NonNull public final AppCompatTextView tvDataPresentazioneDomandaAPE;
    @NonNull public final AppCompatTextView tvImportoPensioneMensileLordoAPE;
    @NonNull public final AppCompatTextView tvImportoRichiestoAPE;
    @NonNull public final AppCompatTextView thirdCheckBox;
    @NonNull public final AppCompatTextView tvPrimaDataUtileDecorrenzaAPE;
    @NonNull public final AppCompatTextView tvRichiestaFinanziamentoSupplementareAPE;

    public ApeRiepilogoBinding(@NonNull LinearLayout root, @NonNull ImageView headerView,
            @NonNull AppCompatTextView tvDataDecorrenzaAPE, @NonNull AppCompatTextView tvDataDecorrenzaPensioneVecchiaiaAPE,
            @NonNull AppCompatTextView tvDataNascitaRiepilogoAPE, @NonNull AppCompatTextView tvDataPresentazioneDomandaAPE,
            @NonNull AppCompatTextView tvImportoPensioneMensileLordoAPE, @NonNull AppCompatTextView tvImportoRichiestoAPE,
            @NonNull AppCompatTextView tvInfoFinanziamentoSupplementare, @NonNull AppCompatTextView tvPrimaDataUtileDecorrenzaAPE,
            @NonNull AppCompatTextView tvRichiestaFinanziamentoSupplementareAPE, int variant) {
        this.root = root;
        this.headerView = headerView;
        this.tvDataDecorrenzaAPE = tvDataDecorrenzaAPE;
        this.tvDataDecorrenzaPensioneVecchiaiaAPE = tvDataDecorrenzaPensioneVecchiaiaAPE;
        this.tvDataNascitaRiepilogoAPE = tvDataNascitaRiepilogoAPE;
        this.tvDataPresentazioneDomandaAPE = tvDataPresentazioneDomandaAPE;
        this.tvImportoPensioneMensileLordoAPE = tvImportoPensioneMensileLordoAPE;
        this.tvImportoRichiestoAPE = tvImportoRichiestoAPE;
        // The ninth parameter is the one kept as thirdCheckBox, so a caller must pass that text at
        // this position, between tvImportoRichiestoAPE and tvPrimaDataUtileDecorrenzaAPE.
        this.thirdCheckBox = tvInfoFinanziamentoSupplementare;
        this.tvPrimaDataUtileDecorrenzaAPE = tvPrimaDataUtileDecorrenzaAPE;
        this.tvRichiestaFinanziamentoSupplementareAPE = tvRichiestaFinanziamentoSupplementareAPE;
    }
}
