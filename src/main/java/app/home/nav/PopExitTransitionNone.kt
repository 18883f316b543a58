/*
 * Transition spec that removes the popped destination without animation on back navigation.
 */
package app.home.nav

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ExitTransition

val PopExitTransitionNone: AnimatedContentTransitionScope<*>.() -> ExitTransition = { ExitTransition.None }
