/*
 * Holds the views of one of two unrelated layouts: a ScrollView-rooted form (llDatiAnagrafici
 * through tvSesso) or a RelativeLayout-rooted screen (textView01 through txNomecognome). root is
 * typed ViewGroup so it can carry either root. Overload resolution on the type of the first
 * argument picks which constructor runs. Each constructor fills only its own group and leaves
 * every field of the other group null, so a caller must know which shape it holds before reading
 * any field.
 */
package app.ui.binding;

import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import androidx.appcompat.widget.AppCompatTextView;

public final class LavoratoriDrataviaHomeBinding {
    /**
     * The only final field; all the others are public and non-final, so any caller can reassign
     * them after construction.
     */
    public final ViewGroup root;
    public LinearLayout llDatiAnagrafici;
    public LinearLayout llDatiResidenza;
    public AppCompatTextView tvCodiceFiscale;
    public AppCompatTextView tvCognome;
    public AppCompatTextView tvComune;
    public AppCompatTextView tvComuneNascita;
    public AppCompatTextView tvDataNascita;
    public AppCompatTextView tvIndirizzoResidenza;
    public AppCompatTextView tvNome;
    public AppCompatTextView tvProvincia;
    public AppCompatTextView tvProvinciaResidenza;
    public AppCompatTextView tvSesso;
    public AppCompatTextView textView01;
    public Button button1;
    public LinearLayout relativeContainer;
    public LinearLayout relativeLayoutContainer2;
    public ScrollView scrollView1;
    public AppCompatTextView textView3;
    public AppCompatTextView textView32;
    public AppCompatTextView textView33;
    public AppCompatTextView textView34;
    public AppCompatTextView txCf;
    public AppCompatTextView txEmail;
    public AppCompatTextView txNomecognome;

    /**
     * ScrollView shape: this constructor assigns llDatiAnagrafici through tvSesso, and textView01
     * through txNomecognome stay null.
     */
    public LavoratoriDrataviaHomeBinding(ScrollView root, ScrollView unused1, LinearLayout llDatiAnagrafici, LinearLayout llDatiResidenza, AppCompatTextView tvCodiceFiscale, AppCompatTextView tvCognome, AppCompatTextView tvComune, AppCompatTextView tvComuneNascita, AppCompatTextView tvDataNascita, AppCompatTextView tvIndirizzoResidenza, AppCompatTextView tvNome, AppCompatTextView tvProvincia, AppCompatTextView tvProvinciaResidenza, AppCompatTextView tvSesso) {
        this.root = root;
        this.llDatiAnagrafici = llDatiAnagrafici;
        this.llDatiResidenza = llDatiResidenza;
        this.tvCodiceFiscale = tvCodiceFiscale;
        this.tvCognome = tvCognome;
        this.tvComune = tvComune;
        this.tvComuneNascita = tvComuneNascita;
        this.tvDataNascita = tvDataNascita;
        this.tvIndirizzoResidenza = tvIndirizzoResidenza;
        this.tvNome = tvNome;
        this.tvProvincia = tvProvincia;
        this.tvProvinciaResidenza = tvProvinciaResidenza;
        this.tvSesso = tvSesso;
    }

    /**
     * RelativeLayout shape: this constructor assigns textView01 through txNomecognome, and
     * llDatiAnagrafici through tvSesso stay null. Here scrollView1 is a child view and has nothing
     * to do with the ScrollView root of the other shape.
     */
    public LavoratoriDrataviaHomeBinding(RelativeLayout root, RelativeLayout unused1, AppCompatTextView textView01, Button button1, LinearLayout relativeContainer, LinearLayout relativeLayoutContainer2, ScrollView scrollView1, AppCompatTextView textView3, AppCompatTextView textView32, AppCompatTextView textView33, AppCompatTextView textView34, AppCompatTextView txCf, AppCompatTextView txEmail, AppCompatTextView txNomecognome) {
        this.root = root;
        this.textView01 = textView01;
        this.button1 = button1;
        this.relativeContainer = relativeContainer;
        this.relativeLayoutContainer2 = relativeLayoutContainer2;
        this.scrollView1 = scrollView1;
        this.textView3 = textView3;
        this.textView32 = textView32;
        this.textView33 = textView33;
        this.textView34 = textView34;
        this.txCf = txCf;
        this.txEmail = txEmail;
        this.txNomecognome = txNomecognome;
    }

}
