package it.inps.mobile.app.utils.customcomponents

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatCheckBox
import com.google.android.gms.internal.clearcut.c0_2
import news.FontLoader
import it.inps.mobile.app.tablet.R

class INPSAppCompatCheckBox: AppCompatCheckBox {
    private var bold: Boolean = false

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        // Only attribute index 0 is read, as the bold flag; without it bold stays false.
        val typedArray = context.obtainStyledAttributes(attrs, c0_2.g);
        val attributeCount = typedArray.indexCount

        for (i in 0 until attributeCount) {
            val attr = typedArray.getIndex(i)
            if(attr== 0) {
                bold= typedArray.getBoolean(attr, true)
            }
        }

        typedArray.recycle()
        // Bold applies the BOLD style to the same font rather than loading another one.
        if(bold) {
            setTypeface(FontLoader.load(context, R.font.titilliumweb), Typeface.BOLD)
        } else {
            typeface = FontLoader.load(context, R.font.titilliumweb)
        }
    }
}
