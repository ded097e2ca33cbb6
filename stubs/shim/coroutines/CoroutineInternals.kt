// Stands for kotlinx.coroutines' internal CompletedExceptionally, CompletedWithCancellation,
// DispatchedTask and updateUndispatchedCompletion (CompletionState.kt, DispatchedTask.kt,
// CoroutineContext.kt), which Kotlin's internal visibility hides from the app's CommonUtils.
package shim.coroutines

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.jvm.internal.CoroutineStackFrame

/** The state of a coroutine that ended with [cause]. */
open class CompletedExceptionally(@JvmField val cause: Throwable)

/** A result kept with the handler to call if the coroutine is cancelled before it is used. */
data class CompletedWithCancellation(
    @JvmField val result: Any?,
    @JvmField val onCancellation: (cause: Throwable) -> Unit,
)

/** A task that resumes a continuation with the state it takes when it runs. */
abstract class DispatchedTask<in T> {
    abstract fun takeState(): Any?

    open fun getExceptionalResult(state: Any?): Throwable? = (state as? CompletedExceptionally)?.cause

    @Suppress("UNCHECKED_CAST")
    open fun <T> getSuccessfulResult(state: Any?): T = state as T
}

/** A completion up the caller frames that restores the thread context it saved itself. */
abstract class UndispatchedCompletion : CoroutineStackFrame {
    private var saved: Pair<CoroutineContext, Any?>? = null

    fun saveThreadContext(context: CoroutineContext, oldValue: Any?) {
        saved = context to oldValue
    }

    /** True when the caller still has to restore the thread context. */
    fun clearThreadContext(): Boolean = (saved != null).also { saved = null }
}

/**
 * Finds the first [UndispatchedCompletion] among the caller frames of [continuation] and saves
 * [context] and [oldValue] in it; null when there is none.
 */
fun updateUndispatchedCompletion(
    continuation: Continuation<*>,
    context: CoroutineContext,
    oldValue: Any?,
): UndispatchedCompletion? {
    var frame: CoroutineStackFrame? = (continuation as? CoroutineStackFrame)?.callerFrame
    while (frame != null) {
        if (frame is UndispatchedCompletion) {
            frame.saveThreadContext(context, oldValue)
            return frame
        }
        frame = frame.callerFrame
    }
    return null
}
