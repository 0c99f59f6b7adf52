/*
 * Passes each delivered update straight to the listener, on the calling thread.
 */
package deferred

class Dispatcher(val listener: (Update) -> Unit) {
    fun deliver(update: Update) {
        listener(update)
    }
}
