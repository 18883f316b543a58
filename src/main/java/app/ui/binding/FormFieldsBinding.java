/*
 * Groups the views of a long form: one MaterialButton, a TextView, two LinearLayouts, twelve
 * Spinners, sixteen TextInputEditTexts, one TextInputLayout and one AppCompatTextView. The class
 * has no inflate or bind method, so the caller must find every view and pass it in, and the
 * constructor only copies the arguments into final fields. Nothing here checks the views, so the
 * annotations are the only guard against passing null. The root is not kept, so a caller that
 * needs it must hold the reference itself.
 */
package app.ui.binding;

import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/** Campi del form; la root passata al costruttore non viene conservata. */
public final class FormFieldsBinding {

    /**
     * The only button in the form, and the only MaterialButton among the fields.
     */
    @NonNull public final MaterialButton button;
    @NonNull public final TextView textView;
    /**
     * Two plain containers, not inputs; whatever they hold is not exposed through this class.
     */
    @NonNull public final LinearLayout linearLayout1;
    @NonNull public final LinearLayout linearLayout2;
    /**
     * The numbering runs spinner, spinner2 through spinner9, then spinner12 to spinner14; there
     * are no spinner10 or spinner11 fields, so there are twelve spinners in all.
     */
    @NonNull public final Spinner spinner;
    @NonNull public final Spinner spinner2;
    @NonNull public final Spinner spinner3;
    @NonNull public final Spinner spinner4;
    @NonNull public final Spinner spinner5;
    @NonNull public final Spinner spinner6;
    @NonNull public final Spinner spinner7;
    @NonNull public final Spinner spinner8;
    @NonNull public final Spinner spinner9;
    @NonNull public final Spinner spinner12;
    @NonNull public final Spinner spinner13;
    @NonNull public final Spinner spinner14;
    /**
     * Twelve edit texts numbered in sequence, from the unnumbered one through textInputEditText12,
     * with no gaps.
     */
    @NonNull public final TextInputEditText textInputEditText;
    @NonNull public final TextInputEditText textInputEditText2;
    @NonNull public final TextInputEditText textInputEditText3;
    @NonNull public final TextInputEditText textInputEditText4;
    @NonNull public final TextInputEditText textInputEditText5;
    @NonNull public final TextInputEditText textInputEditText6;
    @NonNull public final TextInputEditText textInputEditText7;
    @NonNull public final TextInputEditText textInputEditText8;
    @NonNull public final TextInputEditText textInputEditText9;
    @NonNull public final TextInputEditText textInputEditText10;
    @NonNull public final TextInputEditText textInputEditText11;
    @NonNull public final TextInputEditText textInputEditText12;
    /**
     * The only TextInputLayout field. No edit text field is linked to it here, so any pairing with
     * an input exists only in the layout.
     */
    @NonNull public final TextInputLayout textInputLayout5;
    /**
     * Four more edit texts whose names carry their own tab suffixes. Like the numbered ones, they
     * are plain TextInputEditText fields with nothing to tell them apart by type.
     */
    @NonNull public final TextInputEditText tietNumeroRcTab11;
    @NonNull public final TextInputEditText tietDataEvento2Tab10;
    @NonNull public final TextInputEditText tietRetribuzioneTab10;
    @NonNull public final TextInputEditText tietOreRetribuiteTab12;
    /**
     * The last field and the only AppCompatTextView; the other label, textView, is a plain
     * TextView.
     */
    @NonNull public final AppCompatTextView tvCodiceFiscaleTab13;

    /**
     * The root parameter is accepted but never stored, so a FormFieldsBinding gives no way back to
     * its root view.
     */
    public FormFieldsBinding(@NonNull LinearLayout root,
            @NonNull MaterialButton button,
            @NonNull TextView textView,
            @NonNull LinearLayout linearLayout1,
            @NonNull LinearLayout linearLayout2,
            @NonNull Spinner spinner,
            @NonNull Spinner spinner2,
            @NonNull Spinner spinner3,
            @NonNull Spinner spinner4,
            @NonNull Spinner spinner5,
            @NonNull Spinner spinner6,
            @NonNull Spinner spinner7,
            @NonNull Spinner spinner8,
            @NonNull Spinner spinner9,
            @NonNull Spinner spinner12,
            @NonNull Spinner spinner13,
            @NonNull Spinner spinner14,
            @NonNull TextInputEditText textInputEditText,
            @NonNull TextInputEditText textInputEditText2,
            @NonNull TextInputEditText textInputEditText3,
            @NonNull TextInputEditText textInputEditText4,
            @NonNull TextInputEditText textInputEditText5,
            @NonNull TextInputEditText textInputEditText6,
            @NonNull TextInputEditText textInputEditText7,
            @NonNull TextInputEditText textInputEditText8,
            @NonNull TextInputEditText textInputEditText9,
            @NonNull TextInputEditText textInputEditText10,
            @NonNull TextInputEditText textInputEditText11,
            @NonNull TextInputEditText textInputEditText12,
            @NonNull TextInputLayout textInputLayout5,
            @NonNull TextInputEditText tietNumeroRcTab11,
            @NonNull TextInputEditText tietDataEvento2Tab10,
            @NonNull TextInputEditText tietRetribuzioneTab10,
            @NonNull TextInputEditText tietOreRetribuiteTab12,
            @NonNull AppCompatTextView tvCodiceFiscaleTab13) {
        // Assignments follow the parameters one to one. Many parameters share a type, so passing
        // two Spinners or two edit texts in swapped order still compiles and silently binds the
        // wrong views.
        this.button = button;
        this.textView = textView;
        this.linearLayout1 = linearLayout1;
        this.linearLayout2 = linearLayout2;
        this.spinner = spinner;
        this.spinner2 = spinner2;
        this.spinner3 = spinner3;
        this.spinner4 = spinner4;
        this.spinner5 = spinner5;
        this.spinner6 = spinner6;
        this.spinner7 = spinner7;
        this.spinner8 = spinner8;
        this.spinner9 = spinner9;
        this.spinner12 = spinner12;
        this.spinner13 = spinner13;
        this.spinner14 = spinner14;
        this.textInputEditText = textInputEditText;
        this.textInputEditText2 = textInputEditText2;
        this.textInputEditText3 = textInputEditText3;
        this.textInputEditText4 = textInputEditText4;
        this.textInputEditText5 = textInputEditText5;
        this.textInputEditText6 = textInputEditText6;
        this.textInputEditText7 = textInputEditText7;
        this.textInputEditText8 = textInputEditText8;
        this.textInputEditText9 = textInputEditText9;
        this.textInputEditText10 = textInputEditText10;
        this.textInputEditText11 = textInputEditText11;
        this.textInputEditText12 = textInputEditText12;
        this.textInputLayout5 = textInputLayout5;
        this.tietNumeroRcTab11 = tietNumeroRcTab11;
        this.tietDataEvento2Tab10 = tietDataEvento2Tab10;
        this.tietRetribuzioneTab10 = tietRetribuzioneTab10;
        this.tietOreRetribuiteTab12 = tietOreRetribuiteTab12;
        this.tvCodiceFiscaleTab13 = tvCodiceFiscaleTab13;
    }
}
