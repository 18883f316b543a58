/*
 * One holder class for several layouts: each constructor fills only its own layout's fields and
 * leaves the rest null. root is typed ViewGroup, so LinearLayout, RelativeLayout and
 * ConstraintLayout roots all fit. bind serves only two layouts and tells them apart by whether
 * tvDettaglioDomanda is present; the other constructors have to be called directly. A caller must
 * read only the fields of the layout it bound, since all others stay null.
 */
package app.ui.binding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;

import it.inps.mobile.app.tablet.R;

public final class AddressListBinding {
    public final ViewGroup root;
    /**
     * These fields are non-final and nullable, and which of them are set depends on the
     * constructor used.
     */
    public Button button;
    public Spinner spinner;
    public AppCompatTextView textView;
    public AppCompatTextView descriptionView;
    public TextView titleView;
    public Button btnPagamenti;
    public ListView lvLista;
    public TextView tvTitolo;
    public LinearLayout linearLayout4;
    public ListView listView1;
    public LinearLayout homeLayout;
    public MaterialButton shareButton;
    public MaterialButton joinButton;
    public TextView tvDettaglioDomanda;
    public TextView tvListaPagamenti;
    public TextView tvProspettoDiCalcolo;
    public Button btnInserisciDomanda;
    public TextView tvDescrizione;

    public AddressListBinding(LinearLayout root, Button button, Spinner spinner, AppCompatTextView textView, int kind) {
        this.root = root;
        this.button = button;
        this.spinner = spinner;
        this.textView = textView;
    }

    /**
     * titleView is declared TextView, so an AppCompatTextView fits it.
     */
    public AddressListBinding(LinearLayout root, Button button, AppCompatTextView descriptionView, AppCompatTextView titleView, int kind) {
        this.root = root;
        this.button = button;
        this.descriptionView = descriptionView;
        this.titleView = titleView;
    }

    /**
     * Shares lvLista with the kind-carrying constructor below, so a non-null lvLista alone does
     * not show which layout was bound.
     */
    public AddressListBinding(LinearLayout root, Button btnPagamenti, ListView lvLista, TextView tvTitolo) {
        this.root = root;
        this.btnPagamenti = btnPagamenti;
        this.lvLista = lvLista;
        this.tvTitolo = tvTitolo;
    }

    public AddressListBinding(RelativeLayout root, LinearLayout linearLayout4, ListView listView1, View unused3) {
        this.root = root;
        this.linearLayout4 = linearLayout4;
        this.listView1 = listView1;
    }

    /**
     * titleView and lvLista are also set by other constructors, so those fields do not identify
     * the layout.
     */
    public AddressListBinding(LinearLayout root, LinearLayout homeLayout, TextView titleView, ListView lvLista, int kind) {
        this.root = root;
        this.homeLayout = homeLayout;
        this.titleView = titleView;
        this.lvLista = lvLista;
    }

    /**
     * The MaterialTextView goes into textView, whose type AppCompatTextView it extends.
     */
    public AddressListBinding(ConstraintLayout root, MaterialButton shareButton, MaterialButton joinButton, MaterialTextView textView, int kind) {
        this.root = root;
        this.shareButton = shareButton;
        this.joinButton = joinButton;
        this.textView = textView;
    }

    public AddressListBinding(LinearLayout root, TextView tvDettaglioDomanda, TextView tvListaPagamenti, TextView tvProspettoDiCalcolo) {
        this.root = root;
        this.tvDettaglioDomanda = tvDettaglioDomanda;
        this.tvListaPagamenti = tvListaPagamenti;
        this.tvProspettoDiCalcolo = tvProspettoDiCalcolo;
    }

    public AddressListBinding(LinearLayout root, Button btnInserisciDomanda, TextView tvDescrizione) {
        this.root = root;
        this.btnInserisciDomanda = btnInserisciDomanda;
        this.tvDescrizione = tvDescrizione;
    }

    public static AddressListBinding bind(View rootView) {
        // Layouts bound here: galvovik_menu_opzioni, gestione730_descrizioneservizio; told apart by their first view.
        if (rootView.findViewById(R.id.tvDettaglioDomanda) != null) {
            TextView tvDettaglioDomanda = ViewBindings.findChildViewById(rootView, R.id.tvDettaglioDomanda);
            if (tvDettaglioDomanda == null) throw missing(rootView, R.id.tvDettaglioDomanda);
            TextView tvListaPagamenti = ViewBindings.findChildViewById(rootView, R.id.tvListaPagamenti);
            if (tvListaPagamenti == null) throw missing(rootView, R.id.tvListaPagamenti);
            TextView tvProspettoDiCalcolo = ViewBindings.findChildViewById(rootView, R.id.tvProspettoDiCalcolo);
            if (tvProspettoDiCalcolo == null) throw missing(rootView, R.id.tvProspettoDiCalcolo);
            // Both branches cast the root to LinearLayout.
            return new AddressListBinding((LinearLayout) rootView, tvDettaglioDomanda, tvListaPagamenti, tvProspettoDiCalcolo);
        }
        // Every view without tvDettaglioDomanda reaches this point, so a wrong view shows up as a
        // missing btnInserisciDomanda.
        Button btnInserisciDomanda = ViewBindings.findChildViewById(rootView, R.id.btnInserisciDomanda);
        if (btnInserisciDomanda == null) throw missing(rootView, R.id.btnInserisciDomanda);
        TextView tvDescrizione = ViewBindings.findChildViewById(rootView, R.id.tvDescrizione);
        if (tvDescrizione == null) throw missing(rootView, R.id.tvDescrizione);
        return new AddressListBinding((LinearLayout) rootView, btnInserisciDomanda, tvDescrizione);
    }

    private static NullPointerException missing(View rootView, int id) {
        // Returns the exception for the caller to throw.
        return new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}
