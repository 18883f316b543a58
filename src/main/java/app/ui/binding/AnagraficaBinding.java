/*
 * Looks up the twenty views of a layout rooted at a ScrollView and holds them in final fields: two
 * matching groups of buttons and texts (the second group suffixed 1), btnAvanti, the
 * llFinanziamentoSupplementare row with its text, a text with id tv and an image. bind is the only
 * factory. It finds each view in turn, throws on the first missing one, then passes them all
 * positionally to the public constructor. There is no inflate, so the caller inflates the layout
 * and hands its root to bind.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.viewbinding.ViewBindings;

import it.inps.mobile.app.tablet.R;

public final class AnagraficaBinding {
    public final ScrollView root;
    public final Button btnPianoFinanziamento;
    public final Button btnPianoAmmortamento;
    public final Button btnPianoAmmortamento1;
    public final Button btnPianoFinanziamento1;
    public final Button btnAvanti;
    public final TextView tvImportoMensileAPE;
    public final TextView tvNumeroQuoteAPE;
    public final TextView tvRataMensileLordaAPE;
    public final TextView tvCreditoImposta;
    public final TextView tvRataRimborsoMensileAPE;
    /**
     * The fields ending in 1 mirror the five texts above one for one; each is a separate view with
     * its own id, not an alias.
     */
    public final TextView tvImportoMensileAPE1;
    public final TextView tvNumeroQuoteAPE1;
    public final TextView tvRataMensileLordaAPE1;
    public final TextView tvCreditoImposta1;
    public final TextView tvRataRimborsoMensileAPE1;
    public final LinearLayout llFinanziamentoSupplementare;
    public final TextView tvFinanziamentoSupplementare;
    public final TextView tv;
    public final ImageView btnInfoRiepilogo;

    /**
     * Public and unchecked, it stores whatever it is given, so code that builds the binding
     * directly instead of through bind skips the missing-view checks. With fifteen Button and
     * TextView parameters in a row, swapping two of the same type still compiles.
     */
    public AnagraficaBinding(ScrollView root, Button btnPianoFinanziamento, Button btnPianoAmmortamento, Button btnPianoAmmortamento1, Button btnPianoFinanziamento1, Button btnAvanti, TextView tvImportoMensileAPE, TextView tvNumeroQuoteAPE, TextView tvRataMensileLordaAPE, TextView tvCreditoImposta, TextView tvRataRimborsoMensileAPE, TextView tvImportoMensileAPE1, TextView tvNumeroQuoteAPE1, TextView tvRataMensileLordaAPE1, TextView tvCreditoImposta1, TextView tvRataRimborsoMensileAPE1, LinearLayout llFinanziamentoSupplementare, TextView tvFinanziamentoSupplementare, TextView tv, ImageView btnInfoRiepilogo) {
        this.root = root;
        this.btnPianoFinanziamento = btnPianoFinanziamento;
        this.btnPianoAmmortamento = btnPianoAmmortamento;
        this.btnPianoAmmortamento1 = btnPianoAmmortamento1;
        this.btnPianoFinanziamento1 = btnPianoFinanziamento1;
        this.btnAvanti = btnAvanti;
        this.tvImportoMensileAPE = tvImportoMensileAPE;
        this.tvNumeroQuoteAPE = tvNumeroQuoteAPE;
        this.tvRataMensileLordaAPE = tvRataMensileLordaAPE;
        this.tvCreditoImposta = tvCreditoImposta;
        this.tvRataRimborsoMensileAPE = tvRataRimborsoMensileAPE;
        this.tvImportoMensileAPE1 = tvImportoMensileAPE1;
        this.tvNumeroQuoteAPE1 = tvNumeroQuoteAPE1;
        this.tvRataMensileLordaAPE1 = tvRataMensileLordaAPE1;
        this.tvCreditoImposta1 = tvCreditoImposta1;
        this.tvRataRimborsoMensileAPE1 = tvRataRimborsoMensileAPE1;
        this.llFinanziamentoSupplementare = llFinanziamentoSupplementare;
        this.tvFinanziamentoSupplementare = tvFinanziamentoSupplementare;
        this.tv = tv;
        this.btnInfoRiepilogo = btnInfoRiepilogo;
    }

    public static AnagraficaBinding bind(View rootView) {
        // The local's declared type drives the generic lookup, so a view of another class under
        // this id fails here with ClassCastException, not with the missing-view message.
        Button btnPianoFinanziamento = ViewBindings.findChildViewById(rootView, R.id.btnPianoFinanziamento);
        // Checks run one id at a time in field order, so when several views are absent only the
        // first, btnPianoFinanziamento in the worst case, is reported.
        if (btnPianoFinanziamento == null) throw missing(rootView, R.id.btnPianoFinanziamento);
        Button btnPianoAmmortamento = ViewBindings.findChildViewById(rootView, R.id.btnPianoAmmortamento);
        if (btnPianoAmmortamento == null) throw missing(rootView, R.id.btnPianoAmmortamento);
        Button btnPianoAmmortamento1 = ViewBindings.findChildViewById(rootView, R.id.btnPianoAmmortamento1);
        if (btnPianoAmmortamento1 == null) throw missing(rootView, R.id.btnPianoAmmortamento1);
        Button btnPianoFinanziamento1 = ViewBindings.findChildViewById(rootView, R.id.btnPianoFinanziamento1);
        if (btnPianoFinanziamento1 == null) throw missing(rootView, R.id.btnPianoFinanziamento1);
        Button btnAvanti = ViewBindings.findChildViewById(rootView, R.id.btnAvanti);
        if (btnAvanti == null) throw missing(rootView, R.id.btnAvanti);
        TextView tvImportoMensileAPE = ViewBindings.findChildViewById(rootView, R.id.tvImportoMensileAPE);
        if (tvImportoMensileAPE == null) throw missing(rootView, R.id.tvImportoMensileAPE);
        TextView tvNumeroQuoteAPE = ViewBindings.findChildViewById(rootView, R.id.tvNumeroQuoteAPE);
        if (tvNumeroQuoteAPE == null) throw missing(rootView, R.id.tvNumeroQuoteAPE);
        TextView tvRataMensileLordaAPE = ViewBindings.findChildViewById(rootView, R.id.tvRataMensileLordaAPE);
        if (tvRataMensileLordaAPE == null) throw missing(rootView, R.id.tvRataMensileLordaAPE);
        TextView tvCreditoImposta = ViewBindings.findChildViewById(rootView, R.id.tvCreditoImposta);
        if (tvCreditoImposta == null) throw missing(rootView, R.id.tvCreditoImposta);
        TextView tvRataRimborsoMensileAPE = ViewBindings.findChildViewById(rootView, R.id.tvRataRimborsoMensileAPE);
        if (tvRataRimborsoMensileAPE == null) throw missing(rootView, R.id.tvRataRimborsoMensileAPE);
        TextView tvImportoMensileAPE1 = ViewBindings.findChildViewById(rootView, R.id.tvImportoMensileAPE1);
        if (tvImportoMensileAPE1 == null) throw missing(rootView, R.id.tvImportoMensileAPE1);
        TextView tvNumeroQuoteAPE1 = ViewBindings.findChildViewById(rootView, R.id.tvNumeroQuoteAPE1);
        if (tvNumeroQuoteAPE1 == null) throw missing(rootView, R.id.tvNumeroQuoteAPE1);
        TextView tvRataMensileLordaAPE1 = ViewBindings.findChildViewById(rootView, R.id.tvRataMensileLordaAPE1);
        if (tvRataMensileLordaAPE1 == null) throw missing(rootView, R.id.tvRataMensileLordaAPE1);
        TextView tvCreditoImposta1 = ViewBindings.findChildViewById(rootView, R.id.tvCreditoImposta1);
        if (tvCreditoImposta1 == null) throw missing(rootView, R.id.tvCreditoImposta1);
        TextView tvRataRimborsoMensileAPE1 = ViewBindings.findChildViewById(rootView, R.id.tvRataRimborsoMensileAPE1);
        if (tvRataRimborsoMensileAPE1 == null) throw missing(rootView, R.id.tvRataRimborsoMensileAPE1);
        LinearLayout llFinanziamentoSupplementare = ViewBindings.findChildViewById(rootView, R.id.llFinanziamentoSupplementare);
        if (llFinanziamentoSupplementare == null) throw missing(rootView, R.id.llFinanziamentoSupplementare);
        TextView tvFinanziamentoSupplementare = ViewBindings.findChildViewById(rootView, R.id.tvFinanziamentoSupplementare);
        if (tvFinanziamentoSupplementare == null) throw missing(rootView, R.id.tvFinanziamentoSupplementare);
        TextView tv = ViewBindings.findChildViewById(rootView, R.id.tv);
        if (tv == null) throw missing(rootView, R.id.tv);
        // Typed as ImageView, so any ImageView subclass placed under btnInfoRiepilogo is accepted.
        ImageView btnInfoRiepilogo = ViewBindings.findChildViewById(rootView, R.id.btnInfoRiepilogo);
        if (btnInfoRiepilogo == null) throw missing(rootView, R.id.btnInfoRiepilogo);
        // Reached only after all nineteen lookups succeed, so no half-built binding exists.
        // Arguments must follow the constructor's order exactly, and the root cast throws
        // ClassCastException if the layout's root is not a ScrollView.
        return new AnagraficaBinding((ScrollView) rootView, btnPianoFinanziamento, btnPianoAmmortamento, btnPianoAmmortamento1, btnPianoFinanziamento1, btnAvanti, tvImportoMensileAPE, tvNumeroQuoteAPE, tvRataMensileLordaAPE, tvCreditoImposta, tvRataRimborsoMensileAPE, tvImportoMensileAPE1, tvNumeroQuoteAPE1, tvRataMensileLordaAPE1, tvCreditoImposta1, tvRataRimborsoMensileAPE1, llFinanziamentoSupplementare, tvFinanziamentoSupplementare, tv, btnInfoRiepilogo);
    }

    /**
     * Builds but does not throw the exception, so each caller writes throw missing(...) and the
     * compiler knows that branch ends. getResourceName raises Resources.NotFoundException for an
     * id unknown to rootView's resources, which replaces this message.
     */
    private static NullPointerException missing(View rootView, int id) {
        return new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}
