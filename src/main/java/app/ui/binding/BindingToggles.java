/*
 * Holds fifteen image views named imgSettimana<n>mese<m>, with n from 1 to 5 and m from 1 to 3,
 * plus three buttons and a text view under a RelativeLayout root. The constructor is the only way
 * to fill it and stores the views exactly as passed, with no lookup or null check.
 */
package app.ui.binding;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import androidx.appcompat.widget.AppCompatTextView;
import com.google.android.material.button.MaterialButton;

public final class BindingToggles {
    public final RelativeLayout root;
    /**
     * button1, ricalcola and selezionaTutto are all MaterialButton, so only their names tell them
     * apart.
     */
    public final MaterialButton button1;
    /**
     * The images run with n first, then m, in both the fields and the constructor parameters:
     * imgSettimana1mese1, imgSettimana1mese2, imgSettimana1mese3, then imgSettimana2mese1. The
     * fourth image is therefore imgSettimana2mese1 and the fifteenth imgSettimana5mese3.
     */
    public final ImageView imgSettimana1mese1;
    public final ImageView imgSettimana1mese2;
    public final ImageView imgSettimana1mese3;
    public final ImageView imgSettimana2mese1;
    public final ImageView imgSettimana2mese2;
    public final ImageView imgSettimana2mese3;
    public final ImageView imgSettimana3mese1;
    public final ImageView imgSettimana3mese2;
    public final ImageView imgSettimana3mese3;
    public final ImageView imgSettimana4mese1;
    public final ImageView imgSettimana4mese2;
    public final ImageView imgSettimana4mese3;
    public final ImageView imgSettimana5mese1;
    public final ImageView imgSettimana5mese2;
    public final ImageView imgSettimana5mese3;
    public final MaterialButton ricalcola;
    public final MaterialButton selezionaTutto;
    public final AppCompatTextView textView3;

    /**
     * Takes twenty views, fifteen of them ImageView in a row. The compiler cannot catch two images
     * passed in swapped positions, so callers must follow the n-then-m order exactly.
     */
    public BindingToggles(RelativeLayout root, MaterialButton button1, ImageView imgSettimana1mese1, ImageView imgSettimana1mese2, ImageView imgSettimana1mese3, ImageView imgSettimana2mese1, ImageView imgSettimana2mese2, ImageView imgSettimana2mese3, ImageView imgSettimana3mese1, ImageView imgSettimana3mese2, ImageView imgSettimana3mese3, ImageView imgSettimana4mese1, ImageView imgSettimana4mese2, ImageView imgSettimana4mese3, ImageView imgSettimana5mese1, ImageView imgSettimana5mese2, ImageView imgSettimana5mese3, MaterialButton ricalcola, MaterialButton selezionaTutto, AppCompatTextView textView3) {
        this.root = root;
        this.button1 = button1;
        this.imgSettimana1mese1 = imgSettimana1mese1;
        this.imgSettimana1mese2 = imgSettimana1mese2;
        this.imgSettimana1mese3 = imgSettimana1mese3;
        this.imgSettimana2mese1 = imgSettimana2mese1;
        this.imgSettimana2mese2 = imgSettimana2mese2;
        this.imgSettimana2mese3 = imgSettimana2mese3;
        this.imgSettimana3mese1 = imgSettimana3mese1;
        this.imgSettimana3mese2 = imgSettimana3mese2;
        this.imgSettimana3mese3 = imgSettimana3mese3;
        this.imgSettimana4mese1 = imgSettimana4mese1;
        this.imgSettimana4mese2 = imgSettimana4mese2;
        this.imgSettimana4mese3 = imgSettimana4mese3;
        this.imgSettimana5mese1 = imgSettimana5mese1;
        this.imgSettimana5mese2 = imgSettimana5mese2;
        this.imgSettimana5mese3 = imgSettimana5mese3;
        this.ricalcola = ricalcola;
        this.selezionaTutto = selezionaTutto;
        this.textView3 = textView3;
    }

}
