package app.coroutine.context

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.ThreadContextElement

// The first element found is kept itself; from the second one on the elements are counted.
internal object CountAllElements : (Any?, CoroutineContext.Element) -> Any? {
    override fun invoke(count: Any?, element: CoroutineContext.Element): Any? =
        if (element is ThreadContextElement<*>) {
            // Results run 0 for none, the element itself for one, then 2, 3 and so on as an Int.
            when (count) {
                0 -> element
                is Int -> count + 1
                else -> 2
            }
        } else count
}
