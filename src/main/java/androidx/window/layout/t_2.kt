/*
 * Declares two operations that each accept a consumer of WindowLayoutInfo values.
 */
package androidx.window.layout

import android.app.Activity
import androidx.core.util.Consumer
import androidx.core.util.Consumer as ValueConsumer
import java.util.concurrent.Executor as LifecycleHost
import androidx.window.layout.WindowLayoutInfo as x_2

interface t_2 {
    /**
     * Besides the callback, takes an Activity and an Executor, which is imported here under an
     * alias.
     */
    fun a(activity: Activity, host: LifecycleHost, callback: Consumer<x_2>)

    fun b(consumer: ValueConsumer<x_2>)
}
