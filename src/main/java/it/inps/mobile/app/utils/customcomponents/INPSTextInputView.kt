/*
 * Compound view that pairs a label with an edit field: it reads the inpsLabel attribute, inflates
 * inps_textinput_layout into itself and keeps the first two children as label and field.
 */
package it.inps.mobile.app.utils.customcomponents

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatEditText
import it.inps.mobile.app.tablet.R

class INPSTextInputView: LinearLayout {
    var editField: AppCompatEditText? = null

    var label: INPSAppCompatTextView? = null

    val viewCampo: AppCompatEditText
        get() = editField!!


    constructor(context : Context, attrs : AttributeSet) : super(context, attrs){
        val typedArray: TypedArray = context.obtainStyledAttributes(attrs, R.styleable.INPSTextInputView, 0, 0)
        var labelText = typedArray.getString(R.styleable.INPSTextInputView_inpsLabel)
        typedArray.recycle()

        this.orientation = VERTICAL
        this.gravity = Gravity.CENTER_VERTICAL

        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        inflater.inflate(R.layout.inps_textinput_layout, this, true)


        // The inflated layout's first two children must be an INPSAppCompatTextView and an
        // AppCompatEditText, in that order, or these casts throw.
        label = getChildAt(0) as INPSAppCompatTextView
        editField = getChildAt(1) as AppCompatEditText

        label?.text = labelText
    }



    fun setCampoObbligatorio(context: Context?) {
        // context must not be null; the label's current text gets the mandatory format.
        label?.setObbligatorio(context!!)
    }

}
