package it.inps.mobile.app.home.activity

import android.content.SharedPreferences
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentTransaction
import androidx.preference.PreferenceFragmentCompat
import app.ui.binding.LinearWrapperBinding
import com.google.android.material.snackbar.Snackbar
import it.inps.mobile.app.tablet.R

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
            toolbar.setDisplayHomeAsUpEnabled(true)
        }


        val fm = supportFragmentManager
        val ft = fm.beginTransaction()
        ft.replace(R.id.settings, PreferencesFragment(), null)
        ft.commit()
    }

    /**
     * This fragment shows the app preferences.
     */
    class PreferencesFragment : PreferenceFragmentCompat(), SharedPreferences.OnSharedPreferenceChangeListener {
        override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
            preferenceManager.sharedPreferencesName = "Impostazioni"
            // Registering here means that onSharedPreferenceChanged runs for every change made on
            // this screen.
            preferenceManager.sharedPreferences?.registerOnSharedPreferenceChangeListener(this)

            // A non-null rootKey shows a nested screen, which must be a PreferenceScreen or an
            // IllegalArgumentException is thrown.
            setPreferencesFromResource(R.xml.app_preferences, rootKey)
        }

        override fun onSharedPreferenceChanged(
            sharedPreferences: SharedPreferences?,
            key: String?
        ) {
            // Only a change to disableScreenshots shows the preference_riavvio_alert message.
            // Other keys are ignored.
            if (key == "disableScreenshots") {
                val sb = Snackbar.make(
                    requireView(),
                    getString(R.string.preference_riavvio_alert),
                    Snackbar.LENGTH_LONG
                )
                sb.setAnimationMode(0)
                sb.show()
            }
        }
    }
}
