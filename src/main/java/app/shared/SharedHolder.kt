/*
 * Holds a shared, volatile, late-assigned StateValue and, when the companion is first initialized,
 * registers a tagged observer on the registry's observable through a shared executor.
 */
package app.shared

import camera.IndexedAction

import plugin.TaggedCallback

import state.ObservableRegistry
import state.StateValue

import util.ExecutorSource

abstract class SharedHolder {
    companion object {
        @Volatile
        lateinit var all: StateValue
        init {
            ObservableRegistry.instance.observable.addObserver(ExecutorSource.executor(), TaggedCallback(IndexedAction(4), 9))
        }
    }
}
