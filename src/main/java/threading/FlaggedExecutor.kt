/*
 * A per-thread flag; each thread reads null until a task on that thread sets it.
 */
package threading

class FlaggedExecutor {
    val inTask = ThreadLocal<Boolean>()
}
