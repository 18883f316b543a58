/*
 * Holds the views of a search form: a root LinearLayout, year and trimester spinners, a search
 * button and several texts, including fiscal code and user name. inflate inflates
 * pagamenti_ld_ricercaperiodo unattached and passes the root to bind. bind checks twelve children
 * in a fixed order and builds through the constructor whose first argument is the LinearLayout
 * root, or throws NullPointerException naming the first child missing. The other constructor takes
 * a layout where labelTwo is a GridView and labelOne and searchButton are LinearLayouts.
 */
package app.ui.binding;

import androidx.viewbinding.ViewBindings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.material.button.MaterialButton;

import it.inps.mobile.app.tablet.R;

 public final class PeriodSearchBinding {
   public final LinearLayout root;

   public final AppCompatTextView titleText;

   /**
    * Typed View because the search layout stores AppCompatTextViews in the labels while the other
    * constructor stores a LinearLayout and a GridView.
    */
   public final View labelOne;

   public final View labelTwo;

   public final AppCompatTextView fiscalCodeText;

   /**
    * A MaterialButton when built by bind, a LinearLayout when built by the other constructor.
    */
   public final View searchButton;

   public final AppCompatTextView userNameText;

   public final Spinner yearSpinner;

   public final Spinner trimesterSpinner;

   /**
    * In this form labelTwo is a GridView; the two spinners and the two texts are passed as they are
    * in the search layout.
    */
   public PeriodSearchBinding(ScrollView scrollView, LinearLayout root, GridView labelTwo,
                               Spinner yearSpinner, LinearLayout searchButton, Spinner trimesterSpinner,
                               AppCompatTextView fiscalCodeText, AppCompatTextView userNameText, LinearLayout labelOne,
                               AppCompatTextView titleText) {
       this.root = root;
       this.labelTwo = labelTwo;
       this.yearSpinner = yearSpinner;
       this.searchButton = searchButton;
       this.trimesterSpinner = trimesterSpinner;
       this.fiscalCodeText = fiscalCodeText;
       this.userNameText = userNameText;
       this.labelOne = labelOne;
       this.titleText = titleText;
   }

  public static PeriodSearchBinding inflate(LayoutInflater inflater,
      ViewGroup parent) {
    // The layout root must be a LinearLayout, or the cast in bind throws ClassCastException.
    View root = inflater.inflate(R.layout.pagamenti_ld_ricercaperiodo, parent, false);
    return bind(root);
}

/** Binds an inflated layout that holds this binding's views. */
public static PeriodSearchBinding bind(View root) {

    int id;
    // Each step stores the id before its lookup, so a break out of this labelled block leaves id
    // naming the missing view; only a full pass of all twelve reaches the return.
    missingId: {
      // TextView01, textView2 and textView5 must be present in the layout even though no field
      // holds them; removing one makes bind throw.
      id = R.id.TextView01;
      AppCompatTextView textView1 = (AppCompatTextView) ViewBindings.findChildViewById(root, R.id.TextView01);
      if (textView1 == null) {
        break missingId;
      }

      id = R.id.annoSpinner;
        Spinner annoSpinner = (Spinner) ViewBindings.findChildViewById(root, R.id.annoSpinner);
      if (annoSpinner == null) {
        break missingId;
      }

      id = R.id.scrollView1;
      ScrollView scrollView1 = (ScrollView) ViewBindings.findChildViewById(root, R.id.scrollView1);
      if (scrollView1 == null) {
        break missingId;
      }

      id = R.id.search;
      MaterialButton search = (MaterialButton) ViewBindings.findChildViewById(root, R.id.search);
      if (search == null) {
        break missingId;
      }

      id = R.id.textView;
      AppCompatTextView textView = (AppCompatTextView) ViewBindings.findChildViewById(root, R.id.textView);
      if (textView == null) {
        break missingId;
      }

      id = R.id.textView2;
      AppCompatTextView textView2 = (AppCompatTextView) ViewBindings.findChildViewById(root, R.id.textView2);
      if (textView2 == null) {
        break missingId;
      }

      id = R.id.textView3;
      AppCompatTextView textView3 = (AppCompatTextView) ViewBindings.findChildViewById(root, R.id.textView3);
      if (textView3 == null) {
        break missingId;
      }

      id = R.id.textView4;
      AppCompatTextView textView4 = (AppCompatTextView) ViewBindings.findChildViewById(root, R.id.textView4);
      if (textView4 == null) {
        break missingId;
      }

      id = R.id.textView5;
      TextView textView5 = (TextView) ViewBindings.findChildViewById(root, R.id.textView5);
      if (textView5 == null) {
        break missingId;
      }

      id = R.id.trimestreSpinner;
        Spinner trimestreSpinner = (Spinner) ViewBindings.findChildViewById(root, R.id.trimestreSpinner);
      if (trimestreSpinner == null) {
        break missingId;
      }

      id = R.id.tx_cf;
      AppCompatTextView txCf = (AppCompatTextView) ViewBindings.findChildViewById(root, R.id.tx_cf);
      if (txCf == null) {
        break missingId;
      }

      id = R.id.tx_nomeutente;
      AppCompatTextView txNomeutente = (AppCompatTextView) ViewBindings.findChildViewById(root, R.id.tx_nomeutente);
      if (txNomeutente == null) {
        break missingId;
      }

      // textView becomes titleText, textView3 labelOne, textView4 labelTwo, search searchButton,
      // tx_cf fiscalCodeText and tx_nomeutente userNameText.
      return new PeriodSearchBinding((LinearLayout) root, annoSpinner, scrollView1, search,
          textView, textView3, textView4, trimestreSpinner, txCf, txNomeutente);
    }
    // For example, if annoSpinner is absent, id still holds R.id.annoSpinner from its step, and
    // the message ends with that entry's full resource name.
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

   public PeriodSearchBinding(LinearLayout rootView, Spinner annoSpinner, ScrollView scrollView1,
      MaterialButton search, AppCompatTextView textView, AppCompatTextView textView3,
      AppCompatTextView textView4, Spinner trimestreSpinner, AppCompatTextView txCf,
      AppCompatTextView txNomeutente) {
    this.root = rootView;
    this.yearSpinner = annoSpinner;
    this.searchButton = search;
    this.titleText = textView;
    this.labelOne = textView3;
    this.labelTwo = textView4;
    this.trimesterSpinner = trimestreSpinner;
    this.fiscalCodeText = txCf;
    this.userNameText = txNomeutente;
  }
 }
