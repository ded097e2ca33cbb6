/*
 * Fold step that updates each ThreadContextElement's thread context in turn and records the
 * element and its returned old value in the shared ThreadState.
 */
package app.coroutine.context

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.ThreadContextElement

internal object UpdateStateElements : (ThreadState, CoroutineContext.Element) -> ThreadState {
    override fun invoke(state: ThreadState, element: CoroutineContext.Element): ThreadState {
        if (element !is ThreadContextElement<*>) {
            return state
        }
        val old =
            (element as ThreadContextElement<Any?>).updateThreadContext(state.context)
        return state.apply {
            values[index] = old
            // The post-increment writes the current slot, then advances index so the next element
            // fills the following one.
            elements[index++] = element as ThreadContextElement<Any?>
        }
    }
}
