/*
 * Groups the views of a read-only contact summary: name, phone, mobile, fax, email and
 * certified-mail text fields, a warning label, and the mail and SMS notification checkboxes. It
 * has no lookup code, so non-null views depend entirely on the caller that builds it.
 */
package app.ui.binding;

import android.widget.CheckBox;
import android.widget.LinearLayout;
import androidx.appcompat.widget.AppCompatTextView;

public final class ContactDetailsBinding {
    public final LinearLayout root;
    public final AppCompatTextView avvertenzaContatto;
    public final AppCompatTextView cellulare;
    public final AppCompatTextView cognome;
    public final AppCompatTextView email;
    public final AppCompatTextView fax;
    public final AppCompatTextView nome;
    public final CheckBox notificaMail;
    public final CheckBox notificaSms;
    public final AppCompatTextView pec;
    public final AppCompatTextView telefono;

    /**
     * Stores the arguments as given, with no null checks. Unlike the multi-group bindings, all
     * fields are final and are set together.
     */
    public ContactDetailsBinding(LinearLayout root, AppCompatTextView avvertenzaContatto, AppCompatTextView cellulare, AppCompatTextView cognome, AppCompatTextView email, AppCompatTextView fax, AppCompatTextView nome, CheckBox notificaMail, CheckBox notificaSms, AppCompatTextView pec, AppCompatTextView telefono) {
        this.root = root;
        this.avvertenzaContatto = avvertenzaContatto;
        this.cellulare = cellulare;
        this.cognome = cognome;
        this.email = email;
        this.fax = fax;
        this.nome = nome;
        this.notificaMail = notificaMail;
        this.notificaSms = notificaSms;
        this.pec = pec;
        this.telefono = telefono;
    }

}
