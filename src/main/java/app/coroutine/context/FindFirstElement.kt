/*
 * Fold step that keeps the first ThreadContextElement met in a context and passes it through
 * unchanged past all later elements.
 */
package app.coroutine.context

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.ThreadContextElement

internal object FindFirstElement :
    (ThreadContextElement<*>?, CoroutineContext.Element) -> ThreadContextElement<*>? {
    override fun invoke(result: ThreadContextElement<*>?, element: CoroutineContext.Element): ThreadContextElement<*>? =
        result ?: (element as? ThreadContextElement<*>)
}
