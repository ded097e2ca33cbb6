package app.coroutine.context

import kotlin.coroutines.Continuation

/**
 * A continuation resumed through a dispatcher: [countOrElement] is its context's thread-element
 * count (or lone element) that updateThreadContext takes.
 */
class DispatchedContinuation<T>(@JvmField val continuation: Continuation<T>) : Continuation<T> by continuation {
    @JvmField
    val countOrElement: Any = continuation.context.threadContextSize()
}
