/*
 * Gathers unrelated static helpers under one class that also implements x0_2, where a always
 * answers false and b empties the slot set it receives. The View helpers look up a hidden method
 * or field by reflection once, cache the result in companion fields shared by every instance, and
 * then become no-ops if the lookup failed. The Compose helpers take the composer explicitly,
 * create their state only when composer.f() returns the h_2.a_2.a marker, and pair each
 * composer.e(...) call with a composer.H(). The rest covers channel cancellation, result wrapping,
 * collection sizing, stream reading and caller-tagged logging.
 */
package app.fenralia

import android.content.Context
import android.content.ContextWrapper
import android.util.Log
import android.view.View
import androidx.compose.ui.platform.g0_2
import com.google.android.gms.internal.vision.w_2
import d1.d0_2
import d1.u_2
import dl.q
import java.io.BufferedReader
import java.io.Closeable
import java.io.Serializable
import java.io.StringWriter
import java.lang.reflect.Field
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.util.Collections
import java.util.LinkedHashMap
import java.util.LinkedHashSet
import java.util.concurrent.CancellationException
import kotlinx.coroutines.internal.p_2
import kotlinx.coroutines.t_2
import n0.h_2
import n0.q0_2
import r1.x0_2
import u.e0_2
import u.f0_2
import u.h0
import u.l1_2
import u.m1_2
import v.f3_2
import v.g3_2
import v.z2_2

open class AttachmentFragment : x0_2 {

    /**
     * Returns false for every pair of arguments, nulls included.
     */
    override fun a(fromType: Any?, toType: Any?): Boolean {
        return false
    }

    /**
     * Discards every id in the passed set, changing that set in place.
     */
    override fun b(slotIds: x0_2.a_2) {
        slotIds.clear()
    }

    // Uses reflection to access methods and fields of the View class that are not part of the public SDK.
    fun setFrameCompat(view: View, left: Int, top: Int, right: Int, bottom: Int) {
        // The lookup runs on the first call only: setFrameFetched becomes true even when the
        // lookup fails, and a null setFrameMethod then turns every later call into a no-op.
        if (!setFrameFetched) {
            try {
                setFrameMethod =
                    View::class.java.getDeclaredMethod(
                        "setFrame",
                        Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE
                    )
                setFrameMethod!!.isAccessible = true
            } catch (e: NoSuchMethodException) {
                Log.i(
                    "ViewUtilsBase",
                    "Failed to retrieve setFrame method", e
                )
            }

            setFrameFetched = true
        }
        // An IllegalAccessException is swallowed, while an exception thrown inside setFrame itself
        // surfaces as a RuntimeException wrapping its cause.
        try {
            setFrameMethod?.invoke(view, left, top, right, bottom)
        } catch (ignored: IllegalAccessException) {
        } catch (ignored: InvocationTargetException) {
            throw RuntimeException(ignored.cause)
        }
    }

    fun setVisibilityFlag(view: View, flag: Int) {
        // Same one-shot caching as setFrameCompat: a missing field is logged once and leaves
        // viewFlagsField null, so later calls change nothing.
        if (!viewFlagsFetched) {
            try {
                viewFlagsField = View::class.java.getDeclaredField("mViewFlags")
                viewFlagsField!!.isAccessible = true
            } catch (e: NoSuchFieldException) {
                Log.i("ViewUtilsBase", "fetchViewFlagsField: ")
            }

            viewFlagsFetched = true
        }
        try {
            var viewFlags = viewFlagsField?.getInt(view)
            // Example: mViewFlags 0x1D with flag 0x8 gives 0x1D and ~0xC = 0x11, then 0x11 or 0x8
            // = 0x19; bits outside 0xc keep their value unless flag sets them.
            if (viewFlags != null) {
                // 0xc masks the visibility bits of mViewFlags
                viewFlags = viewFlags and 0xc.inv() or flag
            }
            if (viewFlags != null) {
                viewFlagsField?.setInt(view, viewFlags)
            }
        } catch (ignored: IllegalAccessException) {
        }
    }

    companion object {
        @JvmField
        var cachedState: d0_2? = null
        @JvmField
        var cachedSaver: u_2? = null
        @JvmField
        var flowHelper: f1.a_2? = null

        /**
         * Reflection cache for setFrameCompat, shared by all instances because it lives in the
         * companion object.
         */
        @JvmField
        var setFrameMethod: Method? = null
        @JvmField
        var setFrameFetched: Boolean = false

        @JvmField
        var viewFlagsField: Field? = null
        @JvmField
        var viewFlagsFetched: Boolean = false

        @JvmField
        val STATE_LIST_DRAWABLE_ATTRS = intArrayOf(
            android.R.attr.dither, android.R.attr.visible, android.R.attr.variablePadding,
            android.R.attr.constantSize, android.R.attr.enterFadeDuration, android.R.attr.exitFadeDuration
        )
        @JvmField
        val STATE_LIST_ITEM_ATTRS = intArrayOf(android.R.attr.id, android.R.attr.drawable)
        @JvmField
        val TRANSITION_ATTRS = intArrayOf(
            android.R.attr.drawable, android.R.attr.toId, android.R.attr.fromId,
            android.R.attr.reversible
        )

        /**
         * Two separate instances; each has the same a and b behaviour, and both share every
         * companion field.
         */
        @JvmField
        val instance = AttachmentFragment()
        @JvmField
        val altInstance = AttachmentFragment()

        // Emits the value and then aborts the collecting flow
        @JvmStatic
        suspend fun emitValue(
            collector: kotlinx.coroutines.flow.d_2,
            value: Any?
        ) {
            // d runs to completion first, so the value is delivered before the throw; this
            // function never returns normally.
            collector.d(value)
            throw el.a_2(collector)
        }

        @JvmStatic
        fun rememberFloatAnimation(
            transition: e0_2,
            targetValue: Float,
            animationSpec: u.d0_2,
            composer: h_2
        ): e0_2.a_2 {
            // Starts at 0.0f and converts through m1_2.a_5. The composer.e call here is closed by
            // the composer.H below, after rememberAnimatable returns.
            composer.e(469472752)

            val value = rememberAnimatable(
                transition,
                0.0f,
                targetValue,
                m1_2.a_5,
                animationSpec,
                composer
            )

            composer.H()

            return value
        }

        @JvmStatic
        fun rememberAnimatable(
            render: e0_2,
            initialValue: Number,
            target: Number,
            typeConverter: l1_2,
            animationSpec: u.d0_2,
            composer: h_2
        ): e0_2.a_2 {
            // Two groups are opened here and both are closed by the two composer.H calls below;
            // the inner one wraps only the remembered-value check.
            composer.e(-1695411770)

            composer.e(-492369756)
            var remembered = composer.f()
            // The value from render.a_2 is built only when composer.f() hands back the h_2.a_2.a
            // marker. Any other result is reused as is, so changed arguments do not rebuild it.
            if (remembered === h_2.a_2.a) {
                remembered = render.a_2(initialValue, target, typeConverter, animationSpec)
                composer.D(remembered)
            }

            composer.H()

            val value = remembered as e0_2.a_2
            // Unlike the creation above, these two calls run on every invocation and receive the
            // current initialValue, target and animationSpec alongside the remembered value.
            q0_2.g(f0_2(initialValue, value, target, animationSpec), composer)

            q0_2.c(value, h0(render, value), composer)

            composer.H()

            return value
        }

        @JvmStatic
        fun cancelConsumed(channel: q, cause: Throwable?) {
            // Three outcomes: a null cause passes null to channel.h; a CancellationException cause
            // is passed through as is; any other cause is wrapped in a new CancellationException
            // whose cause is the original.
            var cancellation: CancellationException? = null
            if (cause != null) {
                if (cause is CancellationException) {
                    cancellation = cause
                }
                if (cancellation == null) {
                    cancellation = CancellationException("Channel was consumed, consumer had failed")
                    cancellation.initCause(cause)
                }
            }
            channel.h(cancellation)
        }

        @JvmStatic
        fun checkParallelism(parallelism: Int) {
            // Zero and negative values throw IllegalArgumentException; 1 and above return without
            // effect.
            if (parallelism < 1) {
                val message = e.b_2.c("Expected positive parallelism level, but got ", parallelism)
                throw IllegalArgumentException(message.toString())
            }
        }

        @JvmStatic
        fun closeFinally(closeable: Closeable?, cause: Throwable?) {
            // A null closeable is ignored. Without a cause, an exception from close propagates.
            // With a cause, that exception is caught and handed, together with the cause, to
            // b1.k_2.f.
            if (closeable != null) {
                if (cause == null) {
                    closeable.close()
                } else {
                    try {
                        closeable.close()
                    } catch (closeException: Throwable) {
                        b1.k_2.f(cause, closeException)
                    }
                }
            }
        }

        @JvmStatic
        fun createFailure(exception: Throwable): ik.g_2.a_2 {
            return ik.g_2.a_2(exception)
        }

        @JvmStatic
        fun logError(message: Serializable?) {
            // Writes the same line under two tags; a null message is appended as the text null.
            Log.e("RootBeer", callerPrefix() + message)
            Log.e("QLog", callerPrefix() + message)
        }

        // Describes the frame two levels up the stack, i.e. the caller of the logging method
        @JvmStatic
        fun callerPrefix(): String {
            val stackTrace = Throwable().stackTrace
            val methodName = stackTrace[2].methodName
            val className = stackTrace[2].className
            val lineNumber = stackTrace[2].lineNumber
            return className.substring(className.lastIndexOf('.') + 1) + ": " + methodName + "() [" + lineNumber + "] - "
        }

        @JvmStatic
        fun scroll(modifier: y0.h_2, state: g3_2): y0.h_2 {
            // Same construction as scrollReversed, except that the third argument to f3_2 is false
            // here and true there.
            return y0.g_2.a(modifier, androidx.compose.ui.platform.m1_2.a_5, f3_2(state, null, false, false, true))
        }

        // Hash-based collection capacity that holds the expected size without resizing
        @JvmStatic
        fun mapCapacity(expectedSize: Int): Int {
            // Examples: 2 becomes 3; 10 becomes (int)(10 / 0.75 + 1) = 14; 1073741824 and above
            // become Int.MAX_VALUE; negative values come back unchanged.
            var capacity = expectedSize
            if (capacity >= 0) {
                if (capacity < 3) {
                    capacity++
                } else if (capacity < 1073741824) {
                    capacity = (capacity / 0.75f + 1.0f).toInt()
                } else {
                    capacity = Int.MAX_VALUE
                }
            }
            return capacity
        }

        @JvmStatic
        fun readText(reader: BufferedReader): String {
            // Copies in 8192-char chunks until read returns -1. An empty reader yields an empty
            // string, and the reader is left open for the caller to close.
            val writer = StringWriter()
            val buffer = CharArray(8192)
            var read = reader.read(buffer)
            while (read >= 0) {
                writer.write(buffer, 0, read)
                read = reader.read(buffer)
            }
            return writer.toString()
        }

        @JvmStatic
        fun rememberTransition(composer: h_2): e0_2 {
            composer.e(-840193660)
            composer.e(-492369756)
            // The e0_2 is created only on the marker result. transition.a(composer, 8) then runs
            // on every call, whether the instance is new or reused.
            var remembered = composer.f()
            if (remembered === h_2.a_2.a) {
                remembered = e0_2()
                composer.D(remembered)
            }
            composer.H()
            val transition = remembered as e0_2
            transition.a(composer, 8)
            composer.H()
            return transition
        }

        @JvmStatic
        fun <I, O> rememberLauncherForActivityResult(
            contract: d.a_2<I, O>,
            onResult: tk.l_2,
            composer: h_2
        ): ActivityResultLauncherWrapper<I, O> {
            composer.e(-1408504823)
            // Both values pass through bj.e_2.E on every call; currentContract is the State the
            // wrapper later reads its contract from.
            val currentContract = bj.e_2.E(contract, composer)
            val currentOnResult = bj.e_2.E(onResult, composer)
            // The key comes from a0.e_2.J with no inputs and LauncherKeyFactory; together with
            // registry and contract, it is passed to q0_2.a below.
            val key = a0.e_2.J(arrayOf<Any?>(), null, null, LauncherKeyFactory, composer, 6) as String
            composer.e(1418020823)
            var registryOwner =
                composer.o(ActivityResultLocals.LocalActivityResultRegistryOwner) as androidx.activity.result.h_2?
            if (registryOwner == null) {
                // Walk the context chain until a registry owner is found
                var context: Context? = composer.o(g0_2.b_4) as Context
                while (true) {
                    // A ContextWrapper that is not an owner is unwrapped to its baseContext. A
                    // ContextWrapper that is an owner ends the walk with that owner, and a context
                    // that is not a ContextWrapper ends it with null.
                    if (context is ContextWrapper) {
                        if (context !is androidx.activity.result.h_2) {
                            context = context.baseContext
                            continue
                        }
                    } else {
                        context = null
                    }
                    registryOwner = context as androidx.activity.result.h_2?
                    break
                }
            }
            composer.H()
            // Reached when neither the composition local nor the context chain supplied an owner.
            if (registryOwner == null) {
                throw IllegalStateException(
                    "No ActivityResultRegistryOwner was provided via LocalActivityResultRegistryOwner".toString()
                )
            }
            val registry = registryOwner.d1()
            composer.e(-3687241)
            // Holder and wrapper are each created once, on the marker result, and then reused, so
            // later calls return the same wrapper instance.
            var rememberedHolder = composer.f()
            val empty = h_2.a_2.a
            if (rememberedHolder === empty) {
                rememberedHolder = LauncherHolder<I>()
                composer.D(rememberedHolder)
            }
            composer.H()
            val holder = rememberedHolder as LauncherHolder<I>
            composer.e(-3687241)
            var rememberedWrapper = composer.f()
            if (rememberedWrapper === empty) {
                rememberedWrapper = ActivityResultLauncherWrapper(holder, currentContract)
                composer.D(rememberedWrapper)
            }
            composer.H()
            val wrapper = rememberedWrapper as ActivityResultLauncherWrapper<I, O>
            // The same holder goes to both the wrapper and LauncherRegistrationEffect; the
            // wrapper's launch throws while holder.launcher is still null.
            q0_2.a(registry, key, contract, LauncherRegistrationEffect(holder, registry, key, contract, currentOnResult), composer)
            composer.H()
            return wrapper
        }

        @JvmStatic
        fun rememberScrollState(composer: h_2): g3_2 {
            composer.e(-1464256199)
            val inputs = arrayOf<Any?>()
            val saver = g3_2.f
            val initial = 0
            composer.e(1157296644)
            // The constant 0 is passed to composer.J, and the z2_2(0) value is rebuilt when J
            // reports a change or when nothing was remembered yet.
            val changed = composer.J(initial)
            var remembered = composer.f()
            if (changed || remembered === h_2.a_2.a) {
                remembered = z2_2(0)
                composer.D(remembered)
            }
            composer.H()
            // Saver g3_2.f and the remembered z2_2(0) value go to a0.e_2.J, whose result is cast
            // to g3_2 and returned.
            val state = a0.e_2.J(inputs, saver, null, remembered as tk.a_2, composer, 4) as g3_2
            composer.H()
            return state
        }

        @JvmStatic
        fun setOf(vararg elements: Any?): Set<Any?> {
            // Zero elements give jk.u_2.j, one gives Collections.singleton, and more give a
            // LinkedHashSet that keeps first-seen order and drops duplicates. Example: a, b, a
            // allocates mapCapacity(3) = 5 and yields a set of size 2.
            var result: Set<Any?> = jk.u_2.j
            if (elements.size > 0) {
                if (elements.size != 1) {
                    val set = LinkedHashSet<Any?>(mapCapacity(elements.size))
                    for (element in elements) {
                        set.add(element)
                    }
                    result = set
                } else {
                    result = Collections.singleton(elements[0])
                }
            }
            return result
        }

        @JvmStatic
        fun startUndispatchedOrReturn(scope: p_2, receiver: p_2, block: tk.p_2): Any? {
            var result: Any?
            try {
                result = block.d0(receiver, scope)
            } catch (e: Throwable) {
                result = t_2(e, false)
            }
            // Returns COROUTINE_SUSPENDED when the block suspended or when scope.s0 answers w_2.R.
            // Otherwise a t_2 state rethrows its a field, and any other state passes through
            // w_2.h0.
            var outcome: Any? = nk.a_2.COROUTINE_SUSPENDED
            if (result !== outcome) {
                val state = scope.s0(result)
                if (state !== w_2.R) {
                    if (state is t_2) {
                        throw state.a
                    }
                    outcome = w_2.h0(state)
                }
            }
            return outcome
        }

        @JvmStatic
        fun throwOnFailure(result: Any?) {
            // Any other value, null included, returns normally.
            if (result is ik.g_2.a_2) {
                throw result.j
            }
        }

        @JvmStatic
        fun toSingletonMap(map: LinkedHashMap<*, *>): Map<*, *> {
            // Keeps only the first entry in iteration order; an empty map makes next() throw
            // NoSuchElementException.
            val entry = map.entries.iterator().next()
            return Collections.singletonMap(entry.key, entry.value)
        }

        @JvmStatic
        fun capitalizationToString(value: Int): String {
            // Codes 0 to 3 map to names; every other value, negatives included, gives Invalid.
            return if (value == 0) "None"
            else if (value == 1) "Characters"
            else if (value == 2) "Words"
            else if (value == 3) "Sentences"
            else "Invalid"
        }

        @JvmStatic
        fun logVerbose(message: String) {
            // Uses a single tag, unlike logError; callerPrefix still reports the caller of this
            // method.
            Log.v("RootBeer", callerPrefix() + message)
        }

        @JvmStatic
        fun scrollReversed(modifier: y0.h_2, state: g3_2): y0.h_2 {
            return y0.g_2.a(modifier, androidx.compose.ui.platform.m1_2.a_5, f3_2(state, null, true, false, true))
        }
    }
}
