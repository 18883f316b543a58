/*
 * Transition spec that makes entering destinations appear without animation.
 */
package app.home.nav

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition

val EnterTransitionNone: AnimatedContentTransitionScope<*>.() -> EnterTransition = { EnterTransition.None }
