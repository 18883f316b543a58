/*
 * Groups the root and five child views of one layout. There is no bind or inflate, so a caller
 * finds the views itself and passes them to the public constructor, which stores them with no null
 * or type check.
 */
package app.ui.binding;

import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import androidx.appcompat.widget.AppCompatTextView;

public final class QuotaLayoutBinding {
    public final LinearLayout root;
    public final Button btnPiano;
    public final RelativeLayout relativeContainer;
    public final AppCompatTextView txTestoAvvertenze;
    public final AppCompatTextView txTestoQuota;
    public final AppCompatTextView txTitlepage;

    public QuotaLayoutBinding(LinearLayout root, Button btnPiano, RelativeLayout relativeContainer, AppCompatTextView txTestoAvvertenze, AppCompatTextView txTestoQuota, AppCompatTextView txTitlepage) {
        this.root = root;
        this.btnPiano = btnPiano;
        this.relativeContainer = relativeContainer;
        this.txTestoAvvertenze = txTestoAvvertenze;
        this.txTestoQuota = txTestoQuota;
        this.txTitlepage = txTitlepage;
    }

}
