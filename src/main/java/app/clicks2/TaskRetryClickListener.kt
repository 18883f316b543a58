/*
 * Action code 0 starts a new AnnullaCarrelloTask on the owner and stores it in createCarrelloTask;
 * any other code only logs "segnalazione" under the owner's TAG.
 */
package app.clicks2

import android.content.DialogInterface
import android.util.Log

class TaskRetryClickListener(val owner: PagamentoWebViewFragment, val action: Int): DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        when (action) {
            0 -> {
                owner.createCarrelloTask = owner.AnnullaCarrelloTask().execute()
            }
            else -> {
                Log.i(owner.TAG, "segnalazione")
            }
        }
    }
}
