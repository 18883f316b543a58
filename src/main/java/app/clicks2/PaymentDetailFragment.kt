/*
 * Shows a work period in detail: a title with year and quarter, and one check image per week for
 * three months. The factory packs three JSON strings into the arguments under the companion's
 * keys. onCreate reads those same keys and parses them with Gson into model objects. onViewCreated
 * builds the title from the parsed quarter and sets up to five week images per month from the
 * period's month strings, where the character '1' marks an active week.
 */
package app.clicks2

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.base.SecureCacheFragment
import app.melbelor.TaggedClickListener
import app.ui.binding.WorkPeriodDetailBinding
import com.google.android.material.button.MaterialButton
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import it.inps.mobile.app.servizi.pagamentold.model.DettaglioPeriodo
import it.inps.mobile.app.servizi.pagamentold.model.PagamentiDettaglio
import it.inps.mobile.app.servizi.pagamentold.model.PagamentiDettaglioJson
import it.inps.mobile.app.tablet.R

class PaymentDetailFragment : SecureCacheFragment() {

    private val TAG = PaymentDetailFragment::class.java.simpleName

    /**
     * The raw JSON strings as they came in the arguments, kept next to the parsed objects.
     */
    private var dettaglioText: String? = null
    private var dettaglioPeriodoText: String? = null
    private var pagamentiDettaglioJsonText: String? = null

    /**
     * Set in onAttach; the interface declares no methods, so the check only ensures the host
     * implements it.
     */
    private var listener: PaymentDetailListener? = null

    private var pagamentiDettaglioJson: PagamentiDettaglioJson? = null

    private var dettaglioPeriodo: DettaglioPeriodo? = null

    private var binding: WorkPeriodDetailBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.d(TAG, "onCreate")
        // Retained, so the arguments are parsed only once even when the activity is recreated.
        retainInstance = true // Keep same instance across activity recreation

        val args = arguments
        if (args != null) {
            // Each key must hold a non-null string, because !! throws NullPointerException
            // otherwise; the factory stores whatever it is given, including null.
            dettaglioText = args.getString(DETTAGLIO_KEY)!!
            val dettaglio = Gson().fromJson<PagamentiDettaglio>(dettaglioText, PagamentiDettaglioType().type)

            dettaglioPeriodoText = args.getString(DETTAGLIO_PERIODO_KEY)!!
            // The TypeToken subclass hands Gson the exact target type to build.
            val parsedPeriodo = Gson().fromJson<DettaglioPeriodo>(dettaglioPeriodoText, DettaglioPeriodoType().type)
            this.dettaglioPeriodo = parsedPeriodo

            pagamentiDettaglioJsonText = args.getString(PAGAMENTI_DETTAGLIO_JSON_KEY)!!
            pagamentiDettaglioJson =
                    Gson().fromJson<PagamentiDettaglioJson>(pagamentiDettaglioJsonText, PagamentiDettaglioJsonType().type)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            listener = context as PaymentDetailListener?
        } catch (e: ClassCastException) {
            throw ClassCastException("$context must implement OnPagamentiLDDettaglioPeriodoListener")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = WorkPeriodDetailBinding.inflate(inflater, container, false)

        val root = binding!!.root

        return root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = binding!!
        // Missing year or quarter values become empty strings, so the title always builds. For
        // example, with quarter number "2" it ends in the quarter label, a space and "2".
        binding.titleText.text = getString(R.string.pagamentild_anno) +
                " " +
                (pagamentiDettaglioJson?.trimestre?.anno).orEmpty() +
                " " +
                getString(R.string.pagamentild_meno_trimestre) +
                " " +
                (pagamentiDettaglioJson?.trimestre?.numeroTrimestre).orEmpty()

        Log.i(TAG, "ARRAY TRIMESTRE: " + dettaglioPeriodo?.primomese + " " + dettaglioPeriodo?.secondomese + " " + dettaglioPeriodo?.terzomese)

        (binding.lastRow as MaterialButton).setOnClickListener(TaggedClickListener(this, 13))

        // Each month string holds one flag per week: '1' shows the active check
        var field = dettaglioPeriodo?.primomese
        // Only the first week is checked here; a null or empty month leaves the week 1 image as
        // the layout defines it.
        if (field?.isNotEmpty() == true) {
            if (field[0] == '1') {
                binding.week1Month1Image.setImageResource(R.drawable.check_active)
            } else {
                binding.week1Month1Image.setImageResource(R.drawable.check)
            }
        }
        // A month missing from the period reads as empty, so none of its weeks is marked.
        field = field.orEmpty()
        // field cannot be null after orEmpty, so !! never throws. Worked example: "101" gives week
        // 1 active, week 2 plain and week 3 active, and leaves weeks 4 and 5 untouched because the
        // length is 3.
        if (field?.length!! >= 2) {
            // Any character other than '1', such as '0', shows the plain check.
            if (field[1] == '1') {
                binding.week2Month1Image.setImageResource(R.drawable.check_active)
            } else {
                binding.week2Month1Image.setImageResource(R.drawable.check)
            }
        }
        if (field.length >= 3) {
            if (field[2] == '1') {
                binding.week3Month1Image.setImageResource(R.drawable.check_active)
            } else {
                binding.week3Month1Image.setImageResource(R.drawable.check)
            }
        }
        if (field.length >= 4) {
            if (field[3] == '1') {
                binding.week4Month1Image.setImageResource(R.drawable.check_active)
            } else {
                binding.week4Month1Image.setImageResource(R.drawable.check)
            }
        }
        // Characters after the fifth are ignored, since the layout has five week images per month.
        if (field.length >= 5) {
            if (field[4] == '1') {
                binding.week5Month1Image.setImageResource(R.drawable.check_active)
            } else {
                binding.week5Month1Image.setImageResource(R.drawable.check)
            }
        }

        // The second month follows the same rules, using the Month2 images.
        field = dettaglioPeriodo?.secondomese
        if (field?.isNotEmpty() == true) {
            if (field[0] == '1') {
                binding.week1Month2Image.setImageResource(R.drawable.check_active)
            } else {
                binding.week1Month2Image.setImageResource(R.drawable.check)
            }
        }
        // As with the first month, a missing second month becomes empty and marks no weeks.
        field = field.orEmpty()
        if (field?.length!! >= 2) {
            if (field[1] == '1') {
                binding.week2Month2Image.setImageResource(R.drawable.check_active)
            } else {
                binding.week2Month2Image.setImageResource(R.drawable.check)
            }
        }
        if (field.length >= 3) {
            if (field[2] == '1') {
                binding.week3Month2Image.setImageResource(R.drawable.check_active)
            } else {
                binding.week3Month2Image.setImageResource(R.drawable.check)
            }
        }
        if (field.length >= 4) {
            if (field[3] == '1') {
                binding.week4Month2Image.setImageResource(R.drawable.check_active)
            } else {
                binding.week4Month2Image.setImageResource(R.drawable.check)
            }
        }
        if (field.length >= 5) {
            if (field[4] == '1') {
                binding.week5Month2Image.setImageResource(R.drawable.check_active)
            } else {
                binding.week5Month2Image.setImageResource(R.drawable.check)
            }
        }

        // The third month follows the same rules, using the Month3 images.
        field = dettaglioPeriodo?.terzomese
        if (field?.isNotEmpty() == true) {
            if (field[0] == '1') {
                binding.week1Month3Image.setImageResource(R.drawable.check_active)
            } else {
                binding.week1Month3Image.setImageResource(R.drawable.check)
            }
        }
        // A missing third month also becomes empty, so none of its weeks is marked.
        field = field.orEmpty()
        if (field?.length!! >= 2) {
            if (field[1] == '1') {
                binding.week2Month3Image.setImageResource(R.drawable.check_active)
            } else {
                binding.week2Month3Image.setImageResource(R.drawable.check)
            }
        }
        if (field.length >= 3) {
            if (field[2] == '1') {
                binding.week3Month3Image.setImageResource(R.drawable.check_active)
            } else {
                binding.week3Month3Image.setImageResource(R.drawable.check)
            }
        }
        if (field.length >= 4) {
            if (field[3] == '1') {
                binding.week4Month3Image.setImageResource(R.drawable.check_active)
            } else {
                binding.week4Month3Image.setImageResource(R.drawable.check)
            }
        }
        if (field.length >= 5) {
            if (field[4] == '1') {
                binding.week5Month3Image.setImageResource(R.drawable.check_active)
            } else {
                binding.week5Month3Image.setImageResource(R.drawable.check)
            }
        }
    }

    /**
     * Subclassing TypeToken captures the target type for Gson's fromJson in onCreate.
     */
    private class PagamentiDettaglioType : TypeToken<PagamentiDettaglio>()

    private class PagamentiDettaglioJsonType : TypeToken<PagamentiDettaglioJson>()

    /**
     * Has no methods; onAttach only checks that the host activity implements it.
     */
    interface PaymentDetailListener

    private class DettaglioPeriodoType : TypeToken<DettaglioPeriodo>()

    /**
     * Both the factory and onCreate use these keys, so renaming one here keeps both sides in step.
     */
    companion object {
        private val DETTAGLIO_KEY = "DETTAGLIO"
        private val DETTAGLIO_PERIODO_KEY = "DETTAGLIO_PERIODO"
        private val PAGAMENTI_DETTAGLIO_JSON_KEY = "PAGAMENTI_DETTAGLIO_JSON"
    }

    /** Builds the screen from the three JSON strings under the keys onCreate reads. */
    object PaymentDetailFragmentFactory {
        /**
         * Creates a fresh fragment each time; null strings are accepted here but make onCreate
         * throw.
         */
        fun newInstance(dettaglio: String?, periodo: String?, pagamentiJson: String?): PaymentDetailFragment {
            val fragment = PaymentDetailFragment()
            val args = Bundle()
            args.putString(DETTAGLIO_KEY, dettaglio)
            args.putString(DETTAGLIO_PERIODO_KEY, periodo)
            args.putString(PAGAMENTI_DETTAGLIO_JSON_KEY, pagamentiJson)
            fragment.arguments = args
            return fragment
        }
    }
}
