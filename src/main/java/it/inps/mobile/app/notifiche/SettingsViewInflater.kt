/*
 * Builds the SwitchRowBinding for activity_settings by hand: it inflates the layout without a
 * parent, looks up each required view by ID and throws a NullPointerException naming the missing
 * resource when a lookup fails. Being a () -> SwitchRowBinding, it can be passed straight to lazy.
 */
package it.inps.mobile.app.notifiche

import android.widget.Button
import android.widget.RelativeLayout
import android.widget.Switch
import androidx.activity.ComponentActivity
import androidx.appcompat.widget.AppCompatTextView
import app.ui.binding.SwitchRowBinding
import androidx.viewbinding.ViewBindings
import it.inps.mobile.app.tablet.R

internal class SettingsViewInflater(private val activity: ComponentActivity) :
    () -> SwitchRowBinding {

    override fun invoke(): SwitchRowBinding {
        val view = activity.layoutInflater.inflate(R.layout.activity_settings, null, false)

        var id = R.id.abilitaNotifiche
        // The nullable casts let a missing view reach the ?: throw; a view of the wrong type still
        // throws ClassCastException.
        val abilitaNotifiche = ViewBindings.findChildViewById<android.view.View>(view, id) as Switch?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
        id = R.id.btnSalvaImpostazioni
        val btnSalvaImpostazioni = ViewBindings.findChildViewById<android.view.View>(view, id) as Button?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
        id = R.id.notificheCfValue
        val notificheCfValue = ViewBindings.findChildViewById<android.view.View>(view, id) as AppCompatTextView?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
        id = R.id.tvTestoNotifica
        // tvTestoNotifica is only checked for presence and is not passed into the binding.
        ViewBindings.findChildViewById<android.view.View>(view, id) as AppCompatTextView?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
        // The layout root must be a RelativeLayout, otherwise this cast throws.
        return SwitchRowBinding(
            view as RelativeLayout,
            abilitaNotifiche,
            btnSalvaImpostazioni,
            notificheCfValue
        )
    }
}
