/*
 * Fragment that turns a sede passed in its arguments into a month calendar whose days are drawn
 * with one of two circle drawables. onCreate deserializes the sede and sets the app locale from a
 * stored language preference. onCreateView inflates the layout and builds the binding.
 * onViewCreated fills the title texts, decides today's marking from the current weekday's opening
 * hours, and then marks each slot day by whether it has a free slot. It finishes by registering
 * two SlotDayDecorator instances, over selectedDays and unselectedDays. The host context must
 * implement OnDescrizionePrenotazioneListener, or onAttach throws.
 */
package app.melbelor

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ScrollView
import androidx.appcompat.widget.AppCompatTextView
import app.base.SecureCacheFragment
import app.callbacks.ResultDispatcher
import app.ui.binding.DynamicContainerBinding
import com.prolificinteractive.materialcalendarview.MaterialCalendarView
import it.inps.mobile.app.servizi.galrovex.model.GiornoSlotVO
import it.inps.mobile.app.servizi.galrovex.model.OrarioSlotVO
import it.inps.mobile.app.servizi.galrovex.model.MelbelorSedeVO
import it.inps.mobile.app.tablet.R
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.HashSet
import java.util.Locale

class MelbelorCalendarFragment : SecureCacheFragment() {

    /**
     * Set only between onCreateView and onDestroyView; the !! uses in onViewCreated rely on that
     * window.
     */
    private var binding: DynamicContainerBinding? = null
    private var melbelor: MelbelorSedeVO? = null
    private var listener: OnDescrizionePrenotazioneListener? = null
    private val tag = MelbelorCalendarFragment::class.java.simpleName


    /**
     * Its b member is handed to the deserializer in onCreate together with the argument string.
     */
    class MelbelorSedeType : ka.a_2<MelbelorSedeVO>()

    private val melbelorKey = "key_melbelor"
    /**
     * Days drawn by the highlighted decorator; each entry is built from year, month plus one and
     * day of month, so that the entries can be compared.
     */
    private val selectedDays: HashSet<pa.b_2> = HashSet()
    /**
     * Days drawn by the other decorator; a slot day with a free slot is removed from here before
     * it is added to selectedDays.
     */
    private val unselectedDays: HashSet<pa.b_2> = HashSet()
    private val languageKey = "lingua"
    /**
     * Stays empty when no idPuntoInps argument is given, and in that case the sede title remains
     * visible.
     */
    private var idPunto = ""

    /**
     * Sets the process default locale and pushes it into the activity resources, so that strings
     * loaded afterwards follow it; for example, ("de","DE") gives German resources where they
     * exist.
     */
    fun setAppLocale(lang: String?, sCountry: String) {
        val locale = Locale(lang,sCountry)
        Locale.setDefault(locale)
        val config = Configuration()
        config.setLocale(locale)
        requireActivity().resources.updateConfiguration(config, requireActivity().resources.displayMetrics)
    }

    interface OnDescrizionePrenotazioneListener {
        fun onDescrizioneSelected(descrizione: String)
    }


    /**
     * Fails at once, with a message that names the context, when the host does not implement the
     * listener.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        listener = try {
            context as OnDescrizionePrenotazioneListener
        } catch (e: ClassCastException) {
            throw ClassCastException("$context must implement OnDescrizionePrenotazioneListener")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.d(tag, "onCreate")
        // The instance survives configuration changes, so melbelor, idPunto and both day sets are
        // kept.
        retainInstance = true

        arguments?.let {
            // The sede arrives as a string under key_melbelor and is rebuilt as an object;
            // idPuntoInps falls back to empty.
            melbelor = ea.h_2().b(it.getString(melbelorKey), MelbelorSedeType().b) as MelbelorSedeVO?
            idPunto = it.getString("idPuntoInps") ?: ""
        }
        //seleziono la lingua in base alla preferenza

        val sharedPref = com.google.crypto.tink.shaded.protobuf.j1_2.s(requireActivity())
        // Any stored value starting with "de", ignoring case, selects German; every other value,
        // including the empty default, selects Italian.
        when (sharedPref.getString(languageKey, "")) {
            null -> {}
            else -> {
                if ( sharedPref.getString(languageKey, "")!!.startsWith("de", true)   )
                    setAppLocale("de","DE");
                else
                    setAppLocale("it","IT");
            }
        }

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.galrovex_calendario, container, false)
        // Each view is looked up by id, and a missing one throws with its resource name, so the
        // layout must contain all four ids.
        val firstView: MaterialCalendarView =
            (com.google.android.gms.internal.clearcut.c0_2.k(view, R.id.calendarView) as MaterialCalendarView?) ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName ( R.id.calendarView )}")
        val footerView: AppCompatTextView =
            (com.google.android.gms.internal.clearcut.c0_2.k(view, R.id.tv_legenda) as AppCompatTextView?) ?: throw NullPointerException("Missing required view with ID: ${ view.resources.getResourceName( R.id.tv_legenda )}")
        val titleText: AppCompatTextView =
            (com.google.android.gms.internal.clearcut.c0_2.k(view, R.id.tv_nomesede) as AppCompatTextView?) ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName( R.id.tv_nomesede)}")
        val footerText: AppCompatTextView =
            (com.google.android.gms.internal.clearcut.c0_2.k(view, R.id.tv_nomesportello) as AppCompatTextView?) ?: throw NullPointerException("Missing required view with ID: ${ view.resources.getResourceName( R.id.tv_nomesportello) }")
        // The inflated root must be a ScrollView, or the cast throws.
        val newBinding = DynamicContainerBinding(
            view as ScrollView,
            firstView,
            footerView,
            titleText,
            footerText,
            2
        )
        binding = newBinding
        return newBinding.rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding!!.titleText.text = melbelor?.nomeSede
        // When an idPunto was passed, the sede name is hidden and only the melbelor name is
        // shown.
        if (idPunto.isNotEmpty()) {
            binding!!.titleText.visibility = View.GONE
        }
        binding!!.footerText.text = melbelor?.denominazione
        // From here melbelor must have been supplied in the arguments, or the !! throws.
        Log.i(tag,"nome melbelor ->${melbelor!!.denominazione}")
        Log.i(tag,"listagiorni -> ${melbelor!!.listaGiorniSlot}")
        val calendar = Calendar.getInstance()
        // The weekday is read from the real current time before calendar is reset to midnight
        // below.
        val dayOfWeek = calendar[Calendar.DAY_OF_WEEK]
        val sdf = SimpleDateFormat("dd/MM/yyyy", Locale.ITALIAN)
        var d: Date? = null
        try {
            // Formatting today as dd/MM/yyyy and parsing it back drops the time, so 14:35 becomes
            // 00:00 of the same day.
            val dataDefault = sdf.format(Date())
             d = sdf.parse(dataDefault)
        } catch (e: ParseException) {
            Log.e("errore CalSlot", "parsing data")
        }
        calendar.time = d!!

        var isSlotFinished = false

        // A Sunday is always put in unselectedDays; any other day depends on the opening hours.
        if (dayOfWeek != Calendar.SUNDAY) {
            val today = Calendar.getInstance()
            today.time = Date()
            var dayOfWeekToday = today[Calendar.DAY_OF_WEEK]

            if (melbelor!!.listaGiorni.size > 0 && dayOfWeekToday > 1) {
                // Calendar counts Sunday as 1 and Monday as 2, so subtracting 2 maps Monday to 0
                // and Saturday to 5; this index lookup is outside the try, so listaGiorni must
                // reach that index.
                dayOfWeekToday -= 2
               val giornoStabilimento = melbelor!!.listaGiorni[dayOfWeekToday]
                try {
                    // Parsing with HHmm puts every time on the same base day, so the comparisons
                    // use only the time of day; for example, "0830" and "1300" enclose a current
                    // "1015".
                    val formatter = SimpleDateFormat("HHmm", Locale.ITALIAN)
                    val typeApertura = formatter.parse(giornoStabilimento.orarioMattinaApertura)
                    val chiusuraMattina = formatter.parse(giornoStabilimento.orarioMattinaChiusura)

                    val aperturaPomeriggio = formatter.parse(giornoStabilimento.orarioPomeriggioApertura)
                    Log.i("pom", "apertura -> " + giornoStabilimento.orarioPomeriggioApertura)

                    val chiusuraPomeriggio = formatter.parse(giornoStabilimento.orarioPomeriggioChiusura)
                    Log.i("pom", "chiusura -> " + giornoStabilimento.orarioPomeriggioChiusura)
                    // Formatting now as HHmm and parsing it back places it on the same base day as
                    // the opening times.
                    val oraCorrente = formatter.parse(formatter.format(Date()))
                    // True when now lies strictly inside the morning window and mattina starts
                    // with S, or strictly inside the afternoon window and pomeriggio starts with
                    // S; a time equal to a boundary counts as outside.
                    isSlotFinished = if (oraCorrente.after(typeApertura) && oraCorrente.before(chiusuraMattina)
                        && giornoStabilimento.mattina.startsWith("S", true)) {
                        true
                    } else if (oraCorrente.after(aperturaPomeriggio) && oraCorrente.before(chiusuraPomeriggio)
                        && giornoStabilimento.pomeriggio.startsWith("S", true)) {
                        Log.i("ora pomeriggio", "ok")
                        true
                    } else {
                        false
                    }
                } catch (e: Exception) {
                    // Any failure here leaves isSlotFinished false, so today goes to
                    // unselectedDays.
                    Log.e("Orarioslot", "errore", e)
                }
            }
            // Today is highlighted only when a window is open now and soloSuSlot is false.
            if (isSlotFinished && !melbelor!!.soloSuSlot) {
                selectedDays.add(
                    pa.b_2(
                        calendar[Calendar.YEAR], calendar[Calendar.MONTH] + 1,
                        calendar[Calendar.DAY_OF_MONTH]))
            } else {
                unselectedDays.add(
                    pa.b_2(
                        calendar[Calendar.YEAR], calendar[Calendar.MONTH] + 1,
                        calendar[Calendar.DAY_OF_MONTH]))
            }

        } else {
            unselectedDays.add(
                pa.b_2(
                    calendar[Calendar.YEAR], calendar[Calendar.MONTH] + 1,
                    calendar[Calendar.DAY_OF_MONTH]))
        }

        var finished = false
        for (idData in melbelor!!.listaGiorniSlot.indices) {
            val slotDay = Calendar.getInstance()
            slotDay.add(Calendar.DAY_OF_YEAR, idData)
            if (slotDay[Calendar.DAY_OF_WEEK] == Calendar.SUNDAY) {
                finished = true
            }
            if (finished) {
                slotDay.add(Calendar.DAY_OF_YEAR, 1)
            }
            val simpleFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ITALY)
            try {
                val orariSlot: List<GiornoSlotVO> = melbelor!!.listaGiorniSlot
                val orariPerOra: ArrayList<OrarioSlotVO> = orariSlot[idData].listaOrariSlot!!
                // A day is available when any of its slots has disponibile equal to the string
                // "true"; a null listaOrariSlot throws, because only ParseException is caught
                // below.
                val trovato = orariPerOra.any { "true" == it.disponibile}
                // The date of each entry comes from its data field, in yyyy-MM-dd'T'HH:mm:ss form;
                // only year, month and day are used after this.
                calendar.time = simpleFormat.parse(orariSlot[idData].data)
                if (trovato) {
                    // Removing first takes the day out of unselectedDays, where today may already
                    // have been placed, before it is moved to selectedDays.
                    unselectedDays!!.remove(
                        pa.b_2(
                            calendar[Calendar.YEAR],
                            calendar[Calendar.MONTH] + 1,
                            calendar[Calendar.DAY_OF_MONTH]
                        )
                    )
                    selectedDays!!.add(pa.b_2(calendar[Calendar.YEAR], calendar[Calendar.MONTH] + 1,
                        calendar[Calendar.DAY_OF_MONTH]))
                } else {
                    unselectedDays!!.add(pa.b_2(calendar[Calendar.YEAR], calendar[Calendar.MONTH] + 1,
                        calendar[Calendar.DAY_OF_MONTH]))
                }
            } catch (e: ParseException) {
                // A bad date string skips only that entry; the loop goes on with the next one.
                e.printStackTrace()
            }
        }
        // register each decorator on the calendar and refresh its adapter
        val unselectedCalendar = binding!!.firstView
        // Both blocks work on the same calendar view, so its decorator list gets the unselected
        // decorator first and the selected one second, and the adapter is refreshed after each.
        val unselectedDecorators = unselectedCalendar.t
        unselectedDecorators.add(SlotDayDecorator(unselectedDays!!, false))
        val unselectedAdapter = unselectedCalendar.o
        unselectedAdapter.r = unselectedDecorators
        unselectedAdapter.s()
        val selectedCalendar = binding!!.firstView
        val selectedDecorators = selectedCalendar.t
        selectedDecorators.add(SlotDayDecorator(selectedDays!!, true))
        val selectedAdapter = selectedCalendar.o
        selectedAdapter.r = selectedDecorators
        selectedAdapter.s()
        // Date changes on the calendar are routed to a ResultDispatcher built with this fragment.
        binding!!.firstView.setOnDateChangedListener(ResultDispatcher(8, this))
    }

    /**
     * Matches a day when it is in the given set, which is kept by reference, so later changes to
     * the set are seen at the next refresh; isHighlighted picks the drawable.
     */
    inner class SlotDayDecorator constructor(calendarDayCollection: HashSet<pa.b_2>, isHighlighted: Boolean) : pa.i_2 {
        private val days = calendarDayCollection
        private val isHighlighted = isHighlighted;
        override fun a(day: pa.b_2): Boolean {
            return days.contains( day )
        }

        override fun b(view: pa.j_2) {

            if (isHighlighted) {

                // context!! throws if the decorator runs while the fragment is detached; the
                // highlighted branch uses cerchio_verde and the other branch uses cerchio_rosso,
                // and both set the same flag.
                val drawable = a3.a_2.c_2.b(context!!, R.drawable.cerchio_verde)!!
                view.b = drawable
                view.a = true
            } else {

                val drawable = a3.a_2.c_2.b(context!!, R.drawable.cerchio_rosso)!!
                view.b = drawable
                view.a = true
            }
        }

    }


    companion object {

        const val ZERO_VALUE=0

    }
}
