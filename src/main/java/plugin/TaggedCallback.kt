/*
 * Passes each StateValue straight to the wrapped action, on the calling thread.
 */
package plugin

import state.StateValue

class TaggedCallback(val action: (StateValue) -> Unit, val tag: Int) : (StateValue) -> Unit {
    override fun invoke(value: StateValue) {
        action(value)
    }
}
