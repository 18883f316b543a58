/*
 * Stores each new input text into the fragment's inputText value, replacing the previous one.
 */
package it.inps.mobile.app.servizi.fenvefen.fragment

import kotlin.jvm.internal.Lambda

internal class SchedaMinoreTextUpdater(val fragment: SchedaMinoreFragment) : Lambda<Unit>(1), Function1<String, Unit> {
    override fun invoke(text: String) {
        fragment.inputText.value = text
    }

}
