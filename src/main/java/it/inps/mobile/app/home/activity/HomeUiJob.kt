/*
 * Runs one of three app jobs picked by j, with k and l supplying that job's inputs. Branches 3 and
 * 4 follow the same path. Each takes the pensionato string from a finished task's response, stores
 * it as a boolean in the Impostazioni preferences, and reads endpoint and cache strings from
 * endpoint.properties in the app's private files. It then builds an AreaPensionatoFragment from
 * those strings and swaps it into the calling activity's container. The news branch parses an XML
 * byte array with a fresh NewsHandler, stores the resulting lists on a NewsListFragment, and posts
 * the showNews call and any empty-list toast to the activity's UI thread. Nothing is kept between
 * runs, so every call starts from the task, file or bytes it is handed.
 */
package it.inps.mobile.app.home.activity

import android.content.Context

import android.util.Log
import android.widget.Toast
import app.ui.AreaPensionatoFragment
import app.ui.NewsListFragment
import it.inps.mobile.app.home.activity.NextMainActivity
import it.inps.mobile.app.home.activity.temp.AreaPensionatoActivity
import it.inps.mobile.app.home.model.News
import it.inps.mobile.app.tablet.R
import java.io.ByteArrayInputStream
import java.io.InputStreamReader
import java.io.StringReader
import java.util.Properties
import javax.xml.parsers.SAXParserFactory
import org.xml.sax.InputSource
import app.parser.NewsHandler
import app.network.AllegatiConverter

/**
 * Runs one of several jobs chosen by j. k and l carry that job's inputs, and their types depend on
 * j, so a pair that does not match j fails with ClassCastException only when run() executes.
 */
class HomeUiJob(@JvmField val k: Any, @JvmField val j: Int, @JvmField val l: Any) : Runnable {
    /**
     * Each run of branch 3 or 4 opens endpoint.properties eighteen separate times, once per key,
     * with a new Properties object each time. Eleven of those reads feed the list and seven feed
     * the separate arguments. A change to the file between reads can therefore mix old and new
     * values within one run.
     */
    override fun run() {
        // Values 0 to 4 have their own branch. Every other value, negative ones included, falls to
        // the news-parsing branch and must pair a ByteArray with a NewsListFragment.
        // Values 0 to 2 are library copies, kept in HomeUiJobLibraryCopies; here they fall to it too.
        when (j) {
            // Here k must be a NextMainActivity.PensionatoLoadTask and l the NextMainActivity
            // itself. The casts run before any side effect, so a wrong pair changes nothing before
            // it throws.
            3 -> {
                val task = k as NextMainActivity.PensionatoLoadTask
                val activity = l as NextMainActivity
                // Throws NullPointerException when the task has no response.
                val pensionato = task.response!!.pensionato
                // MODE_PRIVATE keeps the Impostazioni file readable only by this app. Branch 4
                // opens the same file name, so both screens write into one preference file.
                val preferences = activity.getSharedPreferences("Impostazioni", Context.MODE_PRIVATE)
                // Only the exact lowercase string "true" stores true. Null, an empty string,
                // "TRUE" or anything else stores false.
                val isPensionato = pensionato == "true"
                val key = activity.keyPensionato
                // Both arms write the key, so the stored flag always reflects this response and
                // never keeps an earlier run's value. apply() updates the in-memory preferences at
                // once and writes to disk in the background.
                if (isPensionato) {
                    preferences.edit().putBoolean(key, true).apply()
                } else {
                    preferences.edit().putBoolean(key, false).apply()
                }
                // Each read reopens endpoint.properties. A missing file, a load failure or an
                // absent key yields "" instead of stopping the branch, so any entry below may be
                // empty.
                val elencoDomande: String = try {
                    // openFileInput looks only in the app's private files directory. A missing
                    // file raises FileNotFoundException, which the catch below turns into "".
                    val stream = activity.openFileInput("endpoint.properties")
                    val properties = Properties()
                    properties.load(stream)
                    // getProperty returns null for an absent key, and the elvis turns that into
                    // "". A key that is present with an empty value also gives "", so the fragment
                    // cannot tell the two cases apart.
                    properties.getProperty("endpoint_esitodomandepensione_elenco_domande") ?: ""
                } catch (e: Exception) {
                    e.printStackTrace()
                    ""
                }
                val anniCu: String = try {
                    val stream = activity.openFileInput("endpoint.properties")
                    val properties = Properties()
                    properties.load(stream)
                    properties.getProperty("endpoint_solrilix_get_anni") ?: ""
                } catch (e: Exception) {
                    e.printStackTrace()
                    ""
                }
                // Read third, but stored last in the list, at index 10.
                val listaPagamentiGalmedex: String = try {
                    val stream = activity.openFileInput("endpoint.properties")
                    val properties = Properties()
                    properties.load(stream)
                    properties.getProperty("sgw_metodo_get_pagamenti_galmedex_lista_pagamenti") ?: ""
                } catch (e: Exception) {
                    e.printStackTrace()
                    ""
                }
                // Read fourth, but stored at index 9, just before listaPagamentiGalmedex.
                val servizioPagamentiGalmedex: String = try {
                    val stream = activity.openFileInput("endpoint.properties")
                    val properties = Properties()
                    properties.load(stream)
                    properties.getProperty("sgw_servizio_pagamenti_galmedex") ?: ""
                } catch (e: Exception) {
                    e.printStackTrace()
                    ""
                }
                // Read fifth, but stored at index 2, right after anniCu.
                val statoPagamenti: String = try {
                    val stream = activity.openFileInput("endpoint.properties")
                    val properties = Properties()
                    properties.load(stream)
                    properties.getProperty("endpoint_statopagamenti_lista_pagamenti") ?: ""
                } catch (e: Exception) {
                    e.printStackTrace()
                    ""
                }
                val certificazioneCu: String = try {
                    val stream = activity.openFileInput("endpoint.properties")
                    val properties = Properties()
                    properties.load(stream)
                    properties.getProperty("endpoint_solrilix_get_certificazione") ?: ""
                } catch (e: Exception) {
                    e.printStackTrace()
                    ""
                }
                val quoteCedibili: String = try {
                    val stream = activity.openFileInput("endpoint.properties")
                    val properties = Properties()
                    properties.load(stream)
                    properties.getProperty("endpoint_quota_cedibile_quote_cedibili") ?: ""
                } catch (e: Exception) {
                    e.printStackTrace()
                    ""
                }
                val listaCertificati: String = try {
                    val stream = activity.openFileInput("endpoint.properties")
                    val properties = Properties()
                    properties.load(stream)
                    properties.getProperty("endpoint_velledex_lista_certificati") ?: ""
                } catch (e: Exception) {
                    e.printStackTrace()
                    ""
                }
                val lingueCertificato: String = try {
                    val stream = activity.openFileInput("endpoint.properties")
                    val properties = Properties()
                    properties.load(stream)
                    properties.getProperty("endpoint_velledex_lista_lingue_certificato") ?: ""
                } catch (e: Exception) {
                    e.printStackTrace()
                    ""
                }
                val downloadCertificato: String = try {
                    val stream = activity.openFileInput("endpoint.properties")
                    val properties = Properties()
                    properties.load(stream)
                    properties.getProperty("endpoint_velledex_download_certificato") ?: ""
                } catch (e: Exception) {
                    e.printStackTrace()
                    ""
                }
                // The last of the eleven list keys. It is read last and also lands at index 8, the
                // last position before the two sgw entries.
                val ultimoTorvetro: String = try {
                    val stream = activity.openFileInput("endpoint.properties")
                    val properties = Properties()
                    properties.load(stream)
                    properties.getProperty("endpoint_torvetro_ultimo_torvetro") ?: ""
                } catch (e: Exception) {
                    e.printStackTrace()
                    ""
                }
                // The list holds eleven entries in a fixed order that differs from the read order:
                // statoPagamenti is at index 2, and the two sgw entries come last (index 9 and
                // 10). Keep positions when adding or moving entries.
                val list = ArrayList<String>()
                // Index 0. The final list is always exactly eleven strings, even when every read
                // failed and all of them are "".
                list.add(elencoDomande)
                list.add(anniCu)
                list.add(statoPagamenti)
                list.add(certificazioneCu)
                list.add(quoteCedibili)
                list.add(listaCertificati)
                list.add(lingueCertificato)
                list.add(downloadCertificato)
                list.add(ultimoTorvetro)
                // The two sgw entries are appended in the reverse of their read order. Worked
                // positions: elencoDomande 0, anniCu 1, statoPagamenti 2, certificazioneCu 3,
                // quoteCedibili 4, listaCertificati 5, lingueCertificato 6, downloadCertificato 7,
                // ultimoTorvetro 8, servizioPagamentiGalmedex 9, listaPagamentiGalmedex 10.
                list.add(servizioPagamentiGalmedex)
                list.add(listaPagamentiGalmedex)
                // Only this branch sets the toolbar title; branch 4 leaves the toolbar as it is.
                val title = activity.getString(R.string.tipo_utente_pensionato)
                // The second argument is always an empty string here.
                activity.setToolbarTitle(title, "")
                val fragmentManager = activity.supportFragmentManager
                // The transaction is begun here, but nothing is added to it until the replace call
                // at the end. If AllegatiConverter or anything else throws in between, the
                // transaction is never committed and the current fragment stays in place.
                val transaction = fragmentManager.beginTransaction()
                // cookie, versionApp and utenteAutorizzato are each read once from the activity at
                // this point. The fragment receives the values they hold now.
                val cookie = activity.cookie
                val versionApp = activity.versionApp
                val utenteAutorizzato = activity.utenteAutorizzato
                // Throws NullPointerException if fromContext returns null, before any fragment is
                // created.
                val converted = AllegatiConverter.fromContext(activity)!!
                // These values are passed as separate arguments after the list, not inside it.
                val cacheQuotaCed: String = try {
                    val stream = activity.openFileInput("endpoint.properties")
                    val properties = Properties()
                    properties.load(stream)
                    properties.getProperty("cache_live_QuotaCed") ?: ""
                } catch (e: Exception) {
                    e.printStackTrace()
                    ""
                }
                val cacheStatoPagamenti: String = try {
                    val stream = activity.openFileInput("endpoint.properties")
                    val properties = Properties()
                    properties.load(stream)
                    properties.getProperty("cache_live_StatoPagamenti") ?: ""
                } catch (e: Exception) {
                    e.printStackTrace()
                    ""
                }
                // Like every key below, a failed read here still lets the fragment be built, with
                // "" in this argument.
                val serviceGateway: String = try {
                    val stream = activity.openFileInput("endpoint.properties")
                    val properties = Properties()
                    properties.load(stream)
                    properties.getProperty("endpoint_service_gateway") ?: ""
                } catch (e: Exception) {
                    e.printStackTrace()
                    ""
                }
                // This reads the same key as servizioPagamentiGalmedex above, so the list entry at
                // index 9 and this argument always hold the same string.
                val servizioGalmedex: String = try {
                    val stream = activity.openFileInput("endpoint.properties")
                    val properties = Properties()
                    properties.load(stream)
                    properties.getProperty("sgw_servizio_pagamenti_galmedex") ?: ""
                } catch (e: Exception) {
                    e.printStackTrace()
                    ""
                }
                val gestioneMobile: String = try {
                    val stream = activity.openFileInput("endpoint.properties")
                    val properties = Properties()
                    properties.load(stream)
                    properties.getProperty("sgw_metodo_get_gestione_mobile") ?: ""
                } catch (e: Exception) {
                    e.printStackTrace()
                    ""
                }
                val mobile3Passi: String = try {
                    val stream = activity.openFileInput("endpoint.properties")
                    val properties = Properties()
                    properties.load(stream)
                    properties.getProperty("sgw_servizio_mobile3passi") ?: ""
                } catch (e: Exception) {
                    e.printStackTrace()
                    ""
                }
                // After this last read, newInstance receives the list, the three activity values,
                // the converter result and six of these strings. Then comes pensionato, which is
                // the raw string from the response rather than the boolean stored above, and
                // finally newsHome.
                val newsHome: String = try {
                    val stream = activity.openFileInput("endpoint.properties")
                    val properties = Properties()
                    properties.load(stream)
                    properties.getProperty("sgw_metodo_news_home") ?: ""
                } catch (e: Exception) {
                    e.printStackTrace()
                    ""
                }
                // The fragment goes into R.id.frame_container here; branch 4 targets R.id.frame.
                transaction.replace(
                    R.id.frame_container,
                    AreaPensionatoFragment.PensionatoFragmentFactory.newInstance(
                        list, cookie, versionApp, utenteAutorizzato, converted, cacheQuotaCed,
                        cacheStatoPagamenti, serviceGateway, servizioGalmedex, gestioneMobile,
                        mobile3Passi, pensionato, newsHome
                    ),
                    null
                )
                // commitAllowingStateLoss lets the swap go ahead even after the activity has saved
                // its state. The cost is that the swap may be lost if that saved state is later
                // restored. The commit is queued, and the replacement happens when the fragment
                // manager executes it.
                transaction.commitAllowingStateLoss()
            }
            // Mirrors branch 3 with three differences: it uses a different preference key, sets no
            // toolbar title, and passes "" where branch 3 passes utenteAutorizzato.
            4 -> {
                // Here k must be an AreaPensionatoActivity.ServiceEndpointTask and l that
                // activity. The NextMainActivity pair from branch 3 fails the first cast.
                val task = k as AreaPensionatoActivity.ServiceEndpointTask
                val activity = l as AreaPensionatoActivity
                // Throws NullPointerException when the task has no response.
                val pensionato = task.response!!.pensionato
                // This is the same preference file that branch 3 writes, so values from both
                // screens end up side by side in Impostazioni.
                val preferences = activity.getSharedPreferences("Impostazioni", Context.MODE_PRIVATE)
                // Only the exact string "true" stores true; any other value, null included, stores
                // false.
                val isPensionato = pensionato == "true"
                // The key comes from keyIspensionato on this activity, not keyPensionato.
                val key = activity.keyIspensionato
                // As in branch 3, either arm overwrites the stored value, so the flag reflects
                // only the latest response this screen received.
                if (isPensionato) {
                    preferences.edit().putBoolean(key, true).apply()
                } else {
                    preferences.edit().putBoolean(key, false).apply()
                }
                // Each missing file or key yields "" and the branch continues.
                val elencoDomande: String = try {
                    val stream = activity.openFileInput("endpoint.properties")
                    val properties = Properties()
                    properties.load(stream)
                    properties.getProperty("endpoint_esitodomandepensione_elenco_domande") ?: ""
                } catch (e: Exception) {
                    e.printStackTrace()
                    ""
                }
                val anniCu: String = try {
                    val stream = activity.openFileInput("endpoint.properties")
                    val properties = Properties()
                    properties.load(stream)
                    properties.getProperty("endpoint_solrilix_get_anni") ?: ""
                } catch (e: Exception) {
                    e.printStackTrace()
                    ""
                }
                // As in branch 3, this is read third but placed at index 10 of the list.
                val listaPagamentiGalmedex: String = try {
                    val stream = activity.openFileInput("endpoint.properties")
                    val properties = Properties()
                    properties.load(stream)
                    properties.getProperty("sgw_metodo_get_pagamenti_galmedex_lista_pagamenti") ?: ""
                } catch (e: Exception) {
                    e.printStackTrace()
                    ""
                }
                val servizioPagamentiGalmedex: String = try {
                    val stream = activity.openFileInput("endpoint.properties")
                    val properties = Properties()
                    properties.load(stream)
                    properties.getProperty("sgw_servizio_pagamenti_galmedex") ?: ""
                } catch (e: Exception) {
                    e.printStackTrace()
                    ""
                }
                // As in branch 3, this is read fifth and placed at index 2.
                val statoPagamenti: String = try {
                    val stream = activity.openFileInput("endpoint.properties")
                    val properties = Properties()
                    properties.load(stream)
                    properties.getProperty("endpoint_statopagamenti_lista_pagamenti") ?: ""
                } catch (e: Exception) {
                    e.printStackTrace()
                    ""
                }
                val certificazioneCu: String = try {
                    val stream = activity.openFileInput("endpoint.properties")
                    val properties = Properties()
                    properties.load(stream)
                    properties.getProperty("endpoint_solrilix_get_certificazione") ?: ""
                } catch (e: Exception) {
                    e.printStackTrace()
                    ""
                }
                val quoteCedibili: String = try {
                    val stream = activity.openFileInput("endpoint.properties")
                    val properties = Properties()
                    properties.load(stream)
                    properties.getProperty("endpoint_quota_cedibile_quote_cedibili") ?: ""
                } catch (e: Exception) {
                    e.printStackTrace()
                    ""
                }
                val listaCertificati: String = try {
                    val stream = activity.openFileInput("endpoint.properties")
                    val properties = Properties()
                    properties.load(stream)
                    properties.getProperty("endpoint_velledex_lista_certificati") ?: ""
                } catch (e: Exception) {
                    e.printStackTrace()
                    ""
                }
                val lingueCertificato: String = try {
                    val stream = activity.openFileInput("endpoint.properties")
                    val properties = Properties()
                    properties.load(stream)
                    properties.getProperty("endpoint_velledex_lista_lingue_certificato") ?: ""
                } catch (e: Exception) {
                    e.printStackTrace()
                    ""
                }
                val downloadCertificato: String = try {
                    val stream = activity.openFileInput("endpoint.properties")
                    val properties = Properties()
                    properties.load(stream)
                    properties.getProperty("endpoint_velledex_download_certificato") ?: ""
                } catch (e: Exception) {
                    e.printStackTrace()
                    ""
                }
                val ultimoTorvetro: String = try {
                    val stream = activity.openFileInput("endpoint.properties")
                    val properties = Properties()
                    properties.load(stream)
                    properties.getProperty("endpoint_torvetro_ultimo_torvetro") ?: ""
                } catch (e: Exception) {
                    e.printStackTrace()
                    ""
                }
                // Same eleven-entry order as branch 3, so both screens build the list identically.
                val list = ArrayList<String>()
                list.add(elencoDomande)
                list.add(anniCu)
                list.add(statoPagamenti)
                list.add(certificazioneCu)
                list.add(quoteCedibili)
                list.add(listaCertificati)
                list.add(lingueCertificato)
                list.add(downloadCertificato)
                list.add(ultimoTorvetro)
                list.add(servizioPagamentiGalmedex)
                list.add(listaPagamentiGalmedex)
                // Unlike branch 3, no setToolbarTitle call comes before the transaction, so the
                // toolbar text here is whatever the activity already shows.
                val fragmentManager = activity.supportFragmentManager
                // replace only names the container id. The view with that id is looked up when the
                // transaction executes, so this activity's layout must contain R.id.frame.
                val beginTransaction = fragmentManager.beginTransaction()
                val cookie = activity.cookie
                // utenteAutorizzato is not read in this branch. Its slot in newInstance gets a
                // literal empty string instead.
                val versionApp = activity.versionApp
                // Throws NullPointerException if fromContext returns null.
                val converted = AllegatiConverter.fromContext(activity)!!
                val cacheQuotaCed: String = try {
                    val stream = activity.openFileInput("endpoint.properties")
                    val properties = Properties()
                    properties.load(stream)
                    properties.getProperty("cache_live_QuotaCed") ?: ""
                } catch (e: Exception) {
                    e.printStackTrace()
                    ""
                }
                val cacheStatoPagamenti: String = try {
                    val stream = activity.openFileInput("endpoint.properties")
                    val properties = Properties()
                    properties.load(stream)
                    properties.getProperty("cache_live_StatoPagamenti") ?: ""
                } catch (e: Exception) {
                    e.printStackTrace()
                    ""
                }
                val serviceGateway: String = try {
                    val stream = activity.openFileInput("endpoint.properties")
                    val properties = Properties()
                    properties.load(stream)
                    properties.getProperty("endpoint_service_gateway") ?: ""
                } catch (e: Exception) {
                    e.printStackTrace()
                    ""
                }
                // This reads the same key as servizioPagamentiGalmedex above, so list index 9 and
                // this argument always match.
                val servizioGalmedex: String = try {
                    val stream = activity.openFileInput("endpoint.properties")
                    val properties = Properties()
                    properties.load(stream)
                    properties.getProperty("sgw_servizio_pagamenti_galmedex") ?: ""
                } catch (e: Exception) {
                    e.printStackTrace()
                    ""
                }
                val gestioneMobile: String = try {
                    val stream = activity.openFileInput("endpoint.properties")
                    val properties = Properties()
                    properties.load(stream)
                    properties.getProperty("sgw_metodo_get_gestione_mobile") ?: ""
                } catch (e: Exception) {
                    e.printStackTrace()
                    ""
                }
                val mobile3Passi: String = try {
                    val stream = activity.openFileInput("endpoint.properties")
                    val properties = Properties()
                    properties.load(stream)
                    properties.getProperty("sgw_servizio_mobile3passi") ?: ""
                } catch (e: Exception) {
                    e.printStackTrace()
                    ""
                }
                // Last of the seven separate reads. Its value goes in as the final newInstance
                // argument, after pensionato.
                val newsHome: String = try {
                    val stream = activity.openFileInput("endpoint.properties")
                    val properties = Properties()
                    properties.load(stream)
                    properties.getProperty("sgw_metodo_news_home") ?: ""
                } catch (e: Exception) {
                    e.printStackTrace()
                    ""
                }
                // The fourth argument is always "" from this activity.
                beginTransaction.replace(
                    R.id.frame,
                    AreaPensionatoFragment.PensionatoFragmentFactory.newInstance(
                        list, cookie, versionApp, "", converted, cacheQuotaCed,
                        cacheStatoPagamenti, serviceGateway, servizioGalmedex, gestioneMobile,
                        mobile3Passi, pensionato, newsHome
                    ),
                    null
                )
                // This commit is queued in the same way as branch 3's.
                beginTransaction.commitAllowingStateLoss()
            }
            else -> {
                // Any j outside 0 to 4 lands here; a non-ByteArray k throws ClassCastException
                // outside the try below.
                val bytes = k as ByteArray
                // The fragment is the only recipient of this branch's results. Its TAG labels the
                // log lines, and its newsList and savedNewsList fields receive the parsed lists.
                val fragment = l as NewsListFragment
                // TAG is read before the try, so the catch's log call can always use it.
                val tag = fragment.TAG
                // Any Exception from parsing or from the updates below is logged and swallowed. If
                // parsing fails, newsList and savedNewsList keep their previous values.
                try {
                    // The whole array is wrapped. An empty array gives no document at all, so
                    // parse throws and the catch logs it.
                    val stream = ByteArrayInputStream(bytes)
                    // No charset is given, so the bytes are decoded with the platform default
                    // charset, whatever encoding the XML declares.
                    val reader = InputStreamReader(stream)
                    val source = InputSource(reader)
                    // A new handler is created on every run, so lists from an earlier parse never
                    // mix into this one.
                    val newsHandler = NewsHandler()
                    // This reference is taken before parse. If the handler replaces its list
                    // object while parsing, this variable still points at the earlier one.
                    val primaryNews = newsHandler.primaryNews
                    // A default factory is created on each run, which is neither namespace-aware
                    // nor validating. Parsing uses the reader rather than the SAXParser wrapper.
                    val xmlReader = SAXParserFactory.newInstance().newSAXParser().xmlReader
                    // External entities resolve to empty input instead of being fetched
                    xmlReader.setEntityResolver { _, _ -> InputSource(StringReader("")) }
                    // Only a content handler is set. With no ErrorHandler, fatal parse errors are
                    // thrown out of parse and reach the catch, while recoverable errors are
                    // ignored.
                    xmlReader.contentHandler = newsHandler
                    // parse returns only after the whole document has been read. Every step after
                    // it runs only when parsing succeeded.
                    xmlReader.parse(source)
                    // The logged count is that of the list captured before parsing, which is the
                    // same object later assigned to newsList.
                    Log.d(tag, "num news. -> " + primaryNews.size)
                    val otherNews: ArrayList<News>? = newsHandler.otherNews
                    // A null otherNews leaves the previously saved list in place instead of
                    // clearing it.
                    if (otherNews != null) {
                        // savedNewsList is given the handler's list itself, with no new list built
                        // here.
                        fragment.savedNewsList = otherNews
                    }
                    // newsList is assigned before the UI-thread post so that the posted work sees
                    // the new list.
                    fragment.newsList = primaryNews
                    // activity is read once here. The toast is posted through this same reference
                    // below, even though the attachment check there reads fragment.activity again.
                    val activity = fragment.activity
                    // UI work is posted only while the fragment is attached; a detached fragment
                    // still has its fields updated above.
                    if (activity != null) {
                        // showNews is queued on the UI thread rather than called here, so it runs
                        // after both list fields have been set.
                        activity.runOnUiThread(Runnable { fragment.showNews() })
                    }
                    // fragment.activity is read again here. If the fragment detached after the
                    // first check, the toast step is skipped even though showNews was already
                    // posted.
                    if (fragment.activity != null) {
                        val newsList = fragment.newsList
                        // An empty list shows the toast; a null list shows nothing. A duration of
                        // 1 is Toast.LENGTH_LONG.
                        if (newsList != null && newsList.size == 0) {
                            // This thread has no looper, so the toast is made on the UI thread.
                            activity?.runOnUiThread(Runnable {
                                // isAdded is checked again inside the posted work because the
                                // fragment can detach between posting and running. getString on a
                                // detached fragment would throw.
                                if (fragment.isAdded) {
                                    Toast.makeText(fragment.activity, fragment.getString(R.string.msg_news_non_disponibili), 1)
                                        .show()
                                }
                            })
                        }
                    }
                } catch (e: Exception) {
                    // The message is fixed, so the actual cause appears only in the attached stack
                    // trace. The fragment's fields keep whatever was assigned before the throw.
                    Log.e(tag, "err 0", e)
                }
            }
        }
    }
}
