/*
 * Each click opens a Material alert titled with the month. Its message is a localized label, a
 * colon and the attachment count, and its Ok button only closes it.
 */
package app.info

import android.view.View
import app.bonus.fragments.DatiDomandaFragment
import app.model.domande.MeseRichiestoVO
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import it.inps.mobile.app.tablet.R

/**
 * The info icon of a requested month (kind 1, DatiDomandaFragment's month list): tells that the
 * month has attachments, and how many.
 */
class InfoClickListener(
    private val fragment: DatiDomandaFragment,
    private val kind: Int,
    private val item: MeseRichiestoVO
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Once the fragment is detached, its activity is null and the click does nothing.
        val activity = fragment.activity ?: return
        MaterialAlertDialogBuilder(activity, 0)
            .setTitle(item.mese)
            .setMessage(activity.getString(R.string.bonusnido_allegato_presente) + ": " + item.numeroAllegati)
            .setPositiveButton("Ok", null)
            .create().show()
    }
}
