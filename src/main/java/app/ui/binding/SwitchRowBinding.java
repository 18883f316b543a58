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

    /**
     * The label arrives as tvLabel but is stored in tvSwitchGeneraPassword. Match callers by
     * position, not by parameter name.
     */
    public SwitchRowBinding(@NonNull RelativeLayout root, @NonNull Switch swGeneraPassword,
                            @NonNull Button btnCondividiPassword, @NonNull AppCompatTextView tvLabel) {
        this.root = root;
        this.swGeneraPassword = swGeneraPassword;
        this.btnCondividiPassword = btnCondividiPassword;
        this.tvSwitchGeneraPassword = tvLabel;
    }
}
