/*
 * Each click asks NewAuthUtils to show the SPID info, using the clicked view's context.
 */
package app.login.spid

import android.view.View
import newauth.NewAuthUtils

/** The info icon beside the SPID button of the login screens: shows what SPID is. */
class SpidInfoClickListener(val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        NewAuthUtils.showSpidInfo(v.context)
    }
}
