/*
 * UI-thread runnable that puts the news screen into its error state: error view shown, content
 * removed, loading indicator hidden.
 */
package app.dialog

import android.view.View

import it.inps.mobile.app.home.activity.DettaglioNewsActivity

class HideLoadingTask(private val activity: DettaglioNewsActivity) :
    Runnable {

    override fun run() {
        with(activity) {
            binding.errorView.visibility = View.VISIBLE
            binding.contentView.visibility = View.GONE
            binding.loadingView.hide()
        }
    }
}
