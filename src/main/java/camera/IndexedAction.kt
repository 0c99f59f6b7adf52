/*
 * Each value is cast to StateValue first, so null or any other type throws instead of being
 * stored.
 */
package camera

import app.shared.SharedHolder
import state.StateValue

/** Stores each value it gets in SharedHolder.all. */
class IndexedAction(val index: Int) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        SharedHolder.all = value as StateValue
    }
}
