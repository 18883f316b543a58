/*
 * Hosts the settings screen. SettingsActivity puts a PreferencesFragment into the R.id.settings
 * container. The fragment builds its PreferenceScreen from R.xml.app_preferences, or from a nested
 * screen chosen by rootKey. It registers itself as a shared-preference change listener when it
 * builds the screen and unregisters in onDestroy. A change to the "disableScreenshots" key shows a
 * long Snackbar with the preference_riavvio_alert text.
 */
package it.inps.mobile.app.home.activity

import android.content.SharedPreferences
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.BackStackRecord
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.PreferenceScreen
import app.ui.binding.LinearWrapperBinding
import com.google.android.material.snackbar.Snackbar
import it.inps.mobile.app.tablet.R
import prefs.AttachmentFragment

/**
 * Activity representing the settings screen.
 *
 *
 * This activity shows a PreferenceFragment.
 */
class SettingsActivity : AppCompatActivity() {

    private val binding by lazy { LinearWrapperBinding.inflate(layoutInflater) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        val toolbar = supportActionBar
        if (toolbar != null) {
            toolbar.p(true)
        }


        val fm = supportFragmentManager
        val ft = BackStackRecord(fm)
        ft.f(R.id.settings, PreferencesFragment(), null)
        ft.h()
    }

    /**
     * This fragment shows the app preferences.
     */
    class PreferencesFragment : PreferenceFragmentCompat(), SharedPreferences.OnSharedPreferenceChangeListener {
        override fun I(rootKey: String?) {
            preferenceManager.f = "Impostazioni"
            preferenceManager.c = null
            // This registration is paired with the unregistration in onDestroy, so the listener
            // does not outlive the fragment.
            preferenceManager.c()?.registerOnSharedPreferenceChangeListener(this)

            val preferenceManager = l0
            if (preferenceManager == null) {
                throw RuntimeException("This should be called after super.onCreate.")
            }
            val context = requireContext()
            preferenceManager.e = true
            val ap = AttachmentFragment(context, preferenceManager)
            val xmlRoot = context.resources.getXml(R.xml.app_preferences)
            var root: PreferenceScreen
            // The XML parser is closed in the finally block, even when building the hierarchy
            // throws.
            try {
                root = ap.c(xmlRoot) as PreferenceScreen
            } finally {
                xmlRoot.close()
            }
            root.w(preferenceManager)
            preferenceManager.d?.apply()
            preferenceManager.e = false

            var preferenceScreen = root
            // A non-null rootKey must name a nested PreferenceScreen; any other preference, or a
            // missing key, throws IllegalArgumentException.
            if (rootKey != null) {
                val preference: Preference? = root.N(rootKey)
                if (preference !is PreferenceScreen) {
                    throw IllegalArgumentException("Preference object with key $rootKey is not a PreferenceScreen")
                }
                preferenceScreen = preference
            }
            // The swap runs only when the chosen screen is a different instance from l0.g, so
            // building the same screen again changes nothing.
            if (preferenceScreen !== this.l0.g) {
                this.l0.g?.D()
                this.l0.g = preferenceScreen
                n0 = true
                // Message 1 is sent only when o0 is true and no message 1 is already queued, so
                // repeated calls do not stack messages.
                if (o0 && !q0.hasMessages(1)) {
                    q0.obtainMessage(1).sendToTarget()
                }
            }
        }

        override fun onDestroy() {
            preferenceManager.c()?.unregisterOnSharedPreferenceChangeListener(this)
            super.onDestroy()
        }

        override fun onSharedPreferenceChanged(
            sharedPreferences: SharedPreferences?,
            key: String?
        ) {
            // Only this key triggers feedback; every other key, and a null key, is ignored.
            if (key == "disableScreenshots") {
                val sb = Snackbar.make(
                    requireView(),
                    getString(R.string.preference_riavvio_alert),
                    Snackbar.LENGTH_LONG
                )
                sb.i.setAnimationMode(0)
                sb.j()
            }
        }
    }
}
