/*
 * Holds the views of one detail screen as final public fields so callers reach them without
 * repeated lookups. Only the constructor fills them, copying each argument as given; no lookup or
 * null check happens here, so whatever builds an instance decides whether a field may be null.
 */
package app.ui.binding;

import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Four of the btnScarica fields are typed LinearLayout rather than Button, so code that wires them
 * must treat them as plain views.
 */
public final class DettaglioBinding {
    public final LinearLayout root;
    public final TextView TextView18;
    public final LinearLayout btnScaricaAccoglimento;
    public final LinearLayout btnScaricaReiezione;
    public final LinearLayout btnScaricaRicevuta;
    public final LinearLayout btnScaricaRiepilogo;
    public final LinearLayout llAltroGenBenef;
    public final LinearLayout llTitolareQuamevel;
    public final TextView tvAltGenBenCfBen;
    public final TextView tvAltGenBenNom;
    public final TextView tvComEma;
    public final TextView tvDatDomDatInv;
    public final TextView tvDatDomPerRic;
    public final TextView tvDatDomSedCom;
    public final TextView tvModPagDom;
    public final TextView tvRicTitNom;
    public final TextView tvTitConNom;
    public final TextView tvTitConTipRic;
    public final TextView tvtitoloNumeroProtocollo;

    /**
     * Arguments go into fields of the same name in the same order; since many share the TextView
     * type, swapping two of them at a call site still compiles but binds the wrong rows.
     */
    public DettaglioBinding(LinearLayout root, TextView TextView18, LinearLayout btnScaricaAccoglimento, LinearLayout btnScaricaReiezione, LinearLayout btnScaricaRicevuta, LinearLayout btnScaricaRiepilogo, LinearLayout llAltroGenBenef, LinearLayout llTitolareQuamevel, TextView tvAltGenBenCfBen, TextView tvAltGenBenNom, TextView tvComEma, TextView tvDatDomDatInv, TextView tvDatDomPerRic, TextView tvDatDomSedCom, TextView tvModPagDom, TextView tvRicTitNom, TextView tvTitConNom, TextView tvTitConTipRic, TextView tvtitoloNumeroProtocollo) {
        this.root = root;
        this.TextView18 = TextView18;
        this.btnScaricaAccoglimento = btnScaricaAccoglimento;
        this.btnScaricaReiezione = btnScaricaReiezione;
        this.btnScaricaRicevuta = btnScaricaRicevuta;
        this.btnScaricaRiepilogo = btnScaricaRiepilogo;
        this.llAltroGenBenef = llAltroGenBenef;
        this.llTitolareQuamevel = llTitolareQuamevel;
        this.tvAltGenBenCfBen = tvAltGenBenCfBen;
        this.tvAltGenBenNom = tvAltGenBenNom;
        this.tvComEma = tvComEma;
        this.tvDatDomDatInv = tvDatDomDatInv;
        this.tvDatDomPerRic = tvDatDomPerRic;
        this.tvDatDomSedCom = tvDatDomSedCom;
        this.tvModPagDom = tvModPagDom;
        this.tvRicTitNom = tvRicTitNom;
        this.tvTitConNom = tvTitConNom;
        this.tvTitConTipRic = tvTitConTipRic;
        this.tvtitoloNumeroProtocollo = tvtitoloNumeroProtocollo;
    }

}
