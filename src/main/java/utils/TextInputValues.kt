package utils

import it.inps.mobile.app.utils.customcomponents.INPSTextInputView

/** The text typed in the field, as a plain string. */
fun INPSTextInputView.getTextValue(): String = viewCampo.text.toString()
