/*
 * Gathers forwarding helpers: an e_2 whose a hands the container to
 * FirebaseInstallationsRegistrar, four intrinsic-measure functions built on one pattern, a service
 * iterator yielding the coroutines main-dispatcher factory, and two composer helpers. Everything
 * except a lives in the companion with @JvmStatic, so Java sees plain static methods. No state is
 * shared: each call builds its own list, holder or iterator and keeps nothing afterwards.
 */
package app.bonus.fragments

import com.google.firebase.installations.FirebaseInstallationsRegistrar
import java.util.Arrays
import java.util.ServiceConfigurationError
import kotlinx.coroutines.internal.MainDispatcherFactory
import l9.e_2
import l9.u_2
import main.dispatch.DispatcherFactory
import n0.h_2
import n0.i2_2
import n0.i_2
import r1.a0_2
import r1.g_2
import r1.k_2
import r1.l_2
import r1.m_2
import reflect.TextUnits
import u0.a_2

/**
 * Copies of library code that the shrinker had merged into ServiceHelpers: Firebase Installations' component
 * factory, Compose's intrinsic-measure and composer helpers and the coroutines main-dispatcher loader. They read
 * members that are internal or private in every served version, so this file stays out of the build
 * (left-out.txt); the app's own helpers stay in ServiceHelpers.
 */
/**
 * Implements e_2 by passing the container straight to FirebaseInstallationsRegistrar.a and
 * returning its result.
 */
class ServiceHelpersLibraryCopies : e_2 {


    /**
     * Nothing is cached between calls: each call reaches FirebaseInstallationsRegistrar.a again
     * with the container it is given.
     */
    override fun a(container: u_2): Any {
        return FirebaseInstallationsRegistrar.a(container)
    }

    companion object {
        /**
         * The four intrinsic helpers share one shape. Each child is wrapped in g_2 with two flags,
         * a constraint is built with TextUnits.b, and policy.e is measured. Width variants pass i
         * first with 13 and read a(). Height variants pass i second with 7 and read b().
         */
        @JvmStatic
        fun maxIntrinsicWidth(
            policy: a0_2,
            scope: l_2,
            list: List<k_2>,
            i: Int
        ): Int {
            // Presized to the child count. An empty list still reaches policy.e as an empty list.
            val list2 = java.util.ArrayList<g_2>(list.size)
            // Read once; the loop then wraps the children in input order, so list2's k-th item
            // wraps list's k-th child. Three children give three g_2 wrappers, each with flags (2,
            // 2).
            val size = list.size

            var index = 0
            var i1: Int
            while (index < size) {
                i1 = index
                list2.add(g_2(list.get(i1), 2, 2))
                ++index
            }

            val b = TextUnits.b(i, 0, 13)
            // policy.e's result is not kept: only a() is returned, so any other value it carries
            // is dropped.
            return policy.e(m_2(
                scope,
                scope.getLayoutDirection()
            ), list2, b).a()
        }

        @JvmStatic
        fun maxIntrinsicHeight(
            policy: a0_2,
            scope: l_2,
            list: List<k_2>,
            i: Int
        ): Int {
            // Flags here are (2, 1); the presized list and the loop match maxIntrinsicWidth.
            val list2 = java.util.ArrayList<g_2>(list.size)
            val size = list.size

            var index = 0
            var i1: Int
            while (index < size) {
                i1 = index
                list2.add(g_2(list.get(i1), 2, 1))
                ++index
            }

            val b = TextUnits.b(0, i, 7)
            // Same call shape as the width pair, but the answer is read from b().
            return policy.e(m_2(
                scope,
                scope.getLayoutDirection()
            ), list2, b).b()
        }

        @JvmStatic
        fun minIntrinsicWidth(
            policy: a0_2,
            scope: l_2,
            list: List<k_2>,
            i: Int
        ): Int {
            val list2 = java.util.ArrayList<g_2>(list.size)
            val size = list.size

            var index = 0
            var i1: Int
            while (index < size) {
                i1 = index
                // The flags (1, 2) here differ from maxIntrinsicWidth's (2, 2) only in the first
                // value. The constraint and the result read are the same.
                list2.add(g_2(list.get(i1), 1, 2))
                ++index
            }

            // Same constraint and a() read as maxIntrinsicWidth; only the flags differ.
            val b = TextUnits.b(i, 0, 13)
            return policy.e(m_2(
                scope,
                scope.getLayoutDirection()
            ), list2, b).a()
        }

        @JvmStatic
        fun minIntrinsicHeight(
            policy: a0_2,
            scope: l_2,
            list: List<k_2>,
            i: Int
        ): Int {
            val list2 = java.util.ArrayList<g_2>(list.size)
            val size = list.size

            var index = 0
            var i1: Int
            while (index < size) {
                i1 = index
                // Flags (1, 1) differ from maxIntrinsicHeight's (2, 1) only in the first value,
                // the same step that separates the two width variants.
                list2.add(g_2(list.get(i1), 1, 1))
                ++index
            }

            val b = TextUnits.b(0, i, 7)
            return policy.e(m_2(
                scope,
                scope.getLayoutDirection()
            ), list2, b).b()
        }

        @JvmStatic
        fun loadServices(): Iterator<*> {
            // Always yields exactly one DispatcherFactory. Any failure creating it is rethrown as
            // ServiceConfigurationError with the original cause.
            return try {
                // Arrays.asList gives a fixed-size list, so remove() on the returned iterator
                // throws UnsupportedOperationException; every call creates a new
                // DispatcherFactory.
                Arrays.asList<MainDispatcherFactory>(DispatcherFactory()).iterator()
            } catch (e: Throwable) {
                // Catching Throwable turns even an Error raised while creating the factory into
                // ServiceConfigurationError, the type java.util.ServiceLoader raises for a broken
                // provider, and keeps the original message.
                throw ServiceConfigurationError(e.message, e)
            }
        }

        /**
         * The holder is never reused: each call hands a newly built x.m_2 to the composer.
         */
        @JvmStatic
        fun createAndBind(composer: i_2): x.m_2 {
            // The same holder instance given to composer.G0 is returned to the caller.
            val holder = x.m_2()
            composer.G0(holder)
            return holder
        }

        /**
         * i never reaches composerState.e; it goes only to lambda.G, as its third argument.
         */
        @JvmStatic
        fun encodeDrawCall(
            i: Int,
            lambda: a_2,
            state: i2_2,
            composerState: h_2,
            i3: Int,
            i4: Int
        ) {
            // Order matters: lambda.G runs first, then i3 and i4 go to composerState.e in that
            // order.
            lambda.G(state, composerState, i)
            composerState.e(i3)
            composerState.e(i4)
        }

    }
}
