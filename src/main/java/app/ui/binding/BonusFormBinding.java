/*
 * Holds the twenty-two views of a form under a NestedScrollView root: text input fields, three
 * spinners, an attachment list with its controls, and labels. The constructor is the only way to
 * fill it. It assigns each argument to the final field of the same name, with no lookup or null
 * check. Every view must therefore be found by the caller before construction, and the references
 * stay fixed for the life of the instance.
 */
package app.ui.binding;

import android.widget.Button;
import android.widget.LinearLayout;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import it.inps.mobile.app.utils.customcomponents.INPSTextInputView;

public final class BonusFormBinding {
    public final NestedScrollView root;
    /**
     * Ten fields are INPSTextInputView, the app's own component; the binding only holds references
     * to them.
     */
    public final INPSTextInputView adottataDaInputText;
    public final INPSTextInputView autorizzazioneInputText;
    /**
     * btnAllegaDocumento is a Button, but btnCaricaAllegato is a LinearLayout; despite the shared
     * prefix, the second is a container, not a Button.
     */
    public final Button btnAllegaDocumento;
    public final LinearLayout btnCaricaAllegato;
    public final INPSTextInputView dataDocumentoInputText;
    public final INPSTextInputView delInputText;
    public final INPSTextInputView denominazioneAsiloInputText;
    public final INPSTextInputView denominazioneEnteInputText;
    public final INPSTextInputView descrizioneInputText;
    public final AppCompatTextView labelFileInputText;
    public final LinearLayout layoutSoggettoDiverso;
    public final LinearLayout layoutVariazione;
    public final AppCompatTextView nomeFileInputText;
    public final INPSTextInputView numeroDocumentoInputText;
    public final INPSTextInputView partitaIvaAsiloInputText;
    public final INPSTextInputView partitaIvaInputText;
    /**
     * Stored as is; any adapter or layout manager has to be set on it elsewhere.
     */
    public final RecyclerView recyclerViewListaAllegati;
    /**
     * All three spinners are AppCompatSpinner rather than the plain android.widget.Spinner.
     */
    public final AppCompatSpinner spinnerMeseFrequenza;
    public final AppCompatSpinner spinnerTipologiaAsilo;
    public final AppCompatSpinner spinnerTipologiaDocumento;
    /**
     * The two label fields come after the spinners, in both the field list and the constructor,
     * out of alphabetical order with labelFileInputText. Arguments must follow the constructor's
     * order, not the alphabet.
     */
    public final AppCompatTextView labelSoggettoDiverso;
    public final AppCompatTextView labelVariazioneAsilo;

    /**
     * Twenty-three parameters including root, many sharing a type. The compiler only catches a
     * swap between arguments of different types.
     */
    public BonusFormBinding(NestedScrollView root, INPSTextInputView adottataDaInputText, INPSTextInputView autorizzazioneInputText, Button btnAllegaDocumento, LinearLayout btnCaricaAllegato, INPSTextInputView dataDocumentoInputText, INPSTextInputView delInputText, INPSTextInputView denominazioneAsiloInputText, INPSTextInputView denominazioneEnteInputText, INPSTextInputView descrizioneInputText, AppCompatTextView labelFileInputText, LinearLayout layoutSoggettoDiverso, LinearLayout layoutVariazione, AppCompatTextView nomeFileInputText, INPSTextInputView numeroDocumentoInputText, INPSTextInputView partitaIvaAsiloInputText, INPSTextInputView partitaIvaInputText, RecyclerView recyclerViewListaAllegati, AppCompatSpinner spinnerMeseFrequenza, AppCompatSpinner spinnerTipologiaAsilo, AppCompatSpinner spinnerTipologiaDocumento, AppCompatTextView labelSoggettoDiverso, AppCompatTextView labelVariazioneAsilo) {
        this.root = root;
        this.adottataDaInputText = adottataDaInputText;
        this.autorizzazioneInputText = autorizzazioneInputText;
        this.btnAllegaDocumento = btnAllegaDocumento;
        this.btnCaricaAllegato = btnCaricaAllegato;
        this.dataDocumentoInputText = dataDocumentoInputText;
        this.delInputText = delInputText;
        this.denominazioneAsiloInputText = denominazioneAsiloInputText;
        this.denominazioneEnteInputText = denominazioneEnteInputText;
        this.descrizioneInputText = descrizioneInputText;
        this.labelFileInputText = labelFileInputText;
        this.layoutSoggettoDiverso = layoutSoggettoDiverso;
        this.layoutVariazione = layoutVariazione;
        this.nomeFileInputText = nomeFileInputText;
        this.numeroDocumentoInputText = numeroDocumentoInputText;
        this.partitaIvaAsiloInputText = partitaIvaAsiloInputText;
        this.partitaIvaInputText = partitaIvaInputText;
        this.recyclerViewListaAllegati = recyclerViewListaAllegati;
        this.spinnerMeseFrequenza = spinnerMeseFrequenza;
        this.spinnerTipologiaAsilo = spinnerTipologiaAsilo;
        this.spinnerTipologiaDocumento = spinnerTipologiaDocumento;
        this.labelSoggettoDiverso = labelSoggettoDiverso;
        this.labelVariazioneAsilo = labelVariazioneAsilo;
    }

}
