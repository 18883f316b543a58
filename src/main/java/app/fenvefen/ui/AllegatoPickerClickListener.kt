/*
 * Turns a choice in a list dialog into a file-picker launch. The clicked position selects an entry
 * of cfFigliRef, and the scheda with that cFFiglio is stored on the fragment. The picker then
 * opens, limited to PNG, JPG/JPEG and PDF types.
 */
package app.fenvefen.ui

import android.content.DialogInterface
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.runtime.snapshots.SnapshotStateList
import it.inps.mobile.app.servizi.fenvefen.fragment.VisualizzaAllegatiFragment
import it.inps.mobile.app.servizi.fenvefen.model.DettaglioDomanda
import kotlin.jvm.internal.Ref

/**
 * Dialog click listener - selects a scheda minore and launches file picker.
 */
class AllegatoPickerClickListener(
    val minoriList: SnapshotStateList<DettaglioDomanda.DettaglioScheda>,
    val cfFigliRef: Ref.ObjectRef<Array<String?>>,
    val allegatiFragment: VisualizzaAllegatiFragment,
    val pickerLauncher: ActivityResultLauncher<Array<String>>
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        // Find the selected scheda minore by CF
        val selectedScheda = minoriList.firstOrNull { it.cFFiglio == cfFigliRef.element[which] }
        if (selectedScheda != null) {
            // If nothing matched, neither the fragment field nor the picker is touched.
            allegatiFragment.dettaglioScheda = selectedScheda
            pickerLauncher.launch(arrayOf("image/png", "image/jpg", "image/jpeg", "application/pdf"))
        }
    }
}
