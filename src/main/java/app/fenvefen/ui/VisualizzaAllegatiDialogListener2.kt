/*
 * Handles a pick in a dialog listing children. The clicked index selects a fiscal code from
 * cfFigli, and the matching card in listaMinori becomes the fragment's dettaglioScheda. The
 * launcher then starts with four PNG, JPEG and PDF MIME types.
 */
package app.fenvefen.ui

import android.content.DialogInterface
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.runtime.snapshots.SnapshotStateList
import it.inps.mobile.app.servizi.fenvefen.fragment.VisualizzaAllegatiFragment
import it.inps.mobile.app.servizi.fenvefen.model.DettaglioDomanda
import kotlin.jvm.internal.Ref

class VisualizzaAllegatiDialogListener2(
  private val `listaMinori`: SnapshotStateList<DettaglioDomanda.DettaglioScheda>,
  private val `cfFigli`: Ref.ObjectRef<Array<String>>,
  private val `fragment`: VisualizzaAllegatiFragment,
  private val `launcher`: ActivityResultLauncher<Array<String>>,
) : DialogInterface.OnClickListener {
  override fun onClick(p1: DialogInterface?, p2: Int) {
                                        // cfFigli is read through its Ref at click time; find
                                        // returns the first card with that code, or null, in which
                                        // case nothing is stored or launched.
                                        val selectedFiglio = listaMinori.find { it.cFFiglio == cfFigli.element[p2] }
                                        selectedFiglio?.let {
                                            fragment.dettaglioScheda = it
                                            launcher.launch(arrayOf("image/png", "image/jpg", "image/jpeg", "application/pdf"))
                                        }

                                    }
  }
