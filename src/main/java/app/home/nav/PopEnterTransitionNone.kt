/*
 * Transition spec that shows the revealed destination without animation on back navigation.
 */
package app.home.nav

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition

val PopEnterTransitionNone: AnimatedContentTransitionScope<*>.() -> EnterTransition = { EnterTransition.None }
