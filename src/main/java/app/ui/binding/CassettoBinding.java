/*
 * Collects the views of the social-security drawer screens into one type with two field groups.
 * The form group holds three attachment inputs with their name labels, subject spinners and send
 * and clear buttons. The container group holds a toolbar and a frame. inflate builds only the
 * container group from cassetto_previdenziale, so on those bindings the form fields and the
 * attachment getters are null. Form-group bindings come only from callers using the long
 * constructor.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Spinner;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBindings;

import it.inps.mobile.app.tablet.R;

/**
 * Only root is final. Each constructor leaves the other group's fields null.
 */
public final class CassettoBinding {
    public final LinearLayout root;
    public Button invia;
    public Button cancellaDati;
    public EditText editAll1;
    public EditText editAll2;
    public EditText editAll3;
    public Spinner editCFCassetto;
    public EditText editNoteOgg;
    public Spinner editOgg1;
    public Spinner editOgg2;
    public EditText editPosCon;
    public EditText editRichiesta;
    public AppCompatTextView txAll1;
    public AppCompatTextView txAll2;
    public AppCompatTextView txAll3;
    public Toolbar toolbar;
    public FrameLayout frame;

    /**
     * Form group: leaves toolbar and frame null.
     */
    public CassettoBinding(LinearLayout root, Button invia, Button cancellaDati, EditText editAll1, EditText editAll2, EditText editAll3, Spinner editCFCassetto, EditText editNoteOgg, Spinner editOgg1, Spinner editOgg2, EditText editPosCon, EditText editRichiesta, AppCompatTextView txAll1, AppCompatTextView txAll2, AppCompatTextView txAll3) {
        this.root = root;
        this.invia = invia;
        this.cancellaDati = cancellaDati;
        this.editAll1 = editAll1;
        this.editAll2 = editAll2;
        this.editAll3 = editAll3;
        this.editCFCassetto = editCFCassetto;
        this.editNoteOgg = editNoteOgg;
        this.editOgg1 = editOgg1;
        this.editOgg2 = editOgg2;
        this.editPosCon = editPosCon;
        this.editRichiesta = editRichiesta;
        this.txAll1 = txAll1;
        this.txAll2 = txAll2;
        this.txAll3 = txAll3;
    }

    /**
     * Container group: every form field stays null, including the attachment fields the focus
     * listener reads.
     */
    public CassettoBinding(LinearLayout root, Toolbar toolbar, FrameLayout frame) {
        this.root = root;
        this.toolbar = toolbar;
        this.frame = frame;
    }

    public static CassettoBinding inflate(LayoutInflater inflater) {
        // With a null parent, the inflater has no parent from which to build the root's layout
        // parameters. The caller that later adds root to a container supplies them.
        View rootView = inflater.inflate(R.layout.cassetto_previdenziale, null, false);
        Toolbar toolbar = ViewBindings.findChildViewById(rootView, R.id.toolbar);
        if (toolbar == null) throw missing(rootView, R.id.toolbar);
        FrameLayout frame = ViewBindings.findChildViewById(rootView, R.id.frame);
        if (frame == null) throw missing(rootView, R.id.frame);
        // Throws a ClassCastException if the layout's root is not a LinearLayout.
        return new CassettoBinding((LinearLayout) rootView, toolbar, frame);
    }

    /**
     * The exception is built here and thrown at the call site.
     */
    private static NullPointerException missing(View rootView, int id) {
        return new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }

    // The attachment fields and their file-name labels under the names the focus listener
    // (app.click.FocusChangeListener) reads.
    public EditText getAttachment1() { return editAll1; }
    /**
     * Like its siblings, this returns null on bindings made by inflate, because that path sets
     * only toolbar and frame.
     */
    public EditText getAttachment2() { return editAll2; }
    public EditText getAttachment3() { return editAll3; }
    public AppCompatTextView getAttachmentName1() { return txAll1; }
    public AppCompatTextView getAttachmentName2() { return txAll2; }
    public AppCompatTextView getAttachmentName3() { return txAll3; }
}
