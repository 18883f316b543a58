/*
 * Holds ten views of a panel of buttons and texts, filled by one of two constructors that map two
 * different layouts into the same fields. The LinearLayout form passes five Buttons and five
 * AppCompatTextViews. The ScrollView form passes a GridView, Linear and RelativeLayouts and a
 * Button, so most fields are typed View and their class depends on which constructor ran. The
 * getters return the ScrollView form's views; on the other form the same getters return its
 * Buttons and texts.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.appcompat.widget.AppCompatTextView;

public final class ButtonPanelBinding {


  /**
   * The one field typed Button: each constructor passes a Button here, buttonControl or
   * buttonHeader.
   */
  public final android.widget.Button firstButton;
  public final android.view.View secondButton;
  public final android.view.View fifthButton;
  public final android.view.View textOne;
  public final android.view.View textTwo;
  public final android.view.View textThree;
  public final android.view.View textFour;

  public final android.view.View thirdButton;
  public final android.view.View fourthButton;


  /**
   * tvTitolo in the LinearLayout form, txtLogout in the ScrollView form.
   */
  public final androidx.appcompat.widget.AppCompatTextView headerText;

  public ButtonPanelBinding(LinearLayout rootView, Button buttonControl, Button buttonLink,
      Button buttonBandi, Button buttonDashboard, Button buttonElenco, ScrollView layoutHeader,
      AppCompatTextView tvTitolo, AppCompatTextView tvDescrizione, AppCompatTextView btnResetPass,
      AppCompatTextView txtLogout, AppCompatTextView btnLogout) {
    this.firstButton = buttonControl;
    this.secondButton = buttonLink;
    this.thirdButton = buttonBandi;
    this.fourthButton = buttonDashboard;
    this.fifthButton = buttonElenco;
    this.headerText = tvTitolo;
    this.textOne = tvDescrizione;
      this.textTwo = btnResetPass;
      this.textThree = txtLogout;
      this.textFour = btnLogout;


    }


  public ButtonPanelBinding(ScrollView rootView, LinearLayout layoutHeader, GridView servizi,
      RelativeLayout buttonDashboard, LinearLayout layoutLinks, RelativeLayout buttonElenco,
      Button buttonHeader, LinearLayout layoutBandi, RelativeLayout buttonTabellare,
      View buttonGrafico, LinearLayout layoutControl, AppCompatTextView txtLogout) {
    // In the ScrollView form the GridView lands in fifthButton, and the layouts fill the button
    // and text slots.
    this.fifthButton = servizi;
    this.textOne = buttonDashboard;
    this.secondButton = layoutLinks;
    this.textTwo = buttonElenco;
    this.firstButton = buttonHeader;
    this.thirdButton = layoutBandi;
    this.textThree = buttonTabellare;
    this.textFour = buttonGrafico;
    this.fourthButton = layoutControl;
    this.headerText = txtLogout;
  }


  // The ScrollView form's views under the names CalendarFragment reads.
  public android.view.View getGridView() { return fifthButton; }
  public android.widget.Button getNewAppointmentButton() { return firstButton; }
  public androidx.appcompat.widget.AppCompatTextView getTitleView() { return headerText; }
  /**
   * textThree is buttonTabellare in the ScrollView form but txtLogout in the other; textTwo is
   * buttonElenco or btnResetPass.
   */
  public android.view.View getPreviousButton() { return textThree; }
  public android.view.View getNextButton() { return textTwo; }
}
