/*
 * Static helpers that share no state: a hash mix, a composer step that returns an i2_2 wrapper, a
 * pass over three name and value pairs, and building then showing a dialog.
 */
package app.ui

import androidx.compose.ui.platform.t2_2
import app.dialog.DialogBackListener
import n0.d_2
import n0.f2_2
import n0.h_2
import n0.i2_2
import n0.m2_2
import t1.`f_2$a_2$e`

object AlertDialogHelper {

    /**
     * Adds i to the Long's hash, then multiplies by i2; for l = 3, i = 1, i2 = 31 this gives (3 +
     * 1) * 31 = 124, and large products wrap around in Int.
     */
    @JvmStatic
    fun combineHash(l: Long, i: Int, i2: Int): Int =
        (l.hashCode() + i) * i2

    @JvmStatic
    fun createNode(
        composer: h_2,
        viewConfiguration: t2_2?,
        setViewConfiguration: `f_2$a_2$e`?,
        updaterComposer: h_2
    ): i2_2<t1.f_2> {
        // Both calls act on composer, while the returned wrapper holds updaterComposer.
        a0.e_2.L(composer, viewConfiguration, setViewConfiguration)
        composer.h()
        return i2_2(updaterComposer)
    }

    @JvmStatic
    fun checkNotNullArguments(
        firstName: String?,
        first: d_2?,
        secondName: String?,
        second: m2_2?,
        thirdName: String?,
        third: f2_2?
    ) {
        kotlin.jvm.internal.j_2.f(firstName, first)
        kotlin.jvm.internal.j_2.f(secondName, second)
        kotlin.jvm.internal.j_2.f(thirdName, third)
    }

    @JvmStatic
    fun showDialog(builder: w7.b_2, message: String?, onBack: DialogBackListener?) {
        // The message and back listener go to the builder before a() is called and its result is
        // shown.
        builder.t(message, onBack)
        val dialog = builder.a()
        dialog.show()
    }
}
