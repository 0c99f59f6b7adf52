/*
 * A single-method interface, so a Kotlin lambda can stand in for a Receiver.
 */
package functions

import camera.OutputEvent

fun interface Receiver {
    fun accept(event: OutputEvent)
}
