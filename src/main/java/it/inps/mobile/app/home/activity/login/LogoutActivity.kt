/*
 * Shows the user's first and last name, wires the settings and logout buttons to click handlers,
 * and keeps the privacy checkbox in step with the "Impostazioni" shared preferences: onCreate
 * loads KEY_INFO_PRIVACY into the box and onDestroy writes the box's state back under the same
 * key.
 */
package it.inps.mobile.app.home.activity.login

import android.content.Context

import android.os.Bundle
import android.util.Log
import android.view.WindowManager
import androidx.appcompat.widget.AppCompatTextView
import app.base.BaseActivity
import app.ui.clicks.ClickDispatcher
import app.ui.binding.ActivityLogoutBinding
import it.inps.mobile.app.tablet.R
import g8.ClickListener

// Shows the user's name and surname, the settings and logout buttons and the privacy choice
class LogoutActivity : BaseActivity() {

    /**
     * Inflated on first access, which onCreate triggers through setContentView, so onDestroy reads
     * the same checkbox instance the user saw.
     */
    val binding: ActivityLogoutBinding by lazy {
        ActivityLogoutBinding.inflate(layoutInflater)
    }


    override fun onCreate(savedInstanceState: Bundle?) = run<Unit> {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
        supportActionBar?.apply {
            setDisplayShowTitleEnabled(false)
            setDisplayShowHomeEnabled(false)
            setDisplayShowCustomEnabled(true)
            customView.findViewById<AppCompatTextView>(R.id.textView1).text =
                getString(R.string.app_name_home, "3.21")
            customView.setPadding(10, 0, 0, 0)
        }

        // "nome;cognome"
        val user_data = userData!!
        // With "Mario;Rossi" the split gives two items and both name fields are set; a string
        // without a semicolon gives one item, so the check below skips both fields.
        val user_data_arr = user_data.split(";").toTypedArray()
        if (user_data_arr.size > 1) {
            binding.tvNomeUtente.text = user_data_arr.get(0)
            binding.tvCognomeUtente.text = user_data_arr.get(1)
        }
        binding.btnImpostazioni.apply {
            setOnClickListener(ClickDispatcher(2, this@LogoutActivity))
        }
        binding.btnLogout.apply {
            setOnClickListener(ClickListener(4, this@LogoutActivity))
        }
        val prefs = this.getSharedPreferences("Impostazioni", Context.MODE_PRIVATE)
        // Falls back to unchecked when the key has never been saved.
        val cbPrivacyState = prefs.getBoolean("KEY_INFO_PRIVACY", false)
        binding.cbPrivacy.setChecked(cbPrivacyState)

    }

    //To track user choice privacy on onDestroy lifecycle
    override fun onDestroy() = run<Unit> {
        super.onDestroy()
        Log.i("LogoutActivity", "ondestroy")
        val prefs = this.getSharedPreferences("Impostazioni", Context.MODE_PRIVATE).edit()
        prefs.putBoolean(
            "KEY_INFO_PRIVACY",
            binding.cbPrivacy.isChecked(),
        ) // value to store
        // apply writes asynchronously, so onDestroy returns without waiting for the disk write.
        prefs.apply()
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }

}
