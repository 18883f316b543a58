/*
 * Check box that uses the titilliumweb font, in bold style when the inpsBold attribute reads true.
 */
package it.inps.mobile.app.utils.customcomponents

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.core.content.res.ResourcesCompat
import it.inps.mobile.app.tablet.R

class INPSAppCompatCheckBox: AppCompatCheckBox {
    private var bold: Boolean = false

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        // Only inpsBold is read, as the bold flag; without it bold stays false.
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.INPSAppCompatCheckBox);
        val attributeCount = typedArray.indexCount

        for (i in 0 until attributeCount) {
            val attr = typedArray.getIndex(i)
            if(attr== R.styleable.INPSAppCompatCheckBox_inpsBold) {
                bold= typedArray.getBoolean(attr, true)
            }
        }

        // Recycled once the flag is read; from here only bold decides the font style.
        typedArray.recycle()
        if(bold) {
            // setTypeface with a style asks for bold even when the font has no bold face, in which
            // case the platform synthesizes it.
            setTypeface(ResourcesCompat.getFont(context, R.font.titilliumweb), Typeface.BOLD)
        } else {
            typeface = ResourcesCompat.getFont(context, R.font.titilliumweb)
        }
    }
}
