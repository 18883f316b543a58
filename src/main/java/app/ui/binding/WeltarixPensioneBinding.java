/*
 * Holds the twelve views of the simulation result layout under generic field names. It has no
 * bind, so the caller passes each view to the constructor, which stores it unchanged in a final
 * field.
 */
package app.ui.binding;

import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

/**
 * Layout weltarix_pensione.xml: the WeltaRix simulation result, under the names
 * PensionDetailFragment uses (actions: warnings, list, advanced simulation; sections: early and
 * old-age pension, information, notes).
 */
public final class WeltarixPensioneBinding {
    @NonNull public final LinearLayout root;
    @NonNull public final Button actionOne;
    @NonNull public final Button actionTwo;
    @NonNull public final Button actionThree;
    @NonNull public final LinearLayout container;
    @NonNull public final LinearLayout sectionView;
    @NonNull public final LinearLayout contentView;
    @NonNull public final LinearLayout scrollContent;
    @NonNull public final AppCompatTextView labelOne;
    @NonNull public final AppCompatTextView labelTwo;
    @NonNull public final AppCompatTextView valueOne;
    @NonNull public final AppCompatTextView valueTwo;

    public WeltarixPensioneBinding(@NonNull LinearLayout root, @NonNull Button avvertenze, @NonNull Button listaSimulazioni,
            @NonNull Button simulazioneAvanzata, @NonNull LinearLayout info, @NonNull LinearLayout note,
            @NonNull LinearLayout anticipata, @NonNull LinearLayout vecchiaia, @NonNull AppCompatTextView infoText,
            @NonNull AppCompatTextView noteText, @NonNull AppCompatTextView anticipataText,
            @NonNull AppCompatTextView vecchiaiaText) {
        // Parameters map to fields by position, not by name: avvertenze, listaSimulazioni and
        // simulazioneAvanzata become actionOne to actionThree; info, note, anticipata and
        // vecchiaia become container, sectionView, contentView and scrollContent; and infoText,
        // noteText, anticipataText and vecchiaiaText become labelOne, labelTwo, valueOne and
        // valueTwo. A field's name therefore does not tell which section it holds.
        this.root = root;
        this.actionOne = avvertenze;
        this.actionTwo = listaSimulazioni;
        this.actionThree = simulazioneAvanzata;
        this.container = info;
        this.sectionView = note;
        this.contentView = anticipata;
        this.scrollContent = vecchiaia;
        this.labelOne = infoText;
        this.labelTwo = noteText;
        this.valueOne = anticipataText;
        this.valueTwo = vecchiaiaText;
    }
}
