/*
 * Shows a picked attachment full-screen. The image comes from the "uri" string extra, scaled to
 * fit inside the view. The close button ends the activity.
 */
package it.inps.mobile.app.servizi.bonusnido.activity

import android.net.Uri
import android.os.Bundle
import android.widget.ImageView
import app.base.BaseActivity
import databinding.ActivityAnteprimaAllegatiBonusnidoBinding

class BonusNidoAnteprimaAllegatiActivity:BaseActivity(){
    private val binding by lazy { ActivityAnteprimaAllegatiBonusnidoBinding.inflate(layoutInflater) }
    companion object{
        const val DEFAULT_VALUE = 0
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        binding.btnChiudi.setOnClickListener { finish() }
        intent?.let {
            binding.anteprimaAllegato.let {
                // Parses the string that BonusNidoActivity placed under "uri" and loads it
                // straight into the image view.
                it.setImageURI(Uri.parse(getIntent().getStringExtra("uri")))
                it.scaleType= ImageView.ScaleType.FIT_CENTER
                it.adjustViewBounds= true
            }
        }
    }
}
