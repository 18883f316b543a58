package app.fenvefen.ui

import android.content.DialogInterface
import it.inps.mobile.app.servizi.fenvefen.fragment.DettaglioDomandaRichiedenteFragment

class ResultDialogClickListener(
    val fragment: DettaglioDomandaRichiedenteFragment,
    val tipoAzione: Int
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        // All three tipoAzione values end the same way. Only the DEFAULT_FLAG read first differs.
        when (tipoAzione) {
            0 -> {
                // When the fragment has no activity, nothing happens. Otherwise result code 403 is
                // set before finish(), so the caller receives it.
                fragment.activity?.let { activity ->
                    activity.setResult(403)
                    activity.finish()
                }
            }
            1 -> {
                val flag = DettaglioDomandaRichiedenteFragment.FetchRiepilogoTask.DEFAULT_FLAG
                fragment.activity?.let { activity ->
                    activity.setResult(403)
                    activity.finish()
                }
            }
            else -> {
                val flag = DettaglioDomandaRichiedenteFragment.FetchAllegatiTask.DEFAULT_FLAG
                fragment.activity?.let { activity ->
                    activity.setResult(403)
                    activity.finish()
                }
            }
        }
    }
}
