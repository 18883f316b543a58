/*
 * Holds the root LinearLayout and the text rows of one personal-data block as final fields so a
 * caller can fill them without looking each one up again.
 */
package app.ui.binding;

import android.widget.LinearLayout;
import androidx.appcompat.widget.AppCompatTextView;

/**
 * Binding of the personal-data detail (renbenex_dettaglio_anagrafico): eleven text rows.
 */
public final class DettaglioDomandaAltroGenitoreInjector {
    public final LinearLayout root;
    public final AppCompatTextView txCapresidenza;
    public final AppCompatTextView txCf;
    public final AppCompatTextView txCognome;
    public final AppCompatTextView txComunenascita;
    public final AppCompatTextView txComuneresidenza;
    public final AppCompatTextView txDatanascita;
    public final AppCompatTextView txNome;
    public final AppCompatTextView txProvincianascita;
    public final AppCompatTextView txProvinciaresidenza;
    public final AppCompatTextView txSesso;
    public final AppCompatTextView txViaresidenza;

    /**
     * All eleven text arguments share one type, so their order is the only thing tying each to its
     * field; an argument moved at a call site still compiles but shows data in the wrong row. No
     * lookup or null check is made, so any null passed in stays in the field.
     */
    public DettaglioDomandaAltroGenitoreInjector(LinearLayout root, AppCompatTextView txCapresidenza, AppCompatTextView txCf, AppCompatTextView txCognome, AppCompatTextView txComunenascita, AppCompatTextView txComuneresidenza, AppCompatTextView txDatanascita, AppCompatTextView txNome, AppCompatTextView txProvincianascita, AppCompatTextView txProvinciaresidenza, AppCompatTextView txSesso, AppCompatTextView txViaresidenza) {
        this.root = root;
        this.txCapresidenza = txCapresidenza;
        this.txCf = txCf;
        this.txCognome = txCognome;
        this.txComunenascita = txComunenascita;
        this.txComuneresidenza = txComuneresidenza;
        this.txDatanascita = txDatanascita;
        this.txNome = txNome;
        this.txProvincianascita = txProvincianascita;
        this.txProvinciaresidenza = txProvinciaresidenza;
        this.txSesso = txSesso;
        this.txViaresidenza = txViaresidenza;
    }

}
