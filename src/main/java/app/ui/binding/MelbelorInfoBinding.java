package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentContainerView;

import com.google.android.gms.internal.clearcut.c0_2;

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

  /**
   * Inflates with a null parent, so layout_* attributes on the root have no LayoutParams to apply
   * to. Throws NullPointerException naming the first missing view.
   */
  public static MelbelorInfoBinding inflate(
      LayoutInflater inflater) {
    View rootView = inflater.inflate(R.layout.activity_info_sportelli_sede, null, false);

    int id;
    // Each step sets id before its lookup, so break leaves the block with id naming the view that
    // failed.
    missingId: {
      id = R.ResourceIds.frame;
      // frame and toolbarSceltaBandiera must exist for inflation to succeed, though only the flag
      // image and title are stored.
      FragmentContainerView frame = (FragmentContainerView) c0_2.k(rootView, R.ResourceIds.frame);
      if (frame == null) {
        break missingId;
      }

      id = R.ResourceIds.img_bandiera;
      ImageView imgBandiera = (ImageView) c0_2.k(rootView, R.ResourceIds.img_bandiera);
      if (imgBandiera == null) {
        break missingId;
      }

      id = R.ResourceIds.toolbarSceltaBandiera;
      Toolbar toolbarSceltabandiera = (Toolbar) c0_2.k(rootView, R.ResourceIds.toolbarSceltaBandiera);
      if (toolbarSceltabandiera == null) {
        break missingId;
      }

      id = R.ResourceIds.tvTitoloServizio;
      AppCompatTextView tvTitoloservizio = (AppCompatTextView) c0_2.k(rootView, R.ResourceIds.tvTitoloServizio);
      if (tvTitoloservizio == null) {
        break missingId;
      }

      return new MelbelorInfoBinding((LinearLayout) rootView, imgBandiera, tvTitoloservizio);
    }

    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

}
