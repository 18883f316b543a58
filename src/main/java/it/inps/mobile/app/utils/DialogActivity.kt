/*
 * Shows a closable info screen whose text comes from the launching intent: the close button ends
 * the activity, and the "testo" extra replaces the layout's text.
 */
package it.inps.mobile.app.utils

import android.os.Bundle
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatTextView
import it.inps.mobile.app.tablet.R

class DialogActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.galvovik_info_activity)

        val btnChiudi = findViewById<ImageView>(R.id.btnChiudi)

        val testoInfo = findViewById<AppCompatTextView>(R.id.testo_info);

        btnChiudi.setOnClickListener() {
            finish()
        }

        val bundle = intent.extras

        // Without extras the layout's own text stays as it is.
        if (bundle != null) {
            testoInfo.text = bundle.getString("testo")
        }
    }


    companion object {
        const val DEFAULT_VALUE = 0
    }
}
