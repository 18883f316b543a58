package app.adapter

import android.content.Context
import androidx.appcompat.widget.AppCompatTextView
import androidx.compose.ui.platform.t2_2
import app.format.TextFormatter
import k2.k_2
import k2.l_2
import k2.m_2
import n0.i2_2
import r1.a0_2
import u.n1_2
import u.o_2
import y0.h_2

/**
 * The result of e becomes the first argument to b; both calls get the same three values.
 */
fun <T : o_2> n1_2<T>.animateVector(
    initialValue: T,
    targetValue: T,
    initialVelocity: T
): T =  e(initialValue, targetValue, initialVelocity).run {
    return@run b(this, initialValue, targetValue, initialVelocity)
}

fun k_2.merge(other: k_2): k_2 {
    // When only one side is a k2.b_2, that side wins, whichever side it is.
    when {
        other is k2.b_2 && this is k2.b_2 -> {
            // Both are k2.b_2: keep the other's `a`; a NaN d() takes the value from l_2
            val otherValue = other.d()
            val fallback: () -> Float = l_2(this)
            val value = if (otherValue.isNaN()) fallback() else otherValue
            return k2.b_2(other.a, value)
        }

        other is k2.b_2 && this !is k2.b_2 -> {
            // Only the other is a k2.b_2: it applies
            return other
        }

        other !is k2.b_2 && this is k2.b_2 -> {
            // Only this is a k2.b_2: keep it
            return this
        }

        else -> {
            // Neither is a k2.b_2: resolve through the other's c() with this as fallback
            return other.c(m_2(this))
        }
    }
}

/**
 * Returns the result of [fallback] when this equals `k_2.a_2.a`, otherwise this.
 */
fun k_2.orElse(fallback: () -> k_2): k_2 {
    if (this == k_2.a_2.a) return fallback()
    return this
}

/** Chains the current [h_2] with another. */
fun h_2.then(other: h_2): h_2 {
    if (other === h_2.a_2.j) return this // chaining the default adds nothing
    return y0.c_2(this, other)
}

fun concat(context: Context?, text: String?): String {
    // A null context or text appears as the literal "null"; a non-null context contributes its
    // toString().
    return "$context$text"
}

fun applyNodeProperties(
    composer: n0.h_2,
    nodeComposer: n0.h_2,
    policyComposer: n0.h_2,
    policy: a0_2,
    densityComposer: n0.h_2,
    density: n2.b_2,
    directionComposer: n0.h_2,
    direction: n2.j_2,
    configurationComposer: n0.h_2,
    configuration: t2_2,
    updaterComposer: n0.h_2,
    boxComposer: n0.h_2
): i2_2<*> {
    // The four L calls run between v() and h() on composer, and each pairs a value with its own
    // composer and setter.
    composer.v()
    a0.e_2.v(nodeComposer)
    a0.e_2.L(policyComposer, policy, t1.f_2.a_2.d())
    a0.e_2.L(densityComposer, density, t1.f_2.a_2.b())
    a0.e_2.L(directionComposer, direction, t1.f_2.a_2.c())
    a0.e_2.L(configurationComposer, configuration, t1.f_2.a_2.e())
    composer.h()
    i2_2.b(updaterComposer)
    return i2_2.a(boxComposer)
}

fun applyNodeValue(composer: n0.i_2, configuration: t2_2, setter: t1.`f_2$a_2$e`, updaterComposer: n0.i_2): i2_2<*> {
    a0.e_2.L(composer, configuration, setter)
    composer.h()
    return i2_2<Any?>(updaterComposer)
}

// Formats the text with the context of contextView and shows it in target
fun setFormattedText(contextView: AppCompatTextView, text: String?, target: AppCompatTextView) {
    // contextView only supplies the Context, so a caller may pass the same view as target.
    target.text = TextFormatter.format(contextView.context, text)
}

// Maps 1..7 to weekday names; any other value yields "null"
fun dayName(day: Int) = when(day) {
    // Monday is 1 and Sunday is 7, as in ISO-8601 day numbering.
    1 -> "MONDAY"
    2 -> "TUESDAY"
    3 -> "WEDNESDAY"
    4 -> "THURSDAY"
    5 -> "FRIDAY"
    6 -> "SATURDAY"
    7 -> "SUNDAY"
    else -> "null"
}
