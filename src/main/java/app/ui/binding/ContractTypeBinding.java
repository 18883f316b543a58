/*
 * Binds two unrelated screens through one type. The first is the contract-type page, whose text
 * input is exposed twice, as editText and as inputField. The second is a results panel with a
 * close button and five text fields that only bind fills. Each constructor leaves the other
 * group's fields null. In particular, bind never sets inputField, so the contract-type getters
 * return null on bindings that bind returns.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBindings;

import it.inps.mobile.app.tablet.R;

/**
 * Only root is final, because each constructor sets a different subset of the fields.
 */
public final class ContractTypeBinding {
    public final LinearLayout root;
    public Button button;
    public EditText editText;
    public LinearLayout relativeContainer;
    public ScrollView scrollView;
    public AppCompatTextView descriptionText;
    public AppCompatTextView titlePage;
    public Button closeButton;
    /** The contract type's field (editText) under the name the quota dialog writes it by. */
    public EditText inputField;
    public TextView iseeSimulatoText;
    public TextView isesText;
    public TextView ispsText;
    public TextView isrsText;
    public TextView scalaText;

    /**
     * Assigns editText to both editText and inputField. The two fields point to one view, so
     * listeners reading either name see the same text.
     */
    public ContractTypeBinding(LinearLayout root, LinearLayout unused1, Button button, EditText editText, LinearLayout relativeContainer, ScrollView scrollView, AppCompatTextView descriptionText, AppCompatTextView titlePage) {
        this.root = root;
        this.button = button;
        this.editText = editText;
        this.inputField = editText;
        this.relativeContainer = relativeContainer;
        this.scrollView = scrollView;
        this.descriptionText = descriptionText;
        this.titlePage = titlePage;
    }

    /**
     * Results-panel group: button, editText, inputField and the other contract-type fields stay
     * null.
     */
    public ContractTypeBinding(LinearLayout root, Button closeButton, TextView iseeSimulatoText, TextView isesText, TextView ispsText, TextView isrsText, TextView scalaText) {
        this.root = root;
        this.closeButton = closeButton;
        this.iseeSimulatoText = iseeSimulatoText;
        this.isesText = isesText;
        this.ispsText = ispsText;
        this.isrsText = isrsText;
        this.scalaText = scalaText;
    }

    /**
     * Resolves the six results-panel views in argument order and throws on the first missing one.
     * It then casts the root to LinearLayout, which throws if the layout's root has another type.
     */
    public static ContractTypeBinding bind(View rootView) {
        Button closeButton = ViewBindings.findChildViewById(rootView, R.id.closeButton);
        if (closeButton == null) throw missing(rootView, R.id.closeButton);
        TextView iseeSimulatoText = ViewBindings.findChildViewById(rootView, R.id.iseeSimulatoText);
        if (iseeSimulatoText == null) throw missing(rootView, R.id.iseeSimulatoText);
        TextView isesText = ViewBindings.findChildViewById(rootView, R.id.isesText);
        if (isesText == null) throw missing(rootView, R.id.isesText);
        TextView ispsText = ViewBindings.findChildViewById(rootView, R.id.ispsText);
        if (ispsText == null) throw missing(rootView, R.id.ispsText);
        TextView isrsText = ViewBindings.findChildViewById(rootView, R.id.isrsText);
        if (isrsText == null) throw missing(rootView, R.id.isrsText);
        TextView scalaText = ViewBindings.findChildViewById(rootView, R.id.scalaText);
        if (scalaText == null) throw missing(rootView, R.id.scalaText);
        return new ContractTypeBinding((LinearLayout) rootView, closeButton, iseeSimulatoText, isesText, ispsText, isrsText, scalaText);
    }

    private static NullPointerException missing(View rootView, int id) {
        // getResourceName supplies a readable id for the message. It throws
        // Resources.NotFoundException if the id is not in the resources.
        return new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }

    // ContractTypeFragment's contract-type field under the names the shared listeners read.
    public EditText getContractTypeInput() { return inputField; }
    /**
     * Returns the same instance as getContractTypeInput. Both return null when the binding came
     * from bind.
     */
    public EditText getInputField() { return inputField; }
}
