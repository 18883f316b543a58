/*
 * Inflates activity_info_sportelli_sede with no parent and keeps its root LinearLayout, flag
 * ImageView and title text. inflate checks four children in order: frame, img_bandiera,
 * toolbarSceltaBandiera, tvTitoloServizio. The first one missing ends in a NullPointerException
 * carrying its resource name. The frame and toolbar must exist even though the binding holds only
 * the image and the title.
 */
package app.ui.binding;

import androidx.viewbinding.ViewBindings;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentContainerView;


import it.inps.mobile.app.tablet.R;

public final class MelbelorInfoBinding {
  public final LinearLayout root;

  public final ImageView flagImage;

  public final AppCompatTextView titleView;

  public MelbelorInfoBinding(
      LinearLayout root,
      ImageView imgBandiera,
      AppCompatTextView tvTitoloservizio) {
    this.root = root;
    this.flagImage = imgBandiera;
    this.titleView = tvTitoloservizio;
  }

  public static MelbelorInfoBinding inflate(
      LayoutInflater inflater) {
    // With a null parent the root stays unattached and its layout_ attributes are not applied
    // until the caller places it.
    View rootView = inflater.inflate(R.layout.activity_info_sportelli_sede, null, false);

    int id;
    // id is set before each lookup, so breaking out of this labelled block leaves it naming the
    // missing view.
    missingId: {
      id = R.id.frame;
      FragmentContainerView frame = (FragmentContainerView) ViewBindings.findChildViewById(rootView, R.id.frame);
      if (frame == null) {
        break missingId;
      }

      id = R.id.img_bandiera;
      ImageView imgBandiera = (ImageView) ViewBindings.findChildViewById(rootView, R.id.img_bandiera);
      if (imgBandiera == null) {
        break missingId;
      }

      id = R.id.toolbarSceltaBandiera;
      Toolbar toolbarSceltabandiera = (Toolbar) ViewBindings.findChildViewById(rootView, R.id.toolbarSceltaBandiera);
      if (toolbarSceltabandiera == null) {
        break missingId;
      }

      id = R.id.tvTitoloServizio;
      AppCompatTextView tvTitoloservizio = (AppCompatTextView) ViewBindings.findChildViewById(rootView, R.id.tvTitoloServizio);
      if (tvTitoloservizio == null) {
        break missingId;
      }

      // The layout root must be a LinearLayout for this cast.
      return new MelbelorInfoBinding((LinearLayout) rootView, imgBandiera, tvTitoloservizio);
    }

    // Reached only through a break, with id naming the first missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

}
