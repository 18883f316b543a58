/*
 * Routes an item click from one of several list screens to that screen's own listener, picking the
 * screen by the kind number given at construction. Each branch casts the shared
 * SecureCacheFragment target to the fragment type that kind expects. It then reads the clicked row
 * from that fragment's data, from the AdapterView or from the clicked view, and forwards it to the
 * fragment's listener. Kinds 6 and 7 instead start the fragment's DownloadTask, and every kind
 * above 8 toggles a checked flag on a rate list. Kind and target must agree, since a mismatch
 * fails the cast at the first click.
 */
package app.ui

import android.content.Context
import android.view.View
import android.widget.AdapterView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.appointments.CassettoPrevidenzialeHomeFragment
import app.base.SecureCacheFragment
import app.torvetro.pensione.PayslipMonthsFragment
import app.certificate.CertificateFragment
import app.certificate.CertificateYearsFragment
import app.certificate.StartDownloadListener
import app.dialog.DialogClickListener
import app.esito.ui.ElencoFragment
import app.galrovex.adapter.DialogButtonClickListener
import app.model.notifications.ServizioVO
import app.notifications.MenuHomeFragment
import app.notifications.ServizioFragment
import app.pagamenti.fragments.RapportiListFragment
import app.payment.RateSelectionFragment
import app.melbelor.DialogClickHandler
import com.google.gson.Gson
import selrilio.SelrilioListFragment
import it.inps.mobile.app.servizi.torvolia.model.RichiestaVO
import it.inps.mobile.app.servizi.velledex.model.CertificatoVO
import it.inps.mobile.app.servizi.pagamentold.model.RapportoSollaNex
import it.inps.mobile.app.tablet.R
import java.util.Locale

/**
 * kind is fixed for the listener's lifetime and decides which branch of onItemClick runs, so one
 * instance serves exactly one screen type; kinds 0 to 8 each have a branch and any other value
 * falls to the last one.
 */
class ItemClickListener2(

    val target: SecureCacheFragment,
    val kind: Int
) : AdapterView.OnItemClickListener {

    /**
     * position is used as an index into the fragment's own lists or the AdapterView's items; id is
     * not read.
     */
    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {

        when (kind) {
            0 -> {
                // AreaPersonaleFragment
                val fragment = target as AreaPersonaleFragment
                val defaultState = AreaPersonaleFragment.DEFAULT_STATE

                // With no listener set the click is ignored, but once one is set both adapter and
                // servizi must be non-null or the assertions throw.
                val serviziListener = fragment.listener
                if (serviziListener != null) {
                    val adapter = fragment.adapter
                    @Suppress("USELESS_CAST")
                    val servizio = adapter!!.codes[position] as String
                    val listaServiziAbil = fragment.servizi
                    serviziListener.onServiziReady(servizio, listaServiziAbil!!)
                }
            }

            1 -> {
                // CassettoPrevidenzialeHomeFragment
                val fragment = target as CassettoPrevidenzialeHomeFragment
                val defaultPosition = CassettoPrevidenzialeHomeFragment.DEFAULT_POSITION

                // Here position selects a fixed menu action rather than a data row; positions
                // above 4 do nothing.
                when (position) {
                    0 -> {
                        // Loads the last saved search filters from the private "myFiltro"
                        // preferences; each key falls back to an empty string except the sender
                        // filter, which falls back to "1", so the assertions below do not throw on
                        // a missing key.
                        val preference =
                            fragment.activity!!.getSharedPreferences("myFiltro", Context.MODE_PRIVATE)
                        @Suppress("UNUSED_VARIABLE")
                        val filtroCF = preference.getString("filtro_CF", "")
                        val dataAgg = preference.getString("filtro_dal_data_aggiornamento", "")
                        val dataAgg1 = preference.getString("filtro_al_data_aggiornamento", "")
                        val dataSped = preference.getString("filtro_dal_data_apertura", "")
                        val dataSped1 = preference.getString("filtro_al_data_apertura", "")
                        val posCont = preference.getString("filtro_pos_contr", "")
                        val oggetto = preference.getString("filtro_oggetto", "")
                        val statoRich = preference.getString("filtro_stato_richiesta", "")
                        val elenMittente = preference.getString("filtro_mittente", "1")
                        val listener = fragment.listener
                        if (listener != null) {
                            // The opening-date range passed here comes from the
                            // dal/al_data_apertura keys and the update range from the
                            // dal/al_data_aggiornamento keys, in from/to order, followed by false.
                            listener.onSearch(
                                oggetto!!,
                                statoRich!!,
                                elenMittente!!,
                                posCont!!,
                                dataSped!!,
                                dataSped1!!,
                                dataAgg!!,
                                dataAgg1!!,
                                false
                            )
                        }
                    }

                    // Positions 1 to 4 each call a single listener method, and each is skipped
                    // when no listener is set.
                    1 -> {
                        val listener = fragment.listener
                        if (listener != null) {
                            listener.setLoading(false)
                        }
                    }

                    2 -> {
                        val listener = fragment.listener
                        if (listener != null) {
                            listener.onRefreshRequested(false)
                        }
                    }

                    3 -> {
                        val dismisser = fragment.listener
                        if (dismisser != null) {
                            dismisser.onDismissed()
                        }
                    }

                    4 -> {
                        val backer = fragment.listener
                        if (backer != null) {
                            backer.showHome()
                        }
                    }
                }
            }

            2 -> {
                // PayslipMonthsFragment
                val dropdownFgm = target as PayslipMonthsFragment
                val defaultFlag = PayslipMonthsFragment.DEFAULT_FLAG
                // The month label is read from the tvRow text of the clicked row, so view must be
                // non-null here.
                val mese = view!!.findViewById<TextView>(R.id.tvRow).text.toString()

                var meseInMusiSelezionato = ""
                // Only the row text is lowercased, so a match needs the fragment's month names
                // already in lowercase. For example, text whose lowercase form equals monthMarch
                // gives "03"; text matching no month leaves the code as an empty string.
                if (mese.lowercase(Locale.getDefault()) == dropdownFgm.monthJanuary) meseInMusiSelezionato = "01"
                else if (mese.lowercase(Locale.getDefault()) == dropdownFgm.monthFebruary) meseInMusiSelezionato = "02"
                else if (mese.lowercase(Locale.getDefault()) == dropdownFgm.monthMarch) meseInMusiSelezionato = "03"
                else if (mese.lowercase(Locale.getDefault()) == dropdownFgm.monthApril) meseInMusiSelezionato = "04"
                else if (mese.lowercase(Locale.getDefault()) == dropdownFgm.monthMay) meseInMusiSelezionato = "05"
                else if (mese.lowercase(Locale.getDefault()) == dropdownFgm.monthJune) meseInMusiSelezionato = "06"
                else if (mese.lowercase(Locale.getDefault()) == dropdownFgm.monthJuly) meseInMusiSelezionato = "07"
                else if (mese.lowercase(Locale.getDefault()) == dropdownFgm.monthAugust) meseInMusiSelezionato = "08"
                else if (mese.lowercase(Locale.getDefault()) == dropdownFgm.monthSeptember) meseInMusiSelezionato = "09"
                else if (mese.lowercase(Locale.getDefault()) == dropdownFgm.monthOctober) meseInMusiSelezionato = "10"
                else if (mese.lowercase(Locale.getDefault()) == dropdownFgm.monthNovember) meseInMusiSelezionato = "11"
                else if (mese.lowercase(Locale.getDefault()) == dropdownFgm.monthDecember) meseInMusiSelezionato = "12"

                val anno = dropdownFgm.year
                // The filter array always has three slots: year, the month label as shown, and the
                // two-digit month code; year must be non-null or the assertion throws.
                val filtri = arrayOf("", "", "")
                filtri[0] = anno!!
                filtri[1] = mese
                filtri[2] = meseInMusiSelezionato

                val filtersTaker = dropdownFgm.listener
                // Without a listener the selected filters are dropped.
                filtersTaker?.onFiltersSelected(filtri)
            }

            3 -> {
                // SelrilioListFragment
                val fragment = target as SelrilioListFragment
                @Suppress("UNUSED_VARIABLE")
                val tag = SelrilioListFragment.TAG

                val listener = fragment.listener
                if (listener != null) {
                    val items = fragment.items
                    // items is indexed by the row position, so it must be non-null and at least as
                    // long as the list once a listener is set.
                    listener.onAvantiDettaglio(items!![position])
                }
            }

            4 -> {
                // MenuHomeFragment
                val fragment = target as MenuHomeFragment
                val defaultFlag = MenuHomeFragment.DEFAULT_FLAG
                // The adapter item must be a ServizioVO; a null parent or item makes the non-null
                // cast throw.
                val selected = (parent?.adapter?.getItem(position) as ServizioVO)

                val codSer = selected.codice

                // The code is uppercased with the Italian locale before matching, so "ser1" also
                // selects the first case. Only "SER1" yields a non-null class, and the class value
                // only acts as a flag for the check below.
                val cls = when (codSer.uppercase(Locale.ITALIAN)) {
                    "SER1" -> {
                        ServizioFragment::class.java
                    }

                    "SER2" -> {
                        null
                    }

                    "SER3" -> {
                        null
                    }

                    "SER4" -> {
                        null
                    }
                    else -> {
                        null
                    }
                }

                // As a result only services coded SER1 reach onServizioSelected; every other code
                // is ignored.
                if (cls != null) {
                    val listn = fragment.listener
                    listn?.onServizioSelected(selected)
                }
            }

            5 -> {
                // ElencoFragment
                val fragment = target as ElencoFragment
                val defaultState = ElencoFragment.DEFAULT_STATE

                // The row must be a RichiestaVO; its protocol number and request id are passed on
                // together.
                val selected = parent?.getItemAtPosition(position) as RichiestaVO

                val strCodRichiesta = selected.numProcotollo
                val strIdRichiesta = selected.idRichiesta

                val ward = fragment.listener
                ward?.onRichiestaSelected(strCodRichiesta, strIdRichiesta)
            }

            6 -> {
                // CertificateYearsFragment
                val fragment = target as CertificateYearsFragment
                val fragmentConstant = CertificateYearsFragment.DEFAULT_FLAG
                // The year becomes null when certificates is null or the entry has no year. It is
                // stored on the fragment before a new DownloadTask is executed, and the returned
                // handle is kept in downloadTask.
                val entry = fragment.certificates?.get(position)?.anno
                fragment.year = entry
                fragment.downloadTask = fragment.DownloadTask().execute()
            }

            7 -> {
                // CertificateFragment
                val fragment = target as CertificateFragment
                val defaultCode = CertificateFragment.DEFAULT_CODE
                // This first dialog is only built: the PDF viewer check below shows the warning
                // when no viewer is available.
                val alertDialogBuilder = AlertDialog.Builder(fragment.requireActivity())
                alertDialogBuilder.setTitle(R.string.attenzione)
                alertDialogBuilder.setMessage(R.string.message_pdf)
                alertDialogBuilder.setPositiveButton(
                    R.string.ok,
                    DialogClickListener(25, fragment)
                )
                alertDialogBuilder.setNegativeButton(R.string.annulla, DialogButtonClickListener(15))
                alertDialogBuilder.setNeutralButton(
                    R.string.scarica_adobe,
                    app.domande.DialogClickListener(18, fragment)
                )
                // control becomes true only when a PDF viewer is found, and only then does this
                // click start a download.
                var control = false

                if (SecureCacheFragment.isPdfViewerAvailable(fragment.requireContext())) {
                    control = true
                } else {
                    // Without a viewer this dialog is shown instead: OK goes to
                    // StartDownloadListener, cancel goes to DialogClickHandler 19, and the neutral
                    // button goes to the certificate DialogClickListener with code 0.
                    val alertDialogBuilder2 = AlertDialog.Builder(fragment.requireActivity())
                    alertDialogBuilder2.setTitle(R.string.attenzione)
                    alertDialogBuilder2.setMessage(R.string.message_pdf)
                    alertDialogBuilder2.setPositiveButton(
                        R.string.ok,
                        StartDownloadListener((fragment))
                    )
                    val dialogClickListener = DialogClickHandler(19)
                    alertDialogBuilder2.setNegativeButton(R.string.annulla, dialogClickListener)
                    val dialogClickListener1 =
                        app.certificate.DialogClickListener((fragment), 0)
                    alertDialogBuilder2.setNeutralButton(R.string.scarica_adobe, dialogClickListener1)
                    alertDialogBuilder2.show()
                }

                if (control) {
                    fragment.downloadTask = fragment.DownloadTask().execute()
                }
            }

            8 -> {
                // RapportiListFragment
                val dropdownFgm = target as RapportiListFragment
                val dFlag = RapportiListFragment.DEFAULT_FLAG

                val selected = parent?.getItemAtPosition(position) as RapportoSollaNex

                // The whole selected row is turned into JSON with Gson and passed as a string, and
                // the fragment's employer data is serialised the same way.
                val strTokenRapporto = Gson().toJson(selected)

                val listener = dropdownFgm.listener
                if (listener != null) {
                    val jsonDL = Gson().toJson(dropdownFgm.datoreLavoro)

                    val codRapporto = selected.codiceRapporto
                    val dbStr = dropdownFgm.token
                    // token must be non-null once a listener is present, or the assertion throws.
                    listener.onRapportoSelected(strTokenRapporto, jsonDL, codRapporto, dbStr!!)
                }
            }

            else -> {
                // RateSelectionFragment
                val fragment = target as RateSelectionFragment
                val defaultFlag = RateSelectionFragment.DEFAULT_FLAG

                // toggles the checked state of the clicked row
                val checkedItems = fragment.checkedState
                // A null checkedState skips the toggle, yet the adapter is still refreshed and
                // must be non-null. For example, clicking position 2 while it is false sets it to
                // true, and a second click sets it back to false.
                if (checkedItems != null) {
                    checkedItems[position] = !checkedItems[position]
                }
                fragment.adapter!!.notifyDataSetChanged()
            }
        }
    }
}
