/*
 * One holder for several administrative-screen layouts; each constructor sets only its own fields
 * and the rest stay null. bind and inflate return different field sets: bind needs a description
 * text and a close button, while inflate needs the spinner, a button and four payment texts. root
 * is a ViewGroup, so both a ScrollView root and a LinearLayout root fit.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBindings;

import it.inps.mobile.app.tablet.R;

/**
 * inflate serves the year choice (spinner, button) and the wage-supplement payment row (four texts); its layout holds both.
 */
public final class AdministrativeBinding {
    public final ViewGroup root;
    /**
     * These fields are non-final, and only those of the constructor used are non-null.
     */
    public LinearLayout llDettaglioPensione;
    public ScrollView scrollView;
    public AppCompatTextView tvDescrizioneCategoria;
    public AppCompatTextView tvHeader;
    public TextView testoDescrizione;
    public Button btnChiudi;
    public Spinner spinner;
    public Button button;
    public TextView tvSr41Pervenuto;
    public TextView tvDataPagamento;
    public TextView tvPeriodoPagamento;
    public TextView tvStatoPagamento;

    /**
     * root and scrollView are separate parameters, and nothing here checks whether they are the
     * same view.
     */
    public AdministrativeBinding(ScrollView root, LinearLayout llDettaglioPensione, ScrollView scrollView, AppCompatTextView tvDescrizioneCategoria, AppCompatTextView tvHeader) {
        this.root = root;
        this.llDettaglioPensione = llDettaglioPensione;
        this.scrollView = scrollView;
        this.tvDescrizioneCategoria = tvDescrizioneCategoria;
        this.tvHeader = tvHeader;
    }

    public AdministrativeBinding(LinearLayout root, TextView testoDescrizione, Button btnChiudi) {
        this.root = root;
        this.testoDescrizione = testoDescrizione;
        this.btnChiudi = btnChiudi;
    }

    public AdministrativeBinding(LinearLayout root, Spinner spinner, Button button, TextView tvSr41Pervenuto, TextView tvDataPagamento, TextView tvPeriodoPagamento, TextView tvStatoPagamento) {
        this.root = root;
        this.spinner = spinner;
        this.button = button;
        this.tvSr41Pervenuto = tvSr41Pervenuto;
        this.tvDataPagamento = tvDataPagamento;
        this.tvPeriodoPagamento = tvPeriodoPagamento;
        this.tvStatoPagamento = tvStatoPagamento;
    }

    /**
     * bind does not inflate: it takes a view the caller inflated and checks only testoDescrizione
     * and btnChiudi.
     */
    public static AdministrativeBinding bind(View rootView) {
        TextView testoDescrizione = ViewBindings.findChildViewById(rootView, R.id.testoDescrizione);
        if (testoDescrizione == null) throw missing(rootView, R.id.testoDescrizione);
        Button btnChiudi = ViewBindings.findChildViewById(rootView, R.id.btnChiudi);
        if (btnChiudi == null) throw missing(rootView, R.id.btnChiudi);
        return new AdministrativeBinding((LinearLayout) rootView, testoDescrizione, btnChiudi);
    }

    public static AdministrativeBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with attach false and adding afterwards keeps rootView as the layout's own
        // root rather than parent.
        View rootView = inflater.inflate(R.layout.administrative, parent, false);
        // The view is attached before the checks, so a missing ID still leaves it inside parent; a
        // null parent with attachToParent true throws NullPointerException.
        if (attachToParent) parent.addView(rootView);
        Spinner spinner = ViewBindings.findChildViewById(rootView, R.id.spinner);
        if (spinner == null) throw missing(rootView, R.id.spinner);
        Button button = ViewBindings.findChildViewById(rootView, R.id.button);
        if (button == null) throw missing(rootView, R.id.button);
        TextView tvSr41Pervenuto = ViewBindings.findChildViewById(rootView, R.id.tvSr41Pervenuto);
        if (tvSr41Pervenuto == null) throw missing(rootView, R.id.tvSr41Pervenuto);
        TextView tvDataPagamento = ViewBindings.findChildViewById(rootView, R.id.tvDataPagamento);
        if (tvDataPagamento == null) throw missing(rootView, R.id.tvDataPagamento);
        TextView tvPeriodoPagamento = ViewBindings.findChildViewById(rootView, R.id.tvPeriodoPagamento);
        if (tvPeriodoPagamento == null) throw missing(rootView, R.id.tvPeriodoPagamento);
        TextView tvStatoPagamento = ViewBindings.findChildViewById(rootView, R.id.tvStatoPagamento);
        if (tvStatoPagamento == null) throw missing(rootView, R.id.tvStatoPagamento);
        // The root must be a LinearLayout, otherwise the cast throws.
        return new AdministrativeBinding((LinearLayout) rootView, spinner, button, tvSr41Pervenuto, tvDataPagamento, tvPeriodoPagamento, tvStatoPagamento);
    }

    private static NullPointerException missing(View rootView, int id) {
        // Returns the exception for the caller to throw.
        return new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }

    /** The year spinner under the name FragmentClickListener's last kind reads. */
    public Spinner getYearSpinner() { return spinner; }
}
