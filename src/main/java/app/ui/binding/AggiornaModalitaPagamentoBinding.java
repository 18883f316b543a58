/*
 * Holds the views of a payment-method update screen in final fields that the constructor sets
 * once, and hands some of them out again through getters under other names. Nothing here inflates
 * or looks up views, so the caller must find every view itself and pass them in the constructor's
 * exact order. The getters add no logic: each returns one field, and two of them return the same
 * spinner.
 */
package app.ui.binding;

import android.widget.LinearLayout;
import android.widget.ScrollView;
import androidx.appcompat.widget.AppCompatSpinner;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textview.MaterialTextView;

public final class AggiornaModalitaPagamentoBinding {
    public final ScrollView root;
    public final MaterialButton btnAvanti;
    public final TextInputEditText etIban;
    public final LinearLayout llIban;
    public final LinearLayout llPaese;
    public final AppCompatSpinner spinnerModPagamento;
    /**
     * Read through both getSecondarySpinner and getPaeseSpinner, which return this same object, so
     * an adapter or listener set through one is seen through the other.
     */
    public final AppCompatSpinner spinnerPaese;
    public final MaterialTextView tvDataPresentazione;
    public final MaterialTextView tvIbanLabel;
    public final MaterialTextView tvNoticeBollettino;
    public final MaterialTextView tvNumeroDomanda;
    public final MaterialTextView tvNumeroProtocollo;
    public final MaterialTextView tvPagaAl100;

    /**
     * Each argument is stored as given with no null or type check, so a missing view shows up only
     * later, as a NullPointerException where a field or getter result is used. The last six
     * parameters are all MaterialTextView, so swapping two of them still compiles and puts texts
     * in the wrong views.
     */
    public AggiornaModalitaPagamentoBinding(ScrollView root, MaterialButton btnAvanti, TextInputEditText etIban, LinearLayout llIban, LinearLayout llPaese, AppCompatSpinner spinnerModPagamento, AppCompatSpinner spinnerPaese, MaterialTextView tvDataPresentazione, MaterialTextView tvIbanLabel, MaterialTextView tvNoticeBollettino, MaterialTextView tvNumeroDomanda, MaterialTextView tvNumeroProtocollo, MaterialTextView tvPagaAl100) {
        this.root = root;
        this.btnAvanti = btnAvanti;
        this.etIban = etIban;
        this.llIban = llIban;
        this.llPaese = llPaese;
        this.spinnerModPagamento = spinnerModPagamento;
        this.spinnerPaese = spinnerPaese;
        this.tvDataPresentazione = tvDataPresentazione;
        this.tvIbanLabel = tvIbanLabel;
        this.tvNoticeBollettino = tvNoticeBollettino;
        this.tvNumeroDomanda = tvNumeroDomanda;
        this.tvNumeroProtocollo = tvNumeroProtocollo;
        this.tvPagaAl100 = tvPagaAl100;
    }

    /** spinnerModPagamento under the name another caller reads. */
    public AppCompatSpinner getPrimarySpinner() {
        return spinnerModPagamento;
    }

    /** spinnerPaese under the name another caller reads. */
    public AppCompatSpinner getSecondarySpinner() {
        return spinnerPaese;
    }

    /** etIban under the name another caller reads. */
    public TextInputEditText getEditText() {
        return etIban;
    }

    /** llIban under the name another caller reads. */
    public LinearLayout getIbanItaliaLayout() {
        return llIban;
    }

    /** llPaese under the name another caller reads. */
    public LinearLayout getPaeseLayout() {
        return llPaese;
    }

    /** tvNoticeBollettino (the notice of the payment by domiciled transfer) under the name another caller reads. */
    public MaterialTextView getCodiceLayout() {
        // The result is a MaterialTextView rather than a LinearLayout like getIbanItaliaLayout and
        // getPaeseLayout, so callers get TextView methods such as setText on it.
        return tvNoticeBollettino;
    }

    /** tvIbanLabel under the name another caller reads. */
    public MaterialTextView getIbanLabel() {
        return tvIbanLabel;
    }

    /** spinnerPaese under the name another caller reads. */
    public AppCompatSpinner getPaeseSpinner() {
        return spinnerPaese;
    }

}
