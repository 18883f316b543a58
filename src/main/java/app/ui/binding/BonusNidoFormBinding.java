/*
 * Holds typed references to every view of the bonusnido_form invoice form, so callers never look
 * them up by id themselves. inflate builds the view tree, attaches it to the parent if asked, and
 * then calls bind. bind runs the constructor, which resolves each id through find. Because find
 * throws on the first id it cannot resolve, any binding that is returned has every field non-null.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBindings;
import it.inps.mobile.app.tablet.R;
import it.inps.mobile.app.utils.customcomponents.INPSTextInputView;

/** Views of layout bonusnido_form: the Bonus Nido invoice form (app.bonus.fragments.BonusNidoFormFragment). */
public final class BonusNidoFormBinding {
    public final NestedScrollView root;
    public final Spinner meseSpinner;
    public final Spinner annoSpinner;
    public final INPSTextInputView denominazioneCampo;
    public final INPSTextInputView importoCampo;
    public final EditText dataField;
    public final INPSTextInputView ricevutaCampo;
    public final INPSTextInputView ibanCampo;
    public final INPSTextInputView intestatarioCampo;
    public final Spinner tipoStrutturaSpinner;
    public final INPSTextInputView codiceStrutturaCampo;
    public final INPSTextInputView partitaIvaCampo;
    public final INPSTextInputView autorizzazioneCampo;
    public final INPSTextInputView estremiCampo;
    public final INPSTextInputView dataAutorizzazioneCampo;
    public final View pagamentoLayout;
    public final View strutturaLayout;
    public final Button btnInvia;

    /**
     * Runs each lookup once, in field order, so later code can read the fields directly. If the
     * root view is not a NestedScrollView, the cast fails with a ClassCastException before any
     * lookup runs.
     */
    private BonusNidoFormBinding(View rootView) {
        this.root = (NestedScrollView) rootView;
        this.meseSpinner = find(rootView, R.id.meseSpinner);
        this.annoSpinner = find(rootView, R.id.annoSpinner);
        this.denominazioneCampo = find(rootView, R.id.denominazioneCampo);
        this.importoCampo = find(rootView, R.id.importoCampo);
        this.dataField = find(rootView, R.id.dataField);
        this.ricevutaCampo = find(rootView, R.id.ricevutaCampo);
        this.ibanCampo = find(rootView, R.id.ibanCampo);
        this.intestatarioCampo = find(rootView, R.id.intestatarioCampo);
        this.tipoStrutturaSpinner = find(rootView, R.id.tipoStrutturaSpinner);
        this.codiceStrutturaCampo = find(rootView, R.id.codiceStrutturaCampo);
        this.partitaIvaCampo = find(rootView, R.id.partitaIvaCampo);
        this.autorizzazioneCampo = find(rootView, R.id.autorizzazioneCampo);
        this.estremiCampo = find(rootView, R.id.estremiCampo);
        this.dataAutorizzazioneCampo = find(rootView, R.id.dataAutorizzazioneCampo);
        this.pagamentoLayout = find(rootView, R.id.pagamentoLayout);
        this.strutturaLayout = find(rootView, R.id.strutturaLayout);
        this.btnInvia = find(rootView, R.id.btnInvia);
    }

    public static BonusNidoFormBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflates with attachToRoot false so that the call returns the inflated root rather than
        // the parent. That root is what bind needs.
        View root = inflater.inflate(R.layout.bonusnido_form, parent, false);
        // The view is added before bind runs, so a layout missing a required view still ends up
        // attached when bind throws. A null parent together with attachToParent true throws here.
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static BonusNidoFormBinding bind(View rootView) {
        return new BonusNidoFormBinding(rootView);
    }

    /**
     * The type T is inferred from the field being assigned, so a view of the wrong class causes a
     * ClassCastException at that assignment rather than here.
     */
    private static <T extends View> T find(View rootView, int id) {
        T view = ViewBindings.findChildViewById(rootView, id);
        if (view == null) {
            // getResourceName turns the numeric id into its resource name for the message. For an
            // id that is not in the resources, that call itself throws
            // Resources.NotFoundException.
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        return view;
    }
}
