/*
 * Holds the views of a problem-report form rooted at a LinearLayout: attachment add and remove
 * controls, three image slots, five spinners, four text inputs, a send button and a service label.
 * The constructor only stores what it is given, with no lookups or null checks. The getters expose
 * eight of those views as four numbered spinner and input pairs, and their numbering differs from
 * the field order.
 */
package app.ui.binding;

import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

public final class OtherIssueBinding {
    public final LinearLayout root;
    public final Button btnAggiungiAllegato;
    public final ImageView btnRimuoviAllegato1;
    public final ImageView btnRimuoviAllegato2;
    public final ImageView btnRimuoviAllegato3;
    public final Button btnInviaEmail;
    public final ImageView ivImage1;
    public final ImageView ivImage2;
    public final ImageView ivImage3;
    public final Spinner spCodiceFiscaleAbilitatoRemoto;
    public final Spinner spConnessioneRemoto;
    public final Spinner spGPSRemoto;
    public final Spinner spProblemaRemoto;
    public final Spinner spServizio;
    public final EditText textCodiceFRemoto;
    public final EditText textDescrizioneRemoto;
    public final EditText textDeviceRemoto;
    public final EditText textVersionePortaleRemoto;
    public final TextView tvLabelServizio;

    /**
     * Each argument lands in the field of the same name. Parameter order follows field order, so
     * the three ImageView remove controls come before the three ImageView image slots, and a swap
     * among them still compiles.
     */
    public OtherIssueBinding(LinearLayout root, Button btnAggiungiAllegato, ImageView btnRimuoviAllegato1, ImageView btnRimuoviAllegato2, ImageView btnRimuoviAllegato3, Button btnInviaEmail, ImageView ivImage1, ImageView ivImage2, ImageView ivImage3, Spinner spCodiceFiscaleAbilitatoRemoto, Spinner spConnessioneRemoto, Spinner spGPSRemoto, Spinner spProblemaRemoto, Spinner spServizio, EditText textCodiceFRemoto, EditText textDescrizioneRemoto, EditText textDeviceRemoto, EditText textVersionePortaleRemoto, TextView tvLabelServizio) {
        this.root = root;
        this.btnAggiungiAllegato = btnAggiungiAllegato;
        this.btnRimuoviAllegato1 = btnRimuoviAllegato1;
        this.btnRimuoviAllegato2 = btnRimuoviAllegato2;
        this.btnRimuoviAllegato3 = btnRimuoviAllegato3;
        this.btnInviaEmail = btnInviaEmail;
        this.ivImage1 = ivImage1;
        this.ivImage2 = ivImage2;
        this.ivImage3 = ivImage3;
        this.spCodiceFiscaleAbilitatoRemoto = spCodiceFiscaleAbilitatoRemoto;
        this.spConnessioneRemoto = spConnessioneRemoto;
        this.spGPSRemoto = spGPSRemoto;
        this.spProblemaRemoto = spProblemaRemoto;
        this.spServizio = spServizio;
        this.textCodiceFRemoto = textCodiceFRemoto;
        this.textDescrizioneRemoto = textDescrizioneRemoto;
        this.textDeviceRemoto = textDeviceRemoto;
        this.textVersionePortaleRemoto = textVersionePortaleRemoto;
        this.tvLabelServizio = tvLabelServizio;
    }


    // The report form's required fields under the names FragmentClickListener (kind 1) checks.
    public Spinner getFirstSpinner() { return spProblemaRemoto; }
    /**
     * Pair one: spProblemaRemoto goes with the free-text field textDescrizioneRemoto.
     */
    public EditText getFirstInput() { return textDescrizioneRemoto; }
    /**
     * Pair two: spCodiceFiscaleAbilitatoRemoto goes with textCodiceFRemoto.
     */
    public Spinner getSecondSpinner() { return spCodiceFiscaleAbilitatoRemoto; }
    public EditText getSecondInput() { return textCodiceFRemoto; }
    /**
     * Pair three lists the input before the spinner: textDeviceRemoto goes with
     * spConnessioneRemoto.
     */
    public EditText getThirdInput() { return textDeviceRemoto; }
    public Spinner getThirdSpinner() { return spConnessioneRemoto; }
    /**
     * Pair four: spGPSRemoto goes with textVersionePortaleRemoto. spServizio, tvLabelServizio, the
     * image slots and the buttons have no getter and are read through their fields.
     */
    public Spinner getFourthSpinner() { return spGPSRemoto; }
    public EditText getFourthInput() { return textVersionePortaleRemoto; }
}
