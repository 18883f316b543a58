/*
 * Binds one of two layouts to a shared set of public fields, choosing by whether the hierarchy
 * contains llDate. With llDate, bind requires two date fields, a code field, two buttons and the
 * row holding them. Without it, bind requires btnCie and textView, then looks up three more views
 * that may be absent. Each constructor fills only its own group, so fields outside it stay null,
 * and callers must know which layout they bound.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import it.inps.mobile.app.tablet.R;

public final class BindingInput {
    /**
     * The only final field; every constructor sets it.
     */
    public final LinearLayout root;
    public ConstraintLayout clInfo;
    public ImageView imgFiltro;
    public ImageView ivInfoSpid;
    public RelativeLayout layFiltro;
    public ListView listaRequest;
    public AppCompatTextView textFiltro;
    public AppCompatTextView tvTitolo;
    public LinearLayout llDate;
    public EditText etDataDa;
    public EditText etDataA;
    public EditText editCfInpsRisp;
    public Button btnPulisci;
    public Button buttRicercaRichiesta;
    public Button btnCie;
    public TextView textView;
    public Button btnLiveAbroad;
    public Button btnSpid;

    /**
     * Fills the filter-and-list fields only. ivInfoSpid is shared with the login group, where bind
     * sets it after construction instead.
     */
    public BindingInput(LinearLayout root, ConstraintLayout clInfo, ImageView imgFiltro, ImageView ivInfoSpid, RelativeLayout layFiltro, ListView listaRequest, AppCompatTextView textFiltro, AppCompatTextView tvTitolo) {
        this.root = root;
        this.clInfo = clInfo;
        this.imgFiltro = imgFiltro;
        this.ivInfoSpid = ivInfoSpid;
        this.layFiltro = layFiltro;
        this.listaRequest = listaRequest;
        this.textFiltro = textFiltro;
        this.tvTitolo = tvTitolo;
    }

    public BindingInput(LinearLayout root, LinearLayout llDate, EditText etDataDa, EditText etDataA, EditText editCfInpsRisp, Button btnPulisci, Button buttRicercaRichiesta) {
        this.root = root;
        this.llDate = llDate;
        this.etDataDa = etDataDa;
        this.etDataA = etDataA;
        this.editCfInpsRisp = editCfInpsRisp;
        this.btnPulisci = btnPulisci;
        this.buttRicercaRichiesta = buttRicercaRichiesta;
    }

    public BindingInput(LinearLayout root, Button btnCie, TextView textView) {
        this.root = root;
        this.btnCie = btnCie;
        this.textView = textView;
    }

    /**
     * Returns an instance from the second constructor when llDate is present, otherwise from the
     * third; the first group's fields are null in both cases apart from ivInfoSpid.
     */
    public static BindingInput bind(View rootView) {
        // Layouts bound here: torvolia_ricercarichiesta_old, fragment_login_without_saved_pin; told apart by their first view.
        if (rootView.findViewById(R.id.llDate) != null) {
            LinearLayout llDate = ViewBindings.findChildViewById(rootView, R.id.llDate);
            if (llDate == null) throw missing(rootView, R.id.llDate);
            EditText etDataDa = ViewBindings.findChildViewById(rootView, R.id.etDataDa);
            if (etDataDa == null) throw missing(rootView, R.id.etDataDa);
            EditText etDataA = ViewBindings.findChildViewById(rootView, R.id.etDataA);
            if (etDataA == null) throw missing(rootView, R.id.etDataA);
            // Field and id names differ here: editCfInpsRisp is bound to edit_cf_inps_risp, and
            // buttRicercaRichiesta to butt_ricerca_richiesta.
            EditText editCfInpsRisp = ViewBindings.findChildViewById(rootView, R.id.edit_cf_inps_risp);
            if (editCfInpsRisp == null) throw missing(rootView, R.id.edit_cf_inps_risp);
            Button btnPulisci = ViewBindings.findChildViewById(rootView, R.id.btnPulisci);
            if (btnPulisci == null) throw missing(rootView, R.id.btnPulisci);
            Button buttRicercaRichiesta = ViewBindings.findChildViewById(rootView, R.id.butt_ricerca_richiesta);
            if (buttRicercaRichiesta == null) throw missing(rootView, R.id.butt_ricerca_richiesta);
            return new BindingInput((LinearLayout) rootView, llDate, etDataDa, etDataA, editCfInpsRisp, btnPulisci, buttRicercaRichiesta);
        }
        // Reached whenever llDate is absent, so a hierarchy of any other layout fails here on
        // btnCie rather than on llDate.
        Button btnCie = ViewBindings.findChildViewById(rootView, R.id.btnCie);
        if (btnCie == null) throw missing(rootView, R.id.btnCie);
        TextView textView = ViewBindings.findChildViewById(rootView, R.id.textView);
        if (textView == null) throw missing(rootView, R.id.textView);
        BindingInput binding = new BindingInput((LinearLayout) rootView, btnCie, textView);
        // These three lookups are optional. With no null check, each field is simply null when its
        // view is absent, so callers must test it before use.
        binding.btnLiveAbroad = ViewBindings.findChildViewById(rootView, R.id.btnLiveAbroad);
        binding.btnSpid = ViewBindings.findChildViewById(rootView, R.id.btnSpid);
        binding.ivInfoSpid = ViewBindings.findChildViewById(rootView, R.id.ivInfoSpid);
        return binding;
    }

    /**
     * Returns the exception with the full resource name of the id; getResourceName throws
     * Resources.NotFoundException for an unknown id.
     */
    private static NullPointerException missing(View rootView, int id) {
        return new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }

    // SearchRequestFragment's two date fields under the names its clear button's listener
    // (app.melbelor.TaggedClickListener kind 5) empties.
    public EditText getFirstInput() { return etDataDa; }
    public EditText getSecondInput() { return etDataA; }
}
