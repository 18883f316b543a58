/*
 * Holds final references to the views of a LinearLayout-rooted card: the tvIndirizzo, tvTel,
 * tvFax, tvSantoPatrono and tvSedeDi texts, the btnPrenota button, and six numbered hour rows.
 * Construction only stores the arguments; nothing looks up views or checks them for null.
 */
package app.ui.binding;

import android.widget.Button;
import android.widget.LinearLayout;
import androidx.appcompat.widget.AppCompatTextView;

public final class PuntiInpsOrariBinding {
    public final LinearLayout root;
    public final Button btnPrenota;
    public final AppCompatTextView tvFax;
    public final AppCompatTextView tvIndirizzo;
    /**
     * Rows pair by suffix: tvOrainizio1 goes with tvOrafine1, and so on up to 6.
     */
    public final AppCompatTextView tvOrafine1;
    public final AppCompatTextView tvOrafine2;
    public final AppCompatTextView tvOrafine3;
    public final AppCompatTextView tvOrafine4;
    public final AppCompatTextView tvOrafine5;
    public final AppCompatTextView tvOrafine6;
    public final AppCompatTextView tvOrainizio1;
    public final AppCompatTextView tvOrainizio2;
    public final AppCompatTextView tvOrainizio3;
    public final AppCompatTextView tvOrainizio4;
    public final AppCompatTextView tvOrainizio5;
    public final AppCompatTextView tvOrainizio6;
    public final AppCompatTextView tvSantoPatrono;
    public final AppCompatTextView tvSedeDi;
    public final AppCompatTextView tvTel;

    /**
     * All six tvOrafine parameters come before the six tvOrainizio ones. Passing each row's start
     * and end views alternately would therefore fill the wrong fields.
     */
    public PuntiInpsOrariBinding(LinearLayout root, Button btnPrenota, AppCompatTextView tvFax, AppCompatTextView tvIndirizzo, AppCompatTextView tvOrafine1, AppCompatTextView tvOrafine2, AppCompatTextView tvOrafine3, AppCompatTextView tvOrafine4, AppCompatTextView tvOrafine5, AppCompatTextView tvOrafine6, AppCompatTextView tvOrainizio1, AppCompatTextView tvOrainizio2, AppCompatTextView tvOrainizio3, AppCompatTextView tvOrainizio4, AppCompatTextView tvOrainizio5, AppCompatTextView tvOrainizio6, AppCompatTextView tvSantoPatrono, AppCompatTextView tvSedeDi, AppCompatTextView tvTel) {
        this.root = root;
        this.btnPrenota = btnPrenota;
        this.tvFax = tvFax;
        this.tvIndirizzo = tvIndirizzo;
        this.tvOrafine1 = tvOrafine1;
        this.tvOrafine2 = tvOrafine2;
        this.tvOrafine3 = tvOrafine3;
        this.tvOrafine4 = tvOrafine4;
        this.tvOrafine5 = tvOrafine5;
        this.tvOrafine6 = tvOrafine6;
        this.tvOrainizio1 = tvOrainizio1;
        this.tvOrainizio2 = tvOrainizio2;
        this.tvOrainizio3 = tvOrainizio3;
        this.tvOrainizio4 = tvOrainizio4;
        this.tvOrainizio5 = tvOrainizio5;
        this.tvOrainizio6 = tvOrainizio6;
        this.tvSantoPatrono = tvSantoPatrono;
        this.tvSedeDi = tvSedeDi;
        this.tvTel = tvTel;
    }

}
