/*
 * Lets the user edit the weeks of one trimestre on a grid of fifteen check images, then posts the
 * edited modificaBollettino to a server endpoint. newInstance packs plain strings into the
 * arguments Bundle. onCreate runs once because the instance is retained; it decodes those strings
 * with Gson and copies hours, pay, token and codes into modificaBollettino. onCreateView resolves
 * every required view into a BindingToggles, and onViewCreated wires the click handlers and paints
 * each image from the three month strings. PagamentiLoadTask serializes modificaBollettino when
 * constructed, posts it and parses the XML reply; it then either shows one error dialog or hands
 * the parsed objects to the host through OnPagamentiLdModificaListener.
 */
package app.clicks2

import android.content.Context
import android.os.AsyncTask
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatTextView

import app.base.ResponseXmlHandler
import app.base.SecureCacheFragment
import app.descrizione.DialogClickListener
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.gson.Gson
import app.notifiche.DialogClickListener as AlertClickListener
import app.network.HttpRequests
import app.network.ProgressDialogFragment
import app.network.ResponseException
import app.pagamenti.PagamentiDettaglioParser
import app.pagamenti.PagamentoUtils
import com.google.gson.reflect.TypeToken
import app.melbelor.ClickDispatcher2
import app.melbelor.DialogClickHandler3
import app.melbelor.DialogClickListener3
import app.melbelor.TaggedClickListener
import app.ui.binding.BindingToggles
import anno730.ClickHandler
import androidx.viewbinding.ViewBindings
import com.google.android.material.button.MaterialButton

import it.inps.mobile.app.model.Segnalazione
import it.inps.mobile.app.servizi.pagamentold.model.DatiDatoreSollaNex
import it.inps.mobile.app.servizi.pagamentold.model.DettaglioPeriodo
import it.inps.mobile.app.servizi.pagamentold.model.PagamentiDettaglio
import it.inps.mobile.app.servizi.pagamentold.model.PagamentiDettaglioJson
import it.inps.mobile.app.servizi.pagamentold.model.PagamentiDettaglioJsonModificaBollettino
import it.inps.mobile.app.tablet.R

import java.io.IOException
import java.util.HashMap

import org.xml.sax.SAXException

/**
 * All decoded state lives in fields of this class. The lifecycle callbacks and the inner
 * PagamentiLoadTask read and overwrite those fields directly, so the order of onCreate,
 * onViewCreated and the task's callbacks decides what each of them sees.
 */
class PagamentiLdModificaFragment : SecureCacheFragment() {
    /** The class's tag under the name the shared dialog listeners read. */
    val logTag: String = PagamentiLdModificaFragment::class.java.simpleName

    /**
     * Host-side callbacks; onAttach refuses any context that does not implement this interface. In
     * this class only onPagamentiLoaded is called, from PagamentiLoadTask.onPostExecute, and only
     * after all three parsed objects are non-null.
     */
    interface OnPagamentiLdModificaListener {
        fun onPagamentiLoaded(
            pagamentiDettaglio: PagamentiDettaglio,
            dettaglioPeriodo: DettaglioPeriodo,
            pagamentiDettaglioJson: PagamentiDettaglioJson
        )

        fun onBackRequested()
    }

    /**
     * Connection values passed unchanged to HttpRequests.postForm. Any of them may be null,
     * because Bundle.getString returns null for an absent key.
     */
    private var cookie: String? = null
    private var endpoint: String? = null
    private var versioneApp: String? = null
    private var srcPortal: String? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host activity itself serves as the listener. A context that is not one makes
        // attaching fail at once with a ClassCastException carrying the context's description,
        // instead of failing later when the task finishes.
        try {
            listener = context as OnPagamentiLdModificaListener
        } catch (e: ClassCastException) {
            throw ClassCastException(context!!.toString() + " must implement OnPagamentiLDModBollDatiTrimestreListener")
        }
    }


    /**
     * Copied into modificaBollettino.retribuzioneOrariaEffettiva in onCreate, where it must be
     * non-null whenever modificaBollettino decodes to an object.
     */
    var retribuzione: String? = null

    // Week status codes used in the month strings of DettaglioPeriodo
    private val charActive = '1'
    private val charBlank = '2'
    /**
     * Any character other than these three leaves the image and tag as inflated from the layout. A
     * position past the end of a month string is painted the same way as charDisabled.
     */
    private val charDisabled = '4'
    /**
     * Decoded from the arguments in onCreate and replaced by the parser's value in onPostExecute.
     * onViewCreated draws the week grid only while this is non-null.
     */
    var dettaglioPeriodo: DettaglioPeriodo? = null
    /**
     * Supplies codicerapporto to modificaBollettino in onCreate. onPostExecute overwrites it with
     * the parser's value whenever no error flag is set, even when that value is null.
     */
    var pagamentiDettaglio: PagamentiDettaglio? = null
    /**
     * Only its codiceFiscale is used here, copied into
     * modificaBollettino.codiceFiscaleDatoreLavoro.
     */
    var datiDatoreLavoro: DatiDatoreSollaNex? = null

    /**
     * Created in onViewCreated and shared by all fifteen week images.
     */
    var clickListener: WeekCheckClickListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.d(TAG, "onCreate")
        // A retained instance skips onCreate and onDestroy across configuration changes. The Gson
        // decoding and the field copies below therefore happen once, while onCreateView and
        // onViewCreated rerun against the same fields.
        setRetainInstance(true)

        val arguments = arguments
        // Without arguments every field stays null and no grid is painted, since onViewCreated
        // checks dettaglioPeriodo first.
        if (arguments != null) {
            // These four keys are literals and must match the ones newInstance writes; the others
            // come from the KEY_ properties.
            endpoint = arguments.getString("KEY_ENDPOINT")
            cookie = arguments.getString("KEY_Cookie")
            srcPortal = arguments.getString("KEY_SRC_PORTAL")
            versioneApp = arguments.getString("KEY_VERSIONE_APP")

            ore = arguments.getString(KEY_ORE)
            retribuzione = arguments.getString(KEY_RETRIBUZIONE)

            // Gson.fromJson returns null for a null string, so a missing key yields a null object
            // rather than an exception. The TypeToken subclasses declared below supply each target
            // type.
            dettaglioPeriodoJson = arguments.getString(KEY_DETTAGLIO_PERIODO)
            dettaglioPeriodo = Gson().fromJson(
                dettaglioPeriodoJson,
                DettaglioPeriodoTypeToken().type
            ) as DettaglioPeriodo?

            dettaglioJson = arguments.getString(KEY_DETTAGLIO)
            pagamentiDettaglio =
                Gson().fromJson(dettaglioJson, PagamentiDettaglioTypeToken().type) as PagamentiDettaglio?

            datiJson = arguments.getString(KEY_DATI)
            datiDatoreLavoro = Gson().fromJson(datiJson, DatiDatoreTypeToken().type) as DatiDatoreSollaNex?

            pagamentiJsonRaw = arguments.getString(KEY_PAGAMENTI_DETTAGLIO_JSON)
            // Kept both as raw text and decoded. The decoded trimestre supplies anno and
            // numeroTrimestre for the header in onViewCreated.
            pagamentiDettaglioJson =
                Gson().fromJson(pagamentiJsonRaw, PagamentiDettaglioJsonTypeToken().type) as PagamentiDettaglioJson?

            token = arguments.getString(KEY_MODIFICA_BOLLETTINO_TOKEN)

            // This is the request body template. The assignments below complete it from the other
            // arguments before PagamentiLoadTask serializes it.
            modificaBollettinoJson = arguments.getString(KEY_PAGAMENTI_DETTAGLIO_JSON_MODIFICA_BOLLETTINO)
            modificaBollettino =
                Gson().fromJson(modificaBollettinoJson, ModificaBollettinoTypeToken().type) as PagamentiDettaglioJsonModificaBollettino?

            if (modificaBollettino != null) modificaBollettino!!.token = token!!
            // Like the token copy above, each copy runs only when modificaBollettino decoded, and
            // its !! makes onCreate throw if the source is null. In that case
            // datiDatoreLavoro.codiceFiscale, pagamentiDettaglio.codicerapporto, ore and
            // retribuzione are all required.
            if (modificaBollettino != null) modificaBollettino!!.codiceFiscaleDatoreLavoro =
                datiDatoreLavoro?.codiceFiscale!!
            if (modificaBollettino != null) modificaBollettino!!.codiceRapporto = pagamentiDettaglio?.codicerapporto!!
            if (modificaBollettino != null) modificaBollettino!!.oreRetribuzione = ore!!
            if (modificaBollettino != null) modificaBollettino!!.retribuzioneOrariaEffettiva = retribuzione!!
            // The trailing !! makes this line require both modificaBollettino and its
            // importoQuotaAssociativa to be non-null. Only a value of exactly "0" becomes null,
            // and Gson's default toJson leaves null fields out, so the request then carries no
            // importoQuotaAssociativa. A value of "0.00" does not match and is sent as is.
            if (modificaBollettino?.importoQuotaAssociativa?.equals("0")!!) modificaBollettino?.importoQuotaAssociativa =
                null

        }
    }

    /**
     * Holds the trimestre shown in the header text. onPostExecute replaces it with the parsed
     * reply.
     */
    var pagamentiDettaglioJson: PagamentiDettaglioJson? = null
    var pagamentiJsonRaw: String? = null

    /**
     * PagamentiLoadTask's init turns this into the jsonInput form field. Changes made after the
     * task object is constructed are not sent.
     */
    var modificaBollettino: PagamentiDettaglioJsonModificaBollettino? = null
    var modificaBollettinoJson: String? = null

    /**
     * Copied into modificaBollettino.token in onCreate; it must be non-null then if
     * modificaBollettino decoded.
     */
    var token: String? = null

    /**
     * Set in onAttach. onPostExecute copies it into a local and skips the callback when it is
     * null.
     */
    var listener: OnPagamentiLdModificaListener? = null


    var dataLoaded = false

    /** Flipped by the select-all button (ClickHandler kind 29) before it toggles every week. */
    var allSelected = false

    /**
     * Declared after onCreate but initialized with the instance, so the log call in onCreate
     * already sees its value.
     */
    private val TAG =
        PagamentiLdModificaFragment::class.java.simpleName

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated without attaching; the fragment manager adds the returned view to container
        // itself.
        val view: View = inflater.inflate(
            R.layout.pagamenti_ld_modifica_dati_trimestre,
            container, false
        )
        // The cast requires the layout's root to be a RelativeLayout, which BindingToggles
        // receives as its root.
        val layout = view as RelativeLayout
        // Every required child is checked in layout order; the first missing id is reported
        val missingId: Int = run {
            // Views that BindingToggles does not hold are only checked for presence and then
            // dropped. Inside run, each return@run yields the id of the first absent view.
            if ((ViewBindings.findChildViewById(view, R.id.LinearLayout01) as LinearLayout?) == null) return@run R.id.LinearLayout01
            if ((ViewBindings.findChildViewById(view, R.id.LinearLayout02) as LinearLayout?) == null) return@run R.id.LinearLayout02
            if ((ViewBindings.findChildViewById(view, R.id.LinearLayout03) as LinearLayout?) == null) return@run R.id.LinearLayout03
            if ((ViewBindings.findChildViewById(view, R.id.LinearLayout04) as LinearLayout?) == null) return@run R.id.LinearLayout04
            if ((ViewBindings.findChildViewById(view, R.id.LinearLayout05) as LinearLayout?) == null) return@run R.id.LinearLayout05
            if ((ViewBindings.findChildViewById(view, R.id.LinearLayout06) as LinearLayout?) == null) return@run R.id.LinearLayout06
            if ((ViewBindings.findChildViewById(view, R.id.LinearLayout07) as LinearLayout?) == null) return@run R.id.LinearLayout07
            if ((ViewBindings.findChildViewById(view, R.id.LinearLayout08) as LinearLayout?) == null) return@run R.id.LinearLayout08
            if ((ViewBindings.findChildViewById(view, R.id.LinearLayout09) as LinearLayout?) == null) return@run R.id.LinearLayout09
            if ((ViewBindings.findChildViewById(view, R.id.LinearLayout10) as LinearLayout?) == null) return@run R.id.LinearLayout10
            if ((ViewBindings.findChildViewById(view, R.id.LinearLayout11) as LinearLayout?) == null) return@run R.id.LinearLayout11
            if ((ViewBindings.findChildViewById(view, R.id.LinearLayout12) as LinearLayout?) == null) return@run R.id.LinearLayout12
            if ((ViewBindings.findChildViewById(view, R.id.LinearLayout13) as LinearLayout?) == null) return@run R.id.LinearLayout13
            if ((ViewBindings.findChildViewById(view, R.id.LinearLayout14) as LinearLayout?) == null) return@run R.id.LinearLayout14
            if ((ViewBindings.findChildViewById(view, R.id.TextView01) as AppCompatTextView?) == null) return@run R.id.TextView01
            if ((ViewBindings.findChildViewById(view, R.id.TextView02) as AppCompatTextView?) == null) return@run R.id.TextView02
            if ((ViewBindings.findChildViewById(view, R.id.TextView03) as AppCompatTextView?) == null) return@run R.id.TextView03
            if ((ViewBindings.findChildViewById(view, R.id.TextView05) as AppCompatTextView?) == null) return@run R.id.TextView05
            if ((ViewBindings.findChildViewById(view, R.id.TextView06) as AppCompatTextView?) == null) return@run R.id.TextView06
            if ((ViewBindings.findChildViewById(view, R.id.TextView07) as AppCompatTextView?) == null) return@run R.id.TextView07
            if ((ViewBindings.findChildViewById(view, R.id.TextView08) as AppCompatTextView?) == null) return@run R.id.TextView08
            if ((ViewBindings.findChildViewById(view, R.id.TextView09) as AppCompatTextView?) == null) return@run R.id.TextView09
            if ((ViewBindings.findChildViewById(view, R.id.TextView10) as AppCompatTextView?) == null) return@run R.id.TextView10
            if ((ViewBindings.findChildViewById(view, R.id.TextView11) as AppCompatTextView?) == null) return@run R.id.TextView11
            if ((ViewBindings.findChildViewById(view, R.id.TextView12) as AppCompatTextView?) == null) return@run R.id.TextView12
            if ((ViewBindings.findChildViewById(view, R.id.TextView13) as AppCompatTextView?) == null) return@run R.id.TextView13
            if ((ViewBindings.findChildViewById(view, R.id.TextView14) as AppCompatTextView?) == null) return@run R.id.TextView14
            if ((ViewBindings.findChildViewById(view, R.id.TextView15) as AppCompatTextView?) == null) return@run R.id.TextView15
            if ((ViewBindings.findChildViewById(view, R.id.TextView16) as AppCompatTextView?) == null) return@run R.id.TextView16
            if ((ViewBindings.findChildViewById(view, R.id.TextView17) as AppCompatTextView?) == null) return@run R.id.TextView17
            // From here on, the ?: form keeps the found view in a local for BindingToggles while
            // still returning the id when the view is absent.
            val button1 = ViewBindings.findChildViewById(view, R.id.button1) as MaterialButton? ?: return@run R.id.button1
            val imgSettimana1mese1 =
                ViewBindings.findChildViewById(view, R.id.img_settimana1mese1) as ImageView? ?: return@run R.id.img_settimana1mese1
            val imgSettimana1mese2 =
                ViewBindings.findChildViewById(view, R.id.img_settimana1mese2) as ImageView? ?: return@run R.id.img_settimana1mese2
            val imgSettimana1mese3 =
                ViewBindings.findChildViewById(view, R.id.img_settimana1mese3) as ImageView? ?: return@run R.id.img_settimana1mese3
            val imgSettimana2mese1 =
                ViewBindings.findChildViewById(view, R.id.img_settimana2mese1) as ImageView? ?: return@run R.id.img_settimana2mese1
            val imgSettimana2mese2 =
                ViewBindings.findChildViewById(view, R.id.img_settimana2mese2) as ImageView? ?: return@run R.id.img_settimana2mese2
            val imgSettimana2mese3 =
                ViewBindings.findChildViewById(view, R.id.img_settimana2mese3) as ImageView? ?: return@run R.id.img_settimana2mese3
            val imgSettimana3mese1 =
                ViewBindings.findChildViewById(view, R.id.img_settimana3mese1) as ImageView? ?: return@run R.id.img_settimana3mese1
            val imgSettimana3mese2 =
                ViewBindings.findChildViewById(view, R.id.img_settimana3mese2) as ImageView? ?: return@run R.id.img_settimana3mese2
            val imgSettimana3mese3 =
                ViewBindings.findChildViewById(view, R.id.img_settimana3mese3) as ImageView? ?: return@run R.id.img_settimana3mese3
            val imgSettimana4mese1 =
                ViewBindings.findChildViewById(view, R.id.img_settimana4mese1) as ImageView? ?: return@run R.id.img_settimana4mese1
            val imgSettimana4mese2 =
                ViewBindings.findChildViewById(view, R.id.img_settimana4mese2) as ImageView? ?: return@run R.id.img_settimana4mese2
            val imgSettimana4mese3 =
                ViewBindings.findChildViewById(view, R.id.img_settimana4mese3) as ImageView? ?: return@run R.id.img_settimana4mese3
            val imgSettimana5mese1 =
                ViewBindings.findChildViewById(view, R.id.img_settimana5mese1) as ImageView? ?: return@run R.id.img_settimana5mese1
            val imgSettimana5mese2 =
                ViewBindings.findChildViewById(view, R.id.img_settimana5mese2) as ImageView? ?: return@run R.id.img_settimana5mese2
            val imgSettimana5mese3 =
                ViewBindings.findChildViewById(view, R.id.img_settimana5mese3) as ImageView? ?: return@run R.id.img_settimana5mese3
            if ((ViewBindings.findChildViewById(view, R.id.linearLayout1) as LinearLayout?) == null) return@run R.id.linearLayout1
            if ((ViewBindings.findChildViewById(view, R.id.relative_container) as RelativeLayout?) == null) return@run R.id.relative_container
            val ricalcola = ViewBindings.findChildViewById(view, R.id.ricalcola) as MaterialButton? ?: return@run R.id.ricalcola
            if ((ViewBindings.findChildViewById(view, R.id.row1) as RelativeLayout?) == null) return@run R.id.row1
            if ((ViewBindings.findChildViewById(view, R.id.row2) as RelativeLayout?) == null) return@run R.id.row2
            if ((ViewBindings.findChildViewById(view, R.id.row3) as RelativeLayout?) == null) return@run R.id.row3
            if ((ViewBindings.findChildViewById(view, R.id.row4) as RelativeLayout?) == null) return@run R.id.row4
            if ((ViewBindings.findChildViewById(view, R.id.row5) as RelativeLayout?) == null) return@run R.id.row5
            if ((ViewBindings.findChildViewById(view, R.id.row6) as RelativeLayout?) == null) return@run R.id.row6
            if ((ViewBindings.findChildViewById(view, R.id.scrollView1) as ScrollView?) == null) return@run R.id.scrollView1
            val selezionaTutto =
                ViewBindings.findChildViewById(view, R.id.seleziona_tutto) as MaterialButton? ?: return@run R.id.seleziona_tutto
            val textView3 = ViewBindings.findChildViewById(view, R.id.textView3) as AppCompatTextView? ?: return@run R.id.textView3
            if ((ViewBindings.findChildViewById(view, R.id.tvTitolo) as AppCompatTextView?) == null) return@run R.id.tvTitolo
            if ((ViewBindings.findChildViewById(view, R.id.tx_settimana2mese1) as AppCompatTextView?) == null) return@run R.id.tx_settimana2mese1
            if ((ViewBindings.findChildViewById(view, R.id.tx_settimana3mese1) as AppCompatTextView?) == null) return@run R.id.tx_settimana3mese1
            // Built only after every check has passed, so binding is never set from a partial set
            // of views. This is the field onViewCreated reads.
            binding = BindingToggles(
                layout, button1, imgSettimana1mese1, imgSettimana1mese2, imgSettimana1mese3,
                imgSettimana2mese1, imgSettimana2mese2, imgSettimana2mese3, imgSettimana3mese1,
                imgSettimana3mese2, imgSettimana3mese3, imgSettimana4mese1, imgSettimana4mese2,
                imgSettimana4mese3, imgSettimana5mese1, imgSettimana5mese2, imgSettimana5mese3,
                ricalcola, selezionaTutto, textView3
            )
            // Because run is inline, this return leaves onCreateView itself. The lines after the
            // block therefore run only when run produced a missing id.
            return layout
        }
        // getResourceName turns the numeric id into its full package:type/entry name, so the
        // message points at the layout entry, for example one ending in id/ricalcola.
        val resourceName = view.resources.getResourceName(missingId)
        // A layout that lacks any required view fails here, at creation, instead of at the first
        // use of binding.
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    /**
     * onPreExecute passes this field's current value to ProgressDialogFragment.newInstance;
     * PagamentiLoadTask reads it but never assigns it.
     */
    var loadTask: AsyncTask<Unit, Unit, Unit>? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A local copy lets the smart cast after the first !! cover the rest of the method. It
        // throws if onCreateView did not build binding.
        val binding = binding
        binding!!.button1.setOnClickListener(ClickDispatcher2(this, 18))
        binding.ricalcola.setOnClickListener(TaggedClickListener(this, 15))
        binding.selezionaTutto.setOnClickListener(ClickHandler(29, this))

        // One listener object per view creation is set on all fifteen images, and its onClick
        // receives the tapped ImageView. Listeners are attached before painting because
        // setOnClickListener makes a view clickable again; painting afterwards lets isClickable =
        // false stick for grey weeks.
        clickListener = WeekCheckClickListener()
        binding.imgSettimana1mese1.setOnClickListener(clickListener)
        binding.imgSettimana2mese1.setOnClickListener(clickListener)
        binding.imgSettimana3mese1.setOnClickListener(clickListener)
        binding.imgSettimana4mese1.setOnClickListener(clickListener)
        binding.imgSettimana5mese1.setOnClickListener(clickListener)
        binding.imgSettimana1mese2.setOnClickListener(clickListener)
        binding.imgSettimana2mese2.setOnClickListener(clickListener)
        binding.imgSettimana3mese2.setOnClickListener(clickListener)
        binding.imgSettimana4mese2.setOnClickListener(clickListener)
        binding.imgSettimana5mese2.setOnClickListener(clickListener)
        binding.imgSettimana1mese3.setOnClickListener(clickListener)
        binding.imgSettimana2mese3.setOnClickListener(clickListener)
        binding.imgSettimana3mese3.setOnClickListener(clickListener)
        binding.imgSettimana4mese3.setOnClickListener(clickListener)
        binding.imgSettimana5mese3.setOnClickListener(clickListener)

        // Nothing below runs without a decoded dettaglioPeriodo. In that case the images keep
        // their layout drawables and stay clickable.
        if (dettaglioPeriodo != null) {
            binding.textView3.text = getString(R.string.pagamentild_anno) + " " + pagamentiDettaglioJson
                ?.trimestre?.anno + " " + getString(R.string.pagamentild_meno_trimestre) + "  " + pagamentiDettaglioJson
                ?.trimestre?.numeroTrimestre


            val TAG =
                PagamentiLdModificaFragment::class.java.simpleName
            PagamentoUtils.appendAndLog(
                StringBuilder("ARRAY TRIMESTRE: ")
                    .append(dettaglioPeriodo?.primomese)
                    .append(" ")
                    .append(dettaglioPeriodo?.secondomese)
                    .append(" "),
                dettaglioPeriodo?.terzomese,
                TAG
            )

            // Position i of each month string drives the image for week i+1 of that month, and the
            // !! requires all three strings. For example, primomese "1124" paints weeks 1 and 2
            // check_active with tag "green" and week 3 check with "blank". Week 4 gets
            // check_disattiva with "grey" and is unclickable, and week 5, past the four
            // characters, is grey and unclickable too.
            val primomese = dettaglioPeriodo?.primomese!!
            // length > 0 is the same test as length >= 1 used for the later weeks. The else branch
            // paints a missing position exactly like charDisabled.
            if (primomese.length > 0) {
                // The three tests are separate ifs rather than else-if. The characters are
                // distinct, so at most one matches, and the tags "green", "grey" and "blank" keep
                // the state on the view itself.
                if (primomese[0] == charActive) {
                    binding.imgSettimana1mese1.setImageResource(R.drawable.check_active)
                    binding.imgSettimana1mese1.tag = "green"
                }
                if (primomese[0] == charDisabled) {
                    binding.imgSettimana1mese1.setImageResource(R.drawable.check_disattiva)
                    // Clearing clickability stops the shared clickListener from receiving taps on
                    // this week. Green and blank weeks stay clickable because setOnClickListener
                    // made them so.
                    binding.imgSettimana1mese1.isClickable = false
                    binding.imgSettimana1mese1.tag = "grey"
                }
                if (primomese[0] == charBlank) {
                    binding.imgSettimana1mese1.setImageResource(R.drawable.check)
                    binding.imgSettimana1mese1.tag = "blank"
                }
            } else {
                binding.imgSettimana1mese1.setImageResource(R.drawable.check_disattiva)
                binding.imgSettimana1mese1.isClickable = false
                binding.imgSettimana1mese1.tag = "grey"
            }
            if (primomese.length >= 2) {
                if (primomese[1] == charActive) {
                    binding.imgSettimana2mese1.setImageResource(R.drawable.check_active)
                    binding.imgSettimana2mese1.tag = "green"
                }
                if (primomese[1] == charDisabled) {
                    binding.imgSettimana2mese1.setImageResource(R.drawable.check_disattiva)
                    binding.imgSettimana2mese1.isClickable = false
                    binding.imgSettimana2mese1.tag = "grey"
                }
                if (primomese[1] == charBlank) {
                    binding.imgSettimana2mese1.setImageResource(R.drawable.check)
                    binding.imgSettimana2mese1.tag = "blank"
                }
            } else {
                binding.imgSettimana2mese1.setImageResource(R.drawable.check_disattiva)
                binding.imgSettimana2mese1.isClickable = false
                binding.imgSettimana2mese1.tag = "grey"
            }
            if (primomese.length >= 3) {
                if (primomese[2] == charActive) {
                    binding.imgSettimana3mese1.setImageResource(R.drawable.check_active)
                    binding.imgSettimana3mese1.tag = "green"
                }
                if (primomese[2] == charDisabled) {
                    binding.imgSettimana3mese1.setImageResource(R.drawable.check_disattiva)
                    binding.imgSettimana3mese1.isClickable = false
                    binding.imgSettimana3mese1.tag = "grey"
                }
                if (primomese[2] == charBlank) {
                    binding.imgSettimana3mese1.setImageResource(R.drawable.check)
                    binding.imgSettimana3mese1.tag = "blank"
                }
            } else {
                binding.imgSettimana3mese1.setImageResource(R.drawable.check_disattiva)
                binding.imgSettimana3mese1.isClickable = false
                binding.imgSettimana3mese1.tag = "grey"
            }
            if (primomese.length >= 4) {
                if (primomese[3] == charActive) {
                    binding.imgSettimana4mese1.setImageResource(R.drawable.check_active)
                    binding.imgSettimana4mese1.tag = "green"
                }
                if (primomese[3] == charDisabled) {
                    binding.imgSettimana4mese1.setImageResource(R.drawable.check_disattiva)
                    binding.imgSettimana4mese1.isClickable = false
                    binding.imgSettimana4mese1.tag = "grey"
                }
                if (primomese[3] == charBlank) {
                    binding.imgSettimana4mese1.setImageResource(R.drawable.check)
                    binding.imgSettimana4mese1.tag = "blank"
                }
            } else {
                binding.imgSettimana4mese1.setImageResource(R.drawable.check_disattiva)
                binding.imgSettimana4mese1.isClickable = false
                binding.imgSettimana4mese1.tag = "grey"
            }
            if (primomese.length >= 5) {
                if (primomese[4] == charActive) {
                    binding.imgSettimana5mese1.setImageResource(R.drawable.check_active)
                    binding.imgSettimana5mese1.tag = "green"
                }
                if (primomese[4] == charDisabled) {
                    binding.imgSettimana5mese1.setImageResource(R.drawable.check_disattiva)
                    binding.imgSettimana5mese1.isClickable = false
                    binding.imgSettimana5mese1.tag = "grey"
                }
                if (primomese[4] == charBlank) {
                    binding.imgSettimana5mese1.setImageResource(R.drawable.check)
                    binding.imgSettimana5mese1.tag = "blank"
                }
            } else {
                binding.imgSettimana5mese1.setImageResource(R.drawable.check_disattiva)
                binding.imgSettimana5mese1.isClickable = false
                binding.imgSettimana5mese1.tag = "grey"
            }

            // The same rules as the first month apply to the second column of images, the mese2
            // views.
            val secondomese = dettaglioPeriodo?.secondomese!!
            if (secondomese.length > 0) {
                if (secondomese[0] == charActive) {
                    binding.imgSettimana1mese2.setImageResource(R.drawable.check_active)
                    binding.imgSettimana1mese2.tag = "green"
                }
                if (secondomese[0] == charDisabled) {
                    binding.imgSettimana1mese2.setImageResource(R.drawable.check_disattiva)
                    binding.imgSettimana1mese2.isClickable = false
                    binding.imgSettimana1mese2.tag = "grey"
                }
                if (secondomese[0] == charBlank) {
                    binding.imgSettimana1mese2.setImageResource(R.drawable.check)
                    binding.imgSettimana1mese2.tag = "blank"
                }
            } else {
                binding.imgSettimana1mese2.setImageResource(R.drawable.check_disattiva)
                binding.imgSettimana1mese2.isClickable = false
                binding.imgSettimana1mese2.tag = "grey"
            }
            if (secondomese.length >= 2) {
                if (secondomese[1] == charActive) {
                    binding.imgSettimana2mese2.setImageResource(R.drawable.check_active)
                    binding.imgSettimana2mese2.tag = "green"
                }
                if (secondomese[1] == charDisabled) {
                    binding.imgSettimana2mese2.setImageResource(R.drawable.check_disattiva)
                    binding.imgSettimana2mese2.isClickable = false
                    binding.imgSettimana2mese2.tag = "grey"
                }
                if (secondomese[1] == charBlank) {
                    binding.imgSettimana2mese2.setImageResource(R.drawable.check)
                    binding.imgSettimana2mese2.tag = "blank"
                }
            } else {
                binding.imgSettimana2mese2.setImageResource(R.drawable.check_disattiva)
                binding.imgSettimana2mese2.isClickable = false
                binding.imgSettimana2mese2.tag = "grey"
            }
            if (secondomese.length >= 3) {
                if (secondomese[2] == charActive) {
                    binding.imgSettimana3mese2.setImageResource(R.drawable.check_active)
                    binding.imgSettimana3mese2.tag = "green"
                }
                if (secondomese[2] == charDisabled) {
                    binding.imgSettimana3mese2.setImageResource(R.drawable.check_disattiva)
                    binding.imgSettimana3mese2.isClickable = false
                    binding.imgSettimana3mese2.tag = "grey"
                }
                if (secondomese[2] == charBlank) {
                    binding.imgSettimana3mese2.setImageResource(R.drawable.check)
                    binding.imgSettimana3mese2.tag = "blank"
                }
            } else {
                binding.imgSettimana3mese2.setImageResource(R.drawable.check_disattiva)
                binding.imgSettimana3mese2.isClickable = false
                binding.imgSettimana3mese2.tag = "grey"
            }
            if (secondomese.length >= 4) {
                if (secondomese[3] == charActive) {
                    binding.imgSettimana4mese2.setImageResource(R.drawable.check_active)
                    binding.imgSettimana4mese2.tag = "green"
                }
                if (secondomese[3] == charDisabled) {
                    binding.imgSettimana4mese2.setImageResource(R.drawable.check_disattiva)
                    binding.imgSettimana4mese2.isClickable = false
                    binding.imgSettimana4mese2.tag = "grey"
                }
                if (secondomese[3] == charBlank) {
                    binding.imgSettimana4mese2.setImageResource(R.drawable.check)
                    binding.imgSettimana4mese2.tag = "blank"
                }
            } else {
                binding.imgSettimana4mese2.setImageResource(R.drawable.check_disattiva)
                binding.imgSettimana4mese2.isClickable = false
                binding.imgSettimana4mese2.tag = "grey"
            }
            if (secondomese.length >= 5) {
                if (secondomese[4] == charActive) {
                    binding.imgSettimana5mese2.setImageResource(R.drawable.check_active)
                    binding.imgSettimana5mese2.tag = "green"
                }
                if (secondomese[4] == charDisabled) {
                    binding.imgSettimana5mese2.setImageResource(R.drawable.check_disattiva)
                    binding.imgSettimana5mese2.isClickable = false
                    binding.imgSettimana5mese2.tag = "grey"
                }
                if (secondomese[4] == charBlank) {
                    binding.imgSettimana5mese2.setImageResource(R.drawable.check)
                    binding.imgSettimana5mese2.tag = "blank"
                }
            } else {
                binding.imgSettimana5mese2.setImageResource(R.drawable.check_disattiva)
                binding.imgSettimana5mese2.isClickable = false
                binding.imgSettimana5mese2.tag = "grey"
            }

            // The same rules again for the third month. For example, terzomese "22" leaves weeks 1
            // and 2 blank and clickable and greys weeks 3 to 5.
            val terzomese = dettaglioPeriodo?.terzomese!!
            if (terzomese.length > 0) {
                if (terzomese[0] == charActive) {
                    binding.imgSettimana1mese3.setImageResource(R.drawable.check_active)
                    binding.imgSettimana1mese3.tag = "green"
                }
                if (terzomese[0] == charDisabled) {
                    binding.imgSettimana1mese3.setImageResource(R.drawable.check_disattiva)
                    binding.imgSettimana1mese3.isClickable = false
                    binding.imgSettimana1mese3.tag = "grey"
                }
                if (terzomese[0] == charBlank) {
                    binding.imgSettimana1mese3.setImageResource(R.drawable.check)
                    binding.imgSettimana1mese3.tag = "blank"
                }
            } else {
                binding.imgSettimana1mese3.setImageResource(R.drawable.check_disattiva)
                binding.imgSettimana1mese3.isClickable = false
                binding.imgSettimana1mese3.tag = "grey"
            }
            if (terzomese.length >= 2) {
                if (terzomese[1] == charActive) {
                    binding.imgSettimana2mese3.setImageResource(R.drawable.check_active)
                    binding.imgSettimana2mese3.tag = "green"
                }
                if (terzomese[1] == charDisabled) {
                    binding.imgSettimana2mese3.setImageResource(R.drawable.check_disattiva)
                    binding.imgSettimana2mese3.isClickable = false
                    binding.imgSettimana2mese3.tag = "grey"
                }
                if (terzomese[1] == charBlank) {
                    binding.imgSettimana2mese3.setImageResource(R.drawable.check)
                    binding.imgSettimana2mese3.tag = "blank"
                }
            } else {
                binding.imgSettimana2mese3.setImageResource(R.drawable.check_disattiva)
                binding.imgSettimana2mese3.isClickable = false
                binding.imgSettimana2mese3.tag = "grey"
            }
            if (terzomese.length >= 3) {
                if (terzomese[2] == charActive) {
                    binding.imgSettimana3mese3.setImageResource(R.drawable.check_active)
                    binding.imgSettimana3mese3.tag = "green"
                }
                if (terzomese[2] == charDisabled) {
                    binding.imgSettimana3mese3.setImageResource(R.drawable.check_disattiva)
                    binding.imgSettimana3mese3.isClickable = false
                    binding.imgSettimana3mese3.tag = "grey"
                }
                if (terzomese[2] == charBlank) {
                    binding.imgSettimana3mese3.setImageResource(R.drawable.check)
                    binding.imgSettimana3mese3.tag = "blank"
                }
            } else {
                binding.imgSettimana3mese3.setImageResource(R.drawable.check_disattiva)
                binding.imgSettimana3mese3.isClickable = false
                binding.imgSettimana3mese3.tag = "grey"
            }
            if (terzomese.length >= 4) {
                if (terzomese[3] == charActive) {
                    binding.imgSettimana4mese3.setImageResource(R.drawable.check_active)
                    binding.imgSettimana4mese3.tag = "green"
                }
                if (terzomese[3] == charDisabled) {
                    binding.imgSettimana4mese3.setImageResource(R.drawable.check_disattiva)
                    binding.imgSettimana4mese3.isClickable = false
                    binding.imgSettimana4mese3.tag = "grey"
                }
                if (terzomese[3] == charBlank) {
                    binding.imgSettimana4mese3.setImageResource(R.drawable.check)
                    binding.imgSettimana4mese3.tag = "blank"
                }
            } else {
                binding.imgSettimana4mese3.setImageResource(R.drawable.check_disattiva)
                binding.imgSettimana4mese3.isClickable = false
                binding.imgSettimana4mese3.tag = "grey"
            }
            // Only strings of length five or more reach this branch, and characters after the
            // fifth are never read.
            if (terzomese.length >= 5) {
                if (terzomese[4] == charActive) {
                    binding.imgSettimana5mese3.setImageResource(R.drawable.check_active)
                    binding.imgSettimana5mese3.tag = "green"
                }
                if (terzomese[4] == charDisabled) {
                    binding.imgSettimana5mese3.setImageResource(R.drawable.check_disattiva)
                    binding.imgSettimana5mese3.isClickable = false
                    binding.imgSettimana5mese3.tag = "grey"
                }
                if (terzomese[4] == charBlank) {
                    binding.imgSettimana5mese3.setImageResource(R.drawable.check)
                    binding.imgSettimana5mese3.tag = "blank"
                }
            } else {
                binding.imgSettimana5mese3.setImageResource(R.drawable.check_disattiva)
                binding.imgSettimana5mese3.isClickable = false
                binding.imgSettimana5mese3.tag = "grey"
            }
        }
    }

    /**
     * Non-null only between onCreateView and onDestroyView.
     */
    var binding: BindingToggles? = null

    override fun onDestroyView() {
        super.onDestroyView()
        // The retained instance outlives its views. Clearing the reference lets each old hierarchy
        // be collected after a configuration change.
        binding = null
    }


    /**
     * Posts modificaBollettino and reduces the reply to one outcome. Being inner, it reads and
     * writes the fragment's fields directly: endpoint, cookie, listener and the decoded objects.
     * The flags set in doInBackground are read in onPostExecute in a fixed priority.
     */
    inner class PagamentiLoadTask :
        AsyncTask<Unit, Unit, Unit>() {

        /**
         * XML handler filled by HttpRequests.parseXml. On success its pagamentiDettaglio,
         * dettaglioPeriodo and pagamentiDettaglioJson are read.
         */
        private var response: PagamentiDettaglioParser
        /**
         * Raw reply text, kept so the SAXException path can parse it a second time for a report.
         */
        private var responseJson: String? = null
        private var pagamentoRequestJson: String
        /**
         * Set on IOException, on any other unexpected exception, and when the report fallback
         * itself fails. It wins over every other flag.
         */
        private var hasError = false
        /**
         * Set only when a ResponseException reaches the catch chain.
         */
        private var sessionExpired = false
        /**
         * Set on SAXException, even when the report parse that follows also fails.
         */
        private var hasParseError = false
        /**
         * Replaced only on the SAXException path, by the handler's report; everywhere else it
         * stays the instance created here.
         */
        private var segnalazione : Segnalazione = Segnalazione()

        /**
         * Serializing in init fixes the request body when the task object is created, not when it
         * executes.
         */
        init {
            response = PagamentiDettaglioParser()
            pagamentoRequestJson =
                Gson().toJson(modificaBollettino)
        }

        override fun onPreExecute() {
            super.onPreExecute()
            Log.d(TAG, "onPreExecute")

            // The progress dialog goes in under a fixed tag that onPostExecute later looks up to
            // remove it. Without an activity no dialog is shown.
            val activity = activity
            if (activity != null) {
                ProgressDialogFragment
                    .newInstance(activity, loadTask, getString(R.string.caricamento), false)
                    .show(
                        activity.supportFragmentManager,
                        "progressDialogFragmentForTask"
                    )
            }

            response = PagamentiDettaglioParser()
        }

        /**
         * AsyncTask calls this instead of onPostExecute after a cancel, so none of the result
         * handling below runs. This override only logs.
         */
        override fun onCancelled() {
            super.onCancelled()
            Log.d(TAG, "onCancelled")
        }

        override fun doInBackground( vararg params: Unit) {
            Log.d(TAG, "doInBackground")

            try {
                // A cancel before the request skips the network call entirely, and every flag
                // stays false.
                if (isCancelled) {
                    return
                }

                val map = HashMap<String, String>()
                var json: String
                json = ""
                for (i in 0 until 5) {
                    json += valoriOre[i] + ","
                }
                for (i in 5 until 10) {
                    json += valoriOre[i] + ","
                }
                for (i in 10 until 15) {
                    json += valoriOre[i] + ","
                }
                // The whole modificaBollettino JSON travels as one form field named jsonInput,
                // alongside the cookie and the app and portal values.
                map["jsonInput"] = pagamentoRequestJson
                responseJson = HttpRequests.postForm(endpoint, map, cookie, versioneApp, srcPortal)

                // A cancel that lands during the request leaves the parser empty, and the tracking
                // call below still runs.
                if (!isCancelled) {
                    HttpRequests.parseXml(responseJson, response)
                }
                // Reached only when posting and parsing did not throw.
                HttpRequests.fetchEndpoint(activity, "piwik_pagamenti_ld_modificabollettino")

            } catch (e: IOException) {
                responseJson = ""
                hasError = true
                Log.e(TAG, "IOException", e)
            } catch (e: SAXException) {
                // A reply that fails the normal parse is parsed again with ResponseXmlHandler to
                // extract its report. If even that fails, hasError is also set and the generic
                // dialog wins.
                hasParseError = true
                try {
                    val handler = ResponseXmlHandler()
                    HttpRequests.parseXml(responseJson, handler)
                    segnalazione = handler.report
                } catch (e2: Exception) {
                    hasError = true
                    Log.e(TAG, "Exception1", e2)
                }

                Log.e(TAG, "SAXException", e)
            } catch (e: ResponseException) {
                // This catch must stay before catch (Exception), because the first matching clause
                // decides which flag a given exception sets.
                sessionExpired = true
                Log.e(TAG, "SessioneUtenteTerminataException")
            } catch (e: Exception) {
                responseJson = ""
                hasError = true
                Log.e(TAG, "Exception", e)
            }
        }


        override fun onPostExecute(result : Unit) {
            super.onPostExecute(result)
            Log.d(TAG, "onPostExecute")
            // Without an attached activity nothing below runs: the progress dialog is not removed
            // and the listener is not called.
            val activity = activity
            if (activity != null) {
                val fm = activity.supportFragmentManager
                val transaction = fm.beginTransaction()
                val fragment = activity.supportFragmentManager
                    .findFragmentByTag("progressDialogFragmentForTask")
                if (fragment != null) {
                    transaction.remove(fragment)
                    // commitAllowingStateLoss lets the removal go ahead even after the activity
                    // has saved its state, where commit would throw.
                    transaction.commitAllowingStateLoss()
                }
                // The outcomes are checked in order: hasError, then sessionExpired, then
                // hasParseError, then the parsed reply. For example, a malformed reply whose
                // report also cannot be read has both hasParseError and hasError true, and so
                // shows the generic MessageDialogError dialog.
                if (hasError) {
                    // Non-cancelable, so the only way out is the Ok button, handled by
                    // DialogClickHandler3 with code 20.
                    val dialog =
                        MaterialAlertDialogBuilder(activity, 0)
                            .setTitle(
                                activity.getString(R.string.attenzione)
                            )
                            .setMessage(activity.getString(R.string.MessageDialogError))
                            .setCancelable(false)
                            .setPositiveButton(
                                "Ok",
                                DialogClickHandler3(
                                    activity,
                                    20,
                                    this@PagamentiLdModificaFragment
                                )
                            )
                            .create()
                    dialog.show()
                } else if (sessionExpired) {
                    // Unlike the other three dialogs, this one is not made non-cancelable, so Back
                    // can dismiss it without invoking the Ok listener.
                    AlertDialog.Builder(
                        requireActivity(),
                        R.style.Theme_AppCompat_Light_Dialog_Alert_INPS
                    )
                        .setTitle(R.string.attenzione)
                        .setMessage(R.string.sessione_utente_terminata)
                        .setPositiveButton(android.R.string.ok, DialogClickListener(3, this@PagamentiLdModificaFragment))
                        .show()
                } else if (hasParseError) {
                    // Shows the server's own description when the report has one; otherwise the
                    // generic error text.
                    val message = segnalazione.descrizione
                    val okListener = DialogClickListener3(activity, 18, this@PagamentiLdModificaFragment)

                    val builder = MaterialAlertDialogBuilder(activity, 0)
                    builder.setTitle(activity.getString(R.string.attenzione))
                    builder.setMessage(message ?: activity.getString(R.string.MessageDialogError))
                    builder.setCancelable(false)
                    builder.setPositiveButton("Ok", okListener).show()
                } else {
                    // The three parsed objects replace the fragment's fields before the null
                    // check. An incomplete reply therefore still overwrites them, with null
                    // wherever the parser found nothing.
                    val dettaglio = response.pagamentiDettaglio
                    pagamentiDettaglio = dettaglio
                    val periodo = response.dettaglioPeriodo
                    dettaglioPeriodo = periodo
                    val json = response.pagamentiDettaglioJson
                    pagamentiDettaglioJson = json
                    // Any missing piece shows the error dialog instead of the callback. Here
                    // segnalazione is always the initial instance, since only the SAXException
                    // path replaces it and that path is handled above.
                    if (dettaglio == null || periodo == null || json == null) {
                        val title = getString(R.string.attenzione)
                        val message = segnalazione.descrizione
                        val dialog =
                            MaterialAlertDialogBuilder(
                                activity,
                                0
                            )
                                .setTitle(title ?: activity.getString(R.string.attenzione))
                                .setMessage(
                                    message ?: activity.getString(R.string.MessageDialogError)
                                )
                                .setCancelable(false)
                                .setPositiveButton(
                                    "Ok",
                                    AlertClickListener(
                                        activity,
                                        21,
                                        this@PagamentiLdModificaFragment
                                    )
                                )
                                .create()
                        dialog.setCancelable(false)
                        dialog.show()
                    } else {
                        // A local copy, so the null check and the call see the same value.
                        val listener = listener
                        if (listener != null) {
                            // The host receives the non-null locals, not the fields.
                            listener.onPagamentiLoaded(
                                dettaglio,
                                periodo,
                                json
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * Gson reads the target type from each TypeToken subclass's generic supertype; onCreate
     * creates one instance of it per decode.
     */
    class PagamentiDettaglioTypeToken :
        TypeToken<PagamentiDettaglio>()

    class DatiDatoreTypeToken :
        TypeToken<DatiDatoreSollaNex>()

    class PagamentiDettaglioJsonTypeToken :
        TypeToken<PagamentiDettaglioJson>()

    class ModificaBollettinoTypeToken :
        TypeToken<PagamentiDettaglioJsonModificaBollettino>()

    class DettaglioPeriodoTypeToken : TypeToken<DettaglioPeriodo>()

    /**
     * Bundle keys are instance properties initialized at construction. newInstance therefore
     * creates the fragment first and reads them from it, and onCreate reads the same properties,
     * which keeps writer and reader in step.
     */
    private val KEY_DETTAGLIO_PERIODO = "DETTAGLIO_PERIODO"
    private val KEY_MODIFICA_BOLLETTINO_TOKEN = "TOKEN"

    private val KEY_PAGAMENTI_DETTAGLIO_JSON = "PAGAMENTI_DETTAGLIO_JSON"
    private val KEY_PAGAMENTI_DETTAGLIO_JSON_MODIFICA_BOLLETTINO =
        "KEY_PAGAMENTI_DETTAGLIO_JSON_MODIFICA_BOLLETTINO"

    private val KEY_ORE = "ORE"
    private val KEY_RETRIBUZIONE = "RETRIBUZIONE"

    private val KEY_DETTAGLIO = "DETTAGLIO"

    private val KEY_DATI = "DATI"

    private var dettaglioPeriodoJson: String? = null
    private var dettaglioJson: String? = null
    private var datiJson: String? = null
    /**
     * Copied into modificaBollettino.oreRetribuzione in onCreate, where it must be non-null
     * whenever modificaBollettino decoded.
     */
    var ore: String? = null

    val valoriOre = arrayOfNulls<String>(15)

    companion object {
        /** The first week's index, read by the week check listener. */
        const val BASE_INDEX = 0

        /** The weeks' edit of one quarter, with the keys onCreate reads. */
        fun newInstance(ore: String?, retribuzione: String?, periodo: String, dettaglio: String,
                        dati: String, pagamentiJson: String, token: String, endpoint: String?,
                        cookie: String?, srcPortal: String?, versioneApp: String?,
                        modificaBollettino: String): PagamentiLdModificaFragment {
            // Created before the Bundle because the KEY_ values are read from this instance.
            val fragment = PagamentiLdModificaFragment()
            val args = Bundle()
            // These four literal keys are repeated in onCreate and must match there.
            args.putString("KEY_ENDPOINT", endpoint)
            args.putString("KEY_Cookie", cookie)
            args.putString("KEY_SRC_PORTAL", srcPortal)
            args.putString("KEY_VERSIONE_APP", versioneApp)
            // Null hours or pay are stored as is; onCreate fails on them only if
            // modificaBollettino decodes to a non-null object.
            args.putString(fragment.KEY_ORE, ore)
            args.putString(fragment.KEY_RETRIBUZIONE, retribuzione)
            args.putString(fragment.KEY_DETTAGLIO_PERIODO, periodo)
            args.putString(fragment.KEY_DETTAGLIO, dettaglio)
            args.putString(fragment.KEY_DATI, dati)
            args.putString(fragment.KEY_PAGAMENTI_DETTAGLIO_JSON, pagamentiJson)
            args.putString(fragment.KEY_MODIFICA_BOLLETTINO_TOKEN, token)
            args.putString(fragment.KEY_PAGAMENTI_DETTAGLIO_JSON_MODIFICA_BOLLETTINO, modificaBollettino)
            // Arguments are set before the fragment is attached, so onCreate finds them, and the
            // framework restores them if it recreates the fragment.
            fragment.arguments = args
            return fragment
        }
    }
}
