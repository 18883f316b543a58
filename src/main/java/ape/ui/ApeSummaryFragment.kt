/*
 * Shows a read-only summary of the values collected for an APE request, one text row per value,
 * each with a plain label and a bold value. newInstance puts the values as strings into the
 * arguments bundle. onCreate copies them into fields, and onViewCreated writes them into the
 * views, with the section string deciding which rows get filled. onCreateView builds the binding
 * by hand from the inflated layout and onDestroyView drops it, so each binding!! use only works
 * between those two calls. Attaching fails unless the host context implements
 * OnBackPressedListener.
 */
package ape.ui

import com.google.gson.Gson
import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.StyleSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import app.base.SecureCacheFragment
import app.network.StringUtils
import app.ui.binding.ApeRiepilogoBinding
import app.ui.clicks.ClickDispatcher
import it.inps.mobile.app.tablet.R

class ApeSummaryFragment : SecureCacheFragment() {

    interface OnBackPressedListener {
        fun onBackPressed2()
    }

    /**
     * Set in onCreateView and cleared in onDestroyView, so it is non-null only while the fragment
     * has a view.
     */
    private var binding: ApeRiepilogoBinding? = null

    val TAG = ApeSummaryFragment::class.java.simpleName

    var backPressedListener: OnBackPressedListener? = null

    //CHIAVI
    val birthDate_Key = "KEY_DATANASCITA"
    val pensionAmount_Key = "KEY_IMPORTOPENSIONE"
    val financing_Key = "KEY_FINANZIAMENTO"
    val applicationDate_Key = "KEY_DATAPRESENTAZIONEDOMANDA"
    val retirementDateOldAge_Key = "KEY_DATADECORRENZAVECCHIAIA"
    val firstUsefulDate_Key = "KEY_PRIMADATAUTILEDATADECORRENZAAPE"
    val apeAmount_Key = "KEY_IMPORTOAPE"
    val apeStartDate_Key = "KEY_DATADECORRENZAAPE"
    val section_Key = "KEY_SEZIONE"
    /**
     * The keys are instance properties, not constants, so newInstance reads them on the fragment
     * it has just created, inside its apply block.
     */
    private val supplementaryInfo_Key = "INFORMATIVA_FINANZIAMENTO_SUPPLEMENTARE"

    /**
     * These start as empty strings, so they keep "" when the fragment has no arguments bundle;
     * otherwise onCreate overwrites all ten.
     */
    var birthDate: String? = ""
    var pensionAmount: String? = ""
    private var financing: String? = ""
    var applicationDate: String? = ""
    private var apeAmount: String? = ""
    var section: String? = ""
    private var retirementDateOldAge: String? = ""
    var firstUsefulDate: String = ""
    private var apeStartDate: String = ""

    private var supplementaryInfo: String? = ""


    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast fails for any host that does not implement the interface, and the exception is
        // rethrown with a message that names the context.
        backPressedListener = try {
            context as OnBackPressedListener
        } catch (e: ClassCastException) {
            throw ClassCastException("$context must implement onBackPressedListener");
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        Log.d(TAG, "onCreate")

        // A retained instance survives configuration changes, so the fields keep their values and
        // onCreate is not called again for that instance.
        retainInstance = true
        val arguments = this.arguments
        // When a bundle exists, each of the ten keys must hold a non-null string, because each !!
        // throws otherwise. For example, newInstance(..., informativaFinanziamentoSupplementare =
        // null) stores null, getString returns null, and creating the fragment fails with a
        // NullPointerException.
        if (arguments != null) {
            birthDate = arguments.getString(birthDate_Key)!!
            pensionAmount = arguments.getString(pensionAmount_Key)!!
            financing = arguments.getString(financing_Key)!!
            applicationDate = arguments.getString(applicationDate_Key)!!
            apeAmount = arguments.getString(apeAmount_Key)!!
            section = arguments.getString(section_Key)!!
            retirementDateOldAge = arguments.getString(retirementDateOldAge_Key)!!
            firstUsefulDate = arguments.getString(firstUsefulDate_Key)!!
            apeStartDate = arguments.getString(apeStartDate_Key)!!
            supplementaryInfo = arguments.getString(supplementaryInfo_Key)!!
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View?{
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        val  viewRoot: View = inflater.inflate(R.layout.ape_riepilogo, container, false)

        // Each lookup below fails at once with the resource name of the missing ID, rather than
        // failing later when onViewCreated uses the binding.
        val headerView: ImageView = viewRoot.findViewById(R.id.btnChiudiAPE)
                ?: throw NullPointerException(
                    "Missing required view with ID: " + viewRoot.resources.getResourceName(R.id.btnChiudiAPE)
                )

        val dividerView: AppCompatTextView = viewRoot.findViewById(R.id.tvDataDecorrenzaAPE)
            ?: throw NullPointerException(
                "Missing required view with ID: " + viewRoot.resources.getResourceName(
                    R.id.tvDataDecorrenzaAPE
                )
            )

        val titleTextView: AppCompatTextView =
            viewRoot.findViewById(R.id.tvDataDecorrenzaPensioneVecchiaiaAPE)
                ?: throw NullPointerException(
                    "Missing required view with ID: " +
                            viewRoot.resources.getResourceName(R.id.tvDataDecorrenzaPensioneVecchiaiaAPE)
                )

        val subTitleTextView: AppCompatTextView =
            viewRoot.findViewById(R.id.tvDataNascitaRiepilogoAPE)
                ?: throw NullPointerException(
                    "Missing required view with ID: " +
                            viewRoot.resources.getResourceName(R.id.tvDataNascitaRiepilogoAPE)
                )

        val confirmButton: AppCompatTextView =
            viewRoot.findViewById(R.id.tvDataPresentazioneDomandaAPE)
                ?: throw NullPointerException(
                    "Missing required view with ID: " +
                            viewRoot.resources.getResourceName(R.id.tvDataPresentazioneDomandaAPE)
                )

        val firstCheckBox: AppCompatTextView =
            viewRoot.findViewById(R.id.tvImportoPensioneMensileLordoAPE)
                ?: throw NullPointerException(
                    "Missing required view with ID: " +
                            viewRoot.resources.getResourceName(R.id.tvImportoPensioneMensileLordoAPE)
                )

        val secondCheckBox: AppCompatTextView =
            viewRoot.findViewById(R.id.tvImportoRichiestoAPE)
                ?: throw NullPointerException(
                    "Missing required view with ID: " + viewRoot.resources.getResourceName(
                        R.id.tvImportoRichiestoAPE
                    )
                )

        val thirdCheckBox: AppCompatTextView =
            viewRoot.findViewById(R.id.tvInfoFinanziamentoSupplementare)
                ?: throw NullPointerException(
                    "Missing required view with ID: " + viewRoot.resources.getResourceName(
                        R.id.tvInfoFinanziamentoSupplementare
                    )
                )

        val contentLayout: AppCompatTextView =
            viewRoot.findViewById(R.id.tvPrimaDataUtileDecorrenzaAPE)
                ?: throw NullPointerException(
                    "Missing required view with ID: " + viewRoot.resources.getResourceName(
                        R.id.tvPrimaDataUtileDecorrenzaAPE
                    )
                )

        val recyclerView: AppCompatTextView =
            viewRoot.findViewById(R.id.tvRichiestaFinanziamentoSupplementareAPE)
                ?: throw NullPointerException(
                    "Missing required view with ID: " + viewRoot.resources.getResourceName(
                        R.id.tvRichiestaFinanziamentoSupplementareAPE
                    )
                )

        // The arguments are positional, so their order must match the ApeRiepilogoBinding
        // constructor. The cast requires the layout's root view to be a LinearLayout, or a
        // ClassCastException is thrown.
        binding = ApeRiepilogoBinding(
            viewRoot as LinearLayout,
            headerView,
            dividerView,
            titleTextView,
            subTitleTextView,
            confirmButton,
            firstCheckBox,
            secondCheckBox,
            thirdCheckBox,
            contentLayout,
            recyclerView,
            0
        )

        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the reference keeps the destroyed view hierarchy from being held by a fragment
        // that may be retained.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val sImportoPensione: String
        val sImportoAPE: String

        // Only these formatted strings are displayed. The emptiness and nd checks further down
        // test the raw pensionAmount, apeAmount and financing fields.
        sImportoPensione = StringUtils.prefixedOrDefault(
            pensionAmount,
            activity
                , getString(R.string.nd)
                , getString(R.string.euro) )
        sImportoAPE = StringUtils.prefixedOrDefault(
            apeAmount,
            activity
                , getString(R.string.nd)
                , getString(R.string.euro) )

        // The section is compared ignoring case. A null section or one that matches none of the
        // three names fills no rows, so every view keeps the text from the layout.
        when {
            // This section fills only the four personal rows and, unlike the other two sections,
            // leaves the supplementary information text visible.
            section.equals("ITuoiDati", ignoreCase = true) -> {
                setLabeledText(
                    binding!!.tvDataNascitaRiepilogoAPE,
                    getString(R.string.ape_riepilogo_DataNascita) + " ",
                    birthDate!!
                )

                setLabeledText(
                    binding!!.tvImportoPensioneMensileLordoAPE,
                    getString(R.string.ape_riepilogo_ImportoPensione) + " ",
                    sImportoPensione
                )

                setLabeledText(
                    binding!!.tvDataDecorrenzaPensioneVecchiaiaAPE,
                    getString(R.string.ape_riepilogo_DataDecorrenzaPensioneVecchiaia) + " ",
                    retirementDateOldAge!!
                )

                setLabeledText(
                    binding!!.tvPrimaDataUtileDecorrenzaAPE,
                    getString(R.string.ape_riepilogo_PrimaDataUtile) + " ",
                    firstUsefulDate
                )

                // Replaces the layout's text with the supplementary information passed to
                // newInstance.
                if (supplementaryInfo != null) {
                    binding!!.thirdCheckBox.text =
                        supplementaryInfo
                }
            }
            section.equals("IlTuoImportoApe", ignoreCase = true) -> {
                // If either value is an empty string, nothing in this section is filled and the
                // information text stays visible.
                if ((financing != "") && (applicationDate != "")) {
                    setLabeledText(
                        binding!!.tvDataNascitaRiepilogoAPE,
                        getString(R.string.ape_riepilogo_DataNascita) + " ",
                        birthDate!!
                    )

                    setLabeledText(
                        binding!!.tvImportoPensioneMensileLordoAPE,
                        getString(R.string.ape_riepilogo_ImportoPensione) + " ",
                        sImportoPensione
                    )

                    setLabeledText(
                        binding!!.tvDataDecorrenzaPensioneVecchiaiaAPE,
                        getString(R.string.ape_riepilogo_DataDecorrenzaPensioneVecchiaia) + " ",
                        retirementDateOldAge!!
                    )

                    setLabeledText(
                        binding!!.tvPrimaDataUtileDecorrenzaAPE,
                        getString(R.string.ape_riepilogo_PrimaDataUtile) + " ",
                        firstUsefulDate
                    )

                    // A raw financing value equal to the nd string skips this row, so it keeps
                    // whatever text the layout gives it.
                    if ((financing != getString(R.string.nd))) {
                        setLabeledText(
                            binding!!.tvRichiestaFinanziamentoSupplementareAPE,
                            getString(R.string.ape_riepilogo_RichiestaFinanziamento) + " ",
                            financing!!
                        )
                    }

                    setLabeledText(
                        binding!!.tvDataPresentazioneDomandaAPE,
                        getString(R.string.ape_riepilogo_DataPresentazioneDomanda) + " ",
                        applicationDate!!
                    )

                    setLabeledText(
                        binding!!.tvDataDecorrenzaAPE,
                        getString(R.string.ape_riepilogo_DataDecorrenza) + " ",
                        apeStartDate
                    )

                    // The information text is hidden only when the rows above were filled.
                    binding!!.thirdCheckBox.visibility = View.GONE
                }
            }
            section.equals("LaTuaSimulazione", ignoreCase = true) -> {
                // The test is on the raw apeAmount, so a non-empty value is shown even when its
                // formatted form differs.
                if ((apeAmount != "")) {
                    setLabeledText(
                        binding!!.tvDataNascitaRiepilogoAPE,
                        getString(R.string.ape_riepilogo_DataNascita) + " ",
                        birthDate!!
                    )

                    setLabeledText(
                        binding!!.tvImportoPensioneMensileLordoAPE,
                        getString(R.string.ape_riepilogo_ImportoPensione) + " ",
                        sImportoPensione
                    )

                    setLabeledText(
                        binding!!.tvDataDecorrenzaPensioneVecchiaiaAPE,
                        getString(R.string.ape_riepilogo_DataDecorrenzaPensioneVecchiaia) + " ",
                        retirementDateOldAge!!
                    )

                    setLabeledText(
                        binding!!.tvPrimaDataUtileDecorrenzaAPE,
                        getString(R.string.ape_riepilogo_PrimaDataUtile) + " ",
                        firstUsefulDate
                    )

                    if ((financing != getString(R.string.nd))) {
                        setLabeledText(
                            binding!!.tvRichiestaFinanziamentoSupplementareAPE,
                            getString(R.string.ape_riepilogo_RichiestaFinanziamento) + " ",
                            financing!!
                        )
                    }

                    setLabeledText(
                        binding!!.tvDataPresentazioneDomandaAPE,
                        getString(R.string.ape_riepilogo_DataPresentazioneDomanda) + " ",
                        applicationDate!!
                    )

                    setLabeledText(
                        binding!!.tvDataDecorrenzaAPE,
                        getString(R.string.ape_riepilogo_DataDecorrenza) + " ",
                        apeStartDate
                    )

                    // This is the only section that fills the requested APE amount row, using the
                    // formatted amount.
                    setLabeledText(
                        binding!!.tvImportoRichiestoAPE,
                        getString(R.string.ape_riepilogo_ImportoAPE) + " ",
                        sImportoAPE
                    )

                    binding!!.thirdCheckBox.visibility = View.GONE
                }
            }
        }

        // The header view is the close button, and its clicks go through a ClickDispatcher built
        // with this fragment.
        binding!!.headerView.setOnClickListener(ClickDispatcher(
            14
            ,this  ))
    }

    companion object{

        /** The summary of one section, from the values the earlier steps collected. */
        fun newInstance(
            dataNascita: String?, importoPensione: String?, finanziamento: String?, dataPresentazioneDomanda: String?,
            dataDecorrenzaVecchiaia: String?, primaDataUtile: String?, dataDecorrenzaApe: String?, importoApe: String?,
            sezione: String?, informativaFinanziamentoSupplementare: String?
        ) = ApeSummaryFragment().apply {
            // Every value is stored, nulls included. onCreate later requires each one to be
            // non-null.
            arguments = Bundle().apply {
                putString(birthDate_Key, dataNascita)
                putString(pensionAmount_Key, importoPensione)
                putString(financing_Key, finanziamento)
                putString(applicationDate_Key, dataPresentazioneDomanda)
                putString(retirementDateOldAge_Key, dataDecorrenzaVecchiaia)
                putString(firstUsefulDate_Key, primaDataUtile)
                putString(apeStartDate_Key, dataDecorrenzaApe)
                putString(apeAmount_Key, importoApe)
                putString(section_Key, sezione)
                putString(supplementaryInfo_Key, informativaFinanziamentoSupplementare)
            }
        }

        /**
         * With exclusive start and end, text typed exactly at either edge of the span does not
         * become bold.
         */
        private const val DEFAULT_FLAGS = Spannable.SPAN_EXCLUSIVE_EXCLUSIVE

        // Shows the label followed by the content in bold
        fun setLabeledText(
                view: AppCompatTextView,
                label: String,
                content: String) {

            val spannable =
                SpannableString(label + content)

            // The bold range starts where the label ends and runs to the end of the whole text.
            // For example, with the label "Born: " (6 chars) and the content "01/01/1960" (10
            // chars), the range is 6 to 16, so only the date is bold. Empty content gives a
            // zero-length span.
            spannable.setSpan(
                StyleSpan(Typeface.BOLD)
                , label.length
                , content.length + label.length
                , DEFAULT_FLAGS)

            view.text = spannable
        }

    }

}
