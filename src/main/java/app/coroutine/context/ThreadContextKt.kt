package app.coroutine.context

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.ThreadContextElement

/**
 * Updates the thread context of every [ThreadContextElement] in [context] and returns the state
 * that [restoreThreadContext] takes back.
 */
public fun updateThreadContext(context: CoroutineContext, countOrElement: Any?): Any? {
    // Without countOrElement the context is counted: 0 means no thread elements, one element comes back
    // as itself, and two or more come back as an Int.
    val state = countOrElement ?: context.threadContextSize()
    return when {
        state === 0 -> noThreadElements
        state is Int -> {
            context.fold(ThreadState(context, state), updateStateFunction)
        }
        // a single element holds the state on its own
        else -> (state as ThreadContextElement<Any?>).updateThreadContext(context)
    }
}

/** Restores thread context after [updateThreadContext] */
public fun restoreThreadContext(context: CoroutineContext, state: Any?) {
    if (state === noThreadElements) return
    if (state is ThreadState) {
        // Elements are restored in reverse order of their update.
        var i: Int = state.elements.size - 1
        while (i >= 0) {
            state.elements[i]!!.restoreThreadContext(context, state.values[i])
            i--
        }
    } else {
        // A lone element's state is only its old value, so the element itself is looked up again
        // in the context.
        val coroutineElement =
            context.fold(null as ThreadContextElement<*>?, findFirstFunction)
        (coroutineElement as ThreadContextElement<Any?>).restoreThreadContext(context, state)
    }
}

public fun CoroutineContext.threadContextSize(): Any = fold(0, countAllFunction)!!

internal val noThreadElements: Symbol = Symbol("NO_THREAD_ELEMENTS")

private val countAllFunction = CountAllElements

private val findFirstFunction = FindFirstElement

private val updateStateFunction = UpdateStateElements
