/*
 * Keeps final references to a fund-detail screen: a ScrollView root, nine LinearLayout rows and
 * containers, and eight AppCompatTextView values. The class contains no lookup code, so the caller
 * supplies every view to the constructor. Nothing is validated, and the fields never change after
 * construction.
 */
package app.ui.binding;

import android.widget.LinearLayout;
import android.widget.ScrollView;
import androidx.appcompat.widget.AppCompatTextView;

public final class FondoCleroBinding {
    public final ScrollView root;
    /**
     * Although several are named relativeLayout, these containers are typed LinearLayout. Only
     * LinearLayout operations apply to them without a cast.
     */
    public final LinearLayout linearLayout1;
    public final LinearLayout relativeLayout1;
    public final LinearLayout relativeLayout211;
    public final LinearLayout relativeLayout3;
    public final LinearLayout relativeLayout4;
    public final LinearLayout row11;
    public final LinearLayout row12;
    public final LinearLayout row123;
    public final LinearLayout row124;
    public final AppCompatTextView tvTitolo;
    public final AppCompatTextView txCodiceFondo;
    public final AppCompatTextView txDataAggiornamento;
    public final AppCompatTextView txDovuto;
    public final AppCompatTextView txMesiAccreditati;
    public final AppCompatTextView txTipoContribuzione;
    public final AppCompatTextView txVersato;
    public final AppCompatTextView txCommittente;

    /**
     * Copies the arguments into the same-named fields without checks. Because nine parameters are
     * LinearLayouts and eight are AppCompatTextViews, a misordered call still compiles and
     * silently wires the wrong view, for example txDovuto and txVersato swapped.
     */
    public FondoCleroBinding(ScrollView root, LinearLayout linearLayout1, LinearLayout relativeLayout1, LinearLayout relativeLayout211, LinearLayout relativeLayout3, LinearLayout relativeLayout4, LinearLayout row11, LinearLayout row12, LinearLayout row123, LinearLayout row124, ScrollView unused10, AppCompatTextView tvTitolo, AppCompatTextView txCodiceFondo, AppCompatTextView txDataAggiornamento, AppCompatTextView txDovuto, AppCompatTextView txMesiAccreditati, AppCompatTextView txTipoContribuzione, AppCompatTextView txVersato, AppCompatTextView txCommittente) {
        this.root = root;
        this.linearLayout1 = linearLayout1;
        this.relativeLayout1 = relativeLayout1;
        this.relativeLayout211 = relativeLayout211;
        this.relativeLayout3 = relativeLayout3;
        this.relativeLayout4 = relativeLayout4;
        this.row11 = row11;
        this.row12 = row12;
        this.row123 = row123;
        this.row124 = row124;
        this.tvTitolo = tvTitolo;
        this.txCodiceFondo = txCodiceFondo;
        this.txDataAggiornamento = txDataAggiornamento;
        this.txDovuto = txDovuto;
        this.txMesiAccreditati = txMesiAccreditati;
        this.txTipoContribuzione = txTipoContribuzione;
        this.txVersato = txVersato;
        this.txCommittente = txCommittente;
    }

}
