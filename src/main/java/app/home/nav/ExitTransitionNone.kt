/*
 * Transition spec that makes leaving destinations disappear without animation.
 */
package app.home.nav

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ExitTransition

val ExitTransitionNone: AnimatedContentTransitionScope<*>.() -> ExitTransition = { ExitTransition.None }
