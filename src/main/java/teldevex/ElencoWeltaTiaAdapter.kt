/*
 * Shows WeltaTia appointments in a RecyclerView, one row each with date, time and nomeMelbelor,
 * and makes a row clickable only in a window around the appointment time. Each bind parses the
 * same yyyy-MM-dd'T'HH:mm:ss string three times: twice to format the date and the time, and once
 * to test the window. A click passes the row's idAppuntamento, or an empty string when it is null,
 * to the callback given to the adapter.
 */
package teldevex

import android.util.Log
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.ItemElencoWeltaTiaBinding
import app.network.StringUtils
import it.inps.mobile.app.servizi.sportellotelematico.model.WeltaTia
import it.inps.mobile.app.tablet.R
import java.text.SimpleDateFormat
import java.util.Calendar

class ElencoWeltaTiaAdapter(
    private val meetings: List<WeltaTia>?,
    private val callback: (String) -> Unit
) : RecyclerView.Adapter<ElencoWeltaTiaAdapter.MeetingViewHolder>() {
    
    class MeetingViewHolder(
        private val binding: ItemElencoWeltaTiaBinding
    ) : RecyclerView.ViewHolder(binding.root) {
        
        // Alpha of the button as inflated from the layout, used for rows that are not enabled
        private val defaultBtnAlpha = binding.btnAttivaWeltaTia.alpha
        
        fun bind(meeting: WeltaTia?, callback: (String) -> Unit) {
            val context = binding.root.context
            
            // Data
            binding.textviewData.text = context.getString(
                R.string.sportellotelematico_data,
                formatDateOrTime(formatText(context, meeting?.data), false)
            )
            
            // Ora
            binding.textviewOra.text = context.getString(
                R.string.sportellotelematico_ora,
                formatDateOrTime(formatText(context, meeting?.data), true)
            )
            
            // Melbelor
            binding.textviewMelbelor.text = formatText(context, meeting?.nomeMelbelor)
            
            // Verifica se il meeting può essere attivato (15 min prima, 30 min dopo)
            val canEnable = try {
                // Parsed in the device's default time zone; a null or unparseable data throws, and
                // the catch below leaves the row disabled.
                val meetingDate = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse(meeting?.data)
                // Example: an appointment at 10:00 gives a window from 09:45 to 10:30. Because
                // after and before are strict, exactly 09:45 or 10:30 is still disabled.
                val calendarStart = Calendar.getInstance().apply {
                    time = meetingDate
                    add(Calendar.MINUTE, -15)
                }
                val calendarEnd = Calendar.getInstance().apply {
                    time = meetingDate
                    add(Calendar.MINUTE, 30)
                }
                val now = Calendar.getInstance().time
                now.after(calendarStart.time) && now.before(calendarEnd.time)
            } catch (e: Exception) {
                Log.e("ElencoWeltaTiaAdapter", "errore canEnableWeltaTia()")
                false
            }
            
            // Click listener e styling
            if (canEnable) {
                // Both branches set the listener and the alpha because holders are recycled;
                // without the else, a row reused for an appointment outside its window would keep
                // the previous row's listener and full alpha.
                binding.cardWeltatia.setOnClickListener {
                    callback(meeting?.idAppuntamento.orEmpty())
                }
                binding.btnAttivaWeltaTia.alpha = 1.0f
            } else {
                binding.cardWeltatia.setOnClickListener(null)
                binding.btnAttivaWeltaTia.alpha = defaultBtnAlpha
            }
        }
        
        // In caso di errore restituisce il valore ricevuto senza modifiche
        private fun formatDateOrTime(date: String?, onlyTime: Boolean): String? {
            // Input that fails to parse is returned unchanged. With onlyTime, a time part of
            // 09:30:00 comes out as 09:30; otherwise only the day, month and year are kept, as
            // dd/MM/yyyy.
            return try {
                val inputFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                val outputFormat = if (onlyTime) {
                    SimpleDateFormat("HH:mm")
                } else {
                    SimpleDateFormat("dd/MM/yyyy")
                }
                outputFormat.format(inputFormat.parse(date))
            } catch (e: Exception) {
                date
            }
        }
    }
    
    override fun onCreateViewHolder(parent: android.view.ViewGroup, viewType: Int): MeetingViewHolder {
        // attachToParent is false because RecyclerView adds the row view itself.
        val binding = ItemElencoWeltaTiaBinding.inflate(
            android.view.LayoutInflater.from(parent.context),
            parent,
            false
        )
        return MeetingViewHolder(binding)
    }
    
    override fun onBindViewHolder(holder: MeetingViewHolder, position: Int) {
        // RecyclerView asks only for positions below getItemCount, which is zero for a null list,
        // so get is never reached when meetings is null.
        holder.bind(meetings?.get(position), callback)
    }
    
    override fun getItemCount(): Int = meetings?.size ?: 0
}

/** The value, or the "n.d." text when it is empty (StringUtils.valueOrDefault). */
private fun formatText(context: android.content.Context, value: String?): String =
    StringUtils.valueOrDefault(context, value, null)
