/*
 * Holds a root layout, a next button and a description view, with a variant number telling which
 * constructor built it. inflate inflates pagamenti_home unattached and hands the root to bind,
 * which requires btn_avanti and tvDescrizione and builds variant 2. The three-argument inflate
 * then adds the root to the parent when asked. The other constructor fixes variant 1, where
 * descriptionView is a RecyclerView and nextButton a TextView.
 */
package app.ui.binding;

import androidx.viewbinding.ViewBindings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;

import it.inps.mobile.app.tablet.R;

 public final class PaymentHomeBinding {
   // Tells which layout this binding was built for.
   public final int variant;

   public final ViewGroup root;

   public final View nextButton;
   public final View descriptionView;

   public PaymentHomeBinding(ViewGroup rootView, View nextButton, View descriptionView,
      int variant) {
    this.variant = variant;
    this.root = rootView;
    this.nextButton = nextButton;
    this.descriptionView = descriptionView;
   }

   public static PaymentHomeBinding inflate(LayoutInflater inflater,
      ViewGroup parent) {
     View root = inflater.inflate(R.layout.pagamenti_home, parent, false);
     return bind(root);
 }

   /**
    * Binds an inflated gestione_730_seleziona_anno: btn_avanti is the next button and tvDescrizione
    * the year field.
    */
   public static PaymentHomeBinding bind(View root) {
     // id is updated before the second lookup, so the throw names whichever view was missing.
     int id = R.id.btn_avanti;
     View nextButton = ViewBindings.findChildViewById(root, id);
     if (nextButton != null) {
        id = R.id.tvDescrizione;
        View descriptionView = ViewBindings.findChildViewById(root, id);
        if (descriptionView != null) {
           // The root must be a LinearLayout; getRoot casts it back the same way.
           return new PaymentHomeBinding((LinearLayout) root, nextButton, descriptionView, 2);
        }
     }
     throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
   }

   public LinearLayout getRoot() {
     return (LinearLayout) root;
   }

    public PaymentHomeBinding(LinearLayout root, RecyclerView descriptionView,
                        TextView nextButton) {
        this.variant = 1;
        this.root = root;
        this.descriptionView = descriptionView;
        this.nextButton = nextButton;
    }

    /** As inflate(inflater, parent), attaching the root to parent when attachToParent is true. */
    public static PaymentHomeBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        PaymentHomeBinding binding = inflate(inflater, parent);
        if (attachToParent) {
            // parent must be non-null when attachToParent is true; since inflate never attaches
            // the root, this is its only attachment.
            parent.addView(binding.root);
        }
        return binding;
    }
}
