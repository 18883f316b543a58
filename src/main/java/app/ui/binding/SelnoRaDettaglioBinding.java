/*
 * Holds the views of a detail screen with a ScrollView root: two LinearLayout fields named button1
 * and button2 and ten text views. It has no bind or inflate method, so the caller finds each view
 * itself and passes it to the constructor, which stores it unchecked in a final field.
 */
package app.ui.binding;

import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

public final class SelnoRaDettaglioBinding {
    public final ScrollView root;
    public final LinearLayout button1;
    public final LinearLayout button2;
    public final TextView txCap;
    public final TextView txCf;
    public final TextView txComune;
    public final TextView txDatainvio;
    public final TextView txDestinatario;
    public final TextView txDoc;
    public final TextView txId;
    public final TextView txIndirizzo;
    public final TextView txOggetto;
    public final TextView txSped;

    /**
     * The arguments must follow the field order. All ten text views share one type, so a swapped
     * pair compiles but shows text in the wrong place.
     */
    public SelnoRaDettaglioBinding(ScrollView root, LinearLayout button1, LinearLayout button2, TextView txCap, TextView txCf, TextView txComune, TextView txDatainvio, TextView txDestinatario, TextView txDoc, TextView txId, TextView txIndirizzo, TextView txOggetto, TextView txSped) {
        this.root = root;
        this.button1 = button1;
        this.button2 = button2;
        this.txCap = txCap;
        this.txCf = txCf;
        this.txComune = txComune;
        this.txDatainvio = txDatainvio;
        this.txDestinatario = txDestinatario;
        this.txDoc = txDoc;
        this.txId = txId;
        this.txIndirizzo = txIndirizzo;
        this.txOggetto = txOggetto;
        this.txSped = txSped;
    }

}
