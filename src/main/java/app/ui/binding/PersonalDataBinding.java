/*
 * Holds final references to the views of a form rooted at a ScrollView: three residence spinners,
 * a radio group, five text inputs, text and info views, and a forward button. It has only a
 * constructor, which stores each argument in the field of the same name with no lookups or null
 * checks. The caller that finds the views therefore decides whether any field may be null.
 */
package app.ui.binding;

import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.appcompat.widget.AppCompatTextView;

public final class PersonalDataBinding {
    public final ScrollView root;
    public final Button btnAvanti;
    public final ImageView imgInfoDebitoErariale;
    public final ImageView imgInfoRiepilogo;
    public final RadioGroup radioProseguireFinanziamento;
    public final Spinner spComuneResidenza;
    public final Spinner spProvinciaResidenza;
    public final Spinner spStatoResidenza;
    public final EditText textDataPresentazioneDomanda;
    /**
     * The text views mix types: textInfoCalcolaRata, textIntro and tvFinSupplementare are
     * AppCompatTextView, but textInfoDataPresentazioneDomanda is a plain TextView. Code that
     * expects the AppCompat type cannot receive that one.
     */
    public final AppCompatTextView textInfoCalcolaRata;
    public final TextView textInfoDataPresentazioneDomanda;
    public final AppCompatTextView textIntro;
    public final EditText textRataMensileAssegniMantenimento;
    public final EditText textRataMensileDebitoErariale;
    public final EditText textRataPrestitiAmmortamento;
    public final AppCompatTextView tvFinSupplementare;

    /**
     * The three Spinner parameters and the three trailing EditText parameters sit in runs of the
     * same type, so a swapped argument inside a run compiles without complaint.
     */
    public PersonalDataBinding(ScrollView root, Button btnAvanti, ImageView imgInfoDebitoErariale, ImageView imgInfoRiepilogo, RadioGroup radioProseguireFinanziamento, Spinner spComuneResidenza, Spinner spProvinciaResidenza, Spinner spStatoResidenza, EditText textDataPresentazioneDomanda, AppCompatTextView textInfoCalcolaRata, TextView textInfoDataPresentazioneDomanda, AppCompatTextView textIntro, EditText textRataMensileAssegniMantenimento, EditText textRataMensileDebitoErariale, EditText textRataPrestitiAmmortamento, AppCompatTextView tvFinSupplementare) {
        this.root = root;
        this.btnAvanti = btnAvanti;
        this.imgInfoDebitoErariale = imgInfoDebitoErariale;
        this.imgInfoRiepilogo = imgInfoRiepilogo;
        this.radioProseguireFinanziamento = radioProseguireFinanziamento;
        this.spComuneResidenza = spComuneResidenza;
        this.spProvinciaResidenza = spProvinciaResidenza;
        this.spStatoResidenza = spStatoResidenza;
        this.textDataPresentazioneDomanda = textDataPresentazioneDomanda;
        this.textInfoCalcolaRata = textInfoCalcolaRata;
        this.textInfoDataPresentazioneDomanda = textInfoDataPresentazioneDomanda;
        this.textIntro = textIntro;
        this.textRataMensileAssegniMantenimento = textRataMensileAssegniMantenimento;
        this.textRataMensileDebitoErariale = textRataMensileDebitoErariale;
        this.textRataPrestitiAmmortamento = textRataPrestitiAmmortamento;
        this.tvFinSupplementare = tvFinSupplementare;
    }

}
