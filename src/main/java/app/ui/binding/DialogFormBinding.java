/*
 * Holds the views of two different layouts: one constructor takes a ScrollView form with three
 * contact edit texts, the other a LinearLayout with a list and two text views. Fields outside the
 * chosen constructor's group stay null, and root is the only field both set.
 */
package app.ui.binding;

import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

public final class DialogFormBinding {
    public final ViewGroup root;
    public Button avanti;
    public AppCompatEditText etCellulare;
    public AppCompatEditText etEmail;
    public AppCompatEditText etTelefono;
    public LinearLayout linearLayout;
    public AppCompatTextView tvSedeInps;
    public ListView listView;
    public LinearLayout relativeLayout1;
    public AppCompatTextView textView33;
    public TextView fiscalCodeView;
    public TextView userNameView;
    /** The contact fields under the names the dialog dispatcher reads. */
    public AppCompatEditText phoneInput;
    public AppCompatEditText mobileInput;
    public AppCompatEditText emailInput;

    public DialogFormBinding(ScrollView root, Button avanti, AppCompatEditText etCellulare, AppCompatEditText etEmail, AppCompatEditText etTelefono, LinearLayout linearLayout, AppCompatTextView tvSedeInps) {
        this.root = root;
        this.avanti = avanti;
        this.etCellulare = etCellulare;
        this.etEmail = etEmail;
        this.etTelefono = etTelefono;
        this.linearLayout = linearLayout;
        this.tvSedeInps = tvSedeInps;
        // The alias fields hold the very same view objects as etTelefono, etCellulare and etEmail,
        // so text read through either name is the same; they stay null on the list constructor.
        this.phoneInput = etTelefono;
        this.mobileInput = etCellulare;
        this.emailInput = etEmail;
    }

    public DialogFormBinding(LinearLayout root, LinearLayout unused1, ListView listView, LinearLayout relativeLayout1, AppCompatTextView textView33, TextView fiscalCodeView, TextView userNameView) {
        this.root = root;
        this.listView = listView;
        this.relativeLayout1 = relativeLayout1;
        this.textView33 = textView33;
        this.fiscalCodeView = fiscalCodeView;
        this.userNameView = userNameView;
    }

    /** The contact step's fields as the click listener checks them: the e-mail, then the two phones. */
    public AppCompatEditText getFirstField() {
        // All three getters return null on an instance made by the list constructor; their order
        // differs from the constructor's, where etCellulare comes before etEmail and etTelefono.
        return etEmail;
    }

    public AppCompatEditText getSecondField() {
        return etTelefono;
    }

    public AppCompatEditText getThirdField() {
        return etCellulare;
    }
}
