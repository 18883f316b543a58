/*
 * Binds an already inflated view tree whose root is a LinearLayout to a download Button and eleven
 * TextViews. bind looks up each child by id in a fixed order, stops with an exception at the first
 * absent one, and only then calls the constructor, which copies the views into final fields. A
 * holder that comes from bind therefore has every field non-null.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBindings;

import it.inps.mobile.app.tablet.R;

public final class DettaglioDomandaBinding {
    public final LinearLayout root;
    public final Button btnScarica;
    public final TextView tvConvIntern;
    public final TextView tvDataInizioFase;
    public final TextView tvDataLavorazione;
    public final TextView tvDataPres;
    public final TextView tvFase;
    public final TextView tvProdotto;
    public final TextView tvRelazione;
    public final TextView tvSedeAgenzia;
    public final TextView tvStatoLavorazione;
    public final TextView tvTipoDelega;
    public final TextView tvTitolo;

    public DettaglioDomandaBinding(LinearLayout root, Button btnScarica, TextView tvConvIntern, TextView tvDataInizioFase, TextView tvDataLavorazione, TextView tvDataPres, TextView tvFase, TextView tvProdotto, TextView tvRelazione, TextView tvSedeAgenzia, TextView tvStatoLavorazione, TextView tvTipoDelega, TextView tvTitolo) {
        this.root = root;
        this.btnScarica = btnScarica;
        this.tvConvIntern = tvConvIntern;
        this.tvDataInizioFase = tvDataInizioFase;
        this.tvDataLavorazione = tvDataLavorazione;
        this.tvDataPres = tvDataPres;
        this.tvFase = tvFase;
        this.tvProdotto = tvProdotto;
        this.tvRelazione = tvRelazione;
        this.tvSedeAgenzia = tvSedeAgenzia;
        this.tvStatoLavorazione = tvStatoLavorazione;
        this.tvTipoDelega = tvTipoDelega;
        this.tvTitolo = tvTitolo;
    }

    /**
     * rootView must be the root of the matching layout: each child is found below it by id, and
     * the final cast fails with ClassCastException if the root is not a LinearLayout, after every
     * lookup has already succeeded.
     */
    public static DettaglioDomandaBinding bind(View rootView) {
        Button btnScarica = ViewBindings.findChildViewById(rootView, R.id.btnScarica);
        // Each lookup is checked at once so the exception names the first missing id; for a layout
        // lacking tvFase, the five earlier lookups succeed and the message carries the resource
        // name of tvFase.
        if (btnScarica == null) throw missing(rootView, R.id.btnScarica);
        TextView tvConvIntern = ViewBindings.findChildViewById(rootView, R.id.tvConvIntern);
        if (tvConvIntern == null) throw missing(rootView, R.id.tvConvIntern);
        TextView tvDataInizioFase = ViewBindings.findChildViewById(rootView, R.id.tvDataInizioFase);
        if (tvDataInizioFase == null) throw missing(rootView, R.id.tvDataInizioFase);
        TextView tvDataLavorazione = ViewBindings.findChildViewById(rootView, R.id.tvDataLavorazione);
        if (tvDataLavorazione == null) throw missing(rootView, R.id.tvDataLavorazione);
        TextView tvDataPres = ViewBindings.findChildViewById(rootView, R.id.tvDataPres);
        if (tvDataPres == null) throw missing(rootView, R.id.tvDataPres);
        TextView tvFase = ViewBindings.findChildViewById(rootView, R.id.tvFase);
        if (tvFase == null) throw missing(rootView, R.id.tvFase);
        TextView tvProdotto = ViewBindings.findChildViewById(rootView, R.id.tvProdotto);
        if (tvProdotto == null) throw missing(rootView, R.id.tvProdotto);
        TextView tvRelazione = ViewBindings.findChildViewById(rootView, R.id.tvRelazione);
        if (tvRelazione == null) throw missing(rootView, R.id.tvRelazione);
        TextView tvSedeAgenzia = ViewBindings.findChildViewById(rootView, R.id.tvSedeAgenzia);
        if (tvSedeAgenzia == null) throw missing(rootView, R.id.tvSedeAgenzia);
        TextView tvStatoLavorazione = ViewBindings.findChildViewById(rootView, R.id.tvStatoLavorazione);
        if (tvStatoLavorazione == null) throw missing(rootView, R.id.tvStatoLavorazione);
        TextView tvTipoDelega = ViewBindings.findChildViewById(rootView, R.id.tvTipoDelega);
        if (tvTipoDelega == null) throw missing(rootView, R.id.tvTipoDelega);
        TextView tvTitolo = ViewBindings.findChildViewById(rootView, R.id.tvTitolo);
        if (tvTitolo == null) throw missing(rootView, R.id.tvTitolo);
        // Argument order here must match the constructor's parameter order; because eleven of them
        // are TextViews, a swap compiles unnoticed.
        return new DettaglioDomandaBinding((LinearLayout) rootView, btnScarica, tvConvIntern, tvDataInizioFase, tvDataLavorazione, tvDataPres, tvFase, tvProdotto, tvRelazione, tvSedeAgenzia, tvStatoLavorazione, tvTipoDelega, tvTitolo);
    }

    /**
     * Builds, rather than throws, the exception so each call site can write throw and the compiler
     * knows that branch ends; getResourceName turns the numeric id into its readable
     * package:type/name form for the message.
     */
    private static NullPointerException missing(View rootView, int id) {
        return new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}
