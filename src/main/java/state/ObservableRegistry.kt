/*
 * One process-wide StateObservable, reached through the companion's instance.
 */
package state

class ObservableRegistry {
    val observable = StateObservable()

    companion object {
        val instance = ObservableRegistry()
    }
}
