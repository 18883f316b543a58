/*
 * Holds the views of three separate configuration screens in one type. The first is a tax-code
 * entry with a recycler list of minors. The second is a summary with a logo and ticket details.
 * The third is a contact-preferences step with phone and email spinners and mail and SMS
 * notification checkboxes. There is no lookup code here: callers resolve the views and pick the
 * constructor for their screen. Every field outside the chosen group stays null.
 */
package app.ui.binding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

/**
 * root is typed as ViewGroup because the first constructor passes a NestedScrollView and the other
 * two pass a LinearLayout. Callers that need the concrete type must cast it and know which
 * constructor built the binding.
 */
public final class ConfigurazioneBinding {
    public final ViewGroup root;
    /**
     * Only root is final, because no single constructor sets the other fields.
     */
    public AppCompatTextView appCompatTextView;
    public Button addLabel;
    public Button nextButton;
    public AppCompatEditText codiceFiscale;
    public AppCompatTextView labelListaMinori;
    public LinearLayout listLayout;
    public NestedScrollView scrollView;
    public RecyclerView minorsList;
    public Button cancelButton;
    public ImageView inpsLogoImageView;
    public View separatore1;
    public AppCompatTextView userCfTextView;
    public AppCompatTextView descrizioneView;
    public AppCompatTextView nomeMelbelorView;
    public AppCompatTextView ticketNumView;
    public AppCompatTextView ticketSedeTextView;
    public AppCompatTextView textView04;
    public AppCompatTextView avvertenzaContatto;
    public Spinner phoneSpinner;
    public Button doneButton;
    public Spinner emailSpinner;
    public Button exitButton;
    public CheckBox notificaMail;
    public CheckBox notificaSms;

    /**
     * Tax-code entry screen: besides root, it takes a separate scrollView argument that is stored
     * in its own field. Its listLayout and minorsList hold the list of minors.
     */
    public ConfigurazioneBinding(NestedScrollView root, AppCompatTextView appCompatTextView, Button addLabel, Button nextButton, AppCompatEditText codiceFiscale, AppCompatTextView labelListaMinori, LinearLayout listLayout, NestedScrollView scrollView, RecyclerView minorsList) {
        this.root = root;
        this.appCompatTextView = appCompatTextView;
        this.addLabel = addLabel;
        this.nextButton = nextButton;
        this.codiceFiscale = codiceFiscale;
        this.labelListaMinori = labelListaMinori;
        this.listLayout = listLayout;
        this.scrollView = scrollView;
        this.minorsList = minorsList;
    }

    /**
     * Summary screen: separatore1 is typed as a plain View, so the only requirement on it is that
     * it exists.
     */
    public ConfigurazioneBinding(LinearLayout root, Button cancelButton, ImageView inpsLogoImageView, View separatore1, AppCompatTextView userCfTextView, AppCompatTextView descrizioneView, AppCompatTextView nomeMelbelorView, AppCompatTextView ticketNumView, AppCompatTextView ticketSedeTextView) {
        this.root = root;
        this.cancelButton = cancelButton;
        this.inpsLogoImageView = inpsLogoImageView;
        this.separatore1 = separatore1;
        this.userCfTextView = userCfTextView;
        this.descrizioneView = descrizioneView;
        this.nomeMelbelorView = nomeMelbelorView;
        this.ticketNumView = ticketNumView;
        this.ticketSedeTextView = ticketSedeTextView;
    }

    /**
     * Contact-preferences screen: this is the only constructor that sets the two notification
     * checkboxes and the two spinners.
     */
    public ConfigurazioneBinding(LinearLayout root, AppCompatTextView textView04, AppCompatTextView avvertenzaContatto, Spinner phoneSpinner, Button doneButton, Spinner emailSpinner, Button exitButton, CheckBox notificaMail, CheckBox notificaSms) {
        this.root = root;
        this.textView04 = textView04;
        this.avvertenzaContatto = avvertenzaContatto;
        this.phoneSpinner = phoneSpinner;
        this.doneButton = doneButton;
        this.emailSpinner = emailSpinner;
        this.exitButton = exitButton;
        this.notificaMail = notificaMail;
        this.notificaSms = notificaSms;
    }

}
