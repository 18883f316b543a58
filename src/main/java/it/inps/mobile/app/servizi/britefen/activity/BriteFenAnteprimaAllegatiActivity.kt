/*
 * Shows a full-screen preview of an image whose URI string arrives in the "uri" intent extra,
 * drawn inside the header layout and scaled to fit; the close button simply finishes the activity.
 */
package it.inps.mobile.app.servizi.britefen.activity

import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import app.base.BaseActivity
import app.ui.binding.HeaderBinding
import it.inps.mobile.app.tablet.R

class BriteFenAnteprimaAllegatiActivity : BaseActivity() {
    private val binding by lazy {
        HeaderBinding.inflate(layoutInflater)
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        // setContentView must run first, otherwise findViewById finds no btnChiudi and setting the
        // listener throws.
        findViewById<ImageView>(R.id.btnChiudi).setOnClickListener(
            View.OnClickListener { finish() }
        )
        intent?.let {
            binding.logoImage.run {
                setImageURI(Uri.parse(it.getStringExtra("uri")))
                scaleType = ImageView.ScaleType.FIT_CENTER
                adjustViewBounds = true
            }
        }
    }
}
