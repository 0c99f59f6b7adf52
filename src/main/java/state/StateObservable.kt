/*
 * Both methods lock the instance, so a value set while an observer is being added reaches that
 * observer exactly once, either by replay or by set.
 */
package state

import java.util.concurrent.Executor

/** Hands its current value, and each later one, to every observer on the observer's executor. */
class StateObservable {
    private var value: StateValue? = null
    private val observers = ArrayList<(StateValue) -> Unit>()

    @Synchronized
    fun addObserver(executor: Executor, observer: (StateValue) -> Unit) {
        // This wrapper is stored instead of the observer, so set only posts tasks while locked.
        // Observer code runs under the lock only if the executor runs tasks inline.
        val onExecutor = { value: StateValue -> executor.execute { observer(value) } }
        observers.add(onExecutor)
        // Nothing is replayed before the first set.
        value?.let(onExecutor)
    }

    @Synchronized
    fun set(value: StateValue) {
        this.value = value
        observers.forEach { it(value) }
    }
}
