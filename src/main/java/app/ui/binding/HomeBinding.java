/*
 * Holds final references to a form rooted in a LinearLayout. It has send and clear buttons,
 * subject and reply inputs, and three attachment fields with their labels. The constructor stores
 * views the caller has already found. Two getters expose attachment fields under other names.
 */
package app.ui.binding;

import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import androidx.appcompat.widget.AppCompatTextView;

public final class HomeBinding {
    public final LinearLayout root;
    public final Button invia;
    public final Button cancellaDati;
    public final EditText editAll1;
    public final EditText editAll2;
    public final EditText editAll3;
    public final EditText myoggetto;
    public final AppCompatTextView editOgg1;
    public final AppCompatTextView editOgg2;
    public final EditText myrisposta;
    public final AppCompatTextView txAll1;
    public final AppCompatTextView txAll2;
    public final AppCompatTextView txAll3;

    /**
     * Stores the views unchecked. editOgg1 and editOgg2 are AppCompatTextViews, not EditTexts,
     * despite the edit prefix, so text-entry calls on them need other views.
     */
    public HomeBinding(LinearLayout root, Button invia, Button cancellaDati, EditText editAll1, EditText editAll2, EditText editAll3, EditText myoggetto, AppCompatTextView editOgg1, AppCompatTextView editOgg2, EditText myrisposta, AppCompatTextView txAll1, AppCompatTextView txAll2, AppCompatTextView txAll3) {
        this.root = root;
        this.invia = invia;
        this.cancellaDati = cancellaDati;
        this.editAll1 = editAll1;
        this.editAll2 = editAll2;
        this.editAll3 = editAll3;
        this.myoggetto = myoggetto;
        this.editOgg1 = editOgg1;
        this.editOgg2 = editOgg2;
        this.myrisposta = myrisposta;
        this.txAll1 = txAll1;
        this.txAll2 = txAll2;
        this.txAll3 = txAll3;
    }


    // The second and third attachment fields under the names the shared dialog listener
    // (app.click.DialogClickHandler2 kind 22) disables.
    public EditText getAllegato1View() { return editAll2; }
    /**
     * Returns editAll3. editAll1 has no getter here and is reachable only through its public
     * field.
     */
    public EditText getAllegato2View() { return editAll3; }
}
