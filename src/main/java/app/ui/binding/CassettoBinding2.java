/*
 * Binds the drawer's search and filter form: two pairs of date fields (dal1/al1 and dal2/al2),
 * search, set and remove buttons, and spinners that narrow the request list. There is no inflate
 * method; the caller passes an already inflated root to bind. bind resolves all thirteen ids and
 * throws on the first one it cannot find. Every field is therefore final and non-null on any
 * instance bind returns.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import androidx.viewbinding.ViewBindings;

import it.inps.mobile.app.tablet.R;

/**
 * Unlike the other drawer binding, this type has a single field group, so none of its getters can
 * return null after bind.
 */
public final class CassettoBinding2 {
    public final LinearLayout root;
    public final EditText al1;
    public final EditText al2;
    public final EditText dal1;
    public final EditText dal2;
    public final Button btnCerca;
    public final Button btnImposta;
    public final Button btnRimuovi;
    public final Spinner editCFCassetto;
    public final Spinner editMittente;
    public final Spinner editOgg1;
    public final Spinner editOgg2;
    public final EditText editPosCon;
    public final Spinner editStatoRichiesta;

    /**
     * Passing through this constructor skips the checks in bind. Nothing here stops a caller from
     * passing null views.
     */
    public CassettoBinding2(LinearLayout root, EditText al1, EditText al2, EditText dal1, EditText dal2, Button btnCerca, Button btnImposta, Button btnRimuovi, Spinner editCFCassetto, Spinner editMittente, Spinner editOgg1, Spinner editOgg2, EditText editPosCon, Spinner editStatoRichiesta) {
        this.root = root;
        this.al1 = al1;
        this.al2 = al2;
        this.dal1 = dal1;
        this.dal2 = dal2;
        this.btnCerca = btnCerca;
        this.btnImposta = btnImposta;
        this.btnRimuovi = btnRimuovi;
        this.editCFCassetto = editCFCassetto;
        this.editMittente = editMittente;
        this.editOgg1 = editOgg1;
        this.editOgg2 = editOgg2;
        this.editPosCon = editPosCon;
        this.editStatoRichiesta = editStatoRichiesta;
    }

    /**
     * Several layout ids use underscores while the fields use camelCase: edit_CF_cassetto fills
     * editCFCassetto, edit_ogg1 fills editOgg1 and edit_pos_con fills editPosCon. Renaming an id
     * in the layout means changing both the lookup and the id in its missing call.
     */
    public static CassettoBinding2 bind(View rootView) {
        // Lookups run in argument order, so when views are missing the message reports the
        // earliest one, starting with al1.
        EditText al1 = ViewBindings.findChildViewById(rootView, R.id.al1);
        if (al1 == null) throw missing(rootView, R.id.al1);
        EditText al2 = ViewBindings.findChildViewById(rootView, R.id.al2);
        if (al2 == null) throw missing(rootView, R.id.al2);
        EditText dal1 = ViewBindings.findChildViewById(rootView, R.id.dal1);
        if (dal1 == null) throw missing(rootView, R.id.dal1);
        EditText dal2 = ViewBindings.findChildViewById(rootView, R.id.dal2);
        if (dal2 == null) throw missing(rootView, R.id.dal2);
        Button btnCerca = ViewBindings.findChildViewById(rootView, R.id.btnCerca);
        if (btnCerca == null) throw missing(rootView, R.id.btnCerca);
        Button btnImposta = ViewBindings.findChildViewById(rootView, R.id.btnImposta);
        if (btnImposta == null) throw missing(rootView, R.id.btnImposta);
        Button btnRimuovi = ViewBindings.findChildViewById(rootView, R.id.btnRimuovi);
        if (btnRimuovi == null) throw missing(rootView, R.id.btnRimuovi);
        Spinner editCFCassetto = ViewBindings.findChildViewById(rootView, R.id.edit_CF_cassetto);
        if (editCFCassetto == null) throw missing(rootView, R.id.edit_CF_cassetto);
        Spinner editMittente = ViewBindings.findChildViewById(rootView, R.id.editMittente);
        if (editMittente == null) throw missing(rootView, R.id.editMittente);
        Spinner editOgg1 = ViewBindings.findChildViewById(rootView, R.id.edit_ogg1);
        if (editOgg1 == null) throw missing(rootView, R.id.edit_ogg1);
        Spinner editOgg2 = ViewBindings.findChildViewById(rootView, R.id.edit_ogg2);
        if (editOgg2 == null) throw missing(rootView, R.id.edit_ogg2);
        EditText editPosCon = ViewBindings.findChildViewById(rootView, R.id.edit_pos_con);
        if (editPosCon == null) throw missing(rootView, R.id.edit_pos_con);
        Spinner editStatoRichiesta = ViewBindings.findChildViewById(rootView, R.id.editStatoRichiesta);
        if (editStatoRichiesta == null) throw missing(rootView, R.id.editStatoRichiesta);
        // A root that is not a LinearLayout fails on this cast, and only after all thirteen
        // lookups have succeeded.
        return new CassettoBinding2((LinearLayout) rootView, al1, al2, dal1, dal2, btnCerca, btnImposta, btnRimuovi, editCFCassetto, editMittente, editOgg1, editOgg2, editPosCon, editStatoRichiesta);
    }

    /**
     * Returns the exception rather than throwing it, so each check reads as throw missing(...).
     */
    private static NullPointerException missing(View rootView, int id) {
        return new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }

    /** The "dal" date field that g8.ClickListener kind 20 (set on dal1) fills through the date picker. */
    public EditText getDataField() { return dal1; }
}
