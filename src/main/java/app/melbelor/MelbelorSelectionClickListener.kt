/*
 * Handles the button of a PrenotazioneConfermaFragment dialog: dialogId 0 pops the activity's back
 * stack and prints any exception, while any other id resets spinnerCategoria to its first item.
 */
package app.melbelor

import android.content.DialogInterface

class MelbelorSelectionClickListener(
  val fragment: PrenotazioneConfermaFragment,
  val dialogId: Int,
) : DialogInterface.OnClickListener {

  /**
   * Throws if the fragment's binding is null.
   */
  private val binding get() = fragment.binding!!

  override fun onClick(
    dialog: DialogInterface,
    which: Int,
  ) {
    when (dialogId) {
      0 -> {
        try {
          fragment.requireActivity().supportFragmentManager.popBackStack()
        } catch (e: Exception) {
          e.printStackTrace()
        }
      }

      else -> {
        binding.spinnerCategoria.setSelection(0, true)
      }
    }
  }
}
