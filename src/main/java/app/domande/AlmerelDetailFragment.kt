/*
 * Shows the detail of one application: it reads the application summary and the request settings
 * from the fragment arguments, posts a form request on a background AsyncTask, parses the XML
 * reply into a record, and lays that record out as six expandable groups. onCreate parses the
 * arguments and starts LoadAlmerelTask. The task's onPostExecute either shows one of four error
 * dialogs or stores the record and calls buildList. onViewCreated also calls buildList when the
 * record is already present, because the instance is retained across view recreation. buildList
 * passes the debt and recovery lists to the host activity, which must implement
 * OnListaCaricataListener.
 */
package app.domande

import almerel.adapter.DettaglioDomandaAlmerelAdapter as DettaglioDomandaAdapter
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import android.content.Context
import android.os.AsyncTask
import android.os.Bundle
import android.util.DisplayMetrics
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ExpandableListView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.base.ResponseXmlHandler
import app.base.SecureCacheFragment
import app.ui.binding.ApplicationDetailBinding
import app.dettaglio.DialogClickListener
import app.dialog.DialogClickHandler
import app.dialog.DialogClickListener2
import it.inps.mobile.app.model.Segnalazione
import it.inps.mobile.app.tablet.R
import java.io.IOException
import com.google.gson.Gson
import selrilio.ErrorDialogListener
import org.xml.sax.SAXException
import app.pagamenti.PagamentoUtils
import com.google.gson.reflect.TypeToken
import app.network.HttpRequests
import app.network.ProgressDialogFragment
import app.network.ResponseException
import app.network.StringUtils
import app.vo.ApplicationVO
import app.vo.AlmerelRecord
import app.vo.ExpandableFieldVO
import app.vo.RecoveryDebtVO
import xml.XmlParser

class AlmerelDetailFragment : SecureCacheFragment() {
	
	/**
	 * Tag used by every Log call in this fragment and in its inner task.
	 */
	val logTag = DomandeListFragment::class.java.simpleName
	
	/**
	 * Application summary decoded from the KEY_DOMANDA JSON argument; it supplies the header texts
	 * and the case code, settlement type and settlement number sent with the request.
	 */
	private var domanda: ApplicationVO? = null
	
	/**
	 * Record parsed from the server reply; it stays null until onPostExecute succeeds, and
	 * onViewCreated uses that to decide whether the list can be built yet.
	 */
	private var data: AlmerelRecord? = null
	
	/**
	 * Six group titles, in a fixed order; buildList reads them by index 0 to 5, so the order here
	 * decides which group each list of rows appears under.
	 */
	private var headers: ArrayList<String>? = null
	
	private var adapter: DettaglioDomandaAdapter? = null
	
	/**
	 * Running load task; it is started once in onCreate.
	 */
	private var loadTask: AsyncTask<Unit, Unit, Unit>? = null
	
	/**
	 * Request settings copied from the arguments in onCreate and read by doInBackground; a missing
	 * one makes its !! throw there, which the generic catch turns into the error dialog.
	 */
	private var endpoint: String? = null
	
	private var cookie: String? = null
	
	private var appVersion: String? = null
	
	private var srcPortal: String? = null
	
	private var serviceName: String? = null
	
	private var method: String? = null
	
	private var binding: ApplicationDetailBinding? = null
	
	/**
	 * Callback the host activity must implement; buildList calls it after every build, passing
	 * debt and recovery lists that have been replaced by empty lists when they were null.
	 */
	interface OnListaCaricataListener {
		fun onDebtsLoaded(debts: ArrayList<RecoveryDebtVO>)
		
		fun onRecoveriesLoaded(recoveries: ArrayList<RecoveryDebtVO>)
	}
	
	/**
	 * Set in onAttach from the host context; the cast there fails fast when the host does not
	 * implement the interface.
	 */
	private var listener: OnListaCaricataListener? = null
	
	/**
	 * Valid only between onCreateView and onDestroyView; calling it outside that window throws
	 * because binding is null then.
	 */
	fun requireBinding(): ApplicationDetailBinding {
		return binding!!
	}
	
	override fun onAttach(context: Context) {
		super.onAttach(context)
		try {
			// Wraps the cast failure in a new ClassCastException whose message names the missing
			// interface, so a wrong host fails at attach time and not later in buildList.
			listener = context as OnListaCaricataListener
		} catch (e: ClassCastException) {
			throw ClassCastException(context.toString() + " must implement OnListaCaricataListener")
		}
	}
	
	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		Log.d(logTag, "onCreate")
		// Keeps this instance, with its data and running task, across activity recreation; only
		// the view is rebuilt, which is why onViewCreated may find data already loaded.
		retainInstance = true
		val args = arguments
		if (null != args) {
			endpoint = args.getString("KEY_ENDPOINT")
			cookie = args.getString("KEY_Cookie")
			srcPortal = args.getString("KEY_SRC_PORTAL")
			appVersion = args.getString("KEY_VERSIONE_APP")
			serviceName = args.getString("KEY_NOME_SERVIZIO")
			method = args.getString("KEY_METODO")
			// The application arrives as a JSON string and is decoded with Gson using the type
			// from AlmerelTypeToken; with no arguments domanda stays null and its fields read as
			// null below.
			val `as` = args.getString("KEY_DOMANDA")
			val jt = AlmerelTypeToken()
			val fuel = Gson()
			domanda = fuel.fromJson(`as`, jt.type) as ApplicationVO?
		}
		// The group order is fixed here. Since the titles also serve as map keys in buildList, two
		// equal texts would make one group replace the other.
		headers = ArrayList(
				listOf(
						getString(R.string.almerel_informazioni_richiedente),
						getString(R.string.almerel_prestazioni_richieste),
						getString(R.string.almerel_patronato_e_sindacato),
						getString(R.string.almerel_modalità_di_pagamento),
						getString(R.string.almerel_assegno_nucleo_familiare),
						getString(R.string.almerel_dati_calcolo)
				)
		)
		// The request starts in onCreate, before any view exists, so the result can arrive either
		// before or after onViewCreated; both paths end in buildList.
		loadTask = LoadAlmerelTask().execute()
	}
	
	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
		// The binding is kept only until onDestroyView clears it, so the retained fragment holds
		// no views from a destroyed activity.
		val inflated = ApplicationDetailBinding.inflate(inflater, container)
		binding = inflated
		return inflated.root
	}
	
	override fun onDestroyView() {
		super.onDestroyView()
		binding = null
	}
	
	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		// Fills the summary views from domanda; the type view shows the instance followed by the
		// settlement number in parentheses, with the nd text used for whichever value is missing.
		super.onViewCreated(view, savedInstanceState)
		(binding!!.fieldTwo as TextView).setText(StringUtils.valueOrDefault(activity, " " + domanda?.applicationStatus, getString(R.string.nd)))
		(binding!!.headerView as TextView).setText(StringUtils.valueOrDefault(activity, " " + domanda?.competenceYear, getString(R.string.nd)))
		binding!!.fieldThree.setText(StringUtils.valueOrDefault(activity, " " + domanda?.instance, getString(R.string.nd)) + " (" + StringUtils.valueOrDefault(activity, domanda?.settlementNumber, getString(R.string.nd)) + ')')
		(binding!!.fieldOne as TextView).setText(StringUtils.valueOrDefault(activity, " " + domanda?.caseCode, getString(R.string.nd)))
		// keeps only one group expanded at a time
		(binding!!.scrollContent as ExpandableListView).setOnGroupExpandListener(object : ExpandableListView.OnGroupExpandListener {
			// Position of the group opened last; -1 means none has been opened yet.
			var lastExpanded = -1
			
			override fun onGroupExpand(groupPosition: Int) {
				// Collapses the previously opened group unless the same one is opened again, then
				// scrolls to the new group. For example, with group 0 open, opening group 3
				// collapses 0, records 3 and selects it.
				if (groupPosition != lastExpanded) {
					(binding!!.scrollContent as ExpandableListView).collapseGroup(lastExpanded)
				}
				lastExpanded = groupPosition
				(binding!!.scrollContent as ExpandableListView).setSelection(groupPosition)
			}
		})
		// Fills metrics from the activity's default display when one is reachable; otherwise the
		// width stays at the DisplayMetrics default.
		val metrics = DisplayMetrics()
		if (activity != null) {
			val windowManager = activity!!.windowManager
			if (windowManager != null) {
				val mDefaultDisplay = windowManager.defaultDisplay
				if (mDefaultDisplay != null) mDefaultDisplay.getMetrics(metrics)
			}
		}
		val width = metrics.widthPixels
		val scale = resources.displayMetrics.density
		// Converts the dp offsets to pixels, rounding to nearest. For example, at density 2.0 and
		// width 1080 the left offset is (100 + 0.5) → 100 and the right offset is 20, so the group
		// indicator sits between x = 980 and x = 1060, near the right edge.
		val mLeftIndicatorBound = ((50.0f * scale) + 0.5f).toInt()
		val mRightIndicatorBound = ((10.0f * scale) + 0.5f).toInt()
		(binding!!.scrollContent as ExpandableListView).setIndicatorBounds(width - mLeftIndicatorBound, width - mRightIndicatorBound)
		(binding!!.scrollContent as ExpandableListView).setChildIndicator(null)
		(binding!!.scrollContent as ExpandableListView).setDividerHeight(0)
		// Covers the retained-instance case: the data came in while no view existed, or before the
		// view was rebuilt, so the list is built here.
		if (null != data) buildList()
	}
	
	/**
	 * Builds one list of label/value rows per group, maps each list to its title from headers,
	 * installs the adapter with the first group open, then reports debts and recoveries to the
	 * listener. It needs data, domanda and a live binding. Every field read with !! must be
	 * non-null, or the build stops with a NullPointerException before the adapter is set. A row's
	 * header, when set, starts a titled section inside its group.
	 */
	fun buildList() {
		val listDataChild = HashMap<String, ArrayList<ExpandableFieldVO>>()
		//INFORMAZIONI RICHIEDENTE
		val richiedente = ArrayList<ExpandableFieldVO>()
		val nome = ExpandableFieldVO()
		nome.setFieldName(getString(R.string.almerel_nome))
		nome.setFieldValue(data?.firstName!!)
		richiedente.add(nome)
		val cognome = ExpandableFieldVO()
		cognome.setFieldName(getString(R.string.almerel_cognome))
		cognome.setFieldValue(data?.lastName!!)
		richiedente.add(cognome)
		val nascita = ExpandableFieldVO()
		nascita.setFieldName(getString(R.string.almerel_data_di_nascita))
		nascita.setFieldValue(data?.birthDate!!)
		richiedente.add(nascita)
		val codiceFiscale = ExpandableFieldVO()
		codiceFiscale.setFieldName(getString(R.string.almerel_codice_fiscale))
		codiceFiscale.setFieldValue(data?.taxCode!!)
		richiedente.add(codiceFiscale)
		val indirizzo = ExpandableFieldVO()
		indirizzo.setFieldName(getString(R.string.almerel_indirizzo))
		indirizzo.setFieldValue(data?.address!!)
		richiedente.add(indirizzo)
		val comune = ExpandableFieldVO()
		comune.setFieldName(getString(R.string.almerel_comune_di_residenza))
		comune.setFieldValue(data?.municipality!!)
		richiedente.add(comune)
		val sede = ExpandableFieldVO()
		sede.setFieldName(getString(R.string.almerel_sede))
		// Office code and name are joined with one space.
		sede.setFieldValue("${data?.officeCode} ${data?.officeName}")
		richiedente.add(sede)
		val codicePratica = ExpandableFieldVO()
		codicePratica.setFieldName(getString(R.string.almerel_codice_pratica))
		codicePratica.setFieldValue(domanda?.caseCode!!)
		richiedente.add(codicePratica)
		val tipoPratica = ExpandableFieldVO()
		tipoPratica.setFieldName(getString(R.string.almerel_tipo_pratica))
		tipoPratica.setFieldValue(
				StringUtils.valueOrDefault(activity, domanda?.instance, getString(R.string.nd)) + " (" +
						StringUtils.valueOrDefault(
								activity, domanda?.settlementNumber,
								getString(R.string.nd)
						) + ')'
		)
		richiedente.add(tipoPratica)
		val anno = ExpandableFieldVO()
		anno.setFieldName(getString(R.string.almerel_anno))
		anno.setFieldValue(data?.year!!)
		richiedente.add(anno)
		val dataPresentazione = ExpandableFieldVO()
		dataPresentazione.setFieldName(getString(R.string.almerel_data_presentazione))
		dataPresentazione.setFieldValue(data?.submissionDate!!)
		richiedente.add(dataPresentazione)
		val elaborazione = ExpandableFieldVO()
		elaborazione.setFieldName(getString(R.string.almerel_data_elaborazione))
		elaborazione.setFieldValue(data?.processingDate!!)
		richiedente.add(elaborazione)
		//PRESTAZIONI RICHIESTE
		val prestazioni = ArrayList<ExpandableFieldVO>()
		val op2 = ExpandableFieldVO()
		op2.setFieldName("")
		// Logs the unemployment flag before it is tested.
		PagamentoUtils.appendAndLog(StringBuilder("-->"), data?.unemploymentFlag, "dsts---")
		// A flag counts only when it equals "true" ignoring case, so a null or any other value
		// leaves that benefit out. For example, "TRUE" for unemployment and null for ANF balance
		// gives one row.
		if (data?.unemploymentFlag.equals("true", true)) {
			op2.setFieldValue(getString(R.string.almerel_disoccupazione))
			prestazioni.add(op2)
		} else {
			op2.setFieldValue(" ")
		}
		val anf2 = ExpandableFieldVO()
		anf2.setFieldName("")
		if (data?.anfBalanceFlag.equals("true", true)) {
			anf2.setFieldValue(getString(R.string.almerel_saldo_anf))
			prestazioni.add(anf2)
		} else {
			anf2.setFieldValue(" ")
		}
		// When neither flag is set, the group shows a single nd row instead of being empty.
		if (prestazioni.size == 0) {
			val `val2` = ExpandableFieldVO()
			`val2`.setFieldName("")
			`val2`.setFieldValue(getString(R.string.nd))
			prestazioni.add(`val2`)
		}
		//PATRONATO_SINDACATO
		val patronato = ArrayList<ExpandableFieldVO>()
		val patronatoItem = ExpandableFieldVO()
		patronatoItem.setFieldName(getString(R.string.almerel_patronato))
		patronatoItem.setFieldValue(data?.patronato!!)
		patronato.add(patronatoItem)
		val ufficioPatronato = ExpandableFieldVO()
		ufficioPatronato.setFieldName(getString(R.string.almerel_ufficio_patronato))
		ufficioPatronato.setFieldValue(data?.patronatoOffice!!)
		patronato.add(ufficioPatronato)
		val sindacato = ExpandableFieldVO()
		sindacato.setFieldName(getString(R.string.almerel_sindacato))
		sindacato.setFieldValue(data?.tradeUnion!!)
		patronato.add(sindacato)
		val importoSindacato = ExpandableFieldVO()
		importoSindacato.setFieldName(getString(R.string.almerel_importo))
		importoSindacato.setFieldValue(data?.tradeUnionAmount!!)
		patronato.add(importoSindacato)
		//MODALITA DI PAGAMENTO
		val pagamento = ArrayList<ExpandableFieldVO>()
		val altro = ExpandableFieldVO()
		altro.setFieldName("")
		altro.setFieldValue(data?.paymentMethod!!)
		pagamento.add(altro)
		//ASSEGNO NUCLEO FAMILIARE
		val assegno = ArrayList<ExpandableFieldVO>()
		val reddito = ExpandableFieldVO()
		// The year is placed in parentheses after the section title.
		reddito.setHeader(getString(R.string.almerel_reddito_relativo_anno) + " (" + data?.incomeYear + ')')
		reddito.setFieldName(getString(R.string.almerel_presente))
		// Only "false" in any letter case shows no; null or any other value shows yes.
		if (data?.incomePresent.equals("false", true)) {
			reddito.setFieldValue(getString(R.string.almerel_no))
		} else {
			reddito.setFieldValue(getString(R.string.almerel_si))
		}
		assegno.add(reddito)
		val importoReddito = ExpandableFieldVO()
		importoReddito.setFieldName(getString(R.string.almerel_importo))
		importoReddito.setFieldValue(data?.incomeAmount!!)
		assegno.add(importoReddito)
		val percentuale = ExpandableFieldVO()
		percentuale.setFieldName(getString(R.string.almerel_percentuale_da_lavoro_dipendente))
		percentuale.setFieldValue(data?.employmentIncomePercentage!!)
		assegno.add(percentuale)
		val redditoPrecedente = ExpandableFieldVO()
		redditoPrecedente.setHeader(getString(R.string.almerel_reddito_relativo_anno) + " (" + data?.previousIncomeYear + ')')
		redditoPrecedente.setFieldName(getString(R.string.almerel_presente))
		if (data?.previousIncomePresent.equals("false", true)) {
			redditoPrecedente.setFieldValue(getString(R.string.almerel_no))
		} else {
			redditoPrecedente.setFieldValue(getString(R.string.almerel_si))
		}
		assegno.add(redditoPrecedente)
		val importoPrecedente = ExpandableFieldVO()
		importoPrecedente.setFieldName(getString(R.string.almerel_importo))
		importoPrecedente.setFieldValue(data?.previousIncomeAmount!!)
		assegno.add(importoPrecedente)
		val percentualePrecedente = ExpandableFieldVO()
		percentualePrecedente.setFieldName(getString(R.string.almerel_percentuale_da_lavoro_dipendente))
		percentualePrecedente.setFieldValue(data?.previousEmploymentIncomePercentage!!)
		assegno.add(percentualePrecedente)
		val accontoSemestrale = ExpandableFieldVO()
		accontoSemestrale.setHeader(getString(R.string.almerel_dati_anf))
		accontoSemestrale.setFieldName(getString(R.string.almerel_acconto_semestrale) + ' ' + data?.year)
		accontoSemestrale.setFieldValue(data?.anfSemiannualAdvance!!)
		assegno.add(accontoSemestrale)
		val daDetrarre = ExpandableFieldVO()
		daDetrarre.setFieldName(getString(R.string.almerel_importo_anf_da_detrarre_perche_gia_percepito))
		daDetrarre.setFieldValue(data?.anfToDeduct!!)
		assegno.add(daDetrarre)
		val daErogare = ExpandableFieldVO()
		daErogare.setFieldName(getString(R.string.almerel_anf_da_erogare_per_malattia_maternità_infortunio_giornate_n))
		daErogare.setFieldValue(data?.anfSicknessDays!!)
		assegno.add(daErogare)
		//FAMILIARI
		val familiari = data?.familyMembers
		if (familiari != null && familiari.size > 0) {
			val h2 = ExpandableFieldVO()
			h2.setHeader(getString(R.string.almerel_dati_famigliari_a_carico))
			h2.setFieldName(getString(R.string.almerel_codice_fiscale))
			h2.setFieldValue(familiari[0].taxCode)
			assegno.add(h2)
			val h3 = ExpandableFieldVO()
			h3.setFieldName(getString(R.string.almerel_data_di_nascita))
			h3.setFieldValue(familiari[0].birthDate)
			assegno.add(h3)
			val h4 = ExpandableFieldVO()
			h4.setFieldName(getString(R.string.almerel_inizio_diritto))
			h4.setFieldValue(familiari[0].startDate)
			assegno.add(h4)
			val h5 = ExpandableFieldVO()
			h5.setFieldName(getString(R.string.almerel_fine_diritto))
			h5.setFieldValue(familiari[0].endDate)
			assegno.add(h5)
			val h6 = ExpandableFieldVO()
			h6.setFieldName(getString(R.string.almerel_tipologia))
			h6.setFieldValue(familiari[0].familyType)
			assegno.add(h6)
			val prevLastMember = ExpandableFieldVO()
			prevLastMember.setFieldName(getString(R.string.almerel_estero))
			if (familiari[0].bornAbroad.equals("false", true)) {
				prevLastMember.setFieldValue(getString(R.string.almerel_no))
			} else {
				prevLastMember.setFieldValue(getString(R.string.almerel_si))
			}
			prevLastMember.enableSeparator()
			assegno.add(prevLastMember)
			for (eachfamily in 1 until familiari.size) {
				val pa1 = ExpandableFieldVO()
				pa1.setFieldName(getString(R.string.almerel_codice_fiscale))
				pa1.setFieldValue(familiari[eachfamily].taxCode)
				assegno.add(pa1)
				val pa2 = ExpandableFieldVO()
				pa2.setFieldName(getString(R.string.almerel_data_di_nascita))
				pa2.setFieldValue(familiari[eachfamily].birthDate)
				assegno.add(pa2)
				val pa3 = ExpandableFieldVO()
				pa3.setFieldName(getString(R.string.almerel_inizio_diritto))
				pa3.setFieldValue(familiari[eachfamily].startDate)
				assegno.add(pa3)
				val pa5 = ExpandableFieldVO()
				pa5.setFieldName(getString(R.string.almerel_fine_diritto))
				pa5.setFieldValue(familiari[eachfamily].endDate)
				assegno.add(pa5)
				val pa6 = ExpandableFieldVO()
				pa6.setFieldName(getString(R.string.almerel_tipologia))
				pa6.setFieldValue(familiari[eachfamily].familyType)
				assegno.add(pa6)
				val pa7 = ExpandableFieldVO()
				pa7.setFieldName(getString(R.string.almerel_estero))
				if (familiari[eachfamily].bornAbroad.equals("false", true)) {
					pa7.setFieldValue(getString(R.string.almerel_no))
				} else {
					pa7.setFieldValue(getString(R.string.almerel_si))
				}
				pa7.enableSeparator()
				assegno.add(pa7)
			}
		}
		//DETTAGLI DI CALCOLO
		val calcolo = ArrayList<ExpandableFieldVO>()
		val dataElaborazione = ExpandableFieldVO()
		dataElaborazione.setFieldName(getString(R.string.almerel_data_elaborazione))
		dataElaborazione.setFieldValue(data?.processingDate!!)
		calcolo.add(dataElaborazione)
		val spettantiItem = ExpandableFieldVO()
		spettantiItem.setHeader(getString(R.string.almerel_prestazioni_spettanti))
		// Each granted benefit is followed by a newline, so ["A","B"] becomes "A\nB\n". An empty
		// list still adds the row, with an empty value, while a null list adds none.
		if (data?.grantedBenefits != null) {
			val spettanti = data?.grantedBenefits!!
			var ress = ""
			val it: Iterator<String> = spettanti.iterator()
			while (it.hasNext()) {
				ress += it.next() + "\n"
			}
			spettantiItem.setFieldName("")
			spettantiItem.setFieldValue(ress)
			calcolo.add(spettantiItem)
		}
		val vall = ExpandableFieldVO()
		vall.setFieldName(getString(R.string.almerel_reiezione))
		// Rejection reasons are joined the same way and have no header of their own, so they
		// appear under the benefits section when that one is present.
		if (data?.rejectionReasons != null) {
			val reiezioni = data?.rejectionReasons!!
			var ress = ""
			val it: Iterator<String> = reiezioni.iterator()
			while (it.hasNext()) {
				ress += it.next() + "\n"
			}
			vall.setFieldValue(ress)
			calcolo.add(vall)
		}
		val ggIndDs = ExpandableFieldVO()
		ggIndDs.setHeader(getString(R.string.almerel_dettagli_calcolo))
		ggIndDs.setFieldName(getString(R.string.almerel_gg_ind_ds))
		ggIndDs.setFieldValue(data?.dsDays!!)
		calcolo.add(ggIndDs)
		val importoDs = ExpandableFieldVO()
		importoDs.setFieldName(getString(R.string.almerel_importo_ds))
		importoDs.setFieldValue(data?.dsAmount!!)
		calcolo.add(importoDs)
		val ggAnfLav = ExpandableFieldVO()
		ggAnfLav.setFieldName(getString(R.string.almerel_gg_anf_lav))
		ggAnfLav.setFieldValue(data?.anfWorkDays!!)
		calcolo.add(ggAnfLav)
		val importoAnfLav = ExpandableFieldVO()
		importoAnfLav.setFieldName(getString(R.string.almerel_importo_anf_lav))
		importoAnfLav.setFieldValue(data?.anfWorkAmount!!)
		calcolo.add(importoAnfLav)
		val ggAnfDs = ExpandableFieldVO()
		ggAnfDs.setFieldName(getString(R.string.almerel_gg_anf_ds))
		ggAnfDs.setFieldValue(data?.anfDsDays!!)
		calcolo.add(ggAnfDs)
		val importoAnfDs = ExpandableFieldVO()
		importoAnfDs.setFieldName(getString(R.string.almerel_importo_anf_ds))
		importoAnfDs.setFieldValue(data?.anfDsAmount!!)
		calcolo.add(importoAnfDs)
		val ggAccrdFig = ExpandableFieldVO()
		ggAccrdFig.setFieldName(getString(R.string.almerel_gg_accrd_fig))
		ggAccrdFig.setFieldValue(data?.creditedChildDays!!)
		calcolo.add(ggAccrdFig)
		val accAnf = ExpandableFieldVO()
		accAnf.setFieldName(getString(R.string.almerel_acc_anf))
		accAnf.setFieldValue(data?.anfAdvanceAmount!!)
		calcolo.add(accAnf)
		val salario = ExpandableFieldVO()
		salario.setFieldName(getString(R.string.almerel_salario) + " (" + data?.salaryPeriod + ") " + getString(R.string.almerel_utilizzato_per_il_calcolo))
		salario.setFieldValue(data?.salaryAmount!!)
		calcolo.add(salario)
		val importoCalcolato = ExpandableFieldVO()
		importoCalcolato.setFieldName(getString(R.string.almerel_importo_calcolato))
		importoCalcolato.setFieldValue(data?.calculatedAmount!!)
		calcolo.add(importoCalcolato)
		val solidarietaGiornate = ExpandableFieldVO()
		solidarietaGiornate.setHeader(getString(R.string.almerel_contributo_solidarieta))
		solidarietaGiornate.setFieldName(getString(R.string.almerel_giornate))
		solidarietaGiornate.setFieldValue(data?.solidarityDays!!)
		calcolo.add(solidarietaGiornate)
		val solidarietaImporto = ExpandableFieldVO()
		solidarietaImporto.setFieldName(getString(R.string.almerel_importo))
		solidarietaImporto.setFieldValue(data?.solidarityAmount!!)
		calcolo.add(solidarietaImporto)
		val sindacatoCalcolo = ExpandableFieldVO()
		sindacatoCalcolo.setHeader(getString(R.string.almerel_sindacati))
		sindacatoCalcolo.setFieldName(getString(R.string.almerel_sindacato))
		sindacatoCalcolo.setFieldValue(data?.tradeUnion!!)
		calcolo.add(sindacatoCalcolo)
		val importoSindacatoCalcolo = ExpandableFieldVO()
		importoSindacatoCalcolo.setFieldName(getString(R.string.almerel_importo))
		importoSindacatoCalcolo.setFieldValue(data?.tradeUnionAmount!!)
		calcolo.add(importoSindacatoCalcolo)
		val recuperatoVecchioAnf = ExpandableFieldVO()
		recuperatoVecchioAnf.setHeader(getString(R.string.almerel_dati_trattenute_anf))
		recuperatoVecchioAnf.setFieldName(getString(R.string.almerel_importo_recuperato_vecchio_anf))
		recuperatoVecchioAnf.setFieldValue(data?.oldAnfRecovered!!)
		calcolo.add(recuperatoVecchioAnf)
		val tipoTassazione = ExpandableFieldVO()
		tipoTassazione.setHeader(getString(R.string.almerel_dati_trattenute_irpef))
		tipoTassazione.setFieldName(getString(R.string.almerel_tipo_tassazione))
		tipoTassazione.setFieldValue(data?.taxationType!!)
		calcolo.add(tipoTassazione)
		val imponibileIrpef = ExpandableFieldVO()
		imponibileIrpef.setFieldName(getString(R.string.almerel_imponibile_irpef))
		imponibileIrpef.setFieldValue(data?.irpefTaxable!!)
		calcolo.add(imponibileIrpef)
		val detrazione = ExpandableFieldVO()
		detrazione.setFieldName(getString(R.string.almerel_detrazione_applicata))
		detrazione.setFieldValue(data?.appliedDeduction!!)
		calcolo.add(detrazione)
		val trattenuteIrpef = ExpandableFieldVO()
		trattenuteIrpef.setFieldName(getString(R.string.almerel_importo_trattenute_irpef) + " (" + data?.irpefWithholdingPeriod + ')')
		trattenuteIrpef.setFieldValue(data?.irpefWithholdingAmount!!)
		calcolo.add(trattenuteIrpef)
		val addizionaleRegionale = ExpandableFieldVO()
		addizionaleRegionale.setFieldName(getString(R.string.almerel_importo_addizionale_regionale))
		addizionaleRegionale.setFieldValue(data?.regionalSurcharge!!)
		calcolo.add(addizionaleRegionale)
		val addizionaleComunale = ExpandableFieldVO()
		addizionaleComunale.setFieldName(getString(R.string.almerel_importo_addizionale_comunale))
		addizionaleComunale.setFieldValue(data?.municipalSurcharge!!)
		calcolo.add(addizionaleComunale)
		val totaleTrattenute = ExpandableFieldVO()
		totaleTrattenute.setHeader(getString(R.string.almerel_totali))
		totaleTrattenute.setFieldName(getString(R.string.almerel_totale_trattenute))
		totaleTrattenute.setFieldValue(data?.totalWithholdings!!)
		calcolo.add(totaleTrattenute)
		// Last row of the calculation group; its debt and recovery buttons are turned on only for
		// lists that are non-null and non-empty.
		val gbf = ExpandableFieldVO()
		if (data?.debts != null) {
			if (data?.debts!!.size > 0) gbf.enableDebtsButton()
		}
		if (data?.recoveries != null) {
			if (data?.recoveries!!.size > 0) gbf.enableRecoveriesButton()
		}
		gbf.enableSeparator()
		gbf.setFieldName(getString(R.string.almerel_totale_pagato))
		gbf.setFieldValue(data?.totalPaid!!)
		calcolo.add(gbf)
		// Every group key is a header title, so the adapter gets the groups in the order of the
		// headers list, not in the map's order.
		listDataChild.put(headers!![0], richiedente)
		listDataChild.put(headers!![1], prestazioni)
		listDataChild.put(headers!![2], patronato)
		listDataChild.put(headers!![3], pagamento)
		listDataChild.put(headers!![4], assegno)
		listDataChild.put(headers!![5], calcolo)
		// Replaces a null family list with an empty one on the record after the rows are built, so
		// later readers of data find a list.
		if (data?.familyMembers == null) this.data?.familyMembers = ArrayList()
		// Needs an attached activity and a live binding; onPostExecute only calls this while the
		// activity is non-null.
		adapter = DettaglioDomandaAdapter(requireActivity(), listDataChild, headers!!)
		(requireBinding().scrollContent as ExpandableListView).setAdapter(adapter)
		(requireBinding().scrollContent as ExpandableListView).expandGroup(0)
		// Null lists are replaced first so the listener always receives a list; the casts require
		// the stored lists to be ArrayList instances.
		if (data?.debts == null) this.data?.debts = ArrayList()
		if (data?.recoveries == null) this.data?.recoveries = ArrayList()
		listener?.onDebtsLoaded(data?.debts as ArrayList<RecoveryDebtVO>)
		listener?.onRecoveriesLoaded(data?.recoveries as ArrayList<RecoveryDebtVO>)
	}
	
	/**
	 * Subclass that captures ApplicationVO as the Type Gson needs in onCreate.
	 */
	class AlmerelTypeToken : TypeToken<ApplicationVO>()
	
	/**
	 * Runs the request off the main thread and records the outcome in flags. onPostExecute then
	 * reads those flags on the main thread to choose a dialog or to build the list.
	 */
	inner class LoadAlmerelTask : AsyncTask<Unit, Unit, Unit>() {
		private var hasError = false
		private var sessionExpired = false
		private var response: String? = null
		/**
		 * Set when the reply could not be parsed as the expected record; segnalazione then holds
		 * what ResponseXmlHandler extracted from the same reply.
		 */
		private var hasSaxError = false
		private var parser = XmlParser()
		private var segnalazione = Segnalazione()
		
		/**
		 * Posts the form with the service, method and parameters, then parses the reply into
		 * parser. The parameter string looks like
		 * "CodicePratica;A1|TipoLiquidazione;T|NumeroLiquidazione;3". No result is returned; the
		 * outcome lives in the task fields.
		 */
		override fun doInBackground(vararg params: Unit): Unit {
			Log.d(logTag, "doInBackground")
			try {
				if (!isCancelled) {
					val vars = HashMap<String, String>()
					vars.put("Servizio", serviceName!!)
					vars.put("Metodo", method!!)
					vars.put(
							"Parametri",
							"CodicePratica;" + domanda?.caseCode +
									"|TipoLiquidazione;" + domanda?.settlementType +
									"|NumeroLiquidazione;" + domanda?.settlementNumber
					)
					response = HttpRequests.postForm(
							endpoint!!, vars, cookie!!, appVersion!!,
							srcPortal!!
					)
					// A cancel during the request skips parsing, so parser keeps no record.
					if (!isCancelled) {
						HttpRequests.parseXml(response!!, parser)
					}
					// Reached only when posting and parsing threw nothing.
					HttpRequests.fetchEndpoint(activity, "piwik_dsagr_dettaglio_domanda")
				}
			} catch (iex: IOException) {
				// Network failure: the reply is cleared and the generic error dialog is shown.
				response = ""
				hasError = true
				Log.e(logTag, "IOException", iex)
			} catch (sae: SAXException) {
				// The reply did not fit the expected record, so it is parsed again with
				// ResponseXmlHandler to read its report. If that second parse fails too, hasError
				// is also set, and the generic error wins in onPostExecute.
				hasSaxError = true
				try {
					val handler = ResponseXmlHandler()
					HttpRequests.parseXml(response!!, handler)
					segnalazione = handler.report
				} catch (ex: Exception) {
					hasError = true
					Log.e(logTag, "Exception1", ex)
				}
				Log.e(logTag, "SAXException", sae)
			} catch (ex: ResponseException) {
				// This exception marks an ended session and leads to the session dialog.
				sessionExpired = true
				Log.e(logTag, "SessioneUtenteTerminataException")
			} catch (ex: Exception) {
				// Any other failure, including a NullPointerException from a missing request
				// setting, ends in the generic error dialog.
				response = ""
				hasError = true
				Log.e(logTag, "Exception", ex)
			}
			return Unit
		}
		
		override fun onPreExecute() {
			super.onPreExecute()
			Log.d(logTag, "onPreExecute")
			// Shows the progress dialog under a fixed tag that onPostExecute uses to find and
			// remove it; nothing is shown while the fragment has no activity.
			val activity = activity
			if (activity != null) {
				val task = loadTask
				val message = getString(R.string.caricamento)
				ProgressDialogFragment.Factory.newInstance(activity, task, message, false)
					.show(activity.supportFragmentManager, "progressDialogFragmentForTask")
			}
			// A new parser for each run, so no record from an earlier run survives.
			parser = XmlParser()
		}
		
		override fun onPostExecute(result: Unit) {
			super.onPostExecute(result)
			Log.d(logTag, "onPostExecute")
			// With no activity the result is dropped and data stays null, so no list is built from
			// this run.
			val activity = activity
			if (activity != null) {
				val fm = activity.supportFragmentManager
				val ft = fm.beginTransaction()
				val progressDialog = activity.supportFragmentManager.findFragmentByTag("progressDialogFragmentForTask")
				// Removal uses commitAllowingStateLoss because the result may arrive after the
				// activity has saved its state.
				if (progressDialog != null) {
					ft.remove(progressDialog)
					ft.commitAllowingStateLoss()
				}
				// Outcomes are checked in a fixed priority: generic error, then ended session,
				// then the server report, then the parsed record. Each dialog has its own listener
				// and number.
				if (hasError) {
					val onOk = ErrorDialogListener(
							activity,
							this@AlmerelDetailFragment,
							10
					)
					val title = activity.getString(R.string.attenzione)
					val message = activity.getString(R.string.MessageDialogError)
					val builder = MaterialAlertDialogBuilder(activity, 0)
					builder.setTitle(title)
					builder.setMessage(message)
					builder.setCancelable(false)
					builder.setPositiveButton("Ok", onOk)
					builder.create().show()
				} else if (sessionExpired) {
					val builder = AlertDialog.Builder(
							this@AlmerelDetailFragment.requireActivity(),
							R.style.Theme_AppCompat_Light_Dialog_Alert_INPS
					)
					builder.setTitle(R.string.attenzione)
					builder.setMessage(R.string.sessione_utente_terminata)
					builder.setPositiveButton(
							android.R.string.ok,
							DialogClickHandler(29, this@AlmerelDetailFragment)
					)
					builder.show()
				} else if (hasSaxError) {
					// Shows the description from the server report, or the generic message when
					// the report has none.
					var errorMessage = segnalazione.descrizione
					val onOk = DialogClickListener2(
							activity, 24,
							this@AlmerelDetailFragment
					)
					val title = activity.getString(R.string.attenzione)
					if (errorMessage == null) errorMessage =
							activity.getString(R.string.MessageDialogError)
					val builder = MaterialAlertDialogBuilder(activity, 0)
					builder.setTitle(title)
					builder.setMessage(errorMessage)
					builder.setCancelable(false)
					builder.setPositiveButton("Ok", onOk).show()
				} else {
					// Only a reply that parsed without error reaches here; a parse that yields no
					// record still shows an error, and the list is built only when a record
					// exists.
					data = parser.record
					if (null == data) {
						var title: String? = getString(R.string.attenzione)
						var errorMessage: String? = getString(R.string.msg_errore_generico)
						val onOk = DialogClickListener(
								activity,
								this@AlmerelDetailFragment,
								6
						)
						if (title == null) title = activity.getString(R.string.attenzione)
						if (errorMessage == null) errorMessage =
								activity.getString(R.string.MessageDialogError)
						val builder = MaterialAlertDialogBuilder(activity, 0)
						builder.setTitle(title)
						builder.setMessage(errorMessage)
						builder.setCancelable(false)
						builder.setPositiveButton("Ok", onOk)
						val dialog = builder.create()
						dialog.setCancelable(false)
						dialog.show()
					} else {
						buildList()
					}
				}
			}
		}
		
		override fun onCancelled() {
			super.onCancelled()
			Log.d(logTag, "onCancelled")
		}
	}
}
