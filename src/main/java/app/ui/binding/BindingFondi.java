/*
 * Groups the six views of a form (a spinner, an amount field, an info image, a text view and a
 * forward button) under a LinearLayout root. Only the constructor fills it, storing each view as
 * given with no lookup or null check, so the caller must already have found every view.
 */
package app.ui.binding;

import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import androidx.appcompat.widget.AppCompatTextView;

public final class BindingFondi {
    public final LinearLayout root;
    public final Button btnAvanti;
    public final EditText etImportoAnnuale;
    public final ImageView ivInfo;
    public final Spinner spFondo;
    public final AppCompatTextView tvDescrSceltafondo;

    public BindingFondi(LinearLayout root, Button btnAvanti, EditText etImportoAnnuale, ImageView ivInfo, Spinner spFondo, AppCompatTextView tvDescrSceltafondo) {
        this.root = root;
        this.btnAvanti = btnAvanti;
        this.etImportoAnnuale = etImportoAnnuale;
        this.ivInfo = ivInfo;
        this.spFondo = spFondo;
        this.tvDescrSceltafondo = tvDescrSceltafondo;
    }

}
