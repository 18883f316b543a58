/*
 * Holds the views of one detail screen: a root LinearLayout, a scrolling content group, a header
 * view and three field views, plus an int variant that records which constructor built it. The
 * static inflate inflates almerel_dettaglio_domanda, finds five required children in a fixed order
 * and hands them to the variant 0 constructor. The other constructors take views the caller has
 * already found, of other types, and either fix the variant at 1 or 2 or take it as an argument.
 */
package app.ui.binding;

import androidx.viewbinding.ViewBindings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;


import it.inps.mobile.app.tablet.R;

public final class ApplicationDetailBinding {
  // Tells which layout this binding was built for.
  public final int variant;

  public final LinearLayout root;

  /**
   * Declared as View because the constructors store TextViews, AppCompatTextViews, a Button or a
   * RecyclerView here, so check variant before casting to a widget type.
   */
  public final View
          headerView,
          fieldOne,
          fieldTwo;

  /**
   * A ScrollView when built by a constructor taking a ScrollView, and an ExpandableListView for
   * variants 0 and 1.
   */
  public final ViewGroup scrollContent;

  public final TextView fieldThree;

  /**
   * The caller chooses variant here, and scrollContent is a ScrollView, so getScrollView works on
   * bindings built this way.
   */
  public ApplicationDetailBinding(ScrollView scrollContent, TextView headerView, LinearLayout root,
                                  View fieldOne, View fieldTwo, AppCompatTextView fieldThree, int variant) {
    this.variant = variant;
    this.scrollContent = scrollContent;
    this.headerView = headerView;
    this.root = root;
    this.fieldOne = fieldOne;
    this.fieldTwo = fieldTwo;
    this.fieldThree = fieldThree;
  }

  /**
   * Inflates almerel_dettaglio_domanda unattached. Throws NullPointerException naming the first of
   * the five required views that is missing.
   */
  public static ApplicationDetailBinding inflate(LayoutInflater inflater,
                                                 ViewGroup parent) {
    // Inflated with attachToRoot false, so the caller must add the root to a parent; the layout
    // root must be a LinearLayout or the cast at construction throws ClassCastException.
    View root = inflater.inflate(R.layout.almerel_dettaglio_domanda, parent, false);

    int id;
    // Each step stores the id before its lookup, so a break out of this labelled block leaves id
    // naming the missing view; only a full pass reaches the return.
    missingId: {
      id = R.id.expandableListView1;
      ExpandableListView expandableListView1 = (ExpandableListView) ViewBindings.findChildViewById(root, R.id.expandableListView1);
      if (expandableListView1 == null) {
        break missingId;
      }

      id = R.id.tv_anno_competenza;
      TextView tvAnnocompetenza = (TextView) ViewBindings.findChildViewById(root, R.id.tv_anno_competenza);
      if (tvAnnocompetenza == null) {
        break missingId;
      }

      id = R.id.tv_codice_pratica;
      TextView tvCodicePratica = (TextView) ViewBindings.findChildViewById(root, R.id.tv_codice_pratica);
      if (tvCodicePratica == null) {
        break missingId;
      }

      id = R.id.tv_stato_domanda;
      TextView tvDalreNex = (TextView) ViewBindings.findChildViewById(root, R.id.tv_stato_domanda);
      if (tvDalreNex == null) {
        break missingId;
      }

      id = R.id.tv_tipo_istanza;
      TextView tvTipoIstanza = (TextView) ViewBindings.findChildViewById(root, R.id.tv_tipo_istanza);
      if (tvTipoIstanza == null) {
        break missingId;
      }

      // The list becomes scrollContent, tvAnnocompetenza headerView, tvCodicePratica fieldOne,
      // tvDalreNex fieldTwo and tvTipoIstanza fieldThree.
      return new ApplicationDetailBinding((LinearLayout) root, expandableListView1, tvAnnocompetenza,
          tvCodicePratica, tvDalreNex, tvTipoIstanza);
    }
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

    public LinearLayout getRoot() {
        return root;
    }

    public ScrollView getScrollView() {
        // Works only when scrollContent holds a ScrollView; for variants 0 and 1 it holds an
        // ExpandableListView and the cast throws ClassCastException.
        return (ScrollView) scrollContent;
    }

    public ApplicationDetailBinding(LinearLayout root, View headerView, ExpandableListView scrollContent,
                                    AppCompatTextView fieldOne, AppCompatTextView fieldTwo,
                                    AppCompatTextView fieldThree) {
        this.variant = 1;
        this.root = root;
        this.headerView = headerView;
        this.scrollContent = scrollContent;
        this.fieldOne = fieldOne;
        this.fieldTwo = fieldTwo;
        this.fieldThree = fieldThree;
    }

  public ApplicationDetailBinding(LinearLayout rootView, ExpandableListView eView,
      TextView tvAnnocompetenza, TextView tvCodicePratica, TextView tvDalreNex,
      TextView tvTipoIstanza) {
    this.variant = 0;
    this.root = rootView;
    this.scrollContent = eView;
    this.headerView = tvAnnocompetenza;
    this.fieldOne = tvCodicePratica;
    this.fieldTwo = tvDalreNex;
    this.fieldThree = tvTipoIstanza;
  }

    /**
     * Fixes variant at 2; fieldOne is a Button and fieldTwo a RecyclerView here, unlike the text
     * fields of variant 0.
     */
    public ApplicationDetailBinding(ScrollView scrollContent, AppCompatTextView headerView, Button fieldOne,
                                    LinearLayout root, RecyclerView fieldTwo, AppCompatTextView fieldThree) {
        this.variant = 2;
        this.scrollContent = scrollContent;
        this.headerView = headerView;
        this.fieldOne = fieldOne;
        this.root = root;
        this.fieldTwo = fieldTwo;
        this.fieldThree = fieldThree;
    }
}
