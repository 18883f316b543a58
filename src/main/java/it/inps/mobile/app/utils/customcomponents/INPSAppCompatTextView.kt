/*
 * Text view that, when marked mandatory in XML, rewrites its initial text through one of two
 * string resources, picked by usePrimaryHint. The rewrite happens once, at the end of the
 * constructor, after the attributes are read; text set later stays plain unless setObbligatorio is
 * called.
 */
package it.inps.mobile.app.utils.customcomponents

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import it.inps.mobile.app.tablet.R

class INPSAppCompatTextView : AppCompatTextView {
    private var usePrimaryHint: Boolean = true
    private var mandatory: Boolean = false


    /**
     * inpsMandatory sets mandatory and inpsUsePrimaryHint usePrimaryHint; missing attributes keep false and true.
     */
    constructor(context : Context, attrs : AttributeSet) : super(context, attrs){
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.INPSAppCompatTextView);
        val attributeCount = typedArray.indexCount

        for (i in 0 until attributeCount) {
            val attr = typedArray.getIndex(i)
            when (attr) {
                R.styleable.INPSAppCompatTextView_inpsMandatory -> {
                    mandatory = typedArray.getBoolean(attr, false)
                }
                R.styleable.INPSAppCompatTextView_inpsUsePrimaryHint -> {
                    usePrimaryHint = typedArray.getBoolean(attr, true)
                }
            }
        }

        typedArray.recycle()
        // Must run after the loop, because it reads both flags.
        setCampoObbligatorioTextView(context)
    }


    private fun setCampoObbligatorioTextView(context: Context) {

        if (mandatory) {
            text = if (usePrimaryHint) {
                context.getString(R.string.campo_obbligatorio_ph, text)
            } else {
                context.getString(R.string.campo_obbligatorio_ph2, text)
            }
        }
    }

    /**
     * Always uses the primary format, whatever usePrimaryHint holds, and wraps the current text,
     * so each call adds another layer of formatting.
     */
    fun setObbligatorio(context: Context) {
        text = context.getString(R.string.campo_obbligatorio_ph, text)
    }

}
