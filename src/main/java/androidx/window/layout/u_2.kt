/*
 * Exposes a companion constant holding the default LayoutOption.
 */
package androidx.window.layout

import options.LayoutOption

interface u_2 {
    companion object {
        init {
            u_2::class.simpleName
        }

        val b: LayoutOption = LayoutOption.DEFAULT
    }
}
