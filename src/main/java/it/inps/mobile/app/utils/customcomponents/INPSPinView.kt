/*
 * Builds a row of digit fields from the pin_view layout, keeps one character per field and moves
 * focus forward as each one fills. The view is the TextWatcher of every field: beforeTextChanged
 * saves the field's previous content in lastChar and afterTextChanged compares against it. code
 * joins all fields, and the callback set with setOnLastDigitListener runs whenever that joined
 * code has numOfDigits characters.
 */
package it.inps.mobile.app.utils.customcomponents

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.text.method.PasswordTransformationMethod
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.google.android.material.textfield.TextInputEditText
import pin.input.EmptyUnitAction
import pin.input.PinKeyListener
import it.inps.mobile.app.tablet.R

/**
 * PIN entry view made of a row of single-character fields whose content is shown as bullets.
 */

class INPSPinView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, val numOfDigits: Int = 5): LinearLayout(context, attrs), TextWatcher {
    object BulletTransformation : PasswordTransformationMethod() {
        override fun getTransformation(source: CharSequence, view: View): CharSequence {
            return BulletCharSequence(super.getTransformation(source, view))
        }

        class BulletCharSequence(val text: CharSequence) : CharSequence {
            /**
             * Swaps each small bullet from the password transformation for a larger black circle;
             * other characters pass through unchanged.
             */
            override fun get(index: Int) = if (text[index] == '•') '●' else text[index]

            override val length get() = text.length

            override fun subSequence(startIndex: Int, endIndex: Int) =
                text.subSequence(startIndex, endIndex)
        }
    }

    companion object {
        const val INITIAL_INDEX = 0
    }

    /**
     * Whole text of the field being edited, as it was just before the change, not only one
     * character.
     */
    private var lastChar = ""


    internal val digitFields : ArrayList<TextInputEditText> = ArrayList(numOfDigits)
    private var onLastDigit: () -> Unit = EmptyUnitAction
    val code : String
        get() {
            var buffer = ""
            for(v in digitFields) {
                // Whitespace and control characters are dropped, so fields "1", "2" and " " give
                // "12".
                buffer += v.text.toString().trim { it <= ' ' }
            }
            return buffer
        }

    init {
        context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.INPSPinView,
            INITIAL_INDEX,
            INITIAL_INDEX).apply {
            try {
                getInt(R.styleable.INPSPinView_inpsNumDigits, 5)
            } finally {
                recycle()
            }
        }

        LayoutInflater.from(context).inflate(R.layout.pin_view,this,true)
        val layout = findViewById<LinearLayout>(R.id.codeLayout)
        // With five digits the child at index 5 is removed before the fields are collected; any
        // other count keeps every child.
        if(numOfDigits == 5) layout.removeViewAt(5)
        for(i in 0 until layout.childCount) {
            val child = layout.getChildAt(i)
            if(child is TextInputEditText) {
                digitFields.add(i, child)
                digitFields[i].addTextChangedListener(this)
                digitFields[i].transformationMethod = BulletTransformation

            }
            // Every child must be a TextInputEditText, because the list index follows the child
            // index and this line runs for each child.
            digitFields[i].setOnKeyListener(PinKeyListener(i,this))
        }
        digitFields[INITIAL_INDEX].requestFocus()
    }

    // Keeps a single character in the edited field and moves the focus to the next one
    override fun afterTextChanged(s: Editable) {
        // Checked on every edit of any field, so the callback runs again for each later change
        // while all fields are full.
        if(code.length == numOfDigits) onLastDigit()
        digitFields.forEach {
            when {
                s === it.editableText -> {
                    var c = digitFields.indexOf(it)
                    if (s.isBlank())
                        // Returns from afterTextChanged itself, since forEach is inline; a cleared
                        // field keeps focus.
                        return
                    else if (s.length >= 2) {
                        val lastStr = s.toString().substring(s.length - 1, s.length)
                        // Example: a field holding "3" gets "7" typed after it, so s is "37" and
                        // lastChar is "3", and "7" is kept; if it held "7" and "3" was typed
                        // before it, the last character matches and "3" is kept. setText re-enters
                        // this watcher with one character, which moves focus on.
                        if (lastStr != lastChar) {
                            // Something has been typed at end
                            digitFields[c].setText(lastStr)
                        } else {
                            val firstStr =
                                s.toString().substring(0, s.length - 1)
                            digitFields[c].setText(firstStr)
                        }
                    } else {
                        if (c != digitFields.count() - 1) {
                            digitFields[++c].requestFocus()
                            digitFields[c].setSelection(digitFields[c].length())
                            return
                        }
                    }
                }
            }
        }
    }

    override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) {
        lastChar = charSequence.toString()
    }

    override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {

    }

    fun setCode(code: String) {
        for(i in 0 until digitFields.size) {
            // code must have at least as many characters as there are fields; each setText also
            // runs the watcher above.
            digitFields[i].setText(code[i].toString())
        }
    }

    fun setNumOfDigits(newVal: Int) {
        invalidate()
        forceLayout()
        requestLayout()
    }

    fun setOnLastDigitListener(block: () -> Unit) {
        onLastDigit = block
    }

}
