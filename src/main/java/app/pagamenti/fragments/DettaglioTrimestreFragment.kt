/*
 * Shows one quarter's detail, taking a serialized Trimestre from the fragment arguments in
 * onCreate and drawing it in onViewCreated. The title joins the year and the quarter number. For
 * each of the quarter's three months, one image per week shows whether that week is selected for
 * payment. The binding exists only between onCreateView and onDestroyView, so the view code must
 * run inside that window.
 */
package app.pagamenti.fragments

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.base.SecureCacheFragment
import app.dratavia.ClickDispatcher
import app.ui.binding.WorkPeriodDetailBinding
import com.google.android.material.button.MaterialButton
import it.inps.mobile.app.servizi.pagamentoldv2.model.CalcoloQuamevel
import it.inps.mobile.app.tablet.R

class DettaglioTrimestreFragment : SecureCacheFragment() {

    /**
     * Set in init to the class's simple name and used as the log tag.
     */
    private val tag: String?

    private var binding: WorkPeriodDetailBinding? = null

    /**
     * Key under which the caller must put the Trimestre in the arguments Bundle.
     */
    val detailKey = "DETTAGLIO"
    /**
     * Stays null when no arguments were given; the title then has empty year and number, and the
     * week images are left as inflated.
     */
    private var trimestre: CalcoloQuamevel.DatiCalcoloQuamevel.Trimestre? = null

    init {
        this.tag = DettaglioTrimestreFragment::class.java.simpleName
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.d(tag, "onCreate")
        // Keeps this instance, and with it the Trimestre already read, across configuration
        // changes.
        retainInstance = true

        val arguments = arguments
        if (arguments != null) {
            // When arguments exist, they must hold a Trimestre under detailKey, because the cast
            // is to a non-null type.
            trimestre = arguments.getSerializable(detailKey) as CalcoloQuamevel.DatiCalcoloQuamevel.Trimestre
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = WorkPeriodDetailBinding.inflate(inflater, container)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the view hierarchy; the binding!! accesses in onViewCreated rely on running
        // before this.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Titolo box
        val title: String = (getString(R.string.pagamentild_anno) + ' ' +
                (trimestre?.anno).orEmpty() + ' ' +
                getString(R.string.pagamentild_meno_trimestre) + ' ' +
                (trimestre?.numeroTrimestre).orEmpty())
        // Example: with a null anno and numeroTrimestre "3", the title is the year label, two
        // spaces, the quarter label, a space and "3", since orEmpty gives "" but the separators
        // stay.
        binding!!.titleText.text = title

        (binding!!.lastRow as MaterialButton).setOnClickListener(ClickDispatcher(this, 24))

        // Imageview
        val imageViewSettimanePrimoMese = arrayOf(
            binding!!.week1Month1Image,
            binding!!.week2Month1Image,
            binding!!.week3Month1Image,
            binding!!.week4Month1Image,
            binding!!.week5Month1Image
        )
        // Each month has five image slots, filled by the position of the week in that month's
        // list, so a list must hold at most five weeks.
        val imageViewSettimaneSecondoMese = arrayOf(
            binding!!.week1Month2Image,
            binding!!.week2Month2Image,
            binding!!.week3Month2Image,
            binding!!.week4Month2Image,
            binding!!.week5Month2Image
        )
        val imageViewSettimaneTerzoMese = arrayOf(
            binding!!.week1Month3Image,
            binding!!.week2Month3Image,
            binding!!.week3Month3Image,
            binding!!.week4Month3Image,
            binding!!.week5Month3Image
        )

        // Primo mese
        if (trimestre != null && trimestre!!.listaSettimanePrimoMese != null) {
            // Index grows for null entries too (see the increment below), so a null week leaves
            // its slot untouched and later weeks keep their own positions.
            var index = 0
            for (settimaneMese in trimestre!!.listaSettimanePrimoMese!!) {
                if (settimaneMese != null) {
                    // Only this exact state shows check_active; any other value, including null,
                    // shows the plain check.
                    if (settimaneMese.statoSettimana == "SETTIMANA_SELEZIONATA_PER_PAGAMENTO") {
                        imageViewSettimanePrimoMese[index]
                            .setImageResource(R.drawable.check_active)
                    } else {
                        imageViewSettimanePrimoMese[index]
                            .setImageResource(R.drawable.check)
                    }
                }
                index++
            }
        }

        // Secondo mese
        if (trimestre != null && trimestre!!.listaSettimaneSecondoMese != null) {
            // The second month follows the same position and state rules as the first.
            var index = 0
            for (settimaneMese in trimestre!!.listaSettimaneSecondoMese!!) {
                if (settimaneMese != null) {
                    if (settimaneMese.statoSettimana == "SETTIMANA_SELEZIONATA_PER_PAGAMENTO") {
                        imageViewSettimaneSecondoMese[index]
                            .setImageResource(R.drawable.check_active)
                    } else {
                        imageViewSettimaneSecondoMese[index]
                            .setImageResource(R.drawable.check)
                    }
                }
                index++
            }
        }

        // Terzo mese
        if (trimestre != null && trimestre!!.listaSettimaneTerzoMese != null) {
            // The third month follows the same rules, using its own five image slots.
            var index = 0
            for (settimaneMese in trimestre!!.listaSettimaneTerzoMese!!) {
                if (settimaneMese != null) {
                    if (settimaneMese.statoSettimana == "SETTIMANA_SELEZIONATA_PER_PAGAMENTO") {
                        imageViewSettimaneTerzoMese[index]
                            .setImageResource(R.drawable.check_active)
                    } else {
                        imageViewSettimaneTerzoMese[index]
                            .setImageResource(R.drawable.check)
                    }
                }
                index++
            }
        }
    }
}
