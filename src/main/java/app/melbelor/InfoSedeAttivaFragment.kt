/*
 * Shows the details of one office: description, phone, fax, address and patron saint, with a panel
 * of action buttons. Factory.newInstance packs every value into the argument bundle as a string,
 * and onCreate reads them back, parsing the four coordinates to Double. onCreateView looks up each
 * view, failing on any missing one, and wraps them in ButtonPanelBinding. onViewCreated then fills
 * the texts and wires the buttons, and onDestroyView drops the binding. The host context must
 * implement OnDettaglioSedeAttivaListener, or attaching throws.
 */
package app.melbelor

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ScrollView
import androidx.appcompat.widget.AppCompatTextView
import app.network.StringUtils
import app.base.SecureCacheFragment
import app.click.ClickDispatcher
import android.widget.TextView
import anno730.ClickHandler as ActionClickListener
import app.ui.binding.ButtonPanelBinding
import androidx.viewbinding.ViewBindings
import it.inps.mobile.app.tablet.R

class InfoSedeAttivaFragment : SecureCacheFragment() {

	var indirizzo: String? = null
	var telefono: String? = null
	var fax: String? = null
	var descrSede: String? = null
	var codiceSede: String? = null
	var santoPatrono: String? = null
	var prenotazioneAttiva: String? = null
	var idPuntoInps: String? = null
	/**
	 * Start (slat, slon) and destination (dlat, dlon) coordinates for the route button. A start of
	 * exactly 0.0, 0.0 is read as "no start point".
	 */
	var slat: Double = 0.toDouble()
	var slon: Double = 0.toDouble()
	var dlat: Double = 0.toDouble()
	var dlon: Double = 0.toDouble()
	private var binding: ButtonPanelBinding? = null
	/**
	 * Set in onAttach from the host context.
	 */
	var listener: OnDettaglioSedeAttivaListener? = null
	/**
	 * Computed from the runtime class, so a subclass logs under its own name.
	 */
	private val logTag = javaClass.simpleName

	/**
	 * These keys are shared by Factory, which writes the bundle, and onCreate, which reads it.
	 * They are instance members, so Factory reads them from the instance it just created.
	 */
	internal val indKey = "IND"

	internal val telKey = "TEL"

	internal val faxKey = "FAX"

	internal val descrKey = "DESCR"

	internal val codiceKey = "CODICE"

	internal val slatKey = "SLAT"

	internal val slonKey = "SLON"

	internal val dlatKey = "DLAT"

	internal val dlonKey = "DLON"

	internal val prenotKey = "SP_PRENOT"

	internal val santoPatronoKey = "KEY_SANTOPATRONO"

	internal val idPuntoKey = "KEY_IDPUNTOINPS"

	/**
	 * A host that does not implement the interface gets a ClassCastException whose message names
	 * the host.
	 */
	override fun onAttach(context: Context) {
		super.onAttach(context)
		listener = try {
			context as OnDettaglioSedeAttivaListener
		} catch (e: ClassCastException) {
			throw ClassCastException(context.toString() + " must implement OndettaglioSedeAttivaListener")
		}

	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		Log.d(javaClass.simpleName, "onCreate")
		// The instance, with the fields parsed below, survives configuration changes instead of
		// being rebuilt.
		setRetainInstance(true)
		val arguments = arguments
		if (arguments != null) {
			fax = arguments.getString(faxKey)
			telefono = arguments.getString(telKey)
			indirizzo = arguments.getString(indKey)
			santoPatrono = arguments.getString(santoPatronoKey)
			descrSede = arguments.getString(descrKey)
			codiceSede = arguments.getString(codiceKey)
			// A missing key fails the non-null assertion, and a non-numeric string throws
			// NumberFormatException. Factory writes dlat and dlon from doubles, so 41.9 becomes
			// "41.9" and parses back, while slat and slon are stored exactly as the caller passed
			// them and must be numeric strings.
			dlat = arguments.getString(dlatKey)!!.toDouble()
			dlon = arguments.getString(dlonKey)!!.toDouble()
			slat = arguments.getString(slatKey)!!.toDouble()
			slon = arguments.getString(slonKey)!!.toDouble()
			prenotazioneAttiva = arguments.getString(prenotKey)
			idPuntoInps = arguments.getString(idPuntoKey)
		}
	}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
		val rootView = inflater.inflate(R.layout.galrovex_dettagliosede_attiva, container, false)
		val llDettaglioButtonRipple = rootView as LinearLayout

		// Each lookup throws NullPointerException carrying the resource name of the missing id.
		// llDettaglio and textView3 are checked for presence but not kept.
		val btnCalcolaPercorsoAppCompatButtonRipple = ViewBindings.findChildViewById<View>(rootView, R.id.btnCalcolaPercorso) as Button? ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(R.id.btnCalcolaPercorso))
		val btnInfoAppCompatButtonRipple = ViewBindings.findChildViewById<View>(rootView, R.id.btnInfo) as Button? ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(R.id.btnInfo))
		val btnLeMiePrenotazioniAppCompatButtonRipple = ViewBindings.findChildViewById<View>(rootView, R.id.btnLeMiePrenotazioni) as Button? ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(R.id.btnLeMiePrenotazioni))
		val btnNewsAppCompatButtonRipple = ViewBindings.findChildViewById<View>(rootView, R.id.btnNews) as Button? ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(R.id.btnNews))
		val btnPrenotaAppCompatButtonRipple = ViewBindings.findChildViewById<View>(rootView, R.id.btnPrenota) as Button? ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(R.id.btnPrenota))
		ViewBindings.findChildViewById<View>(rootView, R.id.llDettaglio) as LinearLayout? ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(R.id.llDettaglio))
		val scrollView1ScrollViewRipple = ViewBindings.findChildViewById<View>(rootView, R.id.scrollView1) as ScrollView? ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(R.id.scrollView1))
		ViewBindings.findChildViewById<View>(rootView, R.id.textView3) as AppCompatTextView? ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(R.id.textView3))
		val tvFaxAppCompatTextViewRipple = ViewBindings.findChildViewById<View>(rootView, R.id.tvFax) as AppCompatTextView? ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(R.id.tvFax))
		val tvIndirizzoAppCompatTextViewRipple = ViewBindings.findChildViewById<View>(rootView, R.id.tvIndirizzo) as AppCompatTextView? ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(R.id.tvIndirizzo))
		val tvSantoPatronoAppCompatTextViewRipple = ViewBindings.findChildViewById<View>(rootView, R.id.tvSantoPatrono) as AppCompatTextView? ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(R.id.tvSantoPatrono))
		val tvSedeDiAppCompatTextViewRipple = ViewBindings.findChildViewById<View>(rootView, R.id.tvSedeDi) as AppCompatTextView? ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(R.id.tvSedeDi))
		val tvTelAppCompatTextViewRipple = ViewBindings.findChildViewById<View>(rootView, R.id.tvTel) as AppCompatTextView? ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(R.id.tvTel))

		// The constructor is positional, so argument order decides which view each binding
		// property refers to.
		binding = ButtonPanelBinding(llDettaglioButtonRipple, btnCalcolaPercorsoAppCompatButtonRipple, btnInfoAppCompatButtonRipple, btnLeMiePrenotazioniAppCompatButtonRipple, btnNewsAppCompatButtonRipple, btnPrenotaAppCompatButtonRipple, scrollView1ScrollViewRipple, tvFaxAppCompatTextViewRipple, tvIndirizzoAppCompatTextViewRipple, tvSantoPatronoAppCompatTextViewRipple, tvSedeDiAppCompatTextViewRipple, tvTelAppCompatTextViewRipple)
		return llDettaglioButtonRipple
	}

	/**
	 * The binding is cleared so that no views are held once the view hierarchy is gone.
	 */
	override fun onDestroyView() {
		super.onDestroyView()
		binding = null
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		// This depends on onCreateView having just set the binding.
		val binding = this.binding!!
		val context: Context? = null
		// Each line is a localized label, a space, and the value passed through
		// StringUtils.valueOrDefault.
		binding.textThree.text =
				getString(R.string.GalroVex_sede_di_sportelli_sede) + " " + StringUtils.valueOrDefault(context, descrSede, null)
		binding.textFour.text =
				getString(R.string.GalroVex_tel_sportelli_sede) + " " + StringUtils.valueOrDefault(context, telefono, null)
		binding.headerText.text =
				getString(R.string.GalroVex_fax_sportelli_sede) + " " + StringUtils.valueOrDefault(context, fax, null)
		binding.textOne.text = indirizzo
		// Only an exactly empty string hides the row; any other value is put into the patron-saint
		// format string.
		if (santoPatrono == "") {
			binding.textTwo.visibility = View.GONE
		} else {
			binding.textTwo.text =
					String.format(getString(R.string.GalroVex_santopatrono), santoPatrono?.let { StringUtils.valueOrDefault(requireContext(), it, null) })
		}
		binding.thirdButton.setOnClickListener(app.dratavia.ClickDispatcher(this, 6))
		binding.fourthButton.setOnClickListener(ButtonClickListener(this, 2))
		binding.secondButton.setOnClickListener(ClickDispatcher(25, this))
		// The match ignores case, so "false" or "FALSE" also hide the booking button. Any other
		// value, null included, leaves it visible. The click listener below is attached in both
		// cases.
		if ("False".equals(prenotazioneAttiva, ignoreCase = true)) {
			binding.fifthButton.visibility = View.GONE
		}
		binding.fifthButton.setOnClickListener(ActionClickListener(7, this))
		binding.firstButton.setOnClickListener(
			object : View.OnClickListener {
				override fun onClick(v: View) {
					val intent = Intent(Intent.ACTION_VIEW)
					// With no start point only the destination is sent; for example, dlat 41.9 and
					// dlon 12.5 give daddr=41.9,12.5. Otherwise saddr is added before daddr, and
					// each Double is concatenated through its default text form.
					if (slat == 0.0 && slon == 0.0) {
						try {
							val uri = Uri.parse(
									"http://maps.google.com/maps?daddr=" + dlat + "," + dlon)
							Log.d(javaClass.simpleName, "URI for Google Maps: $uri")
							intent.data = uri
							// When no installed app can handle the intent, nothing starts. Any
							// exception here is logged and swallowed, so a click never crashes the
							// screen.
							if (intent.resolveActivity(activity!!.packageManager) != null) {
								startActivity(intent)
							}
						} catch (e: Exception) {
							Log.e(logTag, "Exception", e)
						}
					} else {
						try {
							val uri = Uri.parse(
									"http://maps.google.com/maps?saddr=" + slat + "," + slon
											+ "&daddr=" + dlat + "," + dlon)
							Log.d(javaClass.simpleName, "URI for Google Maps 2: $uri")
							intent.data = uri
							if (intent.resolveActivity(activity!!.packageManager) != null) {
								startActivity(intent)
							}
						} catch (e: Exception) {
							Log.e(logTag, "Exception", e)
						}

					}
				}
			}
		)
	}

	/**
	 * The host activity receives office requests through these callbacks.
	 */
	interface OnDettaglioSedeAttivaListener {
		fun onInfoRequested(codiceSede: String?)

		fun onDettaglioRequested(codiceSede: String?, idPuntoInps: String?)

		/**
		 * The default onPrenotaSede forwards here with idPuntoInps set to null and does not pass
		 * on its indirizzo argument.
		 */
		fun onPrenotazioneRequested(codiceSede: String?, nomeSede: String?, idPuntoInps: String?)

		/** The "prenota" of anno730.ClickHandler kind 7: a booking at this office. */
		fun onPrenotaSede(codiceSede: String, nomeSede: String, indirizzo: String) =
			onPrenotazioneRequested(codiceSede, nomeSede, null)
	}

	/**
	 * Builds a fragment whose bundle carries every value as a string: the destination doubles are
	 * converted here, and the start coordinates are stored as given.
	 */
	internal object Factory {

		fun newInstance(santoPatrono: String?, fax: String?, telefono: String?, indirizzo: String?, codiceSede: String?,
		                descrSede: String?, dlat: Double, dlon: Double, slat: String?, slon: String?, prenotazioneAttiva: String?, idPuntoInps: String?): InfoSedeAttivaFragment {

			val f: InfoSedeAttivaFragment = InfoSedeAttivaFragment()
			val arg = Bundle()
			arg.putString(f.faxKey, fax)
			arg.putString(f.telKey, telefono)
			arg.putString(f.indKey, indirizzo)
			arg.putString(f.descrKey, descrSede)
			arg.putString(f.codiceKey, codiceSede)
			arg.putString(f.dlatKey, "" + dlat)
			arg.putString(f.dlonKey, "" + dlon)
			arg.putString(f.slatKey, slat)
			arg.putString(f.slonKey, slon)
			arg.putString(f.santoPatronoKey, santoPatrono)
			arg.putString(f.prenotKey, prenotazioneAttiva)
			arg.putString(f.idPuntoKey, idPuntoInps)

			f.setArguments(arg)
			return f
		}
	}

	companion object {
		const val DEFAULT_VALUE = 0
	}
}
