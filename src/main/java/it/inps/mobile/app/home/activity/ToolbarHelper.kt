/*
 * Wraps a screen's ActionBar; each method switches on one part of it, and the methods can be
 * called in any order.
 */
package it.inps.mobile.app.home.activity

import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatTextView
import android.view.View
import it.inps.mobile.app.tablet.R

/**
 * Sets up a screen's action bar the way the old screens show it: back arrow, the title in the
 * custom view's textView1, the logo and the options menu.
 */
class ToolbarHelper(val activity: AppCompatActivity, val actionBar: ActionBar) {

    /** The custom view that holds textView1, set by showTitle. */
    val contentView: View?
        get() = actionBar.customView

    fun enableBack() {
        actionBar.setHomeButtonEnabled(true)
        actionBar.setDisplayHomeAsUpEnabled(true)
    }

    fun showTitle() {
        // An existing custom view is reused, so a second showTitle call keeps the same single
        // textView1.
        if (actionBar.customView == null) {
            val title = AppCompatTextView(activity)
            title.id = R.id.textView1
            actionBar.customView = title
        }
        actionBar.setDisplayShowCustomEnabled(true)
        actionBar.setDisplayShowTitleEnabled(false)
    }

    fun showLogo() {
        actionBar.setDisplayShowHomeEnabled(true)
        actionBar.setDisplayUseLogoEnabled(true)
    }

    fun showMenu() {
        // Makes the activity rebuild its options menu through onCreateOptionsMenu.
        activity.invalidateOptionsMenu()
    }
}
