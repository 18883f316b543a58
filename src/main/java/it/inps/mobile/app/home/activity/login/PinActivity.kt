/*
 * Shows the PIN layout and replaces the action bar title with a custom view whose text is the
 * app_name_home string formatted with the version text, padded 10 pixels from the left.
 */
package it.inps.mobile.app.home.activity.login

import android.os.Bundle
import androidx.appcompat.widget.AppCompatTextView
import app.base.BaseActivity
import it.inps.mobile.app.tablet.R

class PinActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) = run<Unit> {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pin)
        supportActionBar?.apply {
            setDisplayShowTitleEnabled(false)
            setDisplayShowHomeEnabled(false)
            setDisplayShowCustomEnabled(true)
            customView.findViewById<AppCompatTextView>(R.id.textView1).run {
                text = getString(R.string.app_name_home, "3.21");
            }
            customView.setPadding(10, 0, 0, 0)
        }
    }
}
