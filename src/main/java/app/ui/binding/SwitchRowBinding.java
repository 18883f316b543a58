/*
 * Holds a RelativeLayout row with a Switch, a Button and an AppCompatTextView. Each child is
 * reachable under two field names that refer to the same object, and the constructor does no
 * lookup or check.
 */
package app.ui.binding;

import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

/** Riga con Switch, bottone ed etichetta. */
public final class SwitchRowBinding {
    public final RelativeLayout root;
    public final Switch swGeneraPassword;
    public final Button btnCondividiPassword;
    public final AppCompatTextView tvSwitchGeneraPassword;
    /** The same three views under the names the notification settings screen reads. */
    public final Switch toggle;
    public final Button button;
    public final AppCompatTextView label;

    public SwitchRowBinding(@NonNull RelativeLayout root, @NonNull Switch swGeneraPassword,
                            @NonNull Button btnCondividiPassword, @NonNull AppCompatTextView tvLabel) {
        this.root = root;
        this.swGeneraPassword = swGeneraPassword;
        this.btnCondividiPassword = btnCondividiPassword;
        // The parameter tvLabel is stored as both tvSwitchGeneraPassword and label. Like the other
        // two pairs, both names are set from one argument and final, so they can never refer to
        // different views.
        this.tvSwitchGeneraPassword = tvLabel;
        this.toggle = swGeneraPassword;
        this.button = btnCondividiPassword;
        this.label = tvLabel;
    }
}
