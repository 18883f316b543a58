/*
 * Base type for main-thread coroutine dispatchers that also support delays; its internal
 * constructor limits subclasses to this module.
 */
package main.dispatch

import kotlinx.coroutines.Delay
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.MainCoroutineDispatcher

@OptIn(InternalCoroutinesApi::class)
abstract class HandlerDispatcher internal constructor(): MainCoroutineDispatcher(), Delay
