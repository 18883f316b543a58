package androidx.window.layout

import android.app.Activity
import androidx.fragment.app.f0_2
import consumers.ValueConsumer
import lifecycle.LifecycleHost

interface t_2 {
    /**
     * The activity, its host and the callback are supplied together in one call.
     */
    fun a(activity: Activity, host: LifecycleHost, callback: f0_2)

    /**
     * The consumer receives x_2 values; the order of delivery is left to implementations.
     */
    fun b(consumer: ValueConsumer<x_2>)
}
