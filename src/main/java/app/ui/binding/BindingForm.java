/*
 * Collects the view sets of several layouts in one class. Each constructor fills its own subset of
 * the public fields plus root and leaves every other field null. bind expects a hierarchy holding
 * buttonInserisciDomanda and tvDescrizione. inflate creates form_retribuzione itself and binds
 * five of its views. Callers must read only the fields of the group that built the instance, since
 * any other group reads as null.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBindings;

import it.inps.mobile.app.tablet.R;

/**
 * inflate serves the wage form and the pension form; its layout holds the views of both.
 */
public final class BindingForm {
    /**
     * The only final field, and the only one every constructor sets, whichever group it builds.
     */
    public final LinearLayout root;
    /**
     * From here on the fields are not final. Each is set by one constructor only: the first fills
     * actionView, inputView and textView; the second fills button, labelSoggettoDiverso and input;
     * the third fills imgInfo, lvLista and tvTitolo; the fourth fills buttonInserisciDomanda and
     * tvDescrizione; the fifth fills the rest.
     */
    public Button actionView;
    public EditText inputView;
    public AppCompatTextView textView;
    public ImageButton button;
    public AppCompatTextView labelSoggettoDiverso;
    public EditText input;
    public ImageView imgInfo;
    public ListView lvLista;
    public AppCompatTextView tvTitolo;
    public Button buttonInserisciDomanda;
    public TextView tvDescrizione;
    public EditText editRetribuzione;
    public ImageView imageInfo;
    public EditText salaryEditText;
    public ImageView backImage;
    public Button confirmButton;

    public BindingForm(LinearLayout root, Button actionView, EditText inputView, AppCompatTextView textView, int kind) {
        this.root = root;
        this.actionView = actionView;
        this.inputView = inputView;
        this.textView = textView;
    }

    public BindingForm(LinearLayout root, ImageButton button, AppCompatTextView labelSoggettoDiverso, EditText input, int kind) {
        this.root = root;
        this.button = button;
        this.labelSoggettoDiverso = labelSoggettoDiverso;
        this.input = input;
    }

    public BindingForm(LinearLayout root, ImageView imgInfo, ListView lvLista, AppCompatTextView tvTitolo, int kind) {
        this.root = root;
        this.imgInfo = imgInfo;
        this.lvLista = lvLista;
        this.tvTitolo = tvTitolo;
    }

    /**
     * The group bind builds; it stores the two views without checks.
     */
    public BindingForm(LinearLayout root, Button buttonInserisciDomanda, TextView tvDescrizione) {
        this.root = root;
        this.buttonInserisciDomanda = buttonInserisciDomanda;
        this.tvDescrizione = tvDescrizione;
    }

    public BindingForm(LinearLayout root, EditText editRetribuzione, ImageView imageInfo, EditText salaryEditText, ImageView backImage, Button confirmButton) {
        this.root = root;
        this.editRetribuzione = editRetribuzione;
        this.imageInfo = imageInfo;
        this.salaryEditText = salaryEditText;
        this.backImage = backImage;
        this.confirmButton = confirmButton;
    }

    /**
     * Binds only the fourth constructor's two views, so every other field of the result stays
     * null. This includes inputView, so getInputFiscalCode returns null on an instance made here.
     */
    public static BindingForm bind(View rootView) {
        Button buttonInserisciDomanda = ViewBindings.findChildViewById(rootView, R.id.buttonInserisciDomanda);
        if (buttonInserisciDomanda == null) throw missing(rootView, R.id.buttonInserisciDomanda);
        TextView tvDescrizione = ViewBindings.findChildViewById(rootView, R.id.tvDescrizione);
        if (tvDescrizione == null) throw missing(rootView, R.id.tvDescrizione);
        // The cast comes after both lookups; a root that is not a LinearLayout fails with a
        // ClassCastException.
        return new BindingForm((LinearLayout) rootView, buttonInserisciDomanda, tvDescrizione);
    }

    /**
     * Inflates with attachToParent false, so parent only supplies layout parameters for the root,
     * and the caller must add root to a container itself. With a null parent, the root's XML
     * layout attributes are not applied.
     */
    public static BindingForm inflate(LayoutInflater inflater, ViewGroup parent) {
        View rootView = inflater.inflate(R.layout.form_retribuzione, parent, false);
        EditText editRetribuzione = ViewBindings.findChildViewById(rootView, R.id.editRetribuzione);
        if (editRetribuzione == null) throw missing(rootView, R.id.editRetribuzione);
        ImageView imageInfo = ViewBindings.findChildViewById(rootView, R.id.imageInfo);
        if (imageInfo == null) throw missing(rootView, R.id.imageInfo);
        EditText salaryEditText = ViewBindings.findChildViewById(rootView, R.id.salaryEditText);
        if (salaryEditText == null) throw missing(rootView, R.id.salaryEditText);
        ImageView backImage = ViewBindings.findChildViewById(rootView, R.id.backImage);
        if (backImage == null) throw missing(rootView, R.id.backImage);
        Button confirmButton = ViewBindings.findChildViewById(rootView, R.id.confirmButton);
        if (confirmButton == null) throw missing(rootView, R.id.confirmButton);
        // Uses the fifth constructor, so the fields of the other four groups are null on the
        // result.
        return new BindingForm((LinearLayout) rootView, editRetribuzione, imageInfo, salaryEditText, backImage, confirmButton);
    }

    /**
     * Returns rather than throws, so each call site reads throw missing(...). getResourceName
     * gives the full package:type/name of the id and throws Resources.NotFoundException if the id
     * is unknown.
     */
    private static NullPointerException missing(View rootView, int id) {
        return new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }

    /** The fiscal-code field of the GalroVex window booking (MelbelorSedeFragment's inputView). */
    public EditText getInputFiscalCode() {
        return inputView;
    }
}
